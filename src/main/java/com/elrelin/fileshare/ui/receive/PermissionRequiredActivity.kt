package com.elrelin.fileshare.ui.receive

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.PermissionRequiredBinding
import app.docs.ShareHelper
import app.ext.getNearbyDevicePermission
import app.ext.hasBluetoothConnectPermission
import app.ext.hasNearbyPermission
import app.ext.isLocationReady
import app.ext.isWifiApEnabled
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.base.BaseActivity
import com.elrelin.fileshare.ui.scan.ScanQRCodeActivity
import com.elrelin.fileshare.ui.webshare.WebShareActivity
import com.elrelin.fileshare.ui.webshare.hotspot.HotspotShareActivity

/**
 * The checklist shown before a phone-to-phone or hotspot transfer: (1) nearby-devices / location
 * permission with location on, (2) Bluetooth on, (3) the Wi-Fi hotspot off. Once all three hold it
 * goes on to the screen the caller's `check_permission` extra names, and closes.
 */
class PermissionRequiredActivity : BaseActivity() {

    companion object {
        const val KEY_CHECK_PERMISSION = "check_permission"
        const val IS_SENT_ACTIVITY = "is_sent_activity"
        const val IS_RECEIVER_ACTIVITY = "is_receiver_activity"
        const val IS_HOTSPOT_SHARE_ACTIVITY = "is_hotspot_share_activity"
        const val IS_INVITE_HOTSPOT_SHARE_ACTIVITY = "is_invite_hotspot_share_activity"
    }

    private val binding by lazy { PermissionRequiredBinding.inflate(layoutInflater) }

    private var bluetoothAdapter: BluetoothAdapter? = null
    private var proceeded = false

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val denied = result.filterValues { !it }.keys
            // A denial the system will no longer ask about can only be undone in the app's settings.
            if (denied.any { !shouldShowRequestPermissionRationale(it) }) {
                showSettingsMessage(getString(R.string.necessary_permission), 0)
            }
            refreshChecks()
        }

    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { refreshChecks() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        showBackButton(true)
        bluetoothAdapter = (getSystemService(BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter

        binding.txtTitle.setText(R.string.necessary_permission)
        binding.txtIndexOne.text = "1"
        binding.txtIndexTwo.text = "2"
        binding.txtIndexThree.text = "3"
        binding.txtTitleLocation.setText(R.string.perm_title_location)
        binding.txtDetailLocation.setText(
            if (ShareHelper.isNearbyWifiSupported()) R.string.local_permission_near_by_wifi_des
            else R.string.local_permission_description
        )
        binding.txtTitleBluetooth.setText(R.string.perm_title_bluetooth)
        binding.txtDetailBluetooth.setText(R.string.perm_detail_bluetooth)
        binding.txtTitleHotspot.setText(R.string.perm_title_hotspot)
        binding.txtDetailHotspot.setText(R.string.perm_detail_hotspot)
        binding.btnCloseHotspot.setText(R.string.perm_close_hotspot)
        binding.txtAllow.setText(R.string.perm_allow)
        binding.txtOpen.setText(R.string.perm_continue)

        binding.lyLocation.setOnClickListener { requestLocation() }
        binding.lyBluetooth.setOnClickListener { requestBluetooth() }
        binding.btnCloseHotspot.setOnClickListener { openHotspotSettings() }
        binding.txtAllow.setOnClickListener { fixNextStep() }
        binding.txtOpen.setOnClickListener { if (!refreshChecks()) fixNextStep() }
    }

    override fun onResume() {
        super.onResume()
        refreshChecks()
    }

    private fun locationOk() = hasNearbyPermission && isLocationReady

    // A phone without Bluetooth has nothing to turn on, so the step counts as done.
    private fun bluetoothOk() = bluetoothAdapter?.let { it.isEnabled && hasBluetoothConnectPermission } ?: true

    private fun hotspotOk() = !isWifiApEnabled()

    /** Marks each step and goes on when all hold; returns whether they all do. */
    private fun refreshChecks(): Boolean {
        val location = locationOk()
        val bluetooth = bluetoothOk()
        val hotspot = hotspotOk()
        mark(binding.imgCheckLocation, location)
        mark(binding.imgCheckBluetooth, bluetooth)
        mark(binding.imgCheck, hotspot)
        val allDone = location && bluetooth && hotspot
        binding.txtOpen.isEnabled = allDone
        if (allDone) goNext()
        return allDone
    }

    private fun mark(view: ImageView, done: Boolean) {
        view.setImageResource(if (done) R.drawable.ic_baseline_check_24 else R.drawable.ic_baseline_error_24)
    }

    private fun fixNextStep() = when {
        !locationOk() -> requestLocation()
        !bluetoothOk() -> requestBluetooth()
        !hotspotOk() -> openHotspotSettings()
        else -> Unit
    }

    private fun requestLocation() {
        if (!hasNearbyPermission) {
            permissionLauncher.launch(arrayOf(getNearbyDevicePermission))
        } else if (!isLocationReady) {
            settingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    private fun requestBluetooth() {
        val adapter = bluetoothAdapter ?: return
        if (!hasBluetoothConnectPermission) {
            permissionLauncher.launch(
                arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
            )
        } else if (!adapter.isEnabled) {
            settingsLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }
    }

    private fun openHotspotSettings() {
        // Tethering has no public settings action; the wireless page holds it where the page is missing.
        val tether = Intent().setClassName("com.android.settings", "com.android.settings.TetherSettings")
        settingsLauncher.launch(
            if (tether.resolveActivity(packageManager) != null) tether
            else Intent(Settings.ACTION_WIRELESS_SETTINGS)
        )
    }

    private fun goNext() {
        if (proceeded) return
        proceeded = true
        val next = when (intent.getStringExtra(KEY_CHECK_PERMISSION)) {
            IS_SENT_ACTIVITY -> Intent(this, ScanQRCodeActivity::class.java)
            IS_RECEIVER_ACTIVITY -> Intent(this, ReceiveActivity::class.java)
            IS_HOTSPOT_SHARE_ACTIVITY -> Intent(this, HotspotShareActivity::class.java).putExtra(
                WebShareActivity.WEB_SHARE_ACTIVITY_KEY, WebShareActivity.WEB_SHARE_ACTIVITY_KEY
            )
            IS_INVITE_HOTSPOT_SHARE_ACTIVITY -> Intent(this, HotspotShareActivity::class.java)
            else -> null
        }
        next?.let(::startActivity)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
