/*
 * Records block's drawing into this Picture at the given size, ends recording even if block
 * throws, and returns the Picture.
 */
package graphics.canvas

import android.graphics.Canvas
import android.graphics.Picture

inline fun Picture.record(width: Int, height: Int, block: Canvas.() -> Unit): Picture {
    val canvas = beginRecording(width, height)
    try {
        block(canvas)
    } finally {
        endRecording()
    }
    return this
}
