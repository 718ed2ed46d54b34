/*
 * Robolectric test of DocumentSearch.queryFiles against a ContentProvider registered under the
 * media authority. The provider returns a row only for the large-file selection. It also records
 * every cursor it hands out in the companion list, so the test can check that queryFiles closes
 * each one.
 */
package app.docs

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore.Files.FileColumns
import app.fileshare.FileShareConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The Files tab's search of the media store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentSearchTest {
    /** The media store: one large photo saved as .jpeg, and nothing for any other selection. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query gets a cursor with these five columns, and a row is added only when the
         * selection string equals largeFileSelection. The size 3,000,000,000 is beyond Int range,
         * so the expected "3 GB" needs SIZE read as a long.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(FileColumns.TITLE, FileColumns.SIZE, FileColumns.MIME_TYPE, FileColumns.RELATIVE_PATH, FileColumns.DISPLAY_NAME))
                .apply { if (s == DocumentSearch.largeFileSelection) addRow(arrayOf("holiday", 3_000_000_000L, "image/jpeg", "DCIM/", "holiday.jpeg")) }
                .also { cursors += it }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun aLargeFileIsFoundByItsNameOnDiskWithItsFullSizeAndEveryCursorIsClosed() {
        // Registers the provider under the authority media, the one MediaStore content URIs use.
        Robolectric.setupContentProvider(Media::class.java, "media")
        // The file lies at EXTERNAL_STORAGE_ROOT plus the row's RELATIVE_PATH and DISPLAY_NAME,
        // and this path is what the query must return.
        val photo = File(FileShareConfig.EXTERNAL_STORAGE_ROOT, "DCIM/holiday.jpeg").apply { parentFile!!.mkdirs(); writeText("x") }
        val context = RuntimeEnvironment.getApplication()

        val found = DocumentSearch.queryFiles(context, DocumentSearch.largeFileSelection)
        assertEquals(listOf(photo.path), found.map { it.path })
        // The size comes from the SIZE column; the one-byte file on disk would not give 3 GB.
        assertEquals("3 GB", found.single().size)

        // Any other selection gets an empty cursor, so the zip query finds nothing; that cursor is
        // still recorded and must be closed too.
        assertTrue(DocumentSearch.queryFiles(context, DocumentSearch.zipMimeSelection).isEmpty())
        assertTrue(cursors.all { it.isClosed })
        photo.parentFile!!.deleteRecursively()
    }

    companion object {
        /**
         * Kept in the companion because Robolectric creates the provider instance, not the test.
         */
        val cursors = mutableListOf<Cursor>()
    }
}
