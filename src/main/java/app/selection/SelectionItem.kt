/*
 * Wraps either a FolderVideo or a MediaModel, so one selection list can hold both kinds of entry.
 */
package app.selection

import com.elrelin.fileshare.model.FolderVideo
import com.elrelin.fileshare.model.MediaModel

sealed class SelectionItem {
    class FolderItem(val folder: FolderVideo) : SelectionItem()
    class MediaItem(val mediaModel: MediaModel) : SelectionItem()
}
