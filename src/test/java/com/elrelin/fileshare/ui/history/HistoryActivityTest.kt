/*
 * Checks the tabbed history screen against apk rows stored through ApkRepository. A finished apk
 * shows in the first tab, and an unfinished one in the Unfinished tab, where a long press starts
 * multi-select. Rx io work runs on the calling thread so database loads finish before the views
 * are inspected, and the Rx hooks are reset after each test. The 1600dp screen height gives the
 * lists room to lay their rows out, so visibility can be asserted.
 */
package com.elrelin.fileshare.ui.history

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dao.ApkRepository
import app.data.HistorySelection
import app.library.FileItem
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.history.unfinished.UnfinishedTaskFragment
import com.google.android.material.tabs.TabLayout
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The tabbed history: a received apk in the All tab, an unfinished apk in the Unfinished tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "h1600dp")
class HistoryActivityTest {
    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Depth-first search for a TextView whose text equals name, returning that view's grandparent
     * as the row; this relies on the label sitting two levels below the row root.
     */
    private fun rowOf(root: View, name: String): View? {
        if (root is TextView && root.text.toString() == name) return root.parent.parent as View
        if (root is ViewGroup) for (i in 0 until root.childCount) rowOf(root.getChildAt(i), name)?.let { return it }
        return null
    }

    @Test
    fun apksAreListedAndAnUnfinishedRowKeepsItsTickAndItsDeleteIconToItself() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val apks = ApkRepository(RuntimeEnvironment.getApplication()).apply { deleteAll() }
        apks.insert(FileItem(0, "k1", "/x/game.apk", "game.apk", 2048, 2048, System.currentTimeMillis(), false, false))
        // tool.apk has 1024 of 4096 in its size fields and both flags true, and the test expects
        // it under the Unfinished tab.
        apks.insert(FileItem(0, "k2", "/x/tool.apk", "tool.apk", 4096, 1024, System.currentTimeMillis(), true, true))
        val screen = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, rowOf(screen.window.decorView, "game.apk")?.isShown)

        // Tab index 5 is the one that holds UnfinishedTaskFragment.
        screen.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(5)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val unfinished = screen.supportFragmentManager.fragments.filterIsInstance<UnfinishedTaskFragment>().single()
        // A long press switches the list into multi-select mode.
        rowOf(unfinished.requireView(), "tool.apk")!!.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()

        // ticking the row leaves the received tabs' selection as it was
        val received = SendSelected(4, "/x/cat.jpg")
        // A receive-side selection is set beforehand so the tick can be shown to leave it
        // untouched.
        HistorySelection.replaceSelectedReceiveItems(listOf(received))
        rowOf(unfinished.requireView(), "tool.apk")!!.findViewById<View>(R.id.cb_item)!!.performClick()
        assertEquals(listOf(received), HistorySelection.selectedReceiveItems)

        // out of multi-select the row offers delete again
        screen.findViewById<View>(R.id.icon_close)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val row = rowOf(unfinished.requireView(), "tool.apk")!!
        // Out of multi-select, the row shows its delete icon again and hides its checkbox.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.icon_delete)!!.visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.cb_item)!!.visibility)
        // The shared selection and the apk table are cleared so later tests start empty.
        HistorySelection.replaceSelectedReceiveItems(emptyList())
        apks.deleteAll()
    }
}
