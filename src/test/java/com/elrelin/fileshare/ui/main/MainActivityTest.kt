/*
 * One Robolectric test walks the home screen's routes with all-files access granted. After
 * building MainActivity, it checks that the share folder now exists. It then taps each card,
 * bottom-sheet button or menu item and compares the class of the next started activity. The
 * receive-by-phone route is checked separately because it also carries a permission-check extra.
 * Last, a back press plus the exit dialog's confirm button must finish the activity. The two local
 * helpers share one shadow, and each route pops one started intent, in order.
 */
package com.elrelin.fileshare.ui.main

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import app.fileshare.FileShareConfig
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.history2.History2Activity
import com.elrelin.fileshare.ui.invite.InviteActivity
import com.elrelin.fileshare.ui.purchase.PurchaseActivity
import com.elrelin.fileshare.ui.receive.PermissionRequiredActivity
import com.elrelin.fileshare.ui.sent.SentActivity
import com.elrelin.fileshare.ui.settings.SettingsActivity
import com.elrelin.fileshare.ui.webshare.WebShareActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainActivityTest {
    @Test
    fun homeRoutesStartTheirScreens() {
        val app = RuntimeEnvironment.getApplication()
        // All-files access: shared storage is mounted, the package owns its uid and holds MANAGE_EXTERNAL_STORAGE.
        ShadowEnvironment.addExternalDir("shared")
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        // The storage root exists before the activity starts; the assertion after setup then
        // requires that starting home leaves FILE_SHARE_ROOT_PATH as a directory.
        File(FileShareConfig.EXTERNAL_STORAGE_ROOT).mkdirs()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(File(FileShareConfig.FILE_SHARE_ROOT_PATH).isDirectory)
        val shadow = shadowOf(home)
        // Runs one route, idles the looper so posted clicks and dialogs settle, then pops the next
        // started intent; nextStartedActivity removes it from the queue, so one route never sees
        // another's intent.
        fun opened(route: () -> Unit): android.content.Intent {
            route()
            shadowOf(Looper.getMainLooper()).idle()
            return shadow.nextStartedActivity
        }
        // Clicks a button in the newest dialog, which is the send or receive sheet the card tap
        // just showed; the !! fails the test if that sheet lacks the button.
        fun sheet(button: Int) = ShadowDialog.getLatestDialog().findViewById<View>(button)!!.performClick()

        // Each pair is (started intent, expected class); listOf evaluates every route in this
        // order before any assertion runs.
        val screens = listOf(
            opened { home.binding.cardSend.performClick(); sheet(R.id.btn_phone) } to SentActivity::class.java,
            opened { home.binding.cardSend.performClick(); sheet(R.id.btn_pc) } to WebShareActivity::class.java,
            opened { home.binding.cardReceive.performClick(); sheet(R.id.btn_pc) } to WebShareActivity::class.java,
            opened { home.binding.lyHistory.performClick() } to History2Activity::class.java,
            opened { home.binding.lyInvite.performClick() } to InviteActivity::class.java,
            opened { home.binding.lyPro.performClick() } to PurchaseActivity::class.java,
            opened { shadow.clickMenuItem(R.id.itemSettings) } to SettingsActivity::class.java,
        )
        // Compares class names because the component holds the class as a string; a null component
        // fails since null differs from the name.
        screens.forEach { (intent, screen) -> assertEquals(screen.name, intent.component?.className) }
        val receiver = opened { home.binding.cardReceive.performClick(); sheet(R.id.btn_phone) }
        assertEquals(PermissionRequiredActivity::class.java.name, receiver.component?.className)
        // The extra tells PermissionRequiredActivity which flow it guards; the sender flow passes
        // is_sent_activity instead.
        assertEquals("is_receiver_activity", receiver.getStringExtra("check_permission"))

        // Back press opens the exit dialog rather than finishing at once; tapping that dialog's
        // btn_go must then finish the activity.
        home.onBackPressedDispatcher.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_go)!!.performClick()
        assertTrue(home.isFinishing)
    }
}
