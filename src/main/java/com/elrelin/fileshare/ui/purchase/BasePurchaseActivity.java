/*
 * Base activity that connects a screen to Google Play Billing through a BillingActivityLifeCycle
 * and gives subclasses product details, prices, purchases and premium status. onCreate builds the
 * subclass's view and the billing object, and registers this activity as its callback.
 * registerLifecycle then attaches that object to the activity lifecycle. Most methods delegate to
 * billingLifeCycle, while ownership checks read the shared PurchaseCache instance. When product
 * details arrive, onProductDetailsFetched calls the subclass's initViews, so premium-dependent UI
 * belongs there rather than in onCreate.
 */
package com.elrelin.fileshare.ui.purchase;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lanbenix.billing.PurchaseCache;
import com.lanbenix.billing.billing.BillingActivityLifeCycle;
import com.lanbenix.billing.billing.BillingCallback;
import com.elrelin.fileshare.ui.base.BaseActivity;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

abstract public class BasePurchaseActivity extends BaseActivity implements BillingCallback {

    /**
     * The only one-time product ID: getProductIds returns it alone, and every other ID here is
     * returned by getSubscriptionIds.
     */
    public static final String REMOVE_ADS = "remove_ads2";

    public static final String PREMIUM_MONTHLY = "premium_monthly_1";
    public static final String PREMIUM_YEARLY = "premium_yearly_1";
    public static final String PREMIUM_YEARLY_39 = "premium_yearly_39";
    public static final String PREMIUM_WEEKLY = "premium_weekly";
    public static final String PREMIUM_WEEKLY_9 = "premium_weekly_9";
    public static final String PREMIUM_WEEKLY_14 = "premium_weekly_14";
    public static final String PRO_YEARLY_DISCOUNT = "pro_yearly_discount";
    public static final String PRO_YEARLY_DISCOUNT_2 = "pro_yearly_discount_2";

    /**
     * These are subscriptions too and grant premium like the older IDs; each string is the exact
     * key used for PurchaseCache lookups.
     */
    public static final String WEEKLY_TRIAL_3D = "weekly_trial3d_2026";
    public static final String WEEKLY_NOTRIAL_1 = "weekly_notrial_1_2026";
    public static final String WEEKLY_NOTRIAL_2 = "weekly_notrial_2_2026";
    public static final String WEEKLY_NOTRIAL_3 = "weekly_notrial_3_2026";

    /**
     * Assigned in onCreate, so any method that uses it throws a NullPointerException if called
     * before then.
     */
    public BillingActivityLifeCycle billingLifeCycle;

