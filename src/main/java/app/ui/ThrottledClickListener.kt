/*
 * Forwards a click only when more than intervalMs has passed since the last forwarded one, timed
 * with elapsedRealtime; blocked clicks do not reset the timer.
 */
package app.ui

import android.os.SystemClock
import android.view.View

class ThrottledClickListener(
    lastClickTimeMs: Long,
    private val intervalMs: Long,
    private val listener: (View) -> Unit,
) : View.OnClickListener {
    private var lastClickTimeMs = lastClickTimeMs

    override fun onClick(view: View) {
        val elapsedRealtime = SystemClock.elapsedRealtime()

        if (elapsedRealtime - lastClickTimeMs > intervalMs) {
            lastClickTimeMs = elapsedRealtime
            listener(view)
        }
    }
}
