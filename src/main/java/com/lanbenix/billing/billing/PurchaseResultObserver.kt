/*
 * Closes out a purchase flow once a Completable ends. Completion and error take identical steps:
 * call purchaseVerifier.verifyLast, mark the purchase handled, post the result with its purchases
 * and then the bare billing result, and finally mark the flow finished.
 */
package com.lanbenix.billing.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

class PurchaseResultObserver(
    private val lifecycle: BillingClientLifecycle,
    private val billingResult: BillingResult,
    private val purchases: List<Purchase>?
) : CompletableObserver{
    override fun onSubscribe(d: Disposable) {}
    override fun onComplete() {
        lifecycle.purchaseVerifier.verifyLast()
        lifecycle.purchaseHandled = true
        // Posts the constructor's billingResult rather than the Completable's error, so observers
        // see the same result on both paths.
        lifecycle.purchaseResultLiveData.postValue(PurchaseResult(billingResult, purchases))
        lifecycle.billingResultLiveData.postValue(billingResult)
        lifecycle.markPurchaseFlowFinished(true)
    }
    override fun onError(e: Throwable) {
        lifecycle.purchaseVerifier.verifyLast()
        lifecycle.purchaseHandled = true
        lifecycle.purchaseResultLiveData.postValue(PurchaseResult(billingResult, purchases))
        lifecycle.billingResultLiveData.postValue(billingResult)
        lifecycle.markPurchaseFlowFinished(true)
    }
}
