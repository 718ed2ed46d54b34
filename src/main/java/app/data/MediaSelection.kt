/*
 * Tracks which media items and folder roots are checked. The state is stored in each object's
 * isChecked flag, and the lists are replaced by reference.
 */
package app.data

import app.docs.FileUtils
import com.elrelin.fileshare.model.FolderRoot
import com.elrelin.fileshare.model.MediaModel

object MediaSelection {
    var mediaItems: List<MediaModel> = emptyList()
    var folders: List<FolderRoot> = emptyList()
    val mediaCache = ArrayList<MediaModel>()
    fun getCheckedFolders() = folders.filter { it.isChecked }

    /**
     * A checked item is dropped when its path contains the name of any checked folder as a
     * substring. For example, a checked folder DCIM hides /storage/DCIM/a.jpg.
     */
    fun getMediaOutsideCheckedFolders() = getCheckedMediaItems()
        .filter { item -> getCheckedFolders().none { item.path.contains(it.name) } }

    fun getCheckedMediaItems() = mediaItems.filter { it.isChecked }

    fun uncheckAllFolders() {
        folders.forEach { it.isChecked = false }
    }

    fun uncheckAllMedia() {
        mediaItems.forEach { it.isChecked = false }
    }

    fun replaceFolders(list: List<FolderRoot>) {
        folders = list
    }

    fun setMediaCheckedInFolder(folder: String, checked: Boolean) {
        mediaItems.forEach { media ->
            if (FileUtils.isInFolder(folder, media.path)) media.isChecked = checked
        }
    }

    fun replaceMediaItems(list: List<MediaModel>) {
        mediaItems = list
    }

    fun setAllFolderChecked(checked: Boolean) {
        folders.forEach { it.isChecked = checked }
    }

    /**
     * Only the first folder with that name changes, and an unknown name does nothing.
     */
    fun setFolderChecked(folder: String, checked: Boolean) {
        val root = folders.find { it.name == folder }
        root?.isChecked = checked
        root?.name
    }
}
