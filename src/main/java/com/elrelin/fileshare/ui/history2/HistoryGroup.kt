package com.elrelin.fileshare.ui.history2

import com.elrelin.fileshare.model.SendSelected

/** One day's items as History2ViewModel groups them, with the header and selection flags. */
class HistoryGroup {
    var id: Long = 0L
    var date: String = ""
    var photos: List<SendSelected> = emptyList()
    var songs: List<SendSelected> = emptyList()
    var videos: List<SendSelected> = emptyList()
    var files: List<SendSelected> = emptyList()
    var folders: List<SendSelected> = emptyList()
    var apps: List<SendSelected> = emptyList()
    var isSelected: Boolean = false
    var showDateHeader: Boolean = false
}
