package com.elrelin.fileshare.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Turns each connectivity change into this app's "actionstatuswifi" broadcast, which the screens read. */
class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        context.sendBroadcast(Intent(ACTION_STATUS_WIFI).setPackage(context.packageName))
    }

    companion object {
        const val ACTION_STATUS_WIFI = "actionstatuswifi"
    }
}
