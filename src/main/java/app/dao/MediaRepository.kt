package app.dao

import android.content.Context
import app.library.MediaItem
import com.elrelin.fileshare.room.AppDatabase

class MediaRepository(context: Context) {

    private val dao = AppDatabase.getDatabase(context).sessionDao()

    /**
     * A null id skips the lookup and reports true, as if the path were stored.
     */
    fun hasId(id: String?) = dao.existsByPath(id ?: return true)

    fun deleteAll() = dao.deleteAll()

    fun deleteById(id: Long) = dao.deleteById(id)

    fun getAll(): List<MediaItem> = dao.getUnsent()
    fun getAllSorted(): List<MediaItem> = dao.getSent()
    fun getAllThumbnails(): List<MediaItem> = dao.getUnfinished()
    fun existsById(idItem: String): Boolean = dao.existsByIdItem(idItem)

    fun insert(media: MediaItem) {
        dao.insert(media)
    }

}
