/*
 * Extension helpers that decide whether to offer the yearly discount and that start a pro
 * purchase. After either billing callback, the purchase path checks `hasPremiumAccess`. If access
 * is present, it publishes the purchased flag to `AppSignals`, `AdsUtils2` and `AdsConstant`, runs
 * the caller's callback and shows a toast.
 */
package app.ext

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdsUtils2
import app.docs.SubscriptionState
import app.shared.AppSignals
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.adsmodule.AdsConstant
import com.lanbenix.billing.ProductDetailsStore
import com.lanbenix.billing.billing.BillingActivityLifeCycle
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.purchase.BasePurchaseActivity

/**
 * Every condition must hold, checked left to right, and the first false one stops the rest. The
 * discount needs to be enabled, no purchase recorded, and a "pro_yearly_discount" entry among the
 * loaded product details. The activity must also be neither finishing nor destroyed.
 */
fun AppCompatActivity.canShowYearlyDiscount(): Boolean {
    return SubscriptionState.getInstance().isDiscountEnabled && !AdsConstant.isPurchased && ProductDetailsStore.getProductDetails().isNotEmpty() && ProductDetailsStore.getProductDetails()
        .containsKey("pro_yearly_discount") && !this.isFinishing && !this.isDestroyed
}


fun BasePurchaseActivity.purchasePro(
    productDetails: ProductDetails?,
    onPurchaseSuccess: () -> Unit = {},
) {
    // A null `productDetails` starts no billing flow and never calls `onPurchaseSuccess`.
    if (productDetails != null) {
        this.purchaseProduct(productDetails, object : BillingActivityLifeCycle.PurchaseListener {
            // Even a cancelled flow grants pro when `hasPremiumAccess` already reports access.
            override fun onFlowCancelled() {
                if (this@purchasePro.hasPremiumAccess()) {
                    AppSignals.purchasedSubject.onNext(true)
                    AdsUtils2.setPurchased(this@purchasePro, true)
                    AdsConstant.isPurchased = true
                    onPurchaseSuccess()
                    Toast.makeText(
                        this@purchasePro,
                        getString(R.string.lb_subscribe_success),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // `result` and `purchases` are not read; success is decided only by
            // `hasPremiumAccess`, with the same steps as the cancel branch.
            override fun onPurchaseResult(result: BillingResult, purchases: List<Purchase>?) {
                if (this@purchasePro.hasPremiumAccess()) {
                    AppSignals.purchasedSubject.onNext(true)
                    AdsUtils2.setPurchased(this@purchasePro, true)
                    AdsConstant.isPurchased = true
                    onPurchaseSuccess()
                    Toast.makeText(
                        this@purchasePro,
                        getString(R.string.lb_subscribe_success),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }
}
