package com.elrelin.fileshare.model

/**
 * One selectable entry of a selection or a history group. item holds a path String, FileModel,
 * SongModel, MediaModel, FolderRoot, AppModel or ApkModel; type is the item-type code:
 * 0/2 app (2 system app), 3 apk, 4 image, 5 photo folder, 6 video, 7 video folder, 8 song,
 * 9 song folder, 11 file, 12 directory. size is in bytes, formattedSize its text (null = not set).
 */
class SendSelected(
    var type: Int,
    var item: Any,
    var progress: Int = 0,
    var size: Long = 0L,
    var formattedSize: String? = null,
    var id: Long = 0L,
    var isSelected: Boolean = false,
    strDate: String? = null,
) {
    var strDate: String = strDate ?: ""
}
