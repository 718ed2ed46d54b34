package com.lanbenix.billing.billing

import com.android.billingclient.api.ProductDetails
import com.lanbenix.billing.config.ProductConfig
import g9.d_2
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class ProductDetailsObserver(
    private val productDetailsList: MutableList<ProductDetails>,
    private val lifecycle: BillingClientLifecycle,
    private val observer: d_2
) : Observer<List<@JvmSuppressWildcards ProductDetails>> {
    override fun onSubscribe(d: Disposable) {}
    /**
     * Batches accumulate across emissions; nothing is published until the stream ends.
     */
    override fun onNext(t: List<ProductDetails>) {
        productDetailsList += t
    }
    /**
     * Details collected before the failure are still published, so earlier batches survive a later
     * error.
     */
    override fun onError(e: Throwable) {
        // associateBy keeps the last entry when a productId repeats.
        lifecycle.productDetailsLiveData.o(productDetailsList.associateBy { it.productId })
        ProductConfig.getInstance().veryFirstConfigurationWithOneTimeProductsNew = productDetailsList
        observer.onError(e)
    }
    override fun onComplete() {
        lifecycle.productDetailsLiveData.o(productDetailsList.associateBy { it.productId })
        ProductConfig.getInstance().veryFirstConfigurationWithOneTimeProductsNew = productDetailsList
        observer.onComplete()
    }
}
