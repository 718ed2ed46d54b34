package com.lanbenix.billing.billing

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

/**
 * Serves as an onSubscribe callback; every Disposable received goes to
 * lifecycle.disposables.add.
 */
class DisposableCollector(
    private val lifecycle: BillingLifecycle
) : Consumer<Disposable> {
    fun addDisposable(disposable: Disposable) {
        lifecycle.disposables.add(disposable)
    }
    override fun accept(t: Disposable) {
        addDisposable(t)
    }
}
