/*
 * Drives the Wi-Fi mode of web sharing: it shows whether Wi-Fi is on, starts the local web server
 * once it is, and displays the address to open in a browser. Wi-Fi state is checked at creation,
 * after the Wi-Fi settings panel returns, and on each broadcast to wifiStateReceiver. All three
 * paths run the same updateUi, getServerUrl and startServer steps. The shared isServiceStarted
 * flag makes startServer act only once across these paths and across instances. Back and Up open
 * ExitTransmissionDialog, and its onExit callback stops the service and finishes. Receivers
 * registered in onCreate are unregistered in onDestroy.
 */
package com.elrelin.fileshare.ui.webshare.wifi

import app.fileshare.FileShareConfig
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.binding.WifiModeBinding
import app.docs.ShareHelper
import app.ext.setVisibilityOr
import app.connection.ConnectionUtils
import com.elrelin.fileshare.R
import com.elrelin.fileshare.service.AndroidWebSeverService
import com.elrelin.fileshare.service.NetworkChangeReceiver
import com.elrelin.fileshare.ui.base.BaseActivity
import com.elrelin.fileshare.utils.dialog.ExitTransmissionDialog

class WifiModeActivity : BaseActivity(), ExitTransmissionDialog.ExitListener {
    private val binding: WifiModeBinding by lazy { WifiModeBinding.inflate(layoutInflater) }

    private var exitDialog: ExitTransmissionDialog? = null
    private var connectivityManager: ConnectivityManager? = null
    /**
     * Looked up once in onCreate from the application context and read by the Wi-Fi state checks
     * below.
     */
    var wifiManager: WifiManager? = null
    /**
     * Set only on Android O and later, so onDestroy unregisters it only when it was actually
     * registered.
     */
    private var networkReceiver: NetworkChangeReceiver? = null

