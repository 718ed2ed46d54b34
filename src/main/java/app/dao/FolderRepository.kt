/*
 * Wraps the DAO returned by deviceDao() and forwards each call to it, mapping deleteAll onto clear
 * and the list getters onto the folder queries.
 */
package app.dao

import android.content.Context
import app.library.FolderItem
import com.elrelin.fileshare.room.AppDatabase

class FolderRepository(context: Context) {

    private val dao = AppDatabase.getDatabase(context).deviceDao()

    /**
     * A null id returns true straight away through the elvis return, without querying the DAO; any
     * other id is checked with existsByPath.
     */
    fun hasId(id: String?): Boolean {
        return dao.existsByPath(id ?: return true)
    }

    fun deleteAll() = dao.clear()

    fun deleteById(id: Long) = dao.deleteById(id)

    fun getAll(): List<FolderItem> = dao.getUnsentFolders()
    fun getAllSorted(): List<FolderItem> = dao.getSentFolders()
    fun getAllFolders(): List<FolderItem> = dao.getUnfinishedFolders()
    fun insert(folder: FolderItem) {
        dao.insert(folder)
    }

}
