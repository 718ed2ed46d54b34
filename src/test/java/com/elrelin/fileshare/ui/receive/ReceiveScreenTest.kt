/*
 * Robolectric tests of ReceiveActivity. The first fakes the Wi-Fi Direct group and connection info
 * through the shadow WifiP2pManager, then taps Retry. It decodes the shown QR, checks the
 * colon-joined name, passphrase and owner address, and polls until the receiver service starts.
 * The second re-picks the checked transfer mode and closes the dialog, then shows an open dialog
 * survives recreation. Both tests first reset WorkManager's static instance, which outlives each
 * test's fresh application.
 */
package com.elrelin.fileshare.ui.receive

import android.app.Application
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.elrelin.fileshare.R
import com.elrelin.fileshare.service.FileReceiverService
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReceiveScreenTest {
    @Test
    fun theQrHoldsTheGroupAndTheReceiverStarts() {
        val app: Application = RuntimeEnvironment.getApplication()
        // Clears WorkManager's static default instance by reflection, because initialize throws if
        // an instance is already set, as one from an earlier test in this process would be.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManager.initialize(app, Configuration.Builder().build())
        val activity = Robolectric.buildActivity(ReceiveActivity::class.java).setup().get()

        // the phone's Wi-Fi Direct group as the system reports it, then Retry
        val channel = ReceiveActivity::class.java.getDeclaredField("channel")
            .apply { isAccessible = true }.get(activity) as WifiP2pManager.Channel
        // The shadow answers group and connection queries per channel, so it is given the
        // activity's own private channel read by reflection above.
        val p2p = shadowOf(app.getSystemService(WifiP2pManager::class.java))
        p2p.setGroupInfo(channel, WifiP2pGroup().apply { setNetworkName("DIRECT-xy-Phone"); setPassphrase("pw123456") })
        // A loopback owner address keeps the expected QR text fixed and exact.
        p2p.setConnectionInfo(channel, WifiP2pInfo().apply { groupOwnerAddress = InetAddress.getByName("127.0.0.1") })
        activity.findViewById<View>(R.id.btnRetry)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val bitmap = (activity.findViewById<ImageView>(R.id.img_qr_code)!!.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        assertEquals("DIRECT-xy-Phone:pw123456:127.0.0.1", text)

        var started: Intent? = null
        // The service starts from work off the main thread; up to 100 rounds, 50 ms apart (about 5
        // s), idle the looper and check the started-service queue, and started stays null if it
        // never arrives.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(app).nextStartedService
            if (started != null) break
            Thread.sleep(50)
        }
        assertEquals(FileReceiverService::class.java.name, started!!.component!!.className)
    }

    @Test
    fun theModeDialogKeepsTheModeTappedAgain() {
        val app: Application = RuntimeEnvironment.getApplication()
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManager.initialize(app, Configuration.Builder().build())
        val screen = Robolectric.buildActivity(ReceiveActivity::class.java).setup()
        val activity = screen.get()
        // mode is private, so it is read by reflection to check what the dialog's choice writes
        // back.
        val mode = ReceiveActivity::class.java.getDeclaredField("mode").apply { isAccessible = true }
        fun dialog() = activity.supportFragmentManager.fragments.filterIsInstance<TransferModeDialog>().singleOrNull()
        // Opens the dialog from lyTypeConnect, taps option, then closes with txtExit; idling after
        // each step lets the show and dismiss transactions commit.
        fun choose(option: Int) {
            activity.findViewById<View>(R.id.lyTypeConnect)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            dialog()!!.requireView().findViewById<View>(option)!!.performClick()
            dialog()!!.requireView().findViewById<View>(R.id.txtExit)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Wi-Fi Direct is the mode already checked
        choose(R.id.rdbWifiDirect)
        // Re-choosing the already checked Wi-Fi Direct option leaves mode at MODE_FIRST, and
        // txtExit removes the dialog.
        assertEquals(TransferModeDialog.MODE_FIRST, mode.get(activity))
        assertNull(dialog())

        // a rotation while the dialog is open brings it back
        activity.findViewById<View>(R.id.lyTypeConnect)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // recreate destroys and rebuilds the activity as a rotation does; the restored fragment
        // manager must hold exactly one dialog, neither none nor a duplicate.
        val rotated = screen.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, rotated.supportFragmentManager.fragments.filterIsInstance<TransferModeDialog>().size)
    }
}
