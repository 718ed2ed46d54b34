package com.elrelin.fileshare.model

/**
 * A photo or video. The constructor's size is the formatted text (formattedSize); its sizeBytes
 * is the length in bytes (size), which the selection totals add up.
 */
class MediaModel(
    path: String = "",
    title: String = "",
    size: String = "",
    folder: String = "",
    sizeBytes: Long = 0L,
) {
    var path: String = path
    var name: String = title
    var formattedSize: String = size
    var folderName: String = folder
    var size: Long = sizeBytes
    var isChecked: Boolean = false
}
