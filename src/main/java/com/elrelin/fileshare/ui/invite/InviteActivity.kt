/*
 * Invite screen for spreading the app by shared text, WhatsApp (the row is hidden when the
 * WhatsApp package is absent) or a QR code dialog. It also holds a hotspot-share flow gated by
 * permissions: result launchers request nearby Wi-Fi or fine location permission, offer a round
 * trip to location settings, and on success open HotspotShareActivity, while denials lead to a
 * rationale dialog or a settings message. A separate Bluetooth path sends the installed APK, first
 * offering a bottom sheet when Bluetooth is off. Back presses wait for an interstitial before
 * finishing, and dialogs kept in fields are dismissed in onDestroy.
 */
package com.elrelin.fileshare.ui.invite

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.binding.InviteBinding
import app.docs.ShareHelper
import app.ext.targetSdkVersionCompat
import app.ext.hasAllPermissions
import app.ext.hasPermissions
import app.ext.isLocationEnabled
import app.ext.isWifiApEnabled
import app.ext.setVisibilityOr
import com.lanbenix.adsmodule.AdManager
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.base.BaseActivity
import com.elrelin.fileshare.ui.receive.PermissionRequiredActivity
import com.elrelin.fileshare.ui.webshare.hotspot.HotspotShareActivity
import com.elrelin.fileshare.utils.dialog.BluetoothBottomSheetDialog
import com.elrelin.fileshare.utils.dialog.QRCodeInviteDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File

class InviteActivity : BaseActivity() {

    private val binding by lazy {
        InviteBinding.inflate(layoutInflater)
    }

    /**
     * Null when the device has no Bluetooth adapter; isBluetoothEnabled treats that as off and
     * onBluetoothShareClicked as unsupported.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Assigned only when the enable-Bluetooth sheet is shown, so onDestroy checks isInitialized
     * first.
     */
    private lateinit var bluetoothDialog: BluetoothBottomSheetDialog


