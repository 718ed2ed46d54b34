// Stand-in for Play Billing (com.android.billingclient.api), which needs the Play Store: receives the
// owned purchases of one product type.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
