/*
 * Keeps the app-wide file selection in one singleton. checkedFiles is the selection itself, while
 * sendFiles, receiveFiles, fileList and favoriteFiles hold displayed FileModel objects whose
 * isChecked flags mirror it. isSelected and uncheckFile match entries by path, so a different
 * FileModel object with the same path still counts. checkFile only sets flags and never adds to
 * checkedFiles, so callers pair it with updateChecked. The replace methods refill the existing
 * lists in place, so any code holding one of these lists sees the new contents.
 */
package app.data

import com.elrelin.fileshare.model.FileModel
import java.io.File

object FileSelection {
    var sendFiles: ArrayList<FileModel> = ArrayList()
    var receiveFiles: ArrayList<FileModel> = ArrayList()
    var fileList: ArrayList<FileModel> = ArrayList()
    var favoriteFiles: ArrayList<FileModel> = ArrayList()
    var checkedFiles: ArrayList<FileModel> = ArrayList()

    /**
     * Adding does not look for an existing entry, so checking the same file twice stores it twice.
     * Removal relies on FileModel equality, not on path.
     */
    fun updateChecked(file: FileModel, checked: Boolean = true) {
        if (checked) {
            checkedFiles.add(file)
        } else{
            checkedFiles.remove(file)
        }
    }

    fun isSelected(fileModel: FileModel): Boolean {
        for (file in checkedFiles) {
            if (file.path == fileModel.path) return true;
        }
        return false;
    }

    /**
     * Resets the flags in all four displayed lists as well as emptying the selection, so no row
     * stays marked after a clear.
     */
    fun clearAllChecked() {
        checkedFiles.clear()
        for (file in sendFiles) {
            file.isChecked = false
        }
        for (file in receiveFiles) {
            file.isChecked = false
        }
        for (file in fileList) {
            file.isChecked = false
        }
        for (file in favoriteFiles) {
            file.isChecked = false
        }
    }

    /** True when path is folder itself or lies somewhere below it; "/a/bc" is not under "/a/b". */
    fun isSameOrUnder(path: String, folder: String): Boolean =
        path == folder || path.startsWith(folder + File.separator)

    /**
     * Unchecking a folder also drops the files under it, and unchecking a file drops a checked
     * folder above it. A sibling such as "/a/bc" stays when the path is "/a/b".
     */
    fun uncheckFile(fileModel: FileModel) {
        // Removes entries whose path is the given path, lies under it or holds it
        var i = 0
        // Example: with checked paths /a, /a/b/c and /a/bc, unchecking /a/b removes /a because it
        // holds the path and /a/b/c because it lies under it, and keeps /a/bc. After removeAt, the
        // next entry shifts into slot i, so i-- makes the loop test that slot again.
        while (i < checkedFiles.size) {
            if (isSameOrUnder(checkedFiles[i].path, fileModel.path) ||
                isSameOrUnder(fileModel.path, checkedFiles[i].path)
            ) {
                checkedFiles.removeAt(i)
                i--
            }
            i++
        }

        // Flags are cleared only for the exact path, not for files under a folder, and only in
        // these three lists.
        for (file in sendFiles) {
            if (file.path == fileModel.path) {
                file.isChecked = false
            }
        }
        for (file in favoriteFiles) {
            if (file.path == fileModel.path) {
                file.isChecked = false
            }
        }
        for (file in fileList) {
            if (file.path == fileModel.path) {
                file.isChecked = false
            }
        }
    }

    fun checkFile(fileModel: FileModel) {
        for (file in sendFiles) {
            if (file.path == fileModel.path) {
                file.isChecked = true
            }
        }
        for (file in favoriteFiles) {
            if (file.path == fileModel.path) {
                file.isChecked = true
            }
        }
        for (file in fileList) {
            if (file.path == fileModel.path) {
                file.isChecked = true
            }
        }
    }

    fun replaceCheckedFiles(list: List<FileModel>) {
        checkedFiles.clear()
        checkedFiles.addAll(list)
    }

    fun replaceReceiveFiles(list: List<FileModel>) {
        receiveFiles.clear()
        receiveFiles.addAll(list)
    }

    fun replaceSendFiles(list: List<FileModel>) {
        sendFiles.clear()
        sendFiles.addAll(list)
    }

    fun replaceFavoriteFiles(list: List<FileModel>) {
        favoriteFiles.clear()
        favoriteFiles.addAll(list)
    }

    fun replaceFileList(list: List<FileModel>) {
        fileList.clear()
        fileList.addAll(list)
    }
}
