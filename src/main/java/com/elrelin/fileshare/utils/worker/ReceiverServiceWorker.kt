/*
 * WorkManager job that launches FileReceiverService through ContextCompat.startForegroundService.
 * When ShareHelper reports Android 12 or later, a refused foreground start raises
 * ForegroundServiceStartNotAllowedException, which is mapped to Result.failure. Older versions
 * take the unguarded branch, and any other exception there or in the try propagates out of doWork.
 */
package com.elrelin.fileshare.utils.worker

import android.app.ForegroundServiceStartNotAllowedException
import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.docs.ShareHelper
import com.elrelin.fileshare.service.FileReceiverService
import androidx.core.content.ContextCompat

class ReceiverServiceWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    fun startService(context: Context) {
        ContextCompat.startForegroundService(
            context,
            Intent(context, FileReceiverService::class.java)
        )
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
