/*
 * Helpers that change a view's layout params from code. System bar insets become margins, and
 * ConstraintLayout ratio and bias are set directly, with the params written back so the view
 * relayouts.
 */
package com.lanbenix.billing.ext

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

internal fun View.setupSystemBarsPadding() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, windowInsets ->
        applySystemBarInsets(v, windowInsets)
    }
}

internal fun applySystemBarInsets(
    v: View,
    windowInsets: WindowInsetsCompat,
): WindowInsetsCompat {
    val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
    // This cast throws if the parent's layout params are not MarginLayoutParams.
    val lp = v.layoutParams as ViewGroup.MarginLayoutParams
    lp.topMargin = systemBars.top
    lp.bottomMargin = systemBars.bottom
    lp.leftMargin = systemBars.left
    lp.rightMargin = systemBars.right
    v.layoutParams = lp
    // Returning CONSUMED stops these insets from reaching child views, so they are not applied
    // twice.
    return WindowInsetsCompat.CONSUMED
}

internal fun View.setAspectRatio(ratio: Pair<Int, Int>) {
    val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
    // For example, (16, 9) becomes "16:9".
    layoutParams.dimensionRatio = "${ratio.first}:${ratio.second}"
    this.layoutParams = layoutParams
}

internal fun View.setHorizontalBias(bias: Float) {
    val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
    layoutParams.horizontalBias = bias
    this.layoutParams = layoutParams
}
