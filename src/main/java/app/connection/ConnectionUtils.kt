package app.connection

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.fileshare.FileShareConfig
import com.elrelin.fileshare.utils.worker.AndroidWebServiceWorker
import com.elrelin.fileshare.utils.worker.SenderServiceWorker

/** Starts the sending side and the web server through their workers. */
object ConnectionUtils {
    /** Sends the current selection to the receiver at hostAddress. */
    fun connect(context: Context, hostAddress: String) {
        val request = OneTimeWorkRequestBuilder<SenderServiceWorker>()
            .setInputData(workDataOf(FileShareConfig.KEY_WORKER_IP to hostAddress))
            .build()
        WorkManager.getInstance(context).enqueue(request)
    }

    /** Throws when WorkManager cannot take the request; the caller reports it. */
    fun startWebServer(context: Context) {
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequestBuilder<AndroidWebServiceWorker>().build())
    }
}
