/*
 * Covers the end of a transfer. The first test seeds the global TransferState with one item
 * holding a finished photo and a document cancelled from the app. It then taps close and expects
 * the complete screen, the photo in MediaRepository and the document in FileRepository's cache.
 * The second test binds one FileProgressAdapter row twice to show that a reused holder changes its
 * status label.
 */
package com.elrelin.fileshare.ui.transfer

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import app.share.adapter.FileProgressAdapter
import app.dao.FileRepository
import app.dao.MediaRepository
import app.data.TransferState
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.ItemInfo
import com.elrelin.fileshare.model.SubItemInfo
import com.elrelin.fileshare.service.StatusSend
import com.elrelin.fileshare.ui.transfercomplete.TransferCompleteActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The end of a transfer: Done goes to the complete screen and the files enter the history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransferDoneTest {
    @Test
    fun doneRecordsTheFilesAndShowsTheCompleteScreen() {
        val app: Application = RuntimeEnvironment.getApplication()
        val photo = SubItemInfo("s1", "p", "cat.jpg", 0, 0, 10, 10, "/x/cat.jpg", StatusSend.DOWNLOAD_SUCCESS.value, false, 4)
        // This file was cancelled from the app, yet the assertions below expect it in
        // FileRepository's cached list all the same.
        val doc = SubItemInfo("s2", "p", "a.pdf", 1, 0, 3, 9, "/x/a.pdf", StatusSend.CANCEL_FROM_APP.value, false, 11)
        // TransferState is shared across tests, so it is reset at the end of each test here.
        TransferState.items = arrayListOf(ItemInfo("p", 0, 19, false, arrayListOf(photo, doc)))

        val activity = Robolectric.buildActivity(TransferActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.img_close)!!.performClick()

        assertEquals(TransferCompleteActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Only the photo is expected in the media history, and only the document in the file
        // cache.
        assertEquals(listOf("cat.jpg"), MediaRepository(app).getAll().map { it.name })
        assertEquals(listOf("a.pdf"), FileRepository(app).getAllCached().map { it.name })
        TransferState.reset()
    }

    @Test
    fun aRowReusedForAFileCancelledHereReadsCanceledNotError() {
        val activity = Robolectric.buildActivity(TransferActivity::class.java).setup().get()
        val web = SubItemInfo("s1", "p", "a.pdf", 0, 0, 3, 9, "/x/a.pdf", StatusSend.CANCEL_FROM_WEB.value, false, 11)
        // The click callback does nothing; only the label set while binding is checked.
        val adapter = FileProgressAdapter(arrayListOf(web)) { _, _ -> }
        // A bare FrameLayout from the activity is enough of a parent to inflate the row.
        val row = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(row, 0)
        // A file cancelled from the web side reads as the error label.
        assertEquals(activity.getString(R.string.label_error), row.binding.txtCanceled.text.toString())

        // Replacing the data and binding the same holder again mimics recycling: the label must be
        // set anew on this bind, or the stale error text would stay.
        adapter.data[0] = SubItemInfo("s2", "p", "b.pdf", 0, 0, 3, 9, "/x/b.pdf", StatusSend.CANCEL_FROM_APP.value, false, 11)
        adapter.onBindViewHolder(row, 0)
        assertEquals(activity.getString(R.string.label_canceled), row.binding.txtCanceled.text.toString())
        TransferState.reset()
    }
}
