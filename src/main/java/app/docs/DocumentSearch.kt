/*
 * Finds document and archive files through MediaStore and turns content URIs into file paths. The
 * string constants are SQL fragments on the mime_type column that a caller can pass as the
 * selection to queryFiles. queryFiles reads the matching rows largest first and keeps only those
 * whose file exists on disk. getRealPath uses a MediaStore lookup on Android Q and later and a
 * legacy resolver before that.
 */
package app.docs

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.fileshare.FileShareConfig
import com.elrelin.fileshare.model.FileModel
import java.io.File

object DocumentSearch {

    /**
     * Each LIKE pattern starts with '%', so a row matches when its mime_type ends with the listed
     * type; the terms are joined with 'or', so any one of them selects the row.
     */
    const val wordMimeSelection =
        "mime_type LIKE '%application/msword' or  mime_type LIKE '%application/vnd.openxmlformats-officedocument.wordprocessingml.document' or  mime_type LIKE '%application/vnd.openxmlformats-officedocument.wordprocessingml.template' or  mime_type LIKE '%application/vnd.ms-word.document.macroEnabled.12' or  mime_type LIKE '%application/vnd.ms-word.template.macroEnabled.12'"

    const val excelMimeSelection =
        "mime_type LIKE '%application/vnd.ms-excel' or  mime_type LIKE '%application/vnd.openxmlformats-officedocument.spreadsheetml.sheet' or  mime_type LIKE '%application/vnd.openxmlformats-officedocument.spreadsheetml.template' or  mime_type LIKE '%application/vnd.ms-excel.sheet.macroEnabled.12' or  mime_type LIKE '%application/vnd.ms-excel.template.macroEnabled.12' or  mime_type LIKE '%application/vnd.ms-excel.addin.macroEnabled.12' or  mime_type LIKE '%application/vnd.ms-excel.sheet.binary.macroEnabled.12'"

    const val powerPointMimeSelection =
        "mime_type LIKE '%application/vnd.ms-powerpoint' or  mime_type LIKE '%application/vnd.openxmlformats-officedocument.presentationml.presentation' or  mime_type LIKE '%application/vnd.openxmlformats-officedocument.presentationml.template' or  mime_type LIKE '%application/vnd.openxmlformats-officedocument.presentationml.slideshow' or  mime_type LIKE '%application/vnd.ms-powerpoint.addin.macroEnabled.12' or  mime_type LIKE '%application/vnd.ms-powerpoint.presentation.macroEnabled.12' or  mime_type LIKE '%application/vnd.ms-powerpoint.template.macroEnabled.12' or  mime_type LIKE '%application/vnd.ms-powerpoint.slideshow.macroEnabled.12'"

    const val worksMimeSelection = " mime_type LIKE '%application/vnd.ms-works'"
    const val pdfMimeSelection = " mime_type LIKE '%application/pdf'"
    const val textMimeSelection = " mime_type LIKE '%text/plain'"
    const val mobiMimeSelection = " mime_type LIKE '%application/x-mobipocket-ebook'"
    const val chmMimeSelection = " mime_type LIKE '%application/vnd.ms-htmlhelp'"
    const val zipMimeSelection = " mime_type LIKE '%application/zip'"
    const val rarMimeSelection = " mime_type LIKE '%application/x-rar-compressed'"
    const val isoMimeSelection = " mime_type LIKE '%application/x-iso9660-image'"
    const val sevenZipMimeSelection = " mime_type LIKE '%application/x-7z-compressed'"
    /**
     * Worked value: 50 * 1024 * 1024 = 52428800, so this fragment selects rows larger than
     * 52428800 bytes.
     */
    const val largeFileSelection = MediaStore.Files.FileColumns.SIZE + " > " + 50 * 1024 * 1024

    /**
     * The query string is passed as the raw selection with no arguments, so every value must
     * already be inside it. The result is empty when there is no resolver, the cursor is null or
     * it has no rows.
     */
    fun queryFiles(context: Context, query: String): ArrayList<FileModel> {
        val files = arrayListOf<FileModel>()
        val uri = if (ShareHelper.isAndroidQOrLater()) MediaStore.Files.getContentUri("external")
        else MediaStore.Files.getContentUri("external")

        // The path column is RELATIVE_PATH on Q and later and DATA before that; the loop below
        // repeats the same check, or getColumnIndexOrThrow would fail on each row.
        val projection = arrayOf(
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.SIZE,
            if (ShareHelper.isAndroidQOrLater()) MediaStore.Files.FileColumns.RELATIVE_PATH
            else MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME
        )

        // Rows come back sorted by size, largest first, and the returned list keeps that order.
        val cursor = context.contentResolver?.query(
            uri,
            projection,
            query,
            null,
            "${MediaStore.Files.FileColumns.SIZE} DESC"
        )

        // An empty cursor skips the loop and gives an empty list; the cursor is closed either way.
        cursor?.takeIf { it.count != 0 }?.apply {
            moveToFirst()
            do {
                // A failure on one row is printed and that row is skipped; the loop goes on with
                // the next row.
                try {
                    val name = getString(getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE))
                    val size = getLong(getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE))

                    // With scoped storage the full path is rebuilt from the relative path and the
                    // display name, the file's name on disk with its own extension.
                    val path = if (ShareHelper.isAndroidQOrLater()) {
                        val relativePath = getString(getColumnIndexOrThrow(MediaStore.Files.FileColumns.RELATIVE_PATH))
                        "${FileShareConfig.EXTERNAL_STORAGE_ROOT}/$relativePath${
                            getString(getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME))
                        }"
                    } else {
                        getString(getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                    }

                    // Rows whose title contains 'log' in any case, such as 'Changelog', are
                    // dropped, as are rows with no path.
                    if (!name.contains("log", true) && !path.isNullOrEmpty()) {
                        val file = File(path)
                        if (file.exists()) {
                            // The model takes its name from the path's last segment rather than
                            // from TITLE, and it takes the size as formatted text.
                            files.add(FileModel(file.name, path, StorageUtils.formatSize(size), false))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } while (moveToNext())
        }
        cursor?.close()
        return files
    }

    /**
     * Reads only the first row and joins the storage root, RELATIVE_PATH and DISPLAY_NAME. For
     * example, 'Download/' and 'a.pdf' give root + '/Download/a.pdf'. The result is null when
     * there is no row or when the query or a column lookup throws.
     */
    fun queryDisplayPath(context: Context, uri: Uri): String? {
        val projection = arrayOf(
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.RELATIVE_PATH
        )
        return try {
            context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val displayName = cursor.getString(
                        cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                    )
                    val relativePath = cursor.getString(
                        cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.RELATIVE_PATH)
                    )
                    "${FileShareConfig.EXTERNAL_STORAGE_ROOT}/$relativePath$displayName"
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * RELATIVE_PATH is only read on Q and later, so older versions go through LegacyPathResolver
     * instead.
     */
    fun getRealPath(context: Context, realUri: Uri): String? {
        return if (ShareHelper.isAndroidQOrLater()) {
            queryDisplayPath(context, realUri)
        } else {
            LegacyPathResolver.resolvePath(context, realUri)
        }
    }

}
