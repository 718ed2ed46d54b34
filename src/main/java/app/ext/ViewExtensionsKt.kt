/*
 * Small view helpers for tinting, margins, inset padding, two-colour text and visibility. Each one
 * acts on the receiver view alone and keeps no state.
 */
package app.ext

import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.Insets

fun View.setBackgroundTint(color: Int) {
    backgroundTintList = ColorStateList.valueOf(color)
}

/**
 * The cast throws `ClassCastException` when the view's layout params are not `MarginLayoutParams`.
 */
fun View.setTopMargin(topMargin: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin
    // Reassigning the same params object through `setLayoutParams` makes the view request a new
    // layout, so the changed margin takes effect.
    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams)
}

fun View.applyInsetsPadding(insets: Insets) {
    // Each inset goes to the padding on the same side.
    setPadding(insets.left, insets.top, insets.right, insets.bottom)
}

/**
 * "FileShare" splits at index 4: "File" gets `color1` and "Share" gets `color2`. With no uppercase
 * letter after index 0, `splitIndex` is the length, so all text gets `color1` and the second span
 * is empty.
 */
fun TextView.setTwoColorText(appName: String, color1: Int, color2: Int) {
    // Split at the first uppercase letter after the first character
    val splitIndex = (1 until appName.length).firstOrNull { appName[it].isUpperCase() } ?: appName.length

    val spannable = SpannableString(appName)
    spannable.setSpan(ForegroundColorSpan(color1), 0, splitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannable.setSpan(ForegroundColorSpan(color2), splitIndex, appName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    text = spannable
}

/**
 * With the default, false gives `GONE`; passing `View.INVISIBLE` keeps the space.
 */
fun View.setVisibilityOr(isVisible: Boolean, orVisibility: Int = View.GONE) {
    this.visibility = if (isVisible) View.VISIBLE else orVisibility
}
