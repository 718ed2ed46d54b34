package com.elrelin.fileshare.model

/** isChecked: every photo of the album is checked. */
class AlbumPhoto(val folderName: String, val listPhoto: List<MediaModel>, var isChecked: Boolean = false) {
    var isExpanded: Boolean = false
}
