package com.lanbenix.billing.config

import com.android.billingclient.api.ProductDetails

/** The product details (one-time and subscription) of the latest completed fetch. */
class ProductConfig private constructor() {
    var veryFirstConfigurationWithOneTimeProductsNew: MutableList<ProductDetails> = mutableListOf()

    companion object {
        private val instance = ProductConfig()

        fun getInstance(): ProductConfig = instance
    }
}
