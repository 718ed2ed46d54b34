// Stand-in for Play Billing (com.android.billingclient.api), which needs the Play Store: receives the
// end of a purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