    public LiveData<List<Purchase>> getPurchases() {
        return billingLifeCycle.getPurchasesFlow();
    }
    /**
     * Shows a toast at each stage of the Completable returned by getConnectionStatus: on
     * subscribe, on completion and on error.
     */
    public void consumeAllProducts() {
        // Consume in the background, report progress on the main thread
        billingLifeCycle.getConnectionStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe is delivered on the subscribing thread rather than through
                        // observeOn, so this toast appears as soon as the call is made.
                        Toast.makeText(BasePurchaseActivity.this, "Consuming...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        Toast.makeText(BasePurchaseActivity.this, "Consume all product Complete.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is neither shown nor logged; the user sees only this fixed
                        // message.
                        Toast.makeText(BasePurchaseActivity.this, "Consume Error Occur", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Turns the product's ISO-8601 billing period into its days field, and returns 0 when the
     * product is not cached or has no period. Weeks are folded into days, but months and years are
     * kept in separate fields, so P1W gives 7, P3D gives 3, and P1M or P1Y gives 0.
     */
    public int getProductPeriodDays(String productId) {
        ProductDetails productDetails = PurchaseCache.getInstance().getProductDetail(productId);
        if (productDetails == null) {
            return 0;
        }
        String billingPeriod = billingLifeCycle.getBillingPeriod(productDetails);
        if (billingPeriod == null || TextUtils.isEmpty(billingPeriod)) {
            return 0;
        }
        // java.time.Period needs API 26; older devices use the ThreeTenBP backport, which parses
        // the same format. A malformed period throws a parse exception.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return java.time.Period.parse(billingPeriod).getDays();
        } else {
            return org.threeten.bp.Period.parse(billingPeriod).getDays();
        }
    }

    /**
     * Returns "Unavailable" when the product or its one-time offer is missing. "inapp" is the Play
     * Billing type for one-time products, whose price sits on the one-time offer; any other type,
     * such as a subscription, goes to billingLifeCycle.getFormattedPrice.
     */
    public String getProductPrice(ProductDetails product) {
        if (product == null) return "Unavailable";
        if (product.getProductType().equals("inapp")){
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = product.getOneTimePurchaseOfferDetails();
            if (oneTimePurchaseOfferDetails != null) {
                return oneTimePurchaseOfferDetails.getFormattedPrice();
            } else {
                return "Unavailable";
            }
        } else {
            return billingLifeCycle.getFormattedPrice(product);
        }
    }

    public Single<ProductDetails> getProductDetails(String productId, String productType) {
        return billingLifeCycle.getProductDetails(productId, productType);
    }
    public Single<List<ProductDetails>> getProductDetailsList(List<String> productIds, String productType) {

        return billingLifeCycle.getProductDetails(productIds, productType);
    }

    public LiveData<Map<String, ProductDetails>> getProductDetailsMap() {
        return billingLifeCycle.getProductDetailsLiveData();
    }

    public LiveData<List<Purchase>> getPurchaseHistory() {
        return billingLifeCycle.getPurchasesLiveData();
    }

    /**
     * Backed by isIabServiceAvailable, whereas isPurchaseSupported below is backed by
     * billingLifeCycle.isBillingReady.
     */
    public boolean isBillingReady() {
        return billingLifeCycle.isIabServiceAvailable();
    }

    /**
     * Any listed purchase grants premium, including the one-time REMOVE_ADS. A new product ID must
     * be added here as well as to getSubscriptionIds or getProductIds.
     */
    public boolean hasPremiumAccess() {
        // Evaluation stops at the first owned ID. The checked IDs are all twelve subscription IDs
        // plus REMOVE_ADS.
        return (PurchaseCache.getInstance().hasPurchase(PREMIUM_MONTHLY) ||
                PurchaseCache.getInstance().hasPurchase(PREMIUM_YEARLY) ||
                PurchaseCache.getInstance().hasPurchase(PREMIUM_YEARLY_39) ||
                PurchaseCache.getInstance().hasPurchase(PRO_YEARLY_DISCOUNT) ||
                PurchaseCache.getInstance().hasPurchase(REMOVE_ADS) ||
                PurchaseCache.getInstance().hasPurchase(PREMIUM_WEEKLY)
                || PurchaseCache.getInstance().hasPurchase(PREMIUM_WEEKLY_14) ||
                PurchaseCache.getInstance().hasPurchase(PREMIUM_WEEKLY_9) ||
                PurchaseCache.getInstance().hasPurchase(PRO_YEARLY_DISCOUNT_2)
                || PurchaseCache.getInstance().hasPurchase(WEEKLY_TRIAL_3D) || PurchaseCache.getInstance().hasPurchase(WEEKLY_NOTRIAL_1) ||
                PurchaseCache.getInstance().hasPurchase(WEEKLY_NOTRIAL_2)
                || PurchaseCache.getInstance().hasPurchase(WEEKLY_NOTRIAL_3));
    }

    public boolean isPurchaseSupported() {
        return billingLifeCycle.isBillingReady();
    }

    public void purchaseProduct(ProductDetails product, BillingActivityLifeCycle.PurchaseListener callback) {
        billingLifeCycle.launchBillingFlow(product, callback);
    }

    public void endConnection() {
        billingLifeCycle.disconnect();
    }

    /**
     * Reads only the cached purchases and makes no call to the billing service.
     */
    public boolean isProductPurchased(String productId) {
        return PurchaseCache.getInstance().hasPurchase(productId);
    }

    @Override
    public List<String> getSubscriptionIds() {
        // Arrays.asList gives a fixed-size list, so callers cannot add IDs to it or remove them.
        return Arrays.asList(PREMIUM_MONTHLY, PREMIUM_YEARLY, PRO_YEARLY_DISCOUNT, PREMIUM_YEARLY_39, PREMIUM_WEEKLY, PREMIUM_WEEKLY_9, PREMIUM_WEEKLY_14,
                PRO_YEARLY_DISCOUNT_2, WEEKLY_TRIAL_3D, WEEKLY_NOTRIAL_1, WEEKLY_NOTRIAL_2, WEEKLY_NOTRIAL_3);
    }

    @Override
    public List<String> getProductIds() {
        return Collections.singletonList(REMOVE_ADS);
    }

    /**
     * Purchases and product details are loaded, so the screen's premium state is set up now. The
     * other callbacks are no-ops by default, so subclasses override only the ones they need.
     */
    @Override
    public void onProductDetailsFetched() {
        initViews();
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onPurchasesUpdated(List<? extends Purchase> purchases) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before the billing object is created. A subclass that returns
        // null from createContentView must set its own view.
        super.onCreate(savedInstanceState);
        View contentView = createContentView();
        if (contentView != null) {
            setContentView(contentView);
        }
        billingLifeCycle = new BillingActivityLifeCycle(this, getApplication());
        // The callback is set right after construction, so billing events reach this activity.
        billingLifeCycle.setBillingCallback(this);
    }
    @Override
    public void onBillingError(int errorCode, String message) {

    }
    /**
     * Makes billingLifeCycle an observer of this activity's lifecycle. Call it only after
     * onCreate, because the field is null until then.
     */
    public void registerLifecycle() {
        getLifecycle().addObserver(billingLifeCycle);
    }

   /**
    * Called from onProductDetailsFetched rather than from onCreate, so views can read the loaded
    * products and purchases.
    */
   abstract public void initViews();

    /**
     * Called in onCreate before billing is set up; returning null skips setContentView.
     */
    abstract public View createContentView();
}
