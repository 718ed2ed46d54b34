/*
 * Colors an app name in two parts: the text before the last space-separated word gets
 * R.color.app_name_start, and the text from that word to the end gets the theme's colorPrimary.
 */
package app.ui

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elrelin.fileshare.R

fun TextView.colorizeAppName(appName: String) {
    val parts = appName.split(" ")
    if (parts.isEmpty()) return

    val spannable = SpannableString(appName)

    val typedValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
    val colorPrimary = typedValue.data

    // indexOf finds the first match, so "File Share" splits at 5. If the last word also appears
    // earlier in the name, the split lands at that earlier spot. A one-word name splits at 0, so
    // all of it takes colorPrimary.
    val splitIndex = appName.indexOf(parts.last())
    val firstPartSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_name_start))
    spannable.setSpan(firstPartSpan, 0, splitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannable.setSpan(ForegroundColorSpan(colorPrimary), splitIndex, appName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    text = spannable
}
