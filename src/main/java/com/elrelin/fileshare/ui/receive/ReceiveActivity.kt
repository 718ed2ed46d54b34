/*
 * Brings up a network for the sender to join and shows its name, password and address as text and
 * as a QR. The mode decides whether that network is a Wi-Fi Direct group or a local-only hotspot.
 * openNetwork picks the path, and each path ends in showNetwork or in showError, which replaces
 * the spinner with the result or with the retry panel. Switching mode first calls closeNetwork,
 * which drops the advertised service, the group and the hotspot reservation held in the fields.
 * The receiver is started through a one-shot WorkManager job enqueued in onCreate.
 */
package com.elrelin.fileshare.ui.receive

import android.annotation.SuppressLint
import android.content.Intent
import android.net.wifi.WifiManager
import android.net.wifi.p2p.WifiP2pManager
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.OnBackPressedCallback
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.binding.ActivityReceiveBinding
import app.data.TransferState
import app.docs.NetworkUtils
import app.docs.QrCodeGenerator
import app.ext.setVisibilityOr
import com.elrelin.fileshare.service.FileReceiverService
import com.elrelin.fileshare.ui.base.BaseActivity
import com.elrelin.fileshare.ui.webshare.hotspot.ssidAndPassword
import com.elrelin.fileshare.utils.worker.ReceiverServiceWorker

/**
 * The receiving phone: opens a network (a Wi-Fi Direct group, or a local-only hotspot), shows it as
 * the QR "SSID:PASS:IP" the sender scans, and starts the receiver on it.
 */
@SuppressLint("MissingPermission")
class ReceiveActivity : BaseActivity(), TransferModeDialog.ModeSelectListener {
    private val binding: ActivityReceiveBinding by lazy { ActivityReceiveBinding.inflate(layoutInflater) }
    /**
     * Created on first use by openGroup and kept so closeNetwork can tear down the same group;
     * both stay null in hotspot mode until a group is opened once.
     */
    private var p2pManager: WifiP2pManager? = null
    private var channel: WifiP2pManager.Channel? = null
    /**
     * Held while the hotspot is up; closing the reservation is what releases the hotspot.
     */
    private var hotspot: WifiManager.LocalOnlyHotspotReservation? = null
    /**
     * MODE_FIRST picks openGroup; any other value picks openHotspot.
     */
    private var mode = TransferModeDialog.MODE_FIRST

    /** The text the QR holds, once the network is up. */
    var networkText: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        showBackButton(true)

        binding.lyTypeConnect.setOnClickListener { TransferModeDialog(mode).show(supportFragmentManager, null) }
        binding.btnRetry.setOnClickListener { openNetwork() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Nobody connected yet: the receiver and the network go with the screen.
                if (TransferState.items.isEmpty()) {
                    stopService(Intent(this@ReceiveActivity, FileReceiverService::class.java))
                    closeNetwork()
                }
                // Once anything has been received, the service and the network are left running
                // after the screen closes.
                finish()
            }
        })

        // Enqueued on every onCreate, so a recreated screen enqueues another one-shot job.
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequestBuilder<ReceiverServiceWorker>().build())
        openNetwork()
    }

    override fun onModeSelected(mode: Int) {
        // The old network is closed before mode changes, because closeNetwork reads only the
        // fields and never looks at mode.
        closeNetwork()
        this.mode = mode
        openNetwork()
    }

    private fun openNetwork() {
        binding.lyError.setVisibilityOr(false)
        binding.prgWaiting.setVisibilityOr(true)
        if (mode == TransferModeDialog.MODE_FIRST) openGroup() else openHotspot()
    }

    private fun openGroup() {
        // The manager and the channel are reused, so a retry or a switch back to Wi-Fi Direct
        // works on the same channel.
        val manager = p2pManager ?: (getSystemService(WIFI_P2P_SERVICE) as WifiP2pManager).also { p2pManager = it }
        val ch = channel ?: manager.initialize(this, Looper.getMainLooper(), null).also { channel = it }
        manager.createGroup(ch, object : WifiP2pManager.ActionListener {
            // Success means only that the request was accepted; readGroup then asks for the
            // group's name, passphrase and owner address.
            override fun onSuccess() = readGroup(manager, ch)

            // BUSY: a group of this phone is already up, so it is shown as it is.
            override fun onFailure(reason: Int) {
                if (reason == WifiP2pManager.BUSY) readGroup(manager, ch) else showError()
            }
        })
    }

    private fun readGroup(manager: WifiP2pManager, ch: WifiP2pManager.Channel) {
        // Group info and connection info arrive in two nested callbacks, so showNetwork runs only
        // when a group and an owner address are both present.
        manager.requestGroupInfo(ch) { group ->
            if (group == null) {
                showError()
                return@requestGroupInfo
            }
            manager.requestConnectionInfo(ch) { info ->
                val ip = info?.groupOwnerAddress?.hostAddress
                if (ip == null) {
                    showError()
                } else {
                    showNetwork(group.networkName, group.passphrase, ip)
                    // the sender's WifiP2pConnector finds the group by this instance name; the QR
                    // works without it, so a phone that cannot advertise still shows the QR
                    val service = WifiP2pDnsSdServiceInfo.newInstance(
                        "fileshare:${group.networkName}:${group.passphrase}", "_fileshare._tcp", emptyMap()
                    )
                    runCatching { manager.addLocalService(ch, service, null) }
                }
            }
        }
    }

    private fun openHotspot() {
        val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        wifiManager.startLocalOnlyHotspot(object : WifiManager.LocalOnlyHotspotCallback() {
            override fun onStarted(reservation: WifiManager.LocalOnlyHotspotReservation) {
                hotspot = reservation
                val (ssid, pass) = reservation.ssidAndPassword()
                val ip = NetworkUtils.getHotspotIpAddress()
                // A hotspot that reports no passphrase gives "ssid:nopass:ip"; a missing name or
                // address shows the error panel instead.
                if (ssid == null || ip == null) showError() else showNetwork(ssid, pass ?: "nopass", ip)
            }

            override fun onFailed(reason: Int) = showError()
        }, Handler(Looper.getMainLooper()))
    }

    private fun showNetwork(ssid: String, pass: String, ip: String) {
        val text = "$ssid:$pass:$ip"
        networkText = text
        binding.prgWaiting.setVisibilityOr(false)
        binding.txtHotspot.text = ssid
        binding.txtPassHost.text = pass
        binding.imgQrCode.setImageBitmap(QrCodeGenerator.createQrCode(text))
    }

    private fun showError() {
        binding.prgWaiting.setVisibilityOr(false)
        binding.lyError.setVisibilityOr(true)
    }

    private fun closeNetwork() {
        val manager = p2pManager
        val ch = channel
        if (manager != null && ch != null) {
            // Services are cleared before the group is removed; both calls pass no listener, so
            // their results are not checked.
            manager.clearLocalServices(ch, null)
            manager.removeGroup(ch, null)
        }
        // The hotspot is released here in either mode, so a switch from hotspot to group mode does
        // not leave it open.
        hotspot?.close()
        hotspot = null
    }
}
