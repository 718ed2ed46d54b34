package com.lanbenix.billing.billing

import com.android.billingclient.api.Purchase

/**
 * Orders purchases ascending by orderId; compareValues puts a null value before any non-null one.
 */
class PurchaseSortComparator : Comparator<Purchase> {
    override fun compare(o: Purchase, o1: Purchase): Int {
        return compareValues(o.orderId, o1.orderId)
    }
}
