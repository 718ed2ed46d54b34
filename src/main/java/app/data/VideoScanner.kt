/*
 * Loads video files from MediaStore into MediaModel entries, newest first by DATE_ADDED, reading
 * only the file path column. Missing or empty files are skipped. Each kept file gets its name,
 * parent directory name and size, and the list is emitted once through a Single.
 */
package app.data

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import app.docs.ShareHelper
import com.elrelin.fileshare.model.MediaModel
import java.io.File
import io.reactivex.rxjava3.core.Single

object VideoScanner {

    fun loadVideos(context: Context): Single<List<MediaModel>> {
        return Single.create { emitter ->
            val videoList = mutableListOf<MediaModel>()
            // When ShareHelper.isAndroidQOrLater() is true, the URI is built for
            // MediaStore.VOLUME_EXTERNAL. Otherwise EXTERNAL_CONTENT_URI is used.
            val uri: Uri = if (ShareHelper.isAndroidQOrLater())
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            else
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI

            val projection = arrayOf(
                MediaStore.Video.Media.DATA
            )

            val sortOrder = "${MediaStore.Video.Media.DATE_ADDED} DESC"

            val cursor: Cursor? = context.contentResolver.query(
                uri,
                projection,
                null,
                null,
                sortOrder
            )

            // use closes the cursor even if the loop throws. A null cursor skips straight to
            // emitting an empty list.
            cursor?.use {

                while (it.moveToNext()) {
                    // A failing row, e.g. one with a missing column, is dropped and the loop moves
                    // on.
                    try {

                        val path = it.getString(
                            it.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                        )

                        val file = File(path)

                        if (!file.exists() || file.length() == 0L) continue

                        val folderName = file.parentFile?.name ?: ""
                        val fileName = file.name

                        videoList.add(
                            MediaModel(
                                path = path,
                                title = fileName,
                                size = MediaUtils.formatSize(file.length()),
                                folder = folderName,
                                sizeBytes = file.length()
                            )
                        )
                    } catch (_: Exception) {}
                }
            }

            emitter.onSuccess(videoList)
        }
    }
}
