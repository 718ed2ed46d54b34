package app.history2

import com.elrelin.fileshare.model.SendSelected

/**
 * Count and formattedSize are fixed at construction, even though the grouped lists can be
 * reassigned.
 */
class ShareSummary(

    var timestamp: Long = 0L,
    var date: String = "",

    // Grouped items
    var listPhoto: List<SendSelected> = emptyList(),
    var listVideo: List<SendSelected> = emptyList(),
    var listSong: List<SendSelected> = emptyList(),
    var listFile: List<SendSelected> = emptyList(),
    var listFolder: List<SendSelected> = emptyList(),

    val count: Int = 0,
    val formattedSize: String = "",

    var expanded: Boolean = true,
    var checked: Boolean = false
)
