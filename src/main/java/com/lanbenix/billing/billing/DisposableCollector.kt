package com.lanbenix.billing.billing

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

/**
 * Serves as an onSubscribe callback; every Disposable received goes to
 * lifecycle.compositeDisposable.b.
 */
class DisposableCollector(
    private val lifecycle: BillingClientLifecycle
) : Consumer<Disposable> {
    fun addDisposable(disposable: Disposable) {
        lifecycle.compositeDisposable.b(disposable)
    }
    override fun accept(t: Disposable) {
        addDisposable(t)
    }
}
