/*
 * Holds one share event: its timestamp and display date, the items split by media kind, a count
 * and a preformatted size, plus mutable expanded and checked UI flags, with checked defaulting to
 * true.
 */
package app.history2

import com.elrelin.fileshare.model.SendSelected

class ShareSummary(

    var timestamp: Long = 0L,
    var date: String = "",

    // Grouped items
    var photos: List<SendSelected> = emptyList(),
    var videos: List<SendSelected> = emptyList(),
    var songs: List<SendSelected> = emptyList(),
    var files: List<SendSelected> = emptyList(),
    var folders: List<SendSelected> = emptyList(),

    val count: Int = 0,
    val formattedSize: String = "",

    var expanded: Boolean = false,
    var checked: Boolean = true
)
