/*
 * Drives the search screen under Robolectric. A real file is written under the external-storage
 * root and put into the shared send-files list beside a second entry. The query "HOLIDAY" is typed
 * in a different case from the file name and must still give exactly one result. Ticking that
 * result's checkbox must leave only its path in FileSelection.checkedFiles.
 */
package com.elrelin.fileshare.ui.sent.search

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.data.FileSelection
import app.fileshare.FileShareConfig
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FileModel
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
class SearchActivityTest {
    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun aSearchFindsTheFileAndSelectsIt() {
        // Trampoline runs any work the activity sends to the io and computation schedulers inline
        // on the calling thread, so no result arrives after the assertions.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        val file = File(FileShareConfig.EXTERNAL_STORAGE_ROOT, "holiday-plan.pdf")
        file.parentFile!!.mkdirs()
        file.writeText("plan")
        // checkedFiles is shared across tests; it is cleared so that the final assertion sees
        // exactly the one path ticked here.
        FileSelection.checkedFiles.clear()
        // Home's document scan puts it into the documents list.
        FileSelection.replaceSendFiles(listOf(FileModel(file.name, file.path, "4 B"), FileModel("other.doc", "/x/other.doc", "1 B")))

        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.edt_search)!!.setText("HOLIDAY")
        // Runs the main-looper work queued by the text change, so the adapter holds the results
        // before they are counted.
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.rc_result)!!
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Only "holiday-plan.pdf" contains "holiday" when case is ignored; "other.doc" does not,
        // which gives one item.
        assertEquals(1, adapter.itemCount)
        // Creates and binds a row for position 0 by hand, so the click below goes to a view bound
        // to the one result.
        val holder = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, 0) }
        holder.itemView.findViewById<View>(R.id.cb_item)!!.performClick()
        assertEquals(listOf(file.path), FileSelection.checkedFiles.map { it.path })
    }
}
