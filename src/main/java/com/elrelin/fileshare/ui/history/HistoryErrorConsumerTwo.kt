/*
 * Rx error consumer that drops every Throwable without reporting it.
 */
package com.elrelin.fileshare.ui.history

import io.reactivex.rxjava3.functions.Consumer

object HistoryErrorConsumerTwo : Consumer<Throwable> {
    override fun accept(it: Throwable) = Unit // Errors are ignored.
}
