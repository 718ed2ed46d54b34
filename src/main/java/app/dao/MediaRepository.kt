/*
 * Wraps the DAO returned by sessionDao() and forwards each call to it, mapping deleteAll onto
 * clear and the list getters onto the item queries.
 */
package app.dao

import android.content.Context
import app.library.MediaItem
import com.elrelin.fileshare.room.AppDatabase

class MediaRepository(context: Context) {

    private val dao = AppDatabase.getDatabase(context).sessionDao()

    /**
     * A null id returns true straight away through the elvis return, without querying the DAO; any
     * other id is checked with existsByPath.
     */
    fun hasId(id: String?): Boolean {
        return dao.existsByPath(id ?: return true)
    }

    fun deleteAll() = dao.clear()

    fun deleteById(id: Long) = dao.deleteById(id)

    fun getAll(): List<MediaItem> = dao.getUnsentItems()
    fun getAllSorted(): List<MediaItem> = dao.getSentItems()
    fun getAllThumbnails(): List<MediaItem> = dao.getUnfinishedItems()
    fun existsById(idItem: String): Boolean = dao.existsByIdItem(idItem)

    fun insert(media: MediaItem) {
        dao.insert(media)
    }

}
