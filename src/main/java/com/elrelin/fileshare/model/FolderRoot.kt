package com.elrelin.fileshare.model

/** A checked media folder; name becomes the zip path once the folder is zipped for sending. */
class FolderRoot(var name: String) {
    var isChecked: Boolean = false
    var count: Int = 0
    var sizeFormat: String = ""
    var size: Long = 0L
}
