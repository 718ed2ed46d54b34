/*
 * Screen shown after a connection failure. On creation it marks the file sender service as not
 * running and stops it, then sets up the toolbar, the back navigation and, where the Wi-Fi panel
 * is available, a prompt to turn Wi-Fi on. The prompt's button opens the system Wi-Fi panel
 * through an activity result launcher. When the panel returns, Wi-Fi is checked again and the
 * prompt texts are hidden if it is now on.
 */
package com.elrelin.fileshare.ui.connectoreceiver

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.ActivityConnectFailBinding
import app.docs.ShareHelper
import app.ext.setVisibilityOr
import com.elrelin.fileshare.service.FileSenderService
import com.elrelin.fileshare.ui.base.BaseActivity

class ConnectFailActivity : BaseActivity() {
    /**
     * Assigned only when the Wi-Fi panel is available, so any reader must check isInitialized
     * first, as onWifiSettingsResult does.
     */
    private lateinit var wifiManager: WifiManager
    private val binding: ActivityConnectFailBinding by lazy {
        ActivityConnectFailBinding.inflate(layoutInflater)
    }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED; registering later, such as inside a click listener, throws.
     */
    private val wifiSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onWifiSettingsResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        FileSenderService.setRunning(false)
        val i = Intent(this, FileSenderService::class.java)
        stopService(i)
        initWifiState()
        showBackButton(true)
        setupBackButton()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackClick()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun onBackClick(){
        onBackPressedDispatcher.onBackPressed()
    }

    private fun initWifiState() {
        setSupportActionBar(binding.toolbar)

        // The Wi-Fi section is only set up where the Wi-Fi panel can be offered
        if (ShareHelper.isWifiPanelAvailable()) {
            wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiManager.let {
                // The prompt's visibility is set from the Wi-Fi state read once here and is
                // updated again only when the settings panel returns, not on resume.
                binding.lyTurnOnWifi.setVisibilityOr(!it.isWifiEnabled)
            }

            binding.btnOk.setOnClickListener {
                openWifiSettings()
            }
        }
    }

    private fun openWifiSettings() {
        val intent = Intent(Settings.Panel.ACTION_WIFI)
        wifiSettingsLauncher.launch(intent)
    }

    private fun onWifiSettingsResult(result: ActivityResult) {
        // Check if Wi-Fi is enabled after returning from settings
        if (::wifiManager.isInitialized && wifiManager.isWifiEnabled) {
            showWifiEnabledState()
        }
    }

    private fun showWifiEnabledState() {

        // Nothing shows these views again if Wi-Fi is later turned off while this screen is open.
        with(binding) {
            lyTurnOnWifi.setVisibilityOr(false)
            tvOr.setVisibilityOr(false)
            tvContent.setVisibilityOr(false)
        }
    }

    private fun setupBackButton() {
        // Retry uses the same back dispatch as the toolbar home item, so both leave this screen
        // the same way.
        binding.imgRetry.setOnClickListener {
            onBackClick()
        }
    }
}
