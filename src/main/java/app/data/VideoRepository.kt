/*
 * Holds the scanned videos and their folders in memory, with selection kept as isChecked flags on
 * each model object. Lists are swapped wholesale. Flags are set in bulk, by folder name or by
 * FileUtils.isInFolder. getVisibleVideos derives the checked videos not covered by a checked
 * folder.
 */
package app.data

import app.docs.FileUtils
import com.elrelin.fileshare.model.FolderRoot
import com.elrelin.fileshare.model.MediaModel

object VideoRepository {

    var folders: List<FolderRoot> = emptyList()
    var videos: List<MediaModel> = emptyList()
    var queue = ArrayList<MediaModel>()

    fun getCheckedFolders(): List<FolderRoot> =
        folders.filter { it.isChecked }

    fun getCheckedVideos(): List<MediaModel> =
        videos.filter { it.isChecked }

    // Checked videos that are not inside any checked folder
    fun getVisibleVideos(): List<MediaModel> {

        val checkedFolders = getCheckedFolders()

        // Coverage is a substring test on the folder's name, so it can differ from the
        // FileUtils.isInFolder check in setVideosCheckedByFolder.
        return getCheckedVideos().filter { video ->
            checkedFolders.none { folder ->
                video.path.contains(folder.name)
            }
        }
    }

    fun replaceFolders(newFolders: List<FolderRoot>) {
        folders = newFolders
    }

    fun replaceVideos(newVideos: List<MediaModel>) {
        videos = newVideos
    }

    fun checkAllFolders(checked: Boolean) {
        folders.forEach { it.isChecked = checked }
    }

    fun uncheckAllFolders() {
        folders.forEach { it.isChecked = false }
    }

    fun uncheckAllVideos() {
        videos.forEach { it.isChecked = false }
    }

    fun setFolderChecked(name: String, checked: Boolean) {
        // Only the first folder with that name changes, and an unknown name is ignored.
        folders.find { it.name == name }?.isChecked = checked
    }


    fun setVideosCheckedByFolder(folderName: String, checked: Boolean) {
        videos.forEach { video ->
            if (FileUtils.isInFolder(folderName, video.path)) {
                video.isChecked = checked
            }
        }
    }
}
