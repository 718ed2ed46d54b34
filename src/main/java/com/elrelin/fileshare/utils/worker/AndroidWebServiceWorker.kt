/*
 * WorkManager job that starts AndroidWebSeverService as a foreground service. On the branch where
 * ShareHelper reports Android 12 or later, a ForegroundServiceStartNotAllowedException, which the
 * platform throws for background starts it does not permit, becomes Result.failure. On the other
 * branch, and for any other exception, nothing is caught.
 */
package com.elrelin.fileshare.utils.worker

import android.app.ForegroundServiceStartNotAllowedException
import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.docs.ShareHelper
import com.elrelin.fileshare.service.AndroidWebSeverService
import androidx.core.content.ContextCompat

class AndroidWebServiceWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    fun startService(context: Context) {
        val intent = Intent(context, AndroidWebSeverService::class.java)
        ContextCompat.startForegroundService(context, intent)
    }

    override fun doWork(): Result {
        return if (ShareHelper.isAtLeastAndroid12()) {
            try {
                startService(context = context)
                Result.success()
            } catch (e: ForegroundServiceStartNotAllowedException) {
                Result.failure()
            }
        } else {
            startService(context = context)
            Result.success()
        }
    }
}
