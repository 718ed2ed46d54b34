/*
 * Finds a peer that advertises a matching DNS-SD service over Wi-Fi Direct and connects to it as a
 * client. discoverServices clears the old state, sends the cleanup calls, removes the service
 * request and adds it again, and then starts a discovery loop that repeats every 15 s. A 45 s
 * timer runs beside the loop and calls the give-up callback if nothing matches. A matching
 * response stops both timers and calls connectTo; a failed connect starts the loop and a fresh
 * timer again. Both timers and the connecting flag live on the single instance, and
 * fetchConnectionInfo is meant to run once a connection exists.
 */
package com.elrelin.fileshare.ui.connectoreceiver

import android.content.Context
import android.net.wifi.WpsInfo
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pManager
import android.net.wifi.p2p.WifiP2pManager.ActionListener
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceRequest
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.connection.ConnectionUtils
import app.ext.hasNearbyPermission

/**
 * Process-wide singleton. initialize must be called before any other method. The handler posts to
 * the main looper, so timers run on the main thread.
 */
class WifiP2pConnector {
    /**
     * One request object is reused, so removeServiceRequest removes the same request that
     * reAddServiceRequest adds back.
     */
    private val serviceRequest: WifiP2pDnsSdServiceRequest =
        WifiP2pDnsSdServiceRequest.newInstance()
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var wifiP2pManager: WifiP2pManager
    private lateinit var channel: WifiP2pManager.Channel
    /**
     * Set by connectTo and cleared by discoverServices or by a failed connect. While it is true,
     * the discovery loop stops and further matches are ignored.
     */
    private var connecting = false
    private var restartDiscoveryRunnable: Runnable? = null
    private var serviceTimeoutRunnable: Runnable? = null
    private var giveUpCallback: (() -> Unit)? = null

    companion object {
        private const val TAG = "P2P"
        private const val SERVICE_DISCOVERY_TIMEOUT_MS = 45000L
        private const val DISCOVERY_RESTART_DELAY_MS = 15000L

        @Volatile
        private var instance: WifiP2pConnector? = null

        /**
         * Double-checked with a volatile field, so all callers get the same instance.
         */
        fun getInstance(): WifiP2pConnector =
            instance ?: synchronized(this) {
                instance ?: WifiP2pConnector().also { instance = it }
            }
    }

    /**
     * Calling this again replaces the manager and the channel; the listeners set on the old
     * channel stay on the old channel.
     */
    fun initialize(context: Context) {
        wifiP2pManager = context.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
        channel = wifiP2pManager.initialize(context, context.mainLooper, null)
    }

    /**
     * Stops both timers and drops the give-up callback. It does not reset connecting or stop any
     * discovery already running in the system.
     */
    fun reset() {
        cancelScheduledCallbacks()
        giveUpCallback = null
    }

    fun discoverServices(
        id: String,
        pass: String,
        context: Context,
        onGiveUp: (() -> Unit)? = null,
    ) {
        // connecting is cleared before the loop starts; otherwise discoverServiceInternal would
        // return at once after an earlier connect.
        connecting = false
        giveUpCallback = onGiveUp
        cancelScheduledCallbacks()

        // Without location / nearby-wifi access discovery cannot run, so give up right away.
        if (isMissingPermissions(context)) {
            Log.w(TAG, "discoverServices: missing location / nearby-wifi permission")
            // Called before any timer is set; giveUpCallback still holds onGiveUp afterwards.
            onGiveUp?.invoke()
            return
        }

        val txtListener = WifiP2pManager.DnsSdTxtRecordListener { _, _, _ -> }

        // For example, "x:abc:123" gives deviceId "abc" and devicePass "123". A name with fewer
        // than three parts yields null, which never equals id or pass.
        val servListener = WifiP2pManager.DnsSdServiceResponseListener { instance, _, device ->
            val parts = instance.split(":")
            val deviceId = parts.getOrNull(1)
            val devicePass = parts.getOrNull(2)
            if (deviceId == id && devicePass == pass) {
                // Both timers are cancelled first, so no restart or give-up fires while the
                // connect is pending.
                cancelScheduledCallbacks()
                connectTo(device)
            }
        }

        wifiP2pManager.setDnsSdResponseListeners(channel, servListener, txtListener)

        // These calls are not awaited, so they may still be in progress when the service request
        // is changed.
        wifiP2pManager.removeGroup(channel, createTaggedListener("removeGroup"))
        wifiP2pManager.clearLocalServices(channel, createTaggedListener("clearLocalServices"))
        wifiP2pManager.stopPeerDiscovery(channel, createTaggedListener("stopPeerDiscovery"))
        wifiP2pManager.cancelConnect(channel, createTaggedListener("cancelConnect"))

        // Both outcomes add the request back, so discovery proceeds even when the removal fails.
        wifiP2pManager.removeServiceRequest(channel, serviceRequest, object : ActionListener {
            override fun onFailure(reason: Int) {
                reAddServiceRequest()
            }

            override fun onSuccess() {
                reAddServiceRequest()
            }
        })

        // The 45 s count starts now, not when discovery actually begins.
        scheduleGiveUp()
    }

