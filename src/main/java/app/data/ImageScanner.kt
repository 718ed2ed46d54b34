/*
 * Builds a list of MediaModel entries for image files by querying MediaStore's external images
 * table for the file path column only, newest first. Rows whose file is missing or empty are
 * skipped. Each kept row becomes a MediaModel sized from the file on disk, and the list is emitted
 * once through a Single. A null cursor yields an empty list.
 */
package app.data

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.elrelin.fileshare.model.MediaModel
import java.io.File
import io.reactivex.rxjava3.core.Single

object ImageScanner {
    fun loadImages(context: Context): Single<List<MediaModel>> {
        // Single.create is lazy, so the query runs on the subscribing thread at each subscription.
        // An exception thrown here outside the per-row try reaches onError.
        return Single.create { emitter ->
            val imageList = mutableListOf<MediaModel>()
            val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

            val projection = arrayOf(
                MediaStore.Images.Media.DATA
            )
            val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"

            val cursor: Cursor? = context.contentResolver.query(
                uri,
                projection,
                null,
                null,
                sortOrder
            )

            cursor?.let {
                if (it.moveToFirst()) {
                    do {
                        try {
                            // getColumnIndexOrThrow throws when the column is absent, and the
                            // catch below then drops only this row.
                            val path = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))

                            val file = File(path)
                            if (file.exists() && file.length() > 0) {
                                // folder is only the parent directory's last name, e.g.
                                // /sdcard/DCIM/Camera/a.jpg gives Camera.
                                val folderName = file.parentFile?.name ?: ""
                                val title = file.name

                                val model = MediaModel(
                                    path = path,
                                    title = title,
                                    size = MediaUtils.formatSize(file.length()),
                                    folder = folderName,
                                    sizeBytes = file.length()
                                )
                                imageList.add(model)
                            }
                        } catch (e: Exception) {
                            e.message
                        }
                    } while (it.moveToNext())
                }
                it.close()
            }

            emitter.onSuccess(imageList)
        }
    }
}
