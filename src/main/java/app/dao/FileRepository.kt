/*
 * Wraps the DAO returned by historyDao() and forwards each call to it unchanged, returning
 * DocumentItem lists from the DAO's unsent, sent and unfinished queries.
 */
package app.dao

import android.content.Context
import app.library.DocumentItem
import com.elrelin.fileshare.room.AppDatabase

class FileRepository(context: Context) {

    private val dao = AppDatabase.getDatabase(context).historyDao()

    /**
     * A null id returns true straight away through the elvis return, without querying the DAO; any
     * other id is checked with existsByPath.
     */
    fun hasId(id: String?): Boolean {
        return dao.existsByPath(id ?: return true)
    }

    fun deleteAll() = dao.deleteAll()

    fun deleteById(id: Long) = dao.deleteById(id)

    fun getAll(): List<DocumentItem> = dao.getUnsent()
    fun getAllSorted(): List<DocumentItem> = dao.getSent()
    fun getAllCached(): List<DocumentItem> = dao.getUnfinished()
    fun existsById(idItem: String): Boolean = dao.existsByIdItem(idItem)

    fun insert(file: DocumentItem) {
        dao.insert(file)
    }

}
