/*
 * Holds one shared map of product details, replaced whole by the setter and returned as that same
 * map.
 */
package com.lanbenix.billing

import com.android.billingclient.api.ProductDetails

object ProductDetailsStore {
    private var productDetails: Map<String, ProductDetails> = emptyMap()

    fun setProductDetails(details: Map<String, ProductDetails>) {
        productDetails = details
    }

    fun getProductDetails(): Map<String, ProductDetails> = productDetails
}
