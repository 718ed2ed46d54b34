/*
 * Shows a gift-box image that bobs up and down while it is attached to a window. The animator is
 * built once with the view; attaching starts it and detaching cancels it.
 */
package com.lanbenix.billing.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.elrelin.fileshare.R

/** The gift box of a running sale, floating gently up and down; a tap opens the sale's offer. */
class GiftBoxFloatingView(context: Context, giftBoxResId: Int) : AppCompatImageView(context) {

    /**
     * Moves translationY from 0 to 12 dp upward, which is -36 px at density 3.0. REVERSE with
     * INFINITE repeats plays it up and back down every 1.8 s, taking 900 ms each way.
     */
    private val floating = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0f, -12f * resources.displayMetrics.density).apply {
        duration = 900
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }

    init {
        setImageResource(giftBoxResId)
        contentDescription = context.getString(R.string.bl_gift_box)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        floating.start()
    }

    override fun onDetachedFromWindow() {
        // Stops the endless loop when the view leaves the window; a later attach starts it again
        // from 0.
        floating.cancel()
        super.onDetachedFromWindow()
    }
}
