// Stand-in for Play Billing (com.android.billingclient.api), which needs the Play Store: told when the
// connection to the (stand-in) billing service is set up or lost.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
