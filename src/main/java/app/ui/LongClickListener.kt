/*
 * Runs block on a long click and returns consume, which tells the view system whether the event
 * was handled.
 */
package app.ui

import android.view.View

class LongClickListener(
    private val block: () -> Unit,
    private val consume: Boolean,
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        block()
        return consume
    }
}
