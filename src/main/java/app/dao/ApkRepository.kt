/*
 * Wraps the DAO returned by folderDao() and forwards each call to it unchanged, returning FileItem
 * lists from the DAO's unsent, sent and unfinished queries.
 */
package app.dao

import android.content.Context
import app.library.FileItem
import com.elrelin.fileshare.room.AppDatabase

class ApkRepository(context: Context) {

    private val dao: ApkItemDao = AppDatabase.getDatabase(context).folderDao()

    /**
     * A null id returns true straight away through the elvis return, without querying the DAO; any
     * other id is checked with existsByPath.
     */
    fun hasId(id: String?): Boolean {
        return dao.existsByPath(id ?: return true)
    }

    fun deleteAll() = dao.deleteAll()

    fun deleteById(id: Long) = dao.deleteById(id)

    fun getAll(): List<FileItem> = dao.getUnsent()
    fun getAllSorted(): List<FileItem> = dao.getSent()
    fun getAllInstalled(): List<FileItem> = dao.getUnfinished()
    fun existsById(idItem: String): Boolean = dao.existsByIdItem(idItem)

    fun insert(apk: FileItem) {
        dao.insert(apk)
    }
}
