/*
 * Timer task that, on each run, posts work to the activity's main handler, which connects to the
 * first device the discovery service has found. After connecting, it clears handler messages with
 * what 0 and cancels the discovery timer, so later runs stop. If the handler, service or devices
 * are missing, nothing happens.
 */
package com.elrelin.fileshare.ui.connectoreceiver

import app.connection.ConnectionUtils
import java.util.TimerTask

class ConnectTimerTask(private val activity: ConnectToReceiverActivity) : TimerTask() {
    override fun run() {
        activity.mainHandler?.post {
            connectToFirstDevice(activity)
        }
    }

    companion object {
        // Connects to the first discovered device, then stops the discovery timer.
        fun connectToFirstDevice(activity: ConnectToReceiverActivity) {
            val discoverService = activity.discoverService
            if (discoverService != null) {
                val discoveredDevices = discoverService.getDiscoveredDevices()
                if (discoveredDevices != null) {
                    val deviceSet = discoveredDevices.getDevices()
                    if (deviceSet != null) {
                        // The set is copied to a list so it can be indexed; which device comes
                        // first follows the set's iteration order.
                        val devices: List<String> = ArrayList<String>(deviceSet)
                        if (!devices.isEmpty()) {
                            ConnectionUtils.connect(activity, devices[0].toString())
                            activity.mainHandler!!.removeMessages(0)
                            activity.discoverTimer?.cancel()
                        }
                    }
                }
            }
        }
    }
}
