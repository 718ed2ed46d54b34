/*
 * Lets the user pick Wi-Fi or hotspot sharing, storing the chosen mode label through
 * appInstance.setModePc before it starts the next screen. The hotspot path can be gated. When
 * ShareHelper.needsPermissionCheck is true, HotspotShareActivity opens only if Bluetooth is on,
 * all permissions are granted and the Wi-Fi access point is off. Otherwise
 * PermissionRequiredActivity starts with a check_permission extra. onCreate sets up the toolbar,
 * which also fetches the Bluetooth adapter, before it attaches click listeners, so the adapter is
 * available by the time any button is tapped.
 */
package com.elrelin.fileshare.ui.webshare

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.binding.ActivityWebShareBinding
import app.docs.ShareHelper
import app.ext.appInstance
import app.ext.hasAllPermissions
import app.ext.isWifiApEnabled
import com.lanbenix.adsmodule.AdManager
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.base.BaseActivity
import com.elrelin.fileshare.ui.receive.PermissionRequiredActivity
import com.elrelin.fileshare.ui.webshare.hotspot.HotspotShareActivity
import com.elrelin.fileshare.ui.webshare.wifi.WifiModeActivity

class WebShareActivity : BaseActivity() {

    companion object {
        /**
         * Sent as both the key and the value of the extra passed to HotspotShareActivity.
         */
        const val WEB_SHARE_ACTIVITY_KEY = "web_share_activity"
    }

    private val binding by lazy { ActivityWebShareBinding.inflate(layoutInflater) }
    private lateinit var connectivityManager: ConnectivityManager
    /**
     * Stays null until setupToolbar reads it from BluetoothManager.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        setupToolbar()
        setupClickListeners()
        setupBackPress()
    }

    /**
     * The inner return leaves the function with isEnabled directly. The == true comparison is
     * reached only when the adapter is null, which yields false.
     */
    private fun isBluetoothOn(): Boolean {
        return bluetoothAdapter?.let {
            return it.isEnabled
        } == true
    }

    private fun startHotspotShare() {
        if (ShareHelper.needsPermissionCheck()) {
            // All three conditions must hold. For example, Bluetooth on and permissions granted,
            // but with the access point already enabled, still leads to the permission screen.
            if (isBluetoothOn() && hasAllPermissions && !isWifiApEnabled()) {
                openHotspotActivity()
            } else {
                // The hotspot label is stored here too, so the permission screen flow also sees
                // hotspot mode.
                appInstance.setModePc(getString(R.string.hotspot_mode))
                startActivity(Intent(this, PermissionRequiredActivity::class.java).apply {
                    putExtra(
                        "check_permission",
                        "is_hotspot_share_activity"
                    )
                })
            }
        } else {
            // With no permission check required, the hotspot screen opens directly.
            openHotspotActivity()
        }
    }

    /**
     * finish runs only from the ad callback. The toolbar home button does not go through this
     * path, because onOptionsItemSelected calls finish itself.
     */
    private fun setupBackPress() = onBackPressedDispatcher.addCallback(
        this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                AdManager.getInstance().showInterstitial(this@WebShareActivity) {
                    finish()
                }
            }
        })

    @SuppressLint("WifiManagerLeak")
    private fun setupClickListeners() =
        (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?).run {
            // Both listeners forward to the public handlers, which take the clicked View.
            binding.imgHotspot.setOnClickListener { onHotspotButtonClick(it) }
            binding.imgWifi.setOnClickListener { onWifiButtonClick(it) }
        }

    fun onWifiButtonClick(view: View) {
        appInstance.setModePc(getString(R.string.wi_fi_mode))
        startActivity(Intent(this, WifiModeActivity::class.java))
    }

    fun onHotspotButtonClick(view: View) = startHotspotShare()

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_arrowleft)
        }
        // Read here so that isBluetoothOn has an adapter before any click listener is attached.
        bluetoothAdapter = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    }

    private fun openHotspotActivity() {
        appInstance.setModePc(getString(R.string.hotspot_mode))
        startActivity(Intent(this, HotspotShareActivity::class.java).apply {
            putExtra(WEB_SHARE_ACTIVITY_KEY, WEB_SHARE_ACTIVITY_KEY)
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Finishes immediately, without the interstitial that the back callback shows.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
