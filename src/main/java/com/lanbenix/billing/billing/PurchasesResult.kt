package com.lanbenix.billing.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/** One purchase update: the billing result and the purchases it came with (null when none). */
data class PurchasesResult(val billingResult: BillingResult, val purchases: List<Purchase>?)
