/*
 * Records each app launch in a private preferences file. The count goes up by one, the last launch
 * time is overwritten, and the first launch time is written only while absent.
 */
package session

import android.content.Context

/** Counts the app's launches and keeps the first and the latest launch time. */
object SessionTracker {
    private const val PREFS = "session_tracker"
    private const val KEY_COUNT = "launch_count"
    private const val KEY_FIRST = "first_launch_time"
    private const val KEY_LAST = "last_launch_time"

    fun onAppLaunched(context: Context, timeMillis: Long) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A missing count reads as 0, so the first launch stores 1.
        val editor = prefs.edit()
            .putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1)
            .putLong(KEY_LAST, timeMillis)
        if (!prefs.contains(KEY_FIRST)) editor.putLong(KEY_FIRST, timeMillis)
        // All three values go in one edit, which apply writes to disk in the background.
        editor.apply()
    }
}
