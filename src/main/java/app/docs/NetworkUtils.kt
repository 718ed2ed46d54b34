/*
 * Finds the device's IPv4 address for the file-share server by enumerating network interfaces or
 * reading the Wi-Fi connection info. Each method falls back to FileShareConfig.HOTSPOT_IP or null
 * when no usable address is found.
 */
package app.docs

import app.fileshare.FileShareConfig
import android.net.wifi.WifiManager
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Locale

object NetworkUtils {

    // Determine IP Address
    fun getLocalIpAddress(): String {
        // Returns the first non-loopback IPv4 address in interface enumeration order. Errors and
        // an empty result both fall back to HOTSPOT_IP.
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val intf = interfaces.nextElement()
                val addresses = intf.inetAddresses
                while (addresses.hasMoreElements()) {
                    val addr: InetAddress = addresses.nextElement()
                    if (!addr.isLoopbackAddress && addr is Inet4Address) {
                        return addr.hostAddress
                    }
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        }
        return FileShareConfig.HOTSPOT_IP
    }

    // Method to get IP address from WifiManager
    fun getWifiServerUrl(wifiManager: WifiManager): String {
        val wifiInfo = wifiManager.connectionInfo
        // A missing connection info gives the hotspot URL, built with the same port.
        val ipAddress = wifiInfo?.ipAddress ?: return "http://${FileShareConfig.HOTSPOT_IP}:${FileShareConfig.SERVER_PORT}"

        val formattedIp = String.format(
            "%d.%d.%d.%d",
            ipAddress and 0xFF,
            ipAddress shr 8 and 0xFF,
            ipAddress shr 16 and 0xFF,
            ipAddress shr 24 and 0xFF
        )

        // Avoid returning 0.0.0.0 when Wi-Fi is actually NOT connected
        val safeIp = if (formattedIp == "0.0.0.0") FileShareConfig.HOTSPOT_IP else formattedIp

        return "http://${safeIp}:${FileShareConfig.SERVER_PORT}"
    }

    // Method to get IP address of the hotspot
    fun getHotspotIpAddress(): String? {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            for (intf in interfaces) {
                // Locale.US keeps lowercasing independent of the device language, so "P2P0" also
                // matches the "p2p" check.
                val name = (intf.name ?: "").lowercase(Locale.US)

                if (!intf.isUp || intf.isLoopback)
                    continue

                // Any interface whose name starts with "p2p" is skipped.
                if (name.startsWith("p2p"))
                    continue

                val addrs = intf.inetAddresses
                // Link-local IPv4 addresses (169.254.x.x) are skipped as well as loopback
                // addresses. Returns null if nothing qualifies or the enumeration throws.
                for (addr in addrs) {
                    if (addr is Inet4Address &&
                        !addr.isLoopbackAddress &&
                        !addr.isLinkLocalAddress
                    ) {
                        return addr.hostAddress
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return null
    }

}
