/*
 * Configures a subscription screen built on DualWeeklyPurchaseActivity by returning product ids,
 * benefit pages and restore/trial switches through the base class's hooks. When the base class
 * reports updated purchases and isPurchased() is true, it sets RESULT_OK, publishes premium status
 * through AppSignals, marks ads as removed, shows a toast and finishes. Billing errors show a
 * dialog that cannot be cancelled and whose OK button finishes the screen. Back navigation is
 * swallowed, so this class leaves the screen only through those two paths. Every
 * startActivityForResult call is first passed to App.checkExternalLaunch.
 */
package com.elrelin.fileshare.ui.purchase

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.lanbenix.adsmodule.AdsConstant
import com.lanbenix.billing.ui.BenefitItem
import com.lanbenix.billing.ui.DualWeeklyPurchaseActivity
import app.shared.AppSignals
import com.elrelin.fileshare.App
import com.elrelin.fileshare.R
import com.lanbenix.adsmodule.AdsUtils

class PurchaseActivity : DualWeeklyPurchaseActivity() {

    companion object {
        /**
         * Returned unchanged by getSubscriptionProductIds; the entries are opaque product
         * identifiers and are not interpreted here.
         */
        val subscriptionProductIds =
            listOf(
                "premium_yearly_39",
                "pro_yearly_discount",
                "premium_monthly_1",
                "premium_weekly_9",
                "premium_weekly_14",
                "pro_yearly_discount_2",

                "weekly_trial3d_2026",
                "weekly_notrial_1_2026",
                "weekly_notrial_2_2026",
                "weekly_notrial_3_2026",

                )
        val removeAdsIds =
            listOf(
                "remove_ads2",
            )
    }

    /**
     * Intentionally empty: nothing here waits for billing to connect.
     */
    override fun onBillingReady() {
    }

    override fun getSubscriptionProductIds(): List<String> {
        return subscriptionProductIds
    }

    override fun onBillingError(responseCode: Int, message: String) {
        showPurchaseError()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back navigation is disabled on this screen
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Enabled callback with an empty body, so system back does nothing while this
                // activity is shown.
                override fun handleOnBackPressed() = Unit
            }
        )
    }

    override fun getRemoveAdsProductIds(): List<String> {
        return removeAdsIds
    }

    override fun getPages(): List<BenefitItem> {
        return listOf(
            BenefitItem(0, 0, false),
            BenefitItem(R.drawable.ic_get_update, R.string.lb_pro_unlimited_sharing, true),
            BenefitItem(R.drawable.ic_pro_all_file, R.string.lb_pro_transfer_any_file, true),
            BenefitItem(R.drawable.ic_support_online, R.string.lb_pro_all_devices, false),
            BenefitItem(R.drawable.ic_pro_offline, R.string.lb_pro_offline_unlimited, false),
            BenefitItem(R.drawable.ic_no_ads, R.string.lb_pro_ad_free, false),
        )
    }

    override fun isRestoreEnabled(): Boolean {
        return true
    }

    override fun isTrialEnabled(): Boolean {
        return false
    }

    @Deprecated("Deprecated in Java")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        // Every launch started through startActivityForResult is reported to App.checkExternalLaunch
        // before it is forwarded.
        App.checkExternalLaunch(this, intent)
        super.startActivityForResult(intent, requestCode, options)
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<out Purchase>?,
    ) {
        // Decides by isPurchased() alone; the billing result and purchases list passed in are not
        // inspected.
        if (!isPurchased()) return
        setResult(Activity.RESULT_OK)

        // Subscribers to purchasedSubject learn of the purchase immediately, before this screen
        // finishes.
        AppSignals.purchasedSubject.onNext(true)
        AdsConstant.isPremium = true
        AdsUtils.setAdsRemoved(this, true)

        Toast.makeText(
            this,
            getString(R.string.lb_subscribe_success),
            Toast.LENGTH_SHORT
        ).show()
        finish()
    }

    private fun showPurchaseError() {
        // Not cancellable, so OK is the only way to close the dialog, and it also finishes the
        // activity.
        AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
            .setCancelable(false)
            .setTitle(R.string.purchase_error)
            .setMessage(R.string.purchase_error_note)
            .setPositiveButton(android.R.string.ok, ::finishOnDismiss)
            .create()
            .show()
    }

    /**
     * Has the DialogInterface.OnClickListener signature so it can be passed as a method reference;
     * both arguments are ignored.
     */
    private fun finishOnDismiss(dialog: DialogInterface, action: Int) {
        finish()
    }
}
