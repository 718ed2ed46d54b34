package com.elrelin.fileshare.model

/**
 * A photo or video. The constructor's size is the formatted text (formattedSize); its duration is
 * the length in bytes (size), which the selection totals add up.
 */
class MediaModel(
    path: String = "",
    title: String = "",
    size: String = "",
    folder: String = "",
    duration: Long = 0L,
) {
    var path: String = path
    var name: String = title
    var formattedSize: String = size
    var folderName: String = folder
    var size: Long = duration
    var isChecked: Boolean = false
}
