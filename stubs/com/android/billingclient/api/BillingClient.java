// Stand-in for Play Billing (com.android.billingclient.api), which needs the Play Store. The client
// connects to a store of its own that knows no products and no purchases, and every purchase flow ends
// with ITEM_UNAVAILABLE, so the app stays unpaid. Only a test's own call to the static test hooks below
// (which no main code calls) puts product details or an owned purchase into that store.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ERROR = 6;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final Object LOCK = new Object();
    private static final List<ProductDetails> storeProducts = new ArrayList<>();
    private static final Map<String, List<Purchase>> ownedPurchases = new HashMap<>();

    /** Test hook: a product the store offers, as Play's product-details JSON. */
    public static void addTestProductDetails(String productDetailsJson) throws JSONException {
        ProductDetails details = new ProductDetails(productDetailsJson);
        synchronized (LOCK) {
            storeProducts.add(details);
        }
    }

    /** Test hook: a purchase of the given product type that the store reports as owned. */
    public static void addTestPurchase(String productType, Purchase purchase) {
        synchronized (LOCK) {
            List<Purchase> owned = ownedPurchases.get(productType);
            if (owned == null) {
                owned = new ArrayList<>();
                ownedPurchases.put(productType, owned);
            }
            owned.add(purchase);
        }
    }

    /** Test hook: empties the store again. */
    public static void clearTestStore() {
        synchronized (LOCK) {
            storeProducts.clear();
            ownedPurchases.clear();
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored in this stub; the real client needs it to bind to the Play Store's
     * billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The real client binds asynchronously and calls back later. This one marks itself ready and
     * reports OK within this call, and it never calls onBillingServiceDisconnected.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(ok());
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Only "subscriptions" is reported as supported here; every other feature name gets ERROR,
     * while the real client answers each of its feature types.
     */
    public BillingResult isFeatureSupported(String feature) {
        if (!ready) return disconnected();
        return "subscriptions".equals(feature)
                ? ok()
                : BillingResult.of(BillingResponseCode.ERROR, "Unknown feature " + feature);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!ready) {
            listener.onQueryPurchasesResponse(disconnected(), new ArrayList<Purchase>());
            return;
        }
        List<Purchase> result;
        synchronized (LOCK) {
            List<Purchase> owned = ownedPurchases.get(params.productType);
            result = owned == null ? new ArrayList<Purchase>() : new ArrayList<>(owned);
        }
        listener.onQueryPurchasesResponse(ok(), result);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        if (!ready) {
            listener.onProductDetailsResponse(disconnected(), new QueryProductDetailsResult(found));
            return;
        }
        synchronized (LOCK) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                for (ProductDetails details : storeProducts) {
                    if (details.getProductId().equals(product.productId)
                            && details.getProductType().equals(product.productType)) {
                        found.add(details);
                    }
                }
            }
        }
        listener.onProductDetailsResponse(ok(), new QueryProductDetailsResult(found));
    }

    /**
     * This and consumeAsync answer the listener within the call, from this stub's in-memory store;
     * the real calls answer asynchronously with Play's data.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!ready) {
            listener.onAcknowledgePurchaseResponse(disconnected());
            return;
        }
        listener.onAcknowledgePurchaseResponse(updateOwned(params.purchaseToken, false));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        if (!ready) {
            listener.onConsumeResponse(disconnected(), params.purchaseToken);
            return;
        }
        listener.onConsumeResponse(updateOwned(params.purchaseToken, true), params.purchaseToken);
    }

    /**
     * Nothing can be bought here: the flow ends at once with ITEM_UNAVAILABLE, returned and also
     * delivered to the PurchasesUpdatedListener with no purchases, as Play reports a flow that fails.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = ready
                ? BillingResult.of(BillingResponseCode.ITEM_UNAVAILABLE, "Purchases are not available in this build")
                : disconnected();
        if (purchasesUpdatedListener != null) {
            purchasesUpdatedListener.onPurchasesUpdated(result, null);
        }
        return result;
    }

    /** Marks the owned purchase with this token acknowledged, or removes it when consumed. */
    private static BillingResult updateOwned(String purchaseToken, boolean consume) {
        synchronized (LOCK) {
            for (List<Purchase> owned : ownedPurchases.values()) {
                for (int i = 0; i < owned.size(); i++) {
                    Purchase purchase = owned.get(i);
                    if (!purchase.getPurchaseToken().equals(purchaseToken)) continue;
                    if (consume) {
                        owned.remove(i);
                    } else {
                        try {
                            JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                            owned.set(i, new Purchase(json.toString(), purchase.getSignature()));
                        } catch (JSONException e) {
                            return BillingResult.of(BillingResponseCode.ERROR, e.getMessage());
                        }
                    }
                    return ok();
                }
            }
        }
        return BillingResult.of(BillingResponseCode.ERROR, "No owned purchase has this token");
    }

    private static BillingResult ok() {
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        /**
         * The params are ignored here. build() never checks that pending purchases were enabled,
         * which the real builder requires.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }
}
