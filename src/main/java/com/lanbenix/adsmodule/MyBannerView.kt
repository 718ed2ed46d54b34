package com.lanbenix.adsmodule

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The banner slot of a screen. It stays hidden until a banner has been filled into it.
 */
class MyBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        visibility = GONE
    }
}
