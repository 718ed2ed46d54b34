/*
 * Checks the permission gate in sending mode. While Bluetooth is off and permissions are missing,
 * the gate stays open. Once Wi-Fi and Bluetooth permissions are granted and Bluetooth is on, the
 * next resume finishes it and starts the QR scanner.
 */
package com.elrelin.fileshare.ui.receive

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Intent
import com.elrelin.fileshare.ui.scan.ScanQRCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionRequiredActivityTest {
    @Test
    fun theSenderGoesOnToTheScannerOnceEveryStepHolds() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        // Bluetooth starts off and neither permission is granted, so the screen must wait rather
        // than finish.
        shadowOf(adapter).setEnabled(false)
        val intent = Intent(app, PermissionRequiredActivity::class.java).putExtra("check_permission", "is_sent_activity")
        val controller = Robolectric.buildActivity(PermissionRequiredActivity::class.java, intent).setup()
        assertFalse(controller.get().isFinishing)

        shadowOf(app).grantPermissions(Manifest.permission.NEARBY_WIFI_DEVICES, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
        // Pause then resume makes the screen check again, as when the user returns from the system
        // screens.
        controller.pause().resume()

        assertTrue(controller.get().isFinishing)
        // is_sent_activity leads to the scanner; the receiver flow passes is_receiver_activity
        // instead.
        assertEquals(ScanQRCodeActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component?.className)
    }
}
