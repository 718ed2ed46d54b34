package com.lanbenix.billing.billing

import com.android.billingclient.api.Purchase

/**
 * Same ordering as PurchaseSortComparator: ascending by orderId, nulls first.
 */
class PurchaseSortComparatorAlt : Comparator<Purchase> {
    override fun compare(o: Purchase, o1: Purchase): Int {
        return compareValues(o.orderId, o1.orderId)
    }
}
