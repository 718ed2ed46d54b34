package com.elrelin.fileshare.service.discoverwifi

import android.app.Service
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Binder
import android.os.IBinder
import java.net.InetAddress

/**
 * Finds the receiver on a joined Wi-Fi network: the receiver owns the hotspot, so the network's
 * gateway is probed every second while the service is bound.
 */
class DiscoverService : Service() {
    private val binder = LocalBinder()
    private val discoveredDevices = DiscoveredDevices()
    @Volatile
    private var running = false

    inner class LocalBinder : Binder() {
        fun getService(): DiscoverService = this@DiscoverService
    }

    class DiscoveredDevices {
        private val hosts = LinkedHashSet<String>()

        @Synchronized
        fun add(host: String) {
            hosts.add(host)
        }

        @Synchronized
        fun getHostAddresses(): Collection<String> = ArrayList(hosts)

        @Synchronized
        fun getDevices(): Set<String>? = LinkedHashSet(hosts)
    }

    fun getDiscoveredDevices(): DiscoveredDevices? = discoveredDevices

    override fun onBind(intent: Intent?): IBinder {
        if (!running) {
            running = true
            Thread { probeGateway() }.start()
        }
        return binder
    }

    private fun probeGateway() {
        val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        while (running) {
            @Suppress("DEPRECATION")
            val gateway = wifiManager.dhcpInfo?.gateway ?: 0
            if (gateway != 0) {
                val bytes = byteArrayOf(
                    gateway.toByte(), (gateway shr 8).toByte(), (gateway shr 16).toByte(), (gateway shr 24).toByte()
                )
                try {
                    val address = InetAddress.getByAddress(bytes)
                    if (address.isReachable(1000)) discoveredDevices.add(address.hostAddress ?: "")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                return
            }
        }
    }

    override fun onDestroy() {
        running = false
        super.onDestroy()
    }
}
