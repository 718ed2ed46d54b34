package app.docs

import app.history2.ShareSummary

fun ShareSummary.countSelections(): Int {
    var count = 0
    // Photos: count as 1 if selected
    if (photos.isNotEmpty()) count += 1
    // Videos: count as 1 if selected
    if (videos.isNotEmpty()) count += 1
    // Songs, Files, Folders: count each item, up to 4 per group
    count += minOf(4, songs.size)
    count += minOf(4, files.size)
    count += minOf(4, folders.size)
    return count
}
