package com.elrelin.fileshare.model

/** One date group of history entries; size is the group's formatted total. */
class HistoryModel(val date: String, items: List<SendSelected>, totalFiles: Int, size: String) {
    val listItem: List<SendSelected> = items
    val fileCount: Int = totalFiles
    val formattedSize: String = size
}
