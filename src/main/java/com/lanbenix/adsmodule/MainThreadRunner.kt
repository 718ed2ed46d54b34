/*
 * Runs blocks on the main thread: inline when the caller is already on it, otherwise posted to one
 * shared main-looper Handler, which AdPreloadManager.initialize also uses.
 */
package com.lanbenix.adsmodule

import android.os.Handler
import android.os.Looper

/**
 * Tiny Handler-based main-thread dispatcher.
 */
object MainThreadRunner {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getHandler() = mainHandler

    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block.invoke()
        } else {
            mainHandler.post { block.invoke() }
        }
    }
}
