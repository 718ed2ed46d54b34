/*
 * Starts a local-only hotspot and, once it is up, shows its credentials, builds two QR codes and
 * starts the web server. The reservation is the only state held: it is closed on back press and
 * again in onDestroy. A reservation that arrives after the screen is destroyed is closed at once.
 * The extra decides only the URL path and whether Wi-Fi mode's started flag is set; the server
 * starts the same way in both cases.
 */
package com.elrelin.fileshare.ui.webshare.hotspot

import android.annotation.SuppressLint
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.OnBackPressedCallback
import app.binding.HotspotShareBinding
import app.connection.ConnectionUtils
import app.docs.NetworkUtils
import app.docs.QrCodeGenerator
import app.ext.setVisibilityOr
import app.fileshare.FileShareConfig
import com.elrelin.fileshare.service.AndroidWebSeverService
import com.elrelin.fileshare.ui.base.BaseActivity
import com.elrelin.fileshare.ui.webshare.wifi.WifiModeActivity

/**
 * Opens a local-only hotspot and the web server on it: step 1 shows the network (and its Wi-Fi
 * QR), step 2 the address to open. From web share (extra web_share_activity) the browser gets the
 * web page; from Invite it gets the app's APK.
 */
@SuppressLint("MissingPermission")
class HotspotShareActivity : BaseActivity() {
    private val binding: HotspotShareBinding by lazy { HotspotShareBinding.inflate(layoutInflater) }
    /**
     * Non-null only while the hotspot is held; it is set to null after each close.
     */
    private var reservation: WifiManager.LocalOnlyHotspotReservation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        showBackButton(true)
        binding.btnRetry.setOnClickListener { startHotspot() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back press also stops the web server, while onDestroy closes only the hotspot.
                stopService(Intent(this@HotspotShareActivity, AndroidWebSeverService::class.java))
                reservation?.close()
                reservation = null
                finish()
            }
        })
        startHotspot()
    }

    override fun onDestroy() {
        reservation?.close()
        reservation = null
        super.onDestroy()
    }

    private fun startHotspot() {
        // A retry hides the error panel first, and onFailed shows it again if the new attempt also
        // fails.
        binding.lyError.setVisibilityOr(false)
        val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        wifiManager.startLocalOnlyHotspot(object : WifiManager.LocalOnlyHotspotCallback() {
            override fun onStarted(started: WifiManager.LocalOnlyHotspotReservation) {
                // The callback can arrive after the screen is gone, so the reservation is released
                // instead of being stored.
                if (isDestroyed) {
                    started.close()
                    return
                }
                reservation = started
                val (ssid, pass) = started.ssidAndPassword()
                showHotspot(ssid ?: "", pass ?: "")
            }

            override fun onFailed(reason: Int) {
                binding.lyError.setVisibilityOr(true)
            }
        }, Handler(Looper.getMainLooper()))
    }

    private fun showHotspot(ssid: String, pass: String) {
        binding.txtHotspot.text = ssid
        binding.txtPassHost.text = pass
        // Wi-Fi QR format: ssid Net1 and pass abc123 give "WIFI:S:Net1;T:WPA;P:abc123;;", which
        // camera apps read as a prompt to join.
        binding.imgQrHotspot.setImageBitmap(QrCodeGenerator.createQrCode("WIFI:S:$ssid;T:WPA;P:$pass;;"))

        // When the device address cannot be read, the configured hotspot address is used.
        val ip = NetworkUtils.getHotspotIpAddress() ?: FileShareConfig.HOTSPOT_IP
        val webShare = intent.getStringExtra("web_share_activity") != null
        // Any value of the extra counts as web share, and then the URL is the server root;
        // otherwise APK_FILE_NAME is appended after the port.
        val url = "http://$ip:${FileShareConfig.SERVER_PORT}" + if (webShare) "" else FileShareConfig.APK_FILE_NAME
        binding.txtDownload.text = url
        binding.imgQrScan.setImageBitmap(QrCodeGenerator.createQrCode(url))
        // the browser's first visit then opens ConnectSuccessActivity, as in Wi-Fi mode
        if (webShare) WifiModeActivity.isServiceStarted = true
        ConnectionUtils.startWebServer(this)
    }
}

/** The local-only hotspot's network name and password, as the running Android version gives them. */
internal fun WifiManager.LocalOnlyHotspotReservation.ssidAndPassword(): Pair<String?, String?> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // From Android R on, the details come from SoftApConfiguration; older releases offer only
        // the deprecated WifiConfiguration, which may be null, so both parts can be null.
        softApConfiguration.ssid to softApConfiguration.passphrase
    } else {
        @Suppress("DEPRECATION")
        wifiConfiguration?.SSID to wifiConfiguration?.preSharedKey
    }
