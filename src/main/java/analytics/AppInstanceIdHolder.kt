package analytics

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Cache for the Firebase Analytics `appInstanceId`.
 *
 * It is fetched lazily once and kept in memory only. Purchases made while no
 * value is cached go out untagged.
 */
object AppInstanceIdHolder {

    /**
     * Log tag shared by every message this holder writes.
     */
    private const val LOG_TAG = "ObfuscatedAccountId"

    @Volatile private var appInstanceId: String? = null

    // Guards against firing the appInstanceId task twice.
    @Volatile private var fetching: Boolean = false

    /**
     * Stays null until a fetch has completed with a non-blank value; callers must handle null.
     */
    fun getAppInstanceId(): String? = appInstanceId

    /** Starts the fetch unless a value is already cached or a fetch is in flight. */
    fun fetchAppInstanceId(context: Context) {
        // Unlocked checks are a fast path; the same checks repeat under the lock so two racing
        // callers start only one fetch.
        if (appInstanceId != null) return
        if (fetching) return
        synchronized(this) {
            if (appInstanceId != null) return
            if (fetching) return
            fetching = true
        }
        try {
            // The application context is used because this singleton outlives any caller.
            FirebaseAnalytics.getInstance(context.applicationContext)
                .appInstanceId
                .addOnCompleteListener { task -> onAppInstanceIdComplete(task) }
        } catch (e: Exception) {
            // A synchronous failure clears the flag so a later call can try again.
            fetching = false
            Log.w(LOG_TAG, "Could not read appInstanceId; Firebase Analytics may not be initialized", e)
        }
    }

    // fetching is reset before the result is checked so that a failed fetch can be retried later.
    private fun onAppInstanceIdComplete(task: Task<String>) {
        fetching = false
        // A blank id counts the same as a failed task.
        val value = if (task.isSuccessful) task.result?.takeIf { it.isNotBlank() } else null
        appInstanceId = value
        if (value == null) {
            Log.w(LOG_TAG, "appInstanceId unavailable; purchases go out untagged", task.exception)
        }
    }
}
