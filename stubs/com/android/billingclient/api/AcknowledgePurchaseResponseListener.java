// Stand-in for Play Billing (com.android.billingclient.api), which needs the Play Store: receives the
// result of acknowledging a purchase.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
