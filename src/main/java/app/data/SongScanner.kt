/*
 * Loads songs from MediaStore's external audio table, reading title, artist and file path in the
 * provider's default order. Each row whose file exists and is not empty becomes a SongModel. It
 * carries a formatted size and the parent directory's name as folderPath. The whole list is
 * emitted once through a Single, and a null cursor emits an empty list.
 */
package app.data

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.elrelin.fileshare.model.SongModel
import java.io.File
import io.reactivex.rxjava3.core.Single

object SongScanner {
    fun loadSongs(context: Context): Single<List<SongModel>> {
        // This runs at each subscription on the subscribing thread. An exception from the query
        // itself reaches onError.
        return Single.create { emitter ->
            val audioList = mutableListOf<SongModel>()
            val uri: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

            val projection = arrayOf(
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA
            )

            val cursor: Cursor? = context.contentResolver.query(
                uri,
                projection,
                null,
                null,
                null
            )

            cursor?.let {
                while (it.moveToNext()) {
                    // Any per-row exception, such as a missing column from getColumnIndexOrThrow,
                    // drops only that row. The while loop then moves to the next one.
                    try {
                        val path = it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
                        val file = File(path)
                        // continue still passes through moveToNext, so skipped rows never stall
                        // the loop.
                        if (!file.exists() || file.length() == 0L) continue
                        val folderPath = file.parentFile?.name ?: ""

                        val title = it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
                        val artist = it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))
                        val pathForLength = File(path)
                        val length = MediaUtils.formatSize(pathForLength.length())
                        val model = SongModel(
                            title = title,
                            artist = artist,
                            path = path,
                            length = length,
                            file = null,
                            folderPath = folderPath
                        )
                        audioList.add(model)
                    } catch (_: Exception) {}
                }
                it.close()
            }

            emitter.onSuccess(audioList)
        }
    }
}
