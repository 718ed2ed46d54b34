/*
 * Extension functions that pull display prices and billing periods out of Google Play Billing
 * ProductDetails. One-time products read their single one-time offer, while subscriptions scan
 * every offer and pricing phase in list order and skip zero-priced phases when looking for the
 * lowest price. When data is missing, text results fall back to "Unavailable", periods and
 * currency codes to an empty string, and a null product to null.
 */
package com.lanbenix.billing.ext

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails

/**
 * A null receiver gives a null period, which is passed on to parseDays as is.
 */
fun ProductDetails?.getBillingPeriodDays(): Int {
    val period = this?.getSubscriptionBillingPeriod()
    return period.parseDays()
}

// Billing period of the first zero-priced (free) pricing phase of a subscription.
fun ProductDetails.getSubscriptionBillingPeriod(): String {
    // Only subscriptions are searched, and the first zero-priced phase in offer and phase order
    // wins; any other product type, or no free phase, returns an empty string.
    if (productType == BillingClient.ProductType.SUBS) {
        val offers = subscriptionOfferDetails
        if (!offers.isNullOrEmpty()) {
            for (offer in offers) {
                for (price in offer.pricingPhases.pricingPhaseList) {
                    if (price.priceAmountMicros == 0L) {
                        return price.billingPeriod
                    }
                }
            }
        }
    }
    return String()
}

fun ProductDetails.getFormattedPriceRange(): Pair<String, String> {
    val offers = subscriptionOfferDetails
    var lowestPrice = "Unavailable"
    var highestPrice = "Unavailable"

    if (!offers.isNullOrEmpty()) {
        var minPriceAmount = Long.MAX_VALUE
        var maxPriceAmount = Long.MIN_VALUE

        for (offer in offers) {
            for (price in offer.pricingPhases.pricingPhaseList) {
                // The range 1 until min skips free phases and accepts only a strictly lower price,
                // so on a tie the first phase seen is kept. Example: phases 0, 4990000 and 9990000
                // micros give the 4990000 text as lowest.
                if (price.priceAmountMicros in 1L until minPriceAmount) {
                    minPriceAmount = price.priceAmountMicros
                    lowestPrice = price.formattedPrice
                }
                // Zero is allowed here, so if every phase is free, highest is the free phase's
                // text while lowest stays Unavailable.
                if (price.priceAmountMicros > maxPriceAmount) {
                    maxPriceAmount = price.priceAmountMicros
                    highestPrice = price.formattedPrice
                }
            }
        }
    }

    return Pair(lowestPrice, highestPrice)
}

fun ProductDetails.getLowestFormattedPrice(): String {
    val offers = subscriptionOfferDetails
    var minPriceAmount = Long.MAX_VALUE
    var lowestPrice = "Unavailable"

    if (!offers.isNullOrEmpty()) {
        for (offer in offers) {
            for (price in offer.pricingPhases.pricingPhaseList) {
                if (price.priceAmountMicros in 1L until minPriceAmount) {
                    minPriceAmount = price.priceAmountMicros
                    lowestPrice = price.formattedPrice
                }
            }
        }
    }

    return lowestPrice
}

fun ProductDetails.getLowestPriceAndCurrency(): Pair<Long, String> {
    val offers = subscriptionOfferDetails
    var minPriceAmount = Long.MAX_VALUE
    var currencyCode = ""

    if (!offers.isNullOrEmpty()) {
        for (offer in offers) {
            for (price in offer.pricingPhases.pricingPhaseList) {
                if (price.priceAmountMicros in 1L until minPriceAmount) {
                    minPriceAmount = price.priceAmountMicros
                    currencyCode = price.priceCurrencyCode
                }
            }
        }
    }

    // With no positive-priced phase, this returns Long.MAX_VALUE with an empty currency code
    // rather than null.
    return Pair(minPriceAmount, currencyCode)
}

fun ProductDetails?.getPriceAndCurrency(): Pair<Long, String>? {
    if (this == null) return null
    // A one-time product yields null when it has no one-time offer; every other type goes to the
    // subscription scan.
    return if (productType == BillingClient.ProductType.INAPP) {
        oneTimePurchaseOfferDetails?.let { details ->
            Pair(details.priceAmountMicros, details.priceCurrencyCode)
        }
    } else {
        getLowestPriceAndCurrency()
    }
}

fun ProductDetails?.getFormattedPrice(): String {
    if (this == null) return "Unavailable"
    return if (productType == BillingClient.ProductType.INAPP) {
        oneTimePurchaseOfferDetails?.formattedPrice ?: "Unavailable"
    } else {
        getLowestFormattedPrice()
    }
}
