/*
 * Drives History2Activity over rows stored through the Room repositories and real files under
 * FILE_SHARE_ROOT_PATH. It covers date grouping, opening and deleting a file, clearing the list,
 * scrolling, sharing a previewed photo and unzipping a received archive. Setup empties every table
 * and runs Rx io work on the calling thread, so a launch has already loaded its rows once the
 * looper is idled. launch, click and confirmLatestDialog each idle after their step, so lists and
 * dialogs are up to date before any assertion.
 */
package com.elrelin.fileshare.ui.history2

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.dao.ApkRepository
import app.dao.AppRepository
import app.dao.FileRepository
import app.dao.FolderRepository
import app.dao.MediaRepository
import app.fileshare.FileShareConfig
import app.library.DocumentItem
import app.library.MediaItem
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.history2.preview.PreviewImageActivity
import com.elrelin.fileshare.ui.unzip.UnzipDetailActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class History2ActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val now = System.currentTimeMillis()
    /**
     * Milliseconds in one day, used to put rows on separate dates.
     */
    private val day = 24 * 3600_000L

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The database outlives a test (AppDatabase keeps one instance), so every table starts empty.
        listOf(FileRepository(app)::deleteAll, MediaRepository(app)::deleteAll, FolderRepository(app)::deleteAll,
            AppRepository(app)::deleteAll, ApkRepository(app)::deleteAll).forEach { it() }
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Creates a file whose content is its own name, making its parent folders first.
     */
    private fun file(name: String) = File(FileShareConfig.FILE_SHARE_ROOT_PATH, name).apply { parentFile!!.mkdirs(); writeText(name) }

    /**
     * Inserts a document row for the file, dated date and flagged with sent, passing the file's
     * length twice.
     */
    private fun row(f: File, sent: Boolean, date: Long = now) =
        FileRepository(app).insert(DocumentItem(0, f.name, f.name, f.path, f.length(), f.length(), 1, date, sent, false))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : Activity> launch(c: Class<T>, i: Intent? = null) =
        Robolectric.buildActivity(c, i).setup().get().also { idle() }

    /**
     * Finds the single view showing text, then climbs to the first ancestor with a click listener,
     * because the label itself may not be clickable. single() fails if the text appears zero times
     * or more than once.
     */
    private fun View.click(text: String) {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        var v = found.single()
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        idle()
    }

    /**
     * Taps a button in the dialog Robolectric recorded most recently, then lets the looper settle.
     */
    private fun confirmLatestDialog(button: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(button)!!.performClick()
        idle()
    }

    @Test
    fun rowsGroupedByDateOpenDeleteAndClear() {
        val sent = file("a.txt")
        val received = file("b.txt")
        row(sent, true)
        // The received row is three days older, so it forms a second date group after today's.
        row(received, false, now - 3 * day)
        val act = launch(History2Activity::class.java)
        val list = act.findViewById<LinearLayout>(R.id.ly_container)!!
        val fmt = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        // Group headers use the default locale's dd MMM yyyy format, newest first.
        assertEquals(listOf(fmt.format(Date(now)), fmt.format(Date(now - 3 * day))),
            (0..1).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_date)!!.text.toString() })
        assertEquals(act.getString(R.string.sent), list.getChildAt(0).findViewById<TextView>(R.id.tv_sent)!!.text)

        list.click("a.txt")
        val open = shadowOf(act).nextStartedActivity
        // Opening a row sends ACTION_VIEW with a content URI under the app's provider authority.
        assertEquals(Intent.ACTION_VIEW to "com.elrelin.fileshare.provider", open.action to open.data!!.authority)

        list.getChildAt(0).findViewById<View>(R.id.img_more)!!.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called directly with the delete item, as a tap on it would do.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.menu_item_delete))
        confirmLatestDialog(R.id.btn_clear)
        // Deleting removes both the file on disk and its row, which leaves only the older group.
        assertFalse(sent.exists())
        assertTrue(FileRepository(app).getAllSorted().isEmpty())
        assertEquals(1, list.childCount)

        // Clear all empties the list and the table.
        shadowOf(act).clickMenuItem(R.id.clear_all)
        confirmLatestDialog(R.id.btn_clear)
        assertEquals(0, list.childCount)
        // Unlike a single delete, clearing leaves the received file on disk.
        assertTrue(received.exists() && FileRepository(app).getAll().isEmpty())
    }

    @Test
    fun everyDateGroupHasHeightAndTheListScrolls() {
        (0..5).forEach { row(file("g$it.txt"), false, now - it * day) }
        // Six rows a day apart give six date groups.
        val act = launch(History2Activity::class.java)
        val list = act.findViewById<LinearLayout>(R.id.ly_container)!!
        val scroll = act.findViewById<NestedScrollView>(R.id.nested_scroll)!!
        // The container must be the direct child of the NestedScrollView so that scrolling moves
        // it.
        assertSame(scroll, list.parent)
        assertEquals(6, list.childCount)
        assertTrue((0..5).all { list.getChildAt(it).height > 0 })
        // Asking to scroll by the full content height clamps at the bottom, where the scroll
        // offset plus the visible height equals the content height.
        scroll.scrollTo(0, list.height)
        idle()
        assertEquals(list.height, scroll.scrollY + scroll.height)
    }

    @Test
    fun photoPreviewSharesThroughTheProvider() {
        val photo = file("p.jpg")
        // The photo row goes into the media table and appears as the first thumbnail, img_1.
        MediaRepository(app).insert(MediaItem(0, "p", 4, photo.path, 1, 1, now, true, false, photo.name))
        val act = launch(History2Activity::class.java)
        act.findViewById<View>(R.id.img_1)!!.performClick()
        val preview = launch(PreviewImageActivity::class.java, shadowOf(act).nextStartedActivity)
        shadowOf(preview).clickMenuItem(R.id.option_share)
        val chooser = shadowOf(preview).nextStartedActivity
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_CHOOSER to Intent.ACTION_SEND, chooser.action to send.action)
        assertEquals("com.elrelin.fileshare.provider", send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.authority)
    }

    @Test
    fun receivedZipUnzipsOnceAndListsItsFiles() {
        // docs.zip holds three entries, one of them in a subfolder; bad.zip below is a plain text
        // file named like a zip.
        val zip = File(FileShareConfig.FILE_SHARE_ROOT_PATH, "docs.zip").apply { parentFile!!.mkdirs() }
        ZipOutputStream(zip.outputStream()).use { z ->
            listOf("a.txt", "b.txt", "sub/c.txt").forEach { z.putNextEntry(ZipEntry(it)); z.write(it.toByteArray()) }
        }
        row(zip, false)
        row(file("bad.zip"), false)
        val act = launch(History2Activity::class.java)
        val list = act.findViewById<LinearLayout>(R.id.ly_container)!!

        list.click("bad.zip")
        confirmLatestDialog(R.id.btn_unzip)
        // Unzipping bad.zip fails, so no detail screen is started.
        assertNull(shadowOf(act).nextStartedActivity)

        list.click("docs.zip")
        confirmLatestDialog(R.id.btn_unzip)
        val detail = shadowOf(act).nextStartedActivity
        // The extracted folder's path reaches the detail screen as key_unzip_PATH.
        val path = detail.getStringExtra("key_unzip_PATH")!!
        assertTrue(File(path, "sub/c.txt").exists())
        val screen = launch(UnzipDetailActivity::class.java, detail)
        // The detail list shows all three entries, including the nested one.
        assertEquals(3, screen.findViewById<RecyclerView>(R.id.rc_history)!!.adapter!!.itemCount)

        list.click("docs.zip")
        // A second open of docs.zip goes to the same folder with no dialog confirmed, because it
        // is already extracted.
        assertEquals(path, shadowOf(act).nextStartedActivity.getStringExtra("key_unzip_PATH"))
    }
}