    /**
     * Result launchers are created as field initializers because registerForActivityResult must be
     * called before the activity starts. After a grant, location services must also be on when
     * ShareHelper says location is needed; otherwise a dialog points the user to settings.
     */
    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                if (ShareHelper.needsLocationPermission()) {
                    if (isLocationEnabled()) {
                        startHotspotShare()
                    } else {
                        showLocationRequiredDialog()
                    }
                } else {
                    startHotspotShare()
                }
            } else {
                handlePermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }

    /**
     * The nearby Wi-Fi path skips the location-services check and starts sharing on grant.
     */
    private val nearbyWifiPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                startHotspotShare()
            } else {
                handlePermissionDenied(Manifest.permission.NEARBY_WIFI_DEVICES)
            }
        }

    /**
     * The result code is ignored; on return from location settings the flow continues only if
     * location is now on, otherwise the screen stays as it is.
     */
    private val hotspotLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (isLocationEnabled()) {
                startHotspotShare()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter

        setupToolbar()
        val isWhatsAppInstalled = ShareHelper.isAppInstalled("com.whatsapp", packageManager)
        binding.layoutWhatApp.setVisibilityOr(isWhatsAppInstalled, View.GONE)
        setupClickListeners()
        // Back is intercepted so finish runs inside the interstitial callback; the activity closes
        // only when AdManager invokes it.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                AdManager.getInstance().showInterstitial(this@InviteActivity) {
                    finish()
                }
            }
        })
    }

    override fun onDestroy() {
        // isAdded skips a sheet that was built but is not attached; the state-loss variant avoids
        // failing when onDestroy comes after state was saved.
        if (::bluetoothDialog.isInitialized && bluetoothDialog.isAdded) {
            bluetoothDialog.dismissAllowingStateLoss()
        }
        qrCodeDialog?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
        super.onDestroy()
    }


    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        showBackButton(true)
        // Title is the invite string and the app name joined by one space.
        binding.toolbar.title = "${getString(R.string.title_invite)} ${getString(R.string.app_name)}"
        binding.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.color_text_input))
    }

    private fun setupClickListeners() {
        binding.layoutShareLink.setOnClickListener { shareApp() }
        binding.layoutWhatApp.setOnClickListener { openWhatsApp() }
        binding.layoutQrCode.setOnClickListener {
            showQRCodeDialog()
        }
    }

    private var qrCodeDialog: QRCodeInviteDialog? = null

    // ===== Share External & Permission =====
    private fun shareApp() {
        val string = resources.getString(R.string.share_app)
        ShareHelper.shareText(this, string)
    }

    private fun openWhatsApp() {
        ShareHelper.openWhatsApp(this)
    }

    private fun showQRCodeDialog() {
        // Each tap creates a new dialog and overwrites the reference, so onDestroy dismisses only
        // the latest one.
        qrCodeDialog = QRCodeInviteDialog().also { it.show(supportFragmentManager, null) }
    }

    private fun requestNearbyOrLocationPermission() {
        // NEARBY_WIFI_DEVICES is requested only when ShareHelper reports it both supported and
        // required for the target SDK; every other case falls back to fine location.
        if (ShareHelper.isNearbyWifiSupported() && ShareHelper.isNearbyWifiRequired(targetSdkVersionCompat)) {
            nearbyWifiPermissionLauncher.launch(Manifest.permission.NEARBY_WIFI_DEVICES)
        } else {
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    private fun handlePermissionDenied(permission: String) {
        // True after an earlier plain denial, false on first ask or after "don't ask again", so
        // the else branch sends the user to settings with REQUEST_CODE, the value onActivityResult
        // checks.
        if (shouldShowRequestPermissionRationale(permission)) {
            showPermissionRationaleDialog()
        } else {
            showSettingsMessage(
                getString(R.string.to_settings_location_mes), REQUEST_CODE
            )
        }
    }

    private fun showPermissionRationaleDialog() {
        // Message is the nearby Wi-Fi wording when that permission is required for the target SDK,
        // else the location wording.
        @StringRes val messageRes = when {
            ShareHelper.isNearbyWifiRequired(targetSdkVersionCompat) -> R.string.local_permission_near_by_wifi_des
            else -> R.string.local_permission_description
        }
        MaterialAlertDialogBuilder(this).setTitle(R.string.necessary_permission).setMessage(messageRes)
            .setCancelable(false).setNegativeButton(android.R.string.cancel) { d, _ -> d.dismiss() }
            .setPositiveButton(android.R.string.ok) { d, _ ->
                when {
                    // OK re-requests only when ShareHelper says the nearby permission is needed;
                    // otherwise it just closes the dialog.
                    ShareHelper.needsNearbyPermission() -> requestNearbyOrLocationPermission()
                }
                d.dismiss()
            }
            .create().show()
    }

    private fun showLocationRequiredDialog() {
        MaterialAlertDialogBuilder(this).setMessage(R.string.descrip_request_location).setCancelable(false)
            .setNegativeButton(android.R.string.cancel) { d, _ -> d.dismiss() }
            .setPositiveButton(android.R.string.ok) { d, _ ->
                openLocationSettings()
                d.dismiss()
            }
            .create().show()
    }

    fun isBluetoothEnabled(): Boolean {
        // A missing adapter counts as disabled.
        return bluetoothAdapter?.isEnabled ?: false
    }

    private fun checkPermissionsAndStart() {
        when {
            // Starts sharing at once when the nearby permission is not needed, or when Bluetooth
            // is on, all permissions are held and the Wi-Fi access point is off; any other mix,
            // such as Bluetooth off with permissions granted, opens PermissionRequiredActivity
            // with an extra naming this flow.
            !ShareHelper.needsNearbyPermission() || (isBluetoothEnabled() && hasAllPermissions && !isWifiApEnabled()) -> {
                startHotspotShare()
            }

            else -> {
                startActivity(Intent(this, PermissionRequiredActivity::class.java).apply {
                    putExtra(
                        "check_permission", "is_invite_hotspot_share_activity"
                    )
                })
            }
        }
    }

    private fun startHotspotShare() {
        Intent(this, HotspotShareActivity::class.java).also(::startActivity)
    }

    private fun shareApk(context: Context) {
        try {
            // sourceDir is the file path of the installed base APK.
            val apkPath = context.packageManager.getApplicationInfo(context.packageName, 0).sourceDir
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                // The APK goes out as a content URI from the app's FileProvider authority, and the
                // read-grant flag lets the receiver open it.
                putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(context, "com.elrelin.fileshare.provider", File(apkPath))
                )
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "application/*"
                // Restricts the send to the Bluetooth package, so the chooser offers only that
                // target.
                setPackage("com.android.bluetooth")
            }
            context.startActivity(Intent.createChooser(intent, "Share APK"))
        } catch (e: Exception) {
            Log.e("ShareApp", e.message.toString())
        }
    }

    private fun openLocationSettings() {
        // Launched through hotspotLauncher so that returning from settings re-checks location.
        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).also(hotspotLauncher::launch)
    }

    private fun onBluetoothShareClicked() {
        val adapter = bluetoothAdapter
        if (adapter == null) {
            Toast.makeText(
                this, getString(R.string.bluetooth_not_support), Toast.LENGTH_LONG
            ).show()
            return
        }

        // When Bluetooth is off, the bottom sheet's dismiss callback tries to enable it and then
        // shares.
        if (!adapter.isEnabled) {
            bluetoothDialog = BluetoothBottomSheetDialog().apply {
                dismissCallback = {
                    enableBluetoothAndShare()
                }
            }.also { it.show(supportFragmentManager, null) }
        } else {
            shareApk(this)
        }
    }

    private fun enableBluetoothAndShare() {
        // Without BLUETOOTH_CONNECT nothing happens; with it, enable is requested and sharing
        // starts right away without waiting for the adapter to turn on.
        if (hasPermissions(Manifest.permission.BLUETOOTH_CONNECT)) {
            bluetoothAdapter?.enable()
            shareApk(this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                // Returning true marks the Up press as handled instead of passing it to the
                // superclass.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Re-checks permissions on return from the settings screen opened with REQUEST_CODE.
        if (requestCode == REQUEST_CODE) checkPermissionsAndStart()
    }

    companion object {
        const val REQUEST_CODE = 1001
    }
}
