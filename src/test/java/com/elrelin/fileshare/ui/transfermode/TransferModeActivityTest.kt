/*
 * Feeds TransferModeActivity an ACTION_SEND_MULTIPLE share of content URIs served by an in-test
 * ContentProvider. Real files are written under the external-storage root's Download folder,
 * matching the name and relative path that the provider reports. The first test expects documents
 * in FileSelection, the image in MediaSelection and a count of three, then that tapping share
 * opens PermissionRequiredActivity marked as the sending side. The second test expects an m4a in
 * SongRepository and an mpg in VideoRepository, counted once although the activity is recreated.
 * Before each test, the shared singletons it asserts on are reset, since they outlive any one
 * activity.
 */
package com.elrelin.fileshare.ui.transfermode

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import app.data.FileSelection
import app.data.MediaSelection
import app.data.SongRepository
import app.data.TransferState
import app.data.VideoRepository
import app.fileshare.FileShareConfig
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.receive.PermissionRequiredActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransferModeActivityTest {
    @After
    fun tearDown() = RxJavaPlugins.reset()

    /** The sharing app's provider: answers each item's display name and relative path, as MediaStore does. */
    class SharedFiles : ContentProvider() {
        override fun onCreate() = true
        // Whatever the projection or selection, the cursor has one row. The display name is the
        // URI's last segment and the relative path is always "Download/", matching where the tests
        // write each file and the paths their assertions expect.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH))
                .apply { addRow(arrayOf(uri.lastPathSegment, "Download/")) }
        // The remaining operations do nothing: they report no type, insert nothing and change zero
        // rows.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun aShareOfThreeFilesFillsTheSelection() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        Robolectric.setupContentProvider(SharedFiles::class.java, "test.shared")
        val dir = File(FileShareConfig.EXTERNAL_STORAGE_ROOT, "Download").apply { mkdirs() }
        val uris = arrayListOf<Uri>()
        listOf("report.pdf", "notes.txt", "shot.jpg").forEach { name ->
            File(dir, name).writeText("shared $name")
            uris += Uri.parse("content://test.shared/$name")
        }
        // currentCount and both selections are global; they are zeroed so that the assertions
        // below count only this share.
        TransferState.currentCount = 0
        FileSelection.checkedFiles.clear()
        MediaSelection.replaceMediaItems(emptyList())
        val share = Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)

        val activity = Robolectric.buildActivity(TransferModeActivity::class.java, share).setup().get()
        // With io trampolined, this runs whatever the activity left queued on the main thread, so
        // the share has been handled before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        // Three URIs give a count of 3: report.pdf and notes.txt go to checkedFiles in share
        // order, and shot.jpg goes to the media selection only.
        assertEquals(3, TransferState.currentCount)
        assertEquals(listOf("report.pdf", "notes.txt").map { File(dir, it).path }, FileSelection.checkedFiles.map { it.path })
        assertEquals(listOf(File(dir, "shot.jpg").path), MediaSelection.getCheckedMediaItems().map { it.path })
        activity.findViewById<android.view.View>(R.id.imgShareFile)!!.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PermissionRequiredActivity::class.java.name, next.component?.className)
        // The started screen must carry "is_sent_activity" under the "check_permission" extra.
        assertEquals("is_sent_activity", next.getStringExtra("check_permission"))
    }

    @Test
    fun anM4aSongAndAnMpgVideoAreQueuedOnceEvenAfterARotation() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        Robolectric.setupContentProvider(SharedFiles::class.java, "test.shared")
        val dir = File(FileShareConfig.EXTERNAL_STORAGE_ROOT, "Download").apply { mkdirs() }
        val uris = arrayListOf<Uri>()
        listOf("tune.m4a", "clip.mpg").forEach { name ->
            File(dir, name).writeText("shared $name")
            uris += Uri.parse("content://test.shared/$name")
        }
        TransferState.currentCount = 0
        SongRepository.replaceSongs(emptyList())
        VideoRepository.replaceVideos(emptyList())
        val share = Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)

        // recreate destroys and rebuilds the activity with the same share intent. Each repository
        // must still hold one entry and the count must be 2, not doubled.
        Robolectric.buildActivity(TransferModeActivity::class.java, share).setup().recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, TransferState.currentCount)
        assertEquals(listOf(File(dir, "tune.m4a").path), SongRepository.songs.map { it.path })
        assertEquals(listOf(File(dir, "clip.mpg").path), VideoRepository.videos.map { it.path })
        // The song and video lists are global, so they are emptied again for later tests.
        SongRepository.replaceSongs(emptyList())
        VideoRepository.replaceVideos(emptyList())
    }
}
