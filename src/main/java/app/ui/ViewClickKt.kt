/*
 * Shortcuts for attaching click listeners. setOnThrottledClick defaults to a 500 ms window, and
 * setOnLongClick consumes the event unless consume is false.
 */
package app.ui

import android.view.View

const val clickIntervalMs = 500L

fun View.setClickListener(block: View.OnClickListener) {
    setOnClickListener(block)
}

fun View.setOnLongClick(consume: Boolean = true, block: () -> Unit) {
    setOnLongClickListener(
        LongClickListener(block, consume),
    )
}

fun View.setOnThrottledClick(
    intervalMs: Long = clickIntervalMs,
    listener: (View) -> Unit,
) {
    // Starting at 0 lets the first click through whenever uptime exceeds intervalMs.
    var lastClickTimeMs = 0L
    setOnClickListener(
        ThrottledClickListener(lastClickTimeMs, intervalMs, listener),
    )
}
