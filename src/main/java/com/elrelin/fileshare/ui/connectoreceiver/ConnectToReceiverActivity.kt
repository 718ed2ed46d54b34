/*
 * Joins the device to a receiver's network named in the intent extras and hands the receiver's
 * address to ConnectionUtils.connect. onCreate reads the extras, subscribes to AppSignals and
 * registers receivers, then probeHostAndJoin probes the given host IP and, if it cannot be used,
 * falls back to connectToWifi. connectToWifi takes one of three routes: a WifiConfiguration before
 * Q, WifiP2pConnector for SSIDs containing "DIRECT", or a WifiNetworkSpecifier request. Once on
 * the network, the address is either the fixed group owner address or the first host that the
 * bound DiscoverService reports, polled every second on the main handler. The failure paths end in
 * showConnectFail, and most of them first set finished so that only one fail screen opens.
 */
package com.elrelin.fileshare.ui.connectoreceiver

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.net.wifi.p2p.WifiP2pManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.MenuItem
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.binding.ActivityConnectToReceiverBinding
import app.data.TransferState
import app.docs.ShareHelper
import app.ext.ioObservableUi
import app.ext.hasAllPermissions
import app.shared.AppSignals
import com.elrelin.fileshare.R
import com.elrelin.fileshare.service.FileSenderService
import com.elrelin.fileshare.service.NetworkChangeReceiver
import com.elrelin.fileshare.service.discoverwifi.DiscoverService
import com.elrelin.fileshare.ui.base.BaseActivity
import io.reactivex.rxjava3.core.Observable
import app.connection.ConnectionUtils
import java.net.InetAddress
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class ConnectToReceiverActivity : BaseActivity() {
    /**
     * Set to true once the attempt has ended: a fail screen was shown, the credentials were empty,
     * the SSID matched before Q, or the activity was destroyed. Later callbacks check it so they
     * do not act a second time.
     */
    private var finished = false
    private var directConnected = false

    private var wifiManager: WifiManager? = null
    private var connectivityManager: ConnectivityManager? = null
    private var discoverTimer: Timer? = null
    private var discoverService: DiscoverService? = null
    /**
     * Set only in onAvailable of the Q+ specifier request. Before Q, and on the WifiP2pConnector
     * route, it stays false, so onResume never fails on those routes.
     */
    private var networkRequested = false
    /**
     * Kept so onDestroy can unregister the request. onLost clears it after it unregisters itself,
     * so the callback is not unregistered twice.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private val binding by lazy { ActivityConnectToReceiverBinding.inflate(layoutInflater) }
    /**
     * Set only on the pre-Q route. wifiReceiver tests the connected SSID for this text.
     */
    private var lastSsid = ""
    /**
     * Filled from key_id. It is used as the SSID, shown in the header, and tested for "DIRECT" to
     * choose the Wi-Fi Direct handling.
     */
    private var networkId = ""
    /**
     * Stays empty until one address is chosen. Both polling tasks connect only while it is empty,
     * so the first address found wins.
     */
    private var peerAddress = ""
    private var password = ""
    private var hostIp = ""
    /**
     * Bound to the looper of the thread that builds the activity. If that thread has no looper
     * this is null, and the polling ticks post nothing.
     */
    private val mainHandler: Handler? = Looper.myLooper()?.let { Handler(it) }
    private var connectionReady = true
    private var firstResume = true

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Keeps the bound DiscoverService so the polling tasks can read its discovered devices. While
     * it is null, each tick finds no peers and just waits for the next one.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as DiscoverService.LocalBinder
            discoverService = binder.getService()
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            discoverService = null
        }
    }

    /**
     * Polls once at once, then every 1000 ms. Each tick is posted to mainHandler, so peerAddress
     * and discoverTimer are only touched on that looper. On the first tick that finds a non-empty
     * list while peerAddress is empty, the first element becomes the peer, ConnectionUtils.connect
     * is called and the timer is cancelled.
     */
    private fun startPeerPolling() {
        val pollingInterval = 1000L
        discoverTimer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    mainHandler?.post {
                        val fromPeers = discoverService?.getDiscoveredDevices()?.getHostAddresses()?.let { ArrayList(it) }
                        if (!fromPeers.isNullOrEmpty() && peerAddress.isEmpty()) {
                            peerAddress = fromPeers[0].toString()
                            connectionReady = true
                            ConnectionUtils.connect(this@ConnectToReceiverActivity, fromPeers[0].toString())
                            mainHandler?.removeMessages(0)
                            discoverTimer?.cancel()
                        }
                    }
                }
            }, 0, pollingInterval)
        }
    }

    /**
     * Without key_host_ip the code joins Wi-Fi at once. Otherwise the blocking reachability check
     * runs inside fromCallable through ioObservableUi. A reachable host is used as the peer
     * directly, with no Wi-Fi join. An unreachable host or an error falls back to connectToWifi.
     * Results that arrive after the activity has finished or was destroyed are dropped.
     */
    private fun probeHostAndJoin() {
        if (hostIp.isEmpty()) {
            connectToWifi(networkId, password)
            return
        }
        addDisposable(
            Observable.fromCallable {
                isHostReachable(hostIp)
            }
                .ioObservableUi()
                .subscribe(
                    { reachable ->
                        if (finished || isFinishing || isDestroyed) return@subscribe
                        if (reachable) {
                            peerAddress = hostIp
                            ConnectionUtils.connect(this@ConnectToReceiverActivity, hostIp)
                        } else {
                            connectToWifi(networkId, password)
                        }
                    },
                    { ex ->
                        Log.w("KKK", "reachability probe failed", ex)
                        connectToWifi(networkId, password)
                    }
                )
        )
    }

    /**
     * Any exception, such as an unresolvable name, counts as unreachable. The wait is bounded by
     * REACHABILITY_TIMEOUT_MS.
     */
    private fun isHostReachable(host: String): Boolean = try {
        InetAddress.getByName(host).isReachable(REACHABILITY_TIMEOUT_MS)
    } catch (_: Exception) {
        false
    }

    /**
     * If either credential is empty, this only sets finished and returns. No join starts and no
     * fail screen opens.
     */
    private fun connectToWifi(ssid: String, passphrase: String) {
        if (ssid.isEmpty() || passphrase.isEmpty()) {
            if (!finished) {
                finished = true
            }
            return
        }

        // The legacy config needs the values wrapped in double quotes, so MyNet becomes "MyNet"
        // with its quotes. The code disconnects and then enables the new id with disableOthers
        // true, which makes the device switch to it. Success is not checked here: wifiReceiver
        // sees it later through lastSsid.
        if (!ShareHelper.isAndroidQOrAbove()) {
            try {
                val mWifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager?
                lastSsid = ssid

                val wifiConfig = WifiConfiguration()
                wifiConfig.SSID = "\"$ssid\""
                wifiConfig.preSharedKey = "\"$passphrase\""

                val netId = mWifiManager?.addNetwork(wifiConfig)
                mWifiManager?.disconnect()
                if (netId != null) {
                    mWifiManager?.enableNetwork(netId, true)
                }
                mWifiManager?.reconnect()
            } catch (_: Exception) {
                if (!finished) {
                    finished = true
                    showConnectFail()
                }
            }
            return
        }

        // This tests the networkId field, not the ssid parameter. The route hands the join to
        // WifiP2pConnector, which calls onDirectJoinTimeout back if it gives up.
        if (networkId.contains("DIRECT")) {
            WifiP2pConnector.getInstance().discoverServices(
                networkId,
                password,
                this
            ) { onDirectJoinTimeout() }
            return
        }

        // On Q and later, the app asks the system for a WPA2 network with this SSID instead of
        // changing the saved Wi-Fi settings.
        val specifier = WifiNetworkSpecifier.Builder()
            .setSsid(ssid)
            .setWpa2Passphrase(passphrase)
            .build()
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .setNetworkSpecifier(specifier)
            .build()
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?

        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // Binding the whole process makes later sockets, including discovery and
                // ConnectionUtils.connect, use this network instead of the default one.
                cm?.bindProcessToNetwork(network)
                networkRequested = true
                connectionReady = true
                network.toString()
                if (networkId.contains("DIRECT")) {
                    connectionReady = true
                    Thread.sleep(10000)
                    // Wi-Fi Direct group owner address
                    ConnectionUtils.connect(this@ConnectToReceiverActivity, "192.168.49.1")
                } else {
                    // Binds DiscoverService and starts ConnectTimerTask. It does the same polling
                    // as startPeerPolling, but from a nested class that holds the activity.
                    val serviceIntent = Intent(this@ConnectToReceiverActivity, DiscoverService::class.java)
                    bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)

                    discoverTimer = Timer().also {
                        it.schedule(ConnectTimerTask(this@ConnectToReceiverActivity), 0L, 1000L)
                    }
                }
            }

            // Undoes the process binding and unregisters this callback. A lost network counts as a
            // failure only while neither this activity nor TransferState reports the transfer as
            // finished.
            override fun onLost(network: Network) {
                super.onLost(network)
                network.toString()
                cm?.bindProcessToNetwork(null)
                cm?.unregisterNetworkCallback(this)
                this@ConnectToReceiverActivity.networkCallback = null
                if (!finished && !TransferState.isFinished) {
                    finished = true
                    showConnectFail()
                }
            }

            // Called when the system cannot satisfy the request. It opens the fail screen under
            // the same guards as onLost.
            override fun onUnavailable() {
                super.onUnavailable()
                if (!finished && !TransferState.isFinished) {
                    finished = true
                    showConnectFail()
                }
            }
        }
        cm?.requestNetwork(request, networkCallback)
        this.networkCallback = networkCallback
    }

    /**
     * Callback given to WifiP2pConnector. The guards make sure it opens the fail screen only once.
     */
    private fun onDirectJoinTimeout() {
        if (finished || TransferState.isFinished) return
        finished = true
        showConnectFail()
    }

    /**
     * Handles "actionstatuswifi" broadcasts, but only before Q. The SSID from connectionInfo comes
     * in quotes, so contains is used: "MyNet" with its quotes contains MyNet. Any broadcast that
     * arrives without a match while the attempt is still open opens the fail screen.
     */
    private val wifiReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ShareHelper.isAndroidQOrAbove()) return
            val wifiInfo = wifiManager?.connectionInfo
            @Suppress("DEPRECATION")
            if ((wifiManager?.isWifiEnabled == true)
                && wifiInfo != null
                && wifiInfo.ssid?.contains(lastSsid) == true
            ) {
                // Marks the attempt done on a match, so later broadcasts cannot turn it into a
                // failure.
                finished = true
                if (networkId.contains("DIRECT")) {
                    // directConnected keeps repeated broadcasts from connecting more than once;
                    // the group owner connect is posted 3 s later, so the main thread does not wait.
                    if (!directConnected) {
                        directConnected = true
                        connectionReady = true
                        mainHandler?.postDelayed({ ConnectionUtils.connect(this@ConnectToReceiverActivity, "192.168.49.1") }, 3000)
                    }
                } else {
                    val serviceIntent = Intent(this@ConnectToReceiverActivity, DiscoverService::class.java)
                    bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
                    startPeerPolling()
                }
                return
            }
            if (!finished && !TransferState.isFinished) {
                finished = true
                showConnectFail()
            }
        }
    }

    /**
     * The subscribers below call showConnectFail on their own, without checking finished.
     */
    private fun observeWifiState() {
        addDisposable(
            AppSignals.wifiDisabledSubject
                .ioObservableUi()
                .subscribe { wifiDisabled ->
                    if (wifiDisabled) {
                        showConnectFail()
                    }
                }
        )
    }

    /**
     * A memory error only shows a toast and does not end the attempt. onDestroy resets this signal
     * to false.
     */
    private fun observeMemoryError() {
        addDisposable(
            AppSignals.memoryErrorSubject
                .ioObservableUi()
                .subscribe { memoryError ->
                    if (memoryError) {
                        Toast.makeText(this, getString(R.string.lb_error_memory_share), Toast.LENGTH_SHORT).show()
                    }
                }
        )
    }

    private fun observeConnectionError() {
        addDisposable(
            AppSignals.connectionErrorSubject
                .ioObservableUi()
                .subscribe { connectionError ->
                    if (connectionError) {
                        showConnectFail()
                    }
                }
        )
    }

    /**
     * Registers a new NetworkChangeReceiver for connectivity change broadcasts and keeps no
     * reference to it.
     */
    private fun registerNetworkReceiver() {
        ContextCompat.registerReceiver(
            this,
            NetworkChangeReceiver(),
            IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    /**
     * Missing extras become empty strings, which later stop connectToWifi. Before Q, Wi-Fi is
     * turned on here if it is off, because that call only works on those versions.
     */
    private fun readIntentExtras() {
        val extras = intent.extras
        networkId = extras?.getString("key_id") ?: ""
        password = extras?.getString("key_pass") ?: ""
        hostIp = extras?.getString("key_host_ip") ?: ""

        wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        connectivityManager = applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        @Suppress("DEPRECATION")
        if ((wifiManager?.isWifiEnabled == false) && !ShareHelper.isAndroidQOrAbove()) {
            @Suppress("DEPRECATION")
            wifiManager?.setWifiEnabled(true)
        }
    }

    /**
     * Does not set finished itself, so callers set it when they need only one fail screen. Both
     * services are stopped before ConnectFailActivity opens and this activity finishes.
     */
    private fun showConnectFail() {
        stopService(Intent(this@ConnectToReceiverActivity, FileSenderService::class.java))
        stopService(Intent(this@ConnectToReceiverActivity, DiscoverService::class.java))
        val intent = Intent(this@ConnectToReceiverActivity, ConnectFailActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * The receivers and observers are set up before probeHostAndJoin, so events that arrive during
     * the join are handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        readIntentExtras()
        observeWifiState()
        observeMemoryError()
        observeConnectionError()
        registerNetworkReceiver()
        ContextCompat.registerReceiver(this, wifiReceiver, IntentFilter("actionstatuswifi"), ContextCompat.RECEIVER_NOT_EXPORTED)

        // Builds the header as the connecting text, a space, then the SSID in green and
        // underlined.
        val sb = SpannableStringBuilder(getString(R.string.connecting_to_android))
        val name = SpannableStringBuilder(networkId)
        name.setSpan(
            ForegroundColorSpan(Color.GREEN),
            0,
            name.length,
            0
        )
        name.setSpan(UnderlineSpan(), 0, name.length, 0)

        sb.append(" ")
        sb.append(name)

        binding.txtUser.text = sb
        sb.toString()

        // Resets the shared Wi-Fi-disabled signal to false for this attempt.
        AppSignals.wifiDisabledSubject.onNext(false)

        // From Q on, a Wi‑Fi radio that is off leaves no way to join, so the fail screen opens at
        // once. Before Q, readIntentExtras has just asked for Wi‑Fi, which comes up later.
        if (wifiManager?.isWifiEnabled == false && ShareHelper.isAndroidQOrAbove()) {
            showConnectFail()
        } else {
            probeHostAndJoin()
        }
    }

    /**
     * finished is set first, so a probe result that arrives late is dropped. Teardown then
     * releases the timer, the network request and process binding, the P2P connector state and
     * wifiReceiver.
     */
    override fun onDestroy() {
        finished = true
        discoverTimer?.cancel()
        networkCallback?.let {
            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
            cm?.unregisterNetworkCallback(it)
            cm?.bindProcessToNetwork(null)
        }
        WifiP2pConnector.getInstance().reset()
        unregisterReceiver(wifiReceiver)
        AppSignals.memoryErrorSubject.onNext(false)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reacts only to Wi-Fi P2P connection changes whose network info reports connected, and then
     * asks WifiP2pConnector to fetch the connection info.
     */
    private val p2pReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION) {
                @Suppress("DEPRECATION")
                val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiP2pManager.EXTRA_NETWORK_INFO)
                if (networkInfo?.isConnected == true) {
                    WifiP2pConnector.getInstance().fetchConnectionInfo(this@ConnectToReceiverActivity)
                }
            }
        }
    }

    /**
     * Pairs with the registration at the end of onResume, so p2pReceiver only listens while the
     * activity is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        unregisterReceiver(p2pReceiver)
    }

    override fun onResume() {
        super.onResume()
        // The first resume follows onCreate, which has just started the attempt. Later resumes
        // fail only after the requested network came up, the SSID is readable, and the connected
        // SSID does not contain networkId.
        if (firstResume) {
            firstResume = false
        } else {
            val connectionInfo = wifiManager?.connectionInfo

            @Suppress("DEPRECATION")
            if ((wifiManager?.isWifiEnabled == true)
                && hasAllPermissions
                && connectionInfo != null
                && connectionInfo.ssid?.contains(networkId) == false
                && networkRequested
            ) {
                showConnectFail()
            }
        }

        // Registered on every resume, because onPause unregisters it each time.
        val intentFilterP2p = IntentFilter()
        intentFilterP2p.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
        registerReceiver(p2pReceiver, intentFilterP2p)
    }

    /**
     * Runs on the Timer thread and moves all its work onto mainHandler. When the first address is
     * found, it sets peerAddress, calls connect and cancels the activity's timer.
     */
    class ConnectTimerTask(private val activity: ConnectToReceiverActivity) : TimerTask() {
        override fun run() {
            activity.mainHandler?.post {
                val fromPeers = activity.discoverService?.getDiscoveredDevices()?.getHostAddresses()?.let { ArrayList(it) }
                if (!fromPeers.isNullOrEmpty() && activity.peerAddress.isEmpty()) {
                    activity.peerAddress = fromPeers[0].toString()
                    activity.connectionReady = true
                    ConnectionUtils.connect(activity, fromPeers[0].toString())
                    activity.mainHandler?.removeMessages(0)
                    activity.discoverTimer?.cancel()
                }
            }
        }
    }

    companion object {
        /**
         * Timeout in milliseconds for each reachability probe. It is the longest a single probe
         * can hold up the fallback to connectToWifi.
         */
        const val REACHABILITY_TIMEOUT_MS = 2500
    }
}
