/*
 * Wraps the DAO returned by fileDao() and forwards each call to it unchanged, returning
 * PackageItem lists from the DAO's unsent, sent and unfinished queries.
 */
package app.dao

import android.content.Context
import app.library.PackageItem
import com.elrelin.fileshare.room.AppDatabase

class AppRepository(context: Context) {

    private val dao = AppDatabase.getDatabase(context).fileDao()

    /**
     * A null id returns true straight away through the elvis return, without querying the DAO; any
     * other id is checked with existsByPath.
     */
    fun hasId(id: String?): Boolean {
        return dao.existsByPath(id ?: return true)
    }

    fun deleteAll() = dao.deleteAll()

    fun deleteById(id: Long) = dao.deleteById(id)

    fun getAll(): List<PackageItem> = dao.getUnsent()
    fun getAllSorted(): List<PackageItem> = dao.getSent()
    fun getAllSystem(): List<PackageItem> = dao.getUnfinished()
    fun existsById(idItem: String): Boolean = dao.existsByIdItem(idItem)

    fun insert(app: PackageItem) {
        dao.insert(app)
    }
}
