/*
 * WorkManager job that starts FileSenderService in the foreground and hands it a peer address. The
 * address is read from input data under key_worker_ip and forwarded to the service as the key_ip
 * extra. On Android 12 or later, as reported by ShareHelper, a refused foreground start becomes
 * Result.failure.
 */
package com.elrelin.fileshare.utils.worker

import android.app.ForegroundServiceStartNotAllowedException
import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.docs.ShareHelper
import com.elrelin.fileshare.service.FileSenderService
import androidx.core.content.ContextCompat

class SenderServiceWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    fun startService(context: Context, ip: String) {
        val intent = Intent(context, FileSenderService::class.java).apply {
            putExtra("key_ip", ip)
        }
        ContextCompat.startForegroundService(context, intent)
    }

    override fun doWork(): Result {
        // A missing input value falls back to this fixed address, so the service always receives a
        // non-null key_ip.
        val ip = inputData.getString("key_worker_ip") ?: "192.168.49.1"
        return if (ShareHelper.isAtLeastAndroid12()) {
            try {
                startService(context = context, ip = ip)
                Result.success()
            } catch (e: ForegroundServiceStartNotAllowedException) {
                Result.failure()
            }
        } else {
            startService(context = context, ip = ip)
            Result.success()
        }
    }
}
