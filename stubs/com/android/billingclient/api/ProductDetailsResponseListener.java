// Stand-in for Play Billing (com.android.billingclient.api), which needs the Play Store: receives the
// product details found for a query.
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
