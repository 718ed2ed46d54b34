package com.elrelin.fileshare.model

/** isChecked: every video of the folder is checked. */
class FolderVideo(val folderName: String, val listVideo: List<MediaModel>, var isChecked: Boolean = false) {
    var isExpanded: Boolean = false
}
