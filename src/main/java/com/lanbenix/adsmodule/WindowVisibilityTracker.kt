package com.lanbenix.adsmodule

import android.view.View
import android.view.ViewTreeObserver

/**
 * Calls [onVisible] whenever the window holding [view] gains focus while the view is shown, e.g.
 * when the user comes back to the screen.
 */
class WindowVisibilityTracker(
    private val view: View,
    private val onVisible: () -> Unit,
) {
    private var attached = false

    private val focusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
        if (hasFocus && view.isShown) onVisible()
    }

    fun attach() {
        if (attached) return
        attached = true
        view.viewTreeObserver.addOnWindowFocusChangeListener(focusListener)
    }

    fun detach() {
        if (!attached) return
        attached = false
        view.viewTreeObserver.removeOnWindowFocusChangeListener(focusListener)
    }
}
