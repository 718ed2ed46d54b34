package app.ext

import android.content.Context
import kotlin.math.roundToInt

/** dp to whole pixels for this context's screen density (the inverse of convertPxToDp). */
fun Int.dpToPx(context: Context): Int = (this * context.resources.displayMetrics.density).roundToInt()

object DimensionUtils {
    fun dpToPx(dp: Int, context: Context): Int = dp.dpToPx(context)
}
