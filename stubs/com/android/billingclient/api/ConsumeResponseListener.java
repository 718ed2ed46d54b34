// Stand-in for Play Billing (com.android.billingclient.api), which needs the Play Store: receives the
// result of consuming a purchase.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