    /**
     * Lives in the companion, so it is shared by all instances and outlives activity recreation. A
     * new instance will not start the server again. The flag is only reset when wifiStateReceiver
     * sees Wi-Fi off or when the user exits through onExit.
     */
    companion object {
        var isServiceStarted: Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        setupToolbar()
        // Runs after both system services are fetched, since it reads wifiManager; with Wi-Fi
        // already on, this can start the server immediately.
        refreshWifiState()
        setupBackPressHandler()

        binding.txtOpen.setOnClickListener(::onWifiButtonClick)
        registerWifiReceiver()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_arrowleft)
        }
    }

    private fun registerWifiReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerNetworkReceiver()
        }
        // Not exported, so other apps cannot deliver this action to it. It is registered on every
        // API level, which matches the unconditional unregister in onDestroy.
        ContextCompat.registerReceiver(
            this,
            wifiStateReceiver,
            IntentFilter("actionstatuswifi"),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }

    private fun registerNetworkReceiver() {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        val receiver = NetworkChangeReceiver()
        networkReceiver = receiver
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    private fun setupBackPressHandler() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back never finishes directly; the dialog's onExit is the path that stops the
                    // server and closes the screen.
                    exitDialog = ExitTransmissionDialog()
                    exitDialog?.show(supportFragmentManager, null)
                }
            },
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up goes through the dispatcher so it shows the same exit dialog as Back.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        if (exitDialog != null && exitDialog?.isAdded == true) {
            // Allowing state loss avoids the exception a normal dismiss throws once the activity
            // state has been saved.
            exitDialog?.dismissAllowingStateLoss()
        }
        unregisterReceiver(wifiStateReceiver)
        networkReceiver?.let { unregisterReceiver(it) }
        networkReceiver = null
        super.onDestroy()
    }

    override fun onExit() {
        stopService(Intent(this, AndroidWebSeverService::class.java))
        // Clearing the shared flag lets a later instance start the server again.
        isServiceStarted = false
        finish()
    }

    private fun onWifiButtonClick(view: View) {
        if (ShareHelper.isWifiPanelSupported()) {
            connectivityManager?.apply {
                val networkInfo = getNetworkInfo(ConnectivityManager.TYPE_WIFI)

                // Only a present but disconnected Wi-Fi network opens the panel; in any other case
                // the click does nothing on this path.
                if (networkInfo != null && !networkInfo.isConnected) {
                    val panelIntent = Intent(Settings.Panel.ACTION_WIFI)
                    wifiSettingsLauncher.launch(panelIntent)
                    // Shows the progress bar in place of the button while the panel is open;
                    // onWifiSettingsResult then replaces it with the final state.
                    setConnectedVisibility(true)
                }
            }
        } else {
            val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Without the panel, the app switches Wi-Fi on itself and shows the progress bar until
            // a later state check updates the UI.
            wifiManager.isWifiEnabled = true
            setConnectedVisibility(true)
        }
    }

    private fun setConnectedVisibility(isConnected: Boolean) {
        if (isConnected) {
            binding.prgLoad.visibility = View.VISIBLE
            binding.txtOpen.visibility = View.GONE
        } else {
            binding.prgLoad.visibility = View.GONE
            binding.txtOpen.visibility = View.VISIBLE
        }
    }

    private val wifiSettingsLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onWifiSettingsResult,
        )

    private fun onWifiSettingsResult(result: ActivityResult) {
        // The result code is ignored and the current Wi-Fi state decides. A null wifiManager does
        // not equal false, so that case falls through to the server-start branch.
        when {
            wifiManager?.isWifiEnabled == false -> {
                setConnectedVisibility(false)
            }

            else -> {
                updateUi(true)
                val serverUrl = getServerUrl()
                if (serverUrl != null) {
                    binding.txtDownload.text = serverUrl
                }
                startServer()
            }
        }
    }

    private fun refreshWifiState() {
        if (wifiManager?.isWifiEnabled == true) {
            updateUi(true)
            val serverUrl = getServerUrl()
            if (serverUrl != null) {
                binding.txtDownload.text = serverUrl
            }
            startServer()
        } else {
            updateUi(false)
        }
    }

    // Uses the hotspot gateway address when the device has no Wi-Fi IP assigned.
    private fun getServerUrl(): String? {
        val ipAddr = wifiManager?.connectionInfo?.ipAddress
        return if (ipAddr != null) {
            val ipString = String.format("%d.%d.%d.%d", ipAddr and 0xff, ipAddr shr 8 and 0xff, ipAddr shr 16 and 0xff, ipAddr shr 24 and 0xff)
            val ipAddress = if (ipString == "0.0.0.0") FileShareConfig.HOTSPOT_IP else ipString
            "http://$ipAddress:${FileShareConfig.SERVER_PORT}"
        } else {
            null
        }
    }

    private val wifiStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent,
        ) {
            // The state is read again on every broadcast rather than taken from the intent, so the
            // intent's extras play no part.
            if (wifiManager != null && wifiManager?.isWifiEnabled == true) {
                updateUi(true)
                val serverUrl = getServerUrl()
                if (serverUrl != null) {
                    binding.txtDownload.text = serverUrl
                }
                startServer()
            } else {
                updateUi(false)
                // Clearing the flag lets the next enabled state reach startServer again.
                isServiceStarted = false
            }
        }
    }

    private fun updateUi(isWifiEnabled: Boolean) {
        binding.imgChecked.setVisibilityOr(isWifiEnabled, View.INVISIBLE)
        binding.lyConnect.setVisibilityOr(isWifiEnabled, View.INVISIBLE)
        binding.txtOpen.setVisibilityOr(!isWifiEnabled)

        // The progress bar is GONE once connected but only INVISIBLE while off, so in the off
        // state it keeps its layout space for setConnectedVisibility to reveal it.
        if (isWifiEnabled) {
            binding.prgLoad.visibility = View.GONE
            binding.txtDetailOpenWlan.text = resources.getString(R.string.wi_fi_connected)
        } else {
            binding.prgLoad.visibility = View.INVISIBLE
            binding.txtDetailOpenWlan.text = resources.getString(R.string.detail_open_wlan)
        }
    }

    private fun startServer(): Boolean {
        // Acts only while the shared flag is false, so repeated state checks and recreated
        // instances do not start the server twice. Returns true only when this call started it. On
        // failure, the error text is shown in a toast and the activity closes, leaving the flag
        // false.
        if (!isServiceStarted) {
            try {
                ConnectionUtils.startWebServer(this)
                isServiceStarted = true
                return true
            } catch (e: Exception) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()
                finish()
                return false
            }
        }
        return false
    }
}
