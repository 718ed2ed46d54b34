package com.elrelin.fileshare.ui.transfer

import ya.g_2

/**
 * One shared instance. Every accepted Throwable is dropped without effect.
 */
object ErrorConsumer : g_2<Throwable> {
    override fun accept(t: Throwable) {
        // Errors are ignored
    }
}
