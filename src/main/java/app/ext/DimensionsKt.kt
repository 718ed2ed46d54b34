/*
 * Converts a pixel length to density-independent units by dividing by the screen density; both
 * functions return the same value.
 */
package app.ext

import android.content.Context

fun convertPxToDpCompat(px: Float, context: Context): Float {
    return px / context.resources.displayMetrics.density
}

fun convertPxToDp(px: Float, context: Context): Float {
    return px / context.resources.displayMetrics.density
}
