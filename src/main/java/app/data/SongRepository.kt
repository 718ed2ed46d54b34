/*
 * Keeps the scanned songs and their folders in memory. Selection lives as isChecked flags on the
 * model objects themselves. Callers swap whole lists, toggle flags in bulk, by name or by folder,
 * and read back filtered views.
 */
package app.data

import app.docs.FileUtils
import com.elrelin.fileshare.model.FolderRoot
import com.elrelin.fileshare.model.SongModel

object SongRepository {

    var folders: List<FolderRoot> = emptyList()
    var songs: List<SongModel> = emptyList()

    val queue = ArrayList<SongModel>()

    fun getCheckedSongs(): List<SongModel> =
        songs.filter { it.isChecked }

    fun getCheckedFolders(): List<FolderRoot> =
        folders.filter { it.isChecked }

    // Checked songs that are not inside any checked folder
    fun getVisibleSongs(): List<SongModel> {

        val checkedFolders = getCheckedFolders()

        // Folder coverage here is a substring test on the folder name, not FileUtils.isInFolder.
        // For example, a checked folder named Music hides any checked song whose path contains
        // Music.
        return getCheckedSongs().filter { song ->
            checkedFolders.none { folder ->
                song.path.contains(folder.name)
            }
        }
    }


    fun replaceFolders(newFolders: List<FolderRoot>) {
        folders = newFolders
    }

    fun replaceSongs(newSongs: List<SongModel>) {
        songs = newSongs
    }

    fun checkAllFolders(checked: Boolean) {
        folders.forEach { it.isChecked = checked }
    }

    fun uncheckAllFolders() {
        folders.forEach { it.isChecked = false }
    }

    fun checkAllSongs(checked: Boolean) {
        songs.forEach { it.isChecked = checked }
    }

    fun uncheckAllSongs() {
        songs.forEach { it.isChecked = false }
    }

    fun setFolderChecked(name: String, checked: Boolean) {
        // Only the first folder with that name changes, and an unknown name changes nothing.
        val folder = folders.find { it.name == name }
        folder?.isChecked = checked
        folder?.name
    }


    fun setSongsCheckedByFolder(folderName: String, checked: Boolean) {
        songs.forEach { song ->
            if (FileUtils.isInFolder(folderName, song.path)) {
                song.isChecked = checked
            }
        }
    }
}
