/*
 * Gates the hotspot share screen behind the permission and location service it needs, then opens
 * HotspotShareActivity and finishes. A tap on the open button runs checkLocationPermission. That
 * check either navigates directly, asks for NEARBY_WIFI_DEVICES or ACCESS_FINE_LOCATION through
 * one of two permission launchers, shows the rationale dialog, or sends the user to location
 * settings. The launcher callbacks and onActivityResult lead back into the same decisions. The
 * dialog builder is created once in onCreate and reused by every branch that shows it.
 */
package com.elrelin.fileshare.ui.webshare.hotspot

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.RequiredLocationBinding
import app.docs.ShareHelper
import app.ext.hasAllPermissions
import app.ext.hasPermissions
import app.ext.isLocationEnabled
import app.ext.targetSdkVersionCompat
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.base.BaseActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class RequiredLocationActivity : BaseActivity() {
    private val binding: RequiredLocationBinding by lazy {
        RequiredLocationBinding.inflate(layoutInflater)
    }

    /**
     * Built in onCreate by createPermissionDialog; every show() call here relies on that having
     * run first, otherwise the lateinit access throws.
     */
    private lateinit var dialogBuilder: MaterialAlertDialogBuilder

    companion object {
        const val REQUEST_CODE_ENABLE_LOCATION = 123
        const val REQUEST_CODE_LOCATION_SETTINGS = 1001
    }

    /**
     * The launchers are created as fields because registerForActivityResult must be called before
     * the activity reaches STARTED. After fine location is granted, navigation still waits for the
     * location service whenever ShareHelper says it is required; a refusal goes to
     * handlePermissionDenied.
     */
    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                if (ShareHelper.isLocationServiceRequired()) {
                    if (isLocationEnabled()) {
                        navigateToHotspotShare()
                    } else {
                        openLocationSettings()
                    }
                } else {
                    navigateToHotspotShare()
                }
            } else {
                handlePermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }

    private val nearbyWifiPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                navigateToHotspotShare()
            } else {
                handlePermissionDenied(Manifest.permission.NEARBY_WIFI_DEVICES)
            }
        }

    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code is ignored and the service state is read again; if location is still
            // off, nothing happens and the user stays on this screen and can tap again.
            if (isLocationEnabled()) {
                navigateToHotspotShare()
            }
        }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_CODE_LOCATION_SETTINGS reruns the whole permission check, because the grants may
        // have changed while the user was away; a declined REQUEST_CODE_ENABLE_LOCATION shows the
        // rationale dialog again.
        when (requestCode) {
            REQUEST_CODE_ENABLE_LOCATION -> {
                if (resultCode == RESULT_OK) {
                    navigateToHotspotShare()
                } else {
                    dialogBuilder.show()
                }
            }

            REQUEST_CODE_LOCATION_SETTINGS -> {
                checkLocationPermission()
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    // Newer targets need the nearby Wi-Fi permission, older ones fine location plus the location service.
    private fun checkLocationPermission() {
        if (ShareHelper.isLocationPermissionRequired()) {
            if (ShareHelper.isNearbyWifiRequired() &&
                ShareHelper.isNearbyWifiPermissionNeeded(this.targetSdkVersionCompat)
            ) {
                // On this path hasAllPermissions decides whether to navigate, while the rationale
                // test below looks at NEARBY_WIFI_DEVICES alone.
                if (this.hasAllPermissions) {
                    navigateToHotspotShare()
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.NEARBY_WIFI_DEVICES)) {
                    dialogBuilder.show()
                } else {
                    requestPermissionFromLauncher()
                }
            } else {
                if (hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Holding the permission is not enough: with location turned off, the user is
                    // sent to settings and settingsLauncher completes the flow.
                    if (isLocationEnabled()) {
                        navigateToHotspotShare()
                    } else {
                        openLocationSettings()
                    }
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    dialogBuilder.show()
                } else {
                    requestPermissionFromLauncher()
                }
            }
        } else {
            navigateToHotspotShare()
        }
    }

    private fun createPermissionDialog() {
        // Chosen once, with the same condition requestPermissionFromLauncher uses, so the text
        // matches the permission that the OK button requests.
        val messageResId =
            if (ShareHelper.isNearbyWifiRequired() && ShareHelper.isNearbyWifiPermissionNeeded(targetSdkVersionCompat)) {
                R.string.local_permission_near_by_wifi_des
            } else {
                R.string.local_permission_description
            }

        // Not cancelable, so the user must pick a button; OK launches the permission request
        // again, while Cancel only closes the dialog and leaves the user on this screen.
        dialogBuilder =
            MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
                .setTitle(R.string.necessary_permission)
                .setMessage(messageResId)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }.setPositiveButton(android.R.string.ok) { dialog, _ ->
                    if (ShareHelper.isLocationPermissionRequired()) {
                        requestPermissionFromLauncher()
                    }
                    dialog.dismiss()
                }
    }

    private fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        settingsLauncher.launch(intent)
    }

    private fun handlePermissionDenied(permission: String) {
        // While the system still allows a rationale, the dialog offers another request. Otherwise
        // a message is shown with REQUEST_CODE_LOCATION_SETTINGS, and a result carrying that code
        // reruns checkLocationPermission in onActivityResult.
        if (shouldShowRequestPermissionRationale(permission)) {
            dialogBuilder.show()
        } else {
            showMessageForResult(
                getString(R.string.to_settings_location_mes),
                REQUEST_CODE_LOCATION_SETTINGS,
            )
        }
    }

    private fun navigateToHotspotShare() {
        val intent =
            Intent(this, HotspotShareActivity::class.java).apply {
                putExtra("web_share_activity", "web_share_activity")
            }
        startActivity(intent)
        // Finishing removes this screen from the back stack, so leaving the hotspot screen does
        // not return to the permission prompt.
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Up finishes the activity but still returns the superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        // Must run before any click can reach checkLocationPermission, which may show the dialog.
        createPermissionDialog()
        binding.txtOpen.setOnClickListener(::onCheckClick)
    }

    private fun onCheckClick(view: View) {
        checkLocationPermission()
    }

    /**
     * Requests exactly one permission: NEARBY_WIFI_DEVICES when ShareHelper reports it is needed
     * for this target SDK, otherwise ACCESS_FINE_LOCATION. Each result reaches its own launcher
     * callback.
     */
    private fun requestPermissionFromLauncher() {
        if (ShareHelper.isNearbyWifiRequired() && ShareHelper.isNearbyWifiPermissionNeeded(this.targetSdkVersionCompat)) {
            nearbyWifiPermissionLauncher.launch(Manifest.permission.NEARBY_WIFI_DEVICES)
        } else {
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
}
