/*
 * Keeps the app's purchases in separate lists by state (all, active, pending, unspecified), plus
 * product details keyed by product id or by a key the caller chooses, in one process-wide
 * singleton. The set methods replace a list's contents and the add methods append to it. The
 * getters return the backing lists themselves, so later writes show through to anyone holding an
 * earlier result. None of the lists, nor the map, is synchronized.
 */
package com.lanbenix.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import kotlin.jvm.JvmStatic

class PurchaseCache private constructor() {
    private val purchases: MutableList<Purchase> = mutableListOf()
    /**
     * Keyed by productId from putProductDetail and putAllProductDetails, or by any key through
     * putProductDetailForKey; a repeated key overwrites the earlier entry.
     */
    private var productDetails: MutableMap<String, ProductDetails> = HashMap()
    private val activePurchases: MutableList<Purchase> = mutableListOf()
    private val pendingPurchases: MutableList<Purchase> = mutableListOf()
    private val unspecifiedPurchases: MutableList<Purchase> = mutableListOf()


    /**
     * There is no duplicate check, so adding the same purchase twice stores it twice.
     */
    fun addActivePurchase(purchase: Purchase): Boolean {
        return activePurchases.add(purchase)
    }

    fun putProductDetail(productDetail: ProductDetails) {
        val productId = productDetail.productId
        productDetails[productId] = productDetail
    }

    fun putProductDetailForKey(key: String, productDetail: ProductDetails) {
        productDetails[key] = productDetail
    }

    fun putAllProductDetails(data: List<ProductDetails>) {
        for (item in data) {
            val productId = item.productId
            productDetails[productId] = item
        }
    }

    fun addPurchase(purchase: Purchase): Boolean {
        return purchases.add(purchase)
    }

    fun addAllPurchases(data: List<Purchase>): Boolean {
        return this.purchases.addAll(data)
    }

    fun addPendingPurchases(vararg data: Purchase) {
        pendingPurchases.addAll(data)
    }

    /**
     * Purchases in neither the purchased nor the pending state; kept apart, they grant nothing.
     */
    fun addUnspecifiedPurchase(purchase: Purchase) {
        unspecifiedPurchases.add(purchase)
    }

    fun clearActivePurchases() {
        activePurchases.clear()
    }

    fun clearPendingPurchases() {
        pendingPurchases.clear()
    }

    fun getActivePurchases(): List<Purchase> {
        return activePurchases
    }

    fun getProductDetail(productId: String): ProductDetails? {
        return productDetails[productId]
    }

    fun getPurchases(): List<Purchase> {
        return purchases
    }

    fun getPendingPurchases(): List<Purchase> {
        return pendingPurchases
    }

    fun hasActivePurchase(productId: String): Boolean {
        // Matches when the products of a purchase contain productId.
        return activePurchases.any { it.products.contains(productId) }
    }

    fun hasPurchase(productId: String): Boolean {
        return purchases.any { it.products.contains(productId) }
    }

    fun setActivePurchases(data: List<Purchase>) {
        activePurchases.clear()
        activePurchases.addAll(data)
    }

    /**
     * Returns the same map object, only retyped, so writes made through the result change the
     * caller's map.
     */
    fun asMutableProductDetails(productDetails: Map<String, ProductDetails>): MutableMap<String, ProductDetails> {
        return productDetails as MutableMap<String, ProductDetails>
    }

    fun setPurchases(data: List<Purchase>) {
        purchases.clear()
        purchases.addAll(data)
    }

    fun setPendingPurchases(data: List<Purchase>) {
        pendingPurchases.clear()
        pendingPurchases.addAll(data)
    }

    companion object {
        @Volatile
        private var instance: PurchaseCache? = null

        @JvmStatic
        fun getInstance(): PurchaseCache {
            // Double-checked locking: the unlocked check skips the lock once the cache exists, and
            // the check inside the lock stops two racing threads from each creating a cache.
            if (instance == null) {
                synchronized(PurchaseCache::class.java) {
                    if (instance == null) {
                        instance = PurchaseCache()
                    }
                }
            }
            return instance!!
        }
    }
}
