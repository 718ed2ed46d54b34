// Stand-in for Play Billing (com.android.billingclient.api), which needs the Play Store: which kinds of
// pending purchases the app accepts.
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    private PendingPurchasesParams() {}

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {}

        /** Accepted as Play accepts it; the stand-in's store has no pending purchases to hold back. */
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
