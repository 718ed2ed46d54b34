/*
 * Pads a view by the system bar and IME insets on top of its own original padding. The original
 * padding is stored in a view tag the first time, so repeated inset passes or repeated calls add
 * insets to those first values instead of stacking. Insets are requested at once if the view is
 * attached, otherwise on its first attach.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.elrelin.fileshare.R

@JvmOverloads
fun View.applyWindowInsets(
        left: Boolean = true,
        top: Boolean = true,
        right: Boolean = true,
        bottom: Boolean = true,
        consume: Boolean = true
) {
    // Example: an initial top padding of 8 px and a 24 px status bar give 32 px on every pass,
    // never 56.
    val initialPadding = getInitialPadding(this)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val insets: Insets = windowInsets.getInsets(windowInsetTypes)
        view.updatePadding(
            left = initialPadding.left + if (left) insets.left else 0,
            top = initialPadding.top + if (top) insets.top else 0,
            right = initialPadding.right + if (right) insets.right else 0,
            bottom = initialPadding.bottom + if (bottom) insets.bottom else 0,
        )

        // Consuming stops the insets from reaching this view's children.
        if (consume) {
            WindowInsetsCompat.CONSUMED
        } else {
            windowInsets
        }
    }

    requestApplyInsetsWhenAttached()
}

/**
 * Combining ime and systemBars takes the larger value per side, so with the keyboard open the
 * bottom uses the keyboard height rather than the navigation bar.
 */
private val windowInsetTypes =
    WindowInsetsCompat.Type.ime() or
            WindowInsetsCompat.Type.systemBars()
private fun getInitialPadding(view: View): Rect {
    return view.getTag(R.id.initial_padding) as? Rect
        ?: Rect(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            view.paddingBottom,
        ).also { view.setTag(R.id.initial_padding, it) }
}

/**
 * The listener removes itself on the first attach, so it requests insets only once.
 */
fun View.requestApplyInsetsWhenAttached() {
    if (isAttachedToWindow) {
        ViewCompat.requestApplyInsets(this)
    } else {
        addOnAttachStateChangeListener(
            object : View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View) {
                }

                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    ViewCompat.requestApplyInsets(v)
                }
            },
        )
    }
}