    private fun scheduleGiveUp() {
        // Cancelling here ends the restart loop, so discovery is not issued again after the
        // give-up.
        val timeout = Runnable {
            Log.w(TAG, "discoverServices: gave up after ${SERVICE_DISCOVERY_TIMEOUT_MS}ms")
            cancelScheduledCallbacks()
            giveUpCallback?.invoke()
        }
        serviceTimeoutRunnable = timeout
        handler.postDelayed(timeout, SERVICE_DISCOVERY_TIMEOUT_MS)
    }

    /**
     * Discovery starts whether or not the add succeeded.
     */
    private fun reAddServiceRequest() {
        wifiP2pManager.addServiceRequest(
            channel,
            serviceRequest,
            object : ActionListener {
                override fun onFailure(reason: Int) {
                    Log.w(TAG, "addServiceRequest: failed reason=$reason")
                    discoverServiceInternal()
                }

                override fun onSuccess() {
                    discoverServiceInternal()
                }
            })
    }

    /**
     * The references are set to null so that a later cancel does not touch runnables that have
     * already been removed.
     */
    private fun cancelScheduledCallbacks() {
        restartDiscoveryRunnable?.let { handler.removeCallbacks(it) }
        serviceTimeoutRunnable?.let { handler.removeCallbacks(it) }
        restartDiscoveryRunnable = null
        serviceTimeoutRunnable = null
    }

    /**
     * This reposts itself every 15 s until connecting is set or the timers are cancelled. With no
     * match, about three passes run before the 45 s give-up.
     */
    private fun discoverServiceInternal() {
        if (connecting) return

        wifiP2pManager.discoverServices(
            channel,
            object : ActionListener {
                override fun onSuccess() {
                }

                override fun onFailure(reason: Int) {
                    Log.e(TAG, "discoverServices FAILED: $reason")
                }
            })

        // Any pending restart is removed before a new one is posted, so a call from a connect
        // failure cannot start a second loop.
        restartDiscoveryRunnable?.let { handler.removeCallbacks(it) }
        val restart = Runnable {
            discoverServiceInternal()
        }
        restartDiscoveryRunnable = restart
        handler.postDelayed(restart, DISCOVERY_RESTART_DELAY_MS)
    }

    private fun connectTo(device: WifiP2pDevice) {
        if (connecting) return
        connecting = true

        val config = WifiP2pConfig()
        config.deviceAddress = device.deviceAddress
        config.wps.setup = WpsInfo.PBC
        // A group owner intent of 0 asks the peer to be group owner, which is why
        // fetchConnectionInfo does nothing on the owner side.
        config.groupOwnerIntent = 0

        wifiP2pManager.connect(channel, config, object : ActionListener {
            // On success connecting stays true, so the loop stays stopped; both timers were
            // already cancelled when the match was found.
            override fun onSuccess() { }
            // The flag is cleared, the loop starts again, and a full new 45 s timeout replaces the
            // old one.
            override fun onFailure(reason: Int) {
                Log.e(TAG, "connect FAILED: $reason")
                connecting = false
                discoverServiceInternal()
                serviceTimeoutRunnable?.let { handler.removeCallbacks(it) }
                scheduleGiveUp()
            }
        })
    }

    // Listener for the cleanup calls made before discovery; their results are ignored.
    private fun createTaggedListener(tag: String): ActionListener {
        return object : ActionListener {
            override fun onSuccess() {
            }

            override fun onFailure(reason: Int) {
            }
        }
    }

    fun isMissingPermissions(context: Context): Boolean {
        return !context.hasNearbyPermission
    }

    /**
     * On the group owner side it returns without doing anything. On the client side it stops the
     * timers and connects through ConnectionUtils.
     */
    fun fetchConnectionInfo(context: Context) {
        wifiP2pManager.requestConnectionInfo(channel) { info ->
            if (info.isGroupOwner) {
                return@requestConnectionInfo
            }
            cancelScheduledCallbacks()
            // The constant is used instead of the address carried in info.
            val groupOwnerAddress = "192.168.49.1"
            ConnectionUtils.connect(context, groupOwnerAddress)
        }
    }
}
