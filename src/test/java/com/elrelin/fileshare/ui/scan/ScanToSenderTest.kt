/*
 * Drives ScanQRCodeActivity by feeding decoded text straight into its private barcode callback,
 * then follows the sender flow. A name:password:address text leads to ConnectToReceiverActivity
 * and then to FileSenderService aimed at that address. That service's failed connect lands on
 * ConnectFailActivity. A name:password text joins a network through ConnectivityManager, survives
 * a pause, and its request, bound network and discovery timer end with the screen. A text without
 * a password part is refused with a dialog.
 */
package com.elrelin.fileshare.ui.scan

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.elrelin.fileshare.service.FileSenderService
import com.elrelin.fileshare.ui.connectoreceiver.ConnectFailActivity
import com.elrelin.fileshare.ui.connectoreceiver.ConnectToReceiverActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import java.util.Timer
import java.util.TimerTask

/** The sender scans the receiver's QR; its address goes on to the sending service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanToSenderTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun scan(text: String): ScanQRCodeActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(ScanQRCodeActivity::class.java).setup().get()
        // No camera frame is decoded; the private callback is taken out and called with a
        // ready-made QR result.
        val callback = ScanQRCodeActivity::class.java.getDeclaredField("barcodeCallback")
            .apply { isAccessible = true }.get(activity) as BarcodeCallback
        // The Result has only text and the QR_CODE format, with no raw bytes, points or source
        // image.
        callback.barcodeResult(BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null))
        return activity
    }

    @Test
    fun aQrWithAnAddressStartsTheSenderTowardsIt() {
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManager.initialize(app, Configuration.Builder().build())
        app.getSystemService(WifiManager::class.java)!!.isWifiEnabled = true

        val connect = shadowOf(scan("Loop:pw:127.0.0.1")).nextStartedActivity
        assertEquals(ConnectToReceiverActivity::class.java.name, connect.component!!.className)
        Robolectric.buildActivity(ConnectToReceiverActivity::class.java, connect).setup()

        // the address probe, then the worker, run off the main thread
        var sender: Intent? = null
        // Up to 200 rounds 50 ms apart (about 10 s) for the address probe and the worker to start
        // the service.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            sender = shadowOf(app).nextStartedService
            if (sender != null) break
            Thread.sleep(50)
        }
        assertEquals(FileSenderService::class.java.name, sender!!.component!!.className)
        // EXTRA_KEY_IP carries the third QR part unchanged.
        assertEquals("127.0.0.1", sender.getStringExtra(FileSenderService.EXTRA_KEY_IP))

        // no receiver listens there: the sender's connect fails and the connect screen gives up
        Robolectric.buildService(FileSenderService::class.java, sender).create().startCommand(0, 1)
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            // peek leaves the intent queued so the assertion below can pop it.
            if (shadowOf(app).peekNextStartedActivity() != null) break
            Thread.sleep(50)
        }
        assertEquals(ConnectFailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theJoinOutlivesTheApprovalDialogAndTheNetworkGoesWithTheScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.NEARBY_WIFI_DEVICES)
        app.getSystemService(WifiManager::class.java)!!.isWifiEnabled = true
        // Two parts, name and password, with no address: this path registers a network request
        // during setup.
        val connect = shadowOf(scan("Loop:pw123456")).nextStartedActivity
        val screen = Robolectric.buildActivity(ConnectToReceiverActivity::class.java, connect).setup()
        val cm = screen.get().getSystemService(ConnectivityManager::class.java)!!
        // single() also asserts that exactly one network callback was registered.
        val request = shadowOf(cm).networkCallbacks.single()

        // the system's approval dialog pauses the screen; back from it, the join is still under way
        screen.pause().resume()
        // Pause and resume must not end the join: no other screen, such as the fail screen, has
        // been started.
        assertNull(shadowOf(app).nextStartedActivity)

        // the network comes up and the peer search starts; then the user leaves
        request.onAvailable(ShadowNetwork.newInstance(7))
        val timer = ConnectToReceiverActivity::class.java.getDeclaredField("discoverTimer")
            .apply { isAccessible = true }.get(screen.get()) as Timer
        // Destroying the screen must unregister the callback and unbind the process network; a
        // cancelled java.util.Timer throws IllegalStateException on schedule, which is how the
        // last assertion shows the timer was cancelled.
        screen.pause().stop().destroy()
        assertTrue(shadowOf(cm).networkCallbacks.isEmpty())
        assertNull(cm.boundNetworkForProcess)
        assertThrows(IllegalStateException::class.java) { timer.schedule(object : TimerTask() { override fun run() = Unit }, 0) }
    }

    @Test
    fun aQrWithoutThePasswordPartIsRefused() {
        // One part with no colon: the scanner shows a dialog and starts nothing.
        val activity = scan("just-a-name")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
