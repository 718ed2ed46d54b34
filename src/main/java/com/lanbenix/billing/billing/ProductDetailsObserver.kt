/*
 * Gathers batches of product details from an Observable into the given list. On completion or on
 * error it posts that list to lifecycle.productDetailsMap as a map keyed by productId, stores it
 * in ProductConfig, and then passes the same signal to the CompletableEmitter.
 */
package com.lanbenix.billing.billing

import com.android.billingclient.api.ProductDetails
import com.lanbenix.billing.config.ProductConfig
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class ProductDetailsObserver(
    private val productDetailsList: MutableList<ProductDetails>,
    private val lifecycle: BillingLifecycle,
    private val observer: CompletableEmitter
) : Observer<List<@JvmSuppressWildcards ProductDetails>> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: List<ProductDetails>) {
        // Appends each batch in arrival order, so the caller's list grows across calls to onNext.
        productDetailsList += t
    }
    override fun onError(e: Throwable) {
        // Posts whatever arrived before the failure; associateBy keeps the last entry for a
        // repeated productId.
        lifecycle.productDetailsMap.postValue(productDetailsList.associateBy { it.productId })
        ProductConfig.getInstance().veryFirstConfigurationWithOneTimeProductsNew = productDetailsList
        observer.onError(e)
    }
    override fun onComplete() {
        lifecycle.productDetailsMap.postValue(productDetailsList.associateBy { it.productId })
        ProductConfig.getInstance().veryFirstConfigurationWithOneTimeProductsNew = productDetailsList
        observer.onComplete()
    }
}
