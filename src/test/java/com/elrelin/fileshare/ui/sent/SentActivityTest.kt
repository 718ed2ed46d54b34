/*
 * Robolectric tests of SentActivity's tabs and its send step. They seed process-wide singletons:
 * MediaSelection, SongRepository, FileSelection, TransferState and the APK table. Each test builds
 * the activity and acts through clicks or synthesized touches, then checks both the views and
 * those singletons. Every test sets a trampoline so Rx io work runs inline; tearDown resets Rx and
 * empties the media and song stores so later tests start clean. The file tests write real files
 * under EXTERNAL_STORAGE_ROOT and tick them through the internal-storage browser's adapter.
 */
package com.elrelin.fileshare.ui.sent

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FileSelectAdapter
import app.dao.ApkRepository
import app.data.FileSelection
import app.data.MediaSelection
import app.data.SongRepository
import app.data.TransferState
import app.fileshare.FileShareConfig
import app.library.FileItem
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.MediaModel
import com.elrelin.fileshare.model.SongModel
import com.elrelin.fileshare.ui.receive.PermissionRequiredActivity
import com.elrelin.fileshare.ui.sent.file.FileFragment
import com.elrelin.fileshare.ui.sent.history.HistoryAdapter
import com.elrelin.fileshare.ui.sent.history.HistoryFragment
import com.elrelin.fileshare.ui.sent.photo.PhotoFragment
import com.elrelin.fileshare.ui.sent.song.SongFragment
import com.google.android.material.tabs.TabLayout
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SentActivityTest {
    @After
    fun tearDown() {
        // Reset undoes the trampoline handler set in each test, and emptying both stores keeps
        // their items from reaching the next test.
        RxJavaPlugins.reset()
        MediaSelection.replaceMediaItems(emptyList())
        SongRepository.replaceSongs(emptyList())
    }

    /** A finger down and up at the middle of [view]'s place in the window. */
    private fun touch(view: View) {
        // The window location is the view's top-left corner, and half the size is added to reach
        // the centre; for example, a 100x40 view at (10, 200) is touched at (60, 220).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Dispatching from the root lets the normal hit test pick the target, as a real finger
            // would, so whatever view lies on top at that point receives the touch.
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        }
        // A second of looper time lets delayed work from the touch, such as the tab switch, run
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun tappingTheSelectAllBoxSelectsTheTab() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // FileSelection is shared too; clearing it makes the count reflect only the two seeded
        // photos.
        FileSelection.checkedFiles.clear()
        MediaSelection.replaceMediaItems(listOf(MediaModel("/p/a.jpg"), MediaModel("/p/b.jpg")))
        val activity = Robolectric.buildActivity(SentActivity::class.java).setup().get()
        val photos = activity.supportFragmentManager.fragments.filterIsInstance<PhotoFragment>().single()
        // A finger on the visible box reaches the first clickable view from it up.
        var v: View = photos.requireView().findViewById<View>(R.id.cb_all_photos)!!
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, MediaSelection.getCheckedMediaItems().size)
        // The button shows the btn_selected string followed by the count in parentheses, here "
        // (2)".
        assertEquals(activity.getString(R.string.btn_selected) + " (2)", activity.findViewById<TextView>(R.id.btn_selected)!!.text.toString())
    }

    @Test
    fun aTouchOnTheSongsSelectAllBoxTicksEverySongAndASecondUnticksThem() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        SongRepository.replaceSongs(listOf(
            SongModel("river-song", "a", "/m/river.mp3", "1 MB"),
            SongModel("sea-song", "b", "/m/sea.mp3", "1 MB"),
        ))
        val activity = Robolectric.buildActivity(SentActivity::class.java).setup().get()
        // Touching tab 3 brings up the SongFragment that the next line finds with single().
        touch(activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(3)!!.view)
        val songs = activity.supportFragmentManager.fragments.filterIsInstance<SongFragment>().single()
        val box = songs.requireView().findViewById<CheckBox>(R.id.cb_all_songs)!!

        // The first touch ticks the box and every song; the second unticks them all, so the box
        // toggles the whole list.
        touch(box)
        assertTrue(box.isChecked)
        assertTrue(SongRepository.songs.all { it.isChecked })
        touch(box)
        assertTrue(SongRepository.songs.none { it.isChecked })
    }

    @Test
    fun theHistoryTabListsAReceivedApkUnderItsDay() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // deleteAll before inserting makes the history hold just this APK.
        val apks = ApkRepository(app).apply { deleteAll() }
        // The timestamp is now, so the APK is grouped under today's day header.
        apks.insert(FileItem(0, "k1", "/x/game.apk", "game.apk", 2048, 2048, System.currentTimeMillis(), false, false))
        val activity = Robolectric.buildActivity(SentActivity::class.java).setup().get()
        touch(activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(0)!!.view)

        val history = activity.supportFragmentManager.fragments.filterIsInstance<HistoryFragment>().single()
        val list = history.requireView().findViewById<RecyclerView>(R.id.rc_receiver)!!
        // Two items, the day header and the APK row beneath it, with the APK at position 1.
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(list.findViewHolderForAdapterPosition(1) is HistoryAdapter.ApkViewHolder)
        // Emptied again so the row does not reach later tests in this process.
        apks.deleteAll()
    }

    @Test
    fun sendStoresTheSelectionWithTheFolderZippedAndOpensTheChecklist() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Two files, plus a folder holding one file, are placed under the root that the internal
        // browser lists.
        val root = File(FileShareConfig.EXTERNAL_STORAGE_ROOT).apply { mkdirs() }
        File(root, "a.txt").writeText("alpha")
        File(root, "b.txt").writeText("beta")
        File(root, "album").mkdirs()
        File(root, "album/c.txt").writeText("gamma")
        TransferState.isSending = true
        FileSelection.checkedFiles.clear()

        val activity = Robolectric.buildActivity(SentActivity::class.java).setup().get()
        val files = activity.supportFragmentManager.fragments.filterIsInstance<FileFragment>().single()
        // ly_internal opens the internal-storage browser over EXTERNAL_STORAGE_ROOT.
        files.requireView().findViewById<android.view.View>(R.id.ly_internal)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Tick two files and a folder in the internal-storage browser, as a user does.
        val list = files.requireView().findViewById<RecyclerView>(R.id.rcl_internal_file)!!
        // Creates and binds a fresh holder for the named entry instead of using one on screen, so
        // a row works even if it is not laid out; a missing name gives index -1 and binding fails.
        fun row(name: String): android.view.View {
            @Suppress("UNCHECKED_CAST")
            val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            val holder = adapter.createViewHolder(list, 0)
            adapter.bindViewHolder(holder, (adapter as FileSelectAdapter).data.indexOfFirst { it.name == name })
            return holder.itemView
        }
        listOf("a.txt", "b.txt", "album").forEach {
            row(it).findViewById<CheckBox>(R.id.ckb_selected)!!.performClick()
        }

        // Sending zips the ticked folder into filesDir/Zip/album.zip and puts that zip in the
        // selection in place of the folder.
        activity.findViewById<android.view.View>(R.id.btn_send)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // a.txt, b.txt and the album zip make 3.
        assertEquals(3, TransferState.currentCount)
        val zip = File(activity.filesDir, "Zip/album.zip")
        assertTrue(zip.length() > 0)
        assertEquals(
            setOf(File(root, "a.txt").path, File(root, "b.txt").path, zip.path),
            FileSelection.checkedFiles.map { it.path }.toSet()
        )
        // The send step opens the permission gate in sender mode.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PermissionRequiredActivity::class.java.name, next.component?.className)
        assertEquals("is_sent_activity", next.getStringExtra("check_permission"))
    }

    @Test
    fun aTapOnACheckedFolderRowUnticksItAndARotationKeepsTheSelection() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val root = File(FileShareConfig.EXTERNAL_STORAGE_ROOT).apply { mkdirs() }
        File(root, "a.txt").writeText("alpha")
        File(root, "album").mkdirs()
        File(root, "album/c.txt").writeText("gamma")
        FileSelection.checkedFiles.clear()
        val controller = Robolectric.buildActivity(SentActivity::class.java).setup()
        val files = controller.get().supportFragmentManager.fragments.filterIsInstance<FileFragment>().single()
        files.requireView().findViewById<View>(R.id.ly_internal)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = files.requireView().findViewById<RecyclerView>(R.id.rcl_internal_file)!!
        val adapter = list.adapter as FileSelectAdapter
        // Uses the on-screen holder because the row tap itself is under test;
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, failing on
        // !!.
        fun row(name: String) = list.findViewHolderForAdapterPosition(adapter.data.indexOfFirst { it.name == name })!!.itemView
        val box = row("album").findViewById<CheckBox>(R.id.ckb_selected)!!

        // Ticking the box and then tapping the row must untick it, leaving the selection empty.
        box.performClick()
        row("album").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(box.isChecked)
        assertEquals(emptyList<String>(), FileSelection.checkedFiles.map { it.path })

        // a.txt is ticked just before the rotation; the selection lives in FileSelection, and the
        // rebuilt activity must read it back into its counter.
        row("a.txt").findViewById<CheckBox>(R.id.ckb_selected)!!.performClick()
        val rotated = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(File(root, "a.txt").path), FileSelection.checkedFiles.map { it.path })
        // The " (1)" shows that the recreated activity counted the selection that survived.
        assertEquals(rotated.getString(R.string.btn_selected) + " (1)", rotated.findViewById<TextView>(R.id.btn_selected)!!.text.toString())
    }
}
