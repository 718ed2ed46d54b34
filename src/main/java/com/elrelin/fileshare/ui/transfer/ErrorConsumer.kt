/*
 * A shared Rx error consumer that discards every throwable.
 */
package com.elrelin.fileshare.ui.transfer

import io.reactivex.rxjava3.functions.Consumer

object ErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Errors are ignored
    }
}
