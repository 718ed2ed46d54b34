/*
 * A Consumer that appends each received Purchase to the given list in arrival order and keeps
 * duplicates.
 */
package com.lanbenix.billing.billing

import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.functions.Consumer

class PurchaseAdder(
    private val purchases: MutableList<Purchase>
) : Consumer<Purchase>{
    fun addPurchase(purchase: Purchase) {
        purchases.add(purchase)
    }
    override fun accept(t: Purchase) {
        addPurchase(t)
    }
}
