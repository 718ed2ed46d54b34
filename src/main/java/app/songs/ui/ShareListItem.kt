/*
 * Defines the two kinds of rows, folder or song, that a share list shows.
 */
package app.songs.ui

import com.elrelin.fileshare.model.FolderSong
import com.elrelin.fileshare.model.SongModel

sealed class ShareListItem {
    class FolderItem(val folder: FolderSong) : ShareListItem()
    class SongItem(val song: SongModel) : ShareListItem()
}
