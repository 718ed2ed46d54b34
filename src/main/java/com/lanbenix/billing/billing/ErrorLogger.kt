/*
 * Serves as an RxJava error Consumer, handing each received Throwable to logError.
 */
package com.lanbenix.billing.billing

import io.reactivex.rxjava3.functions.Consumer

object ErrorLogger: Consumer<Throwable> {
    fun logError(error: Throwable) {
        "onError: ${error.message}"
    }
    override fun accept(t: Throwable) {
        logError(t)
    }
}
