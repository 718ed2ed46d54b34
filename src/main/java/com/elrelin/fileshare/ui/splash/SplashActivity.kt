/*
 * Wires an app-specific splash and onboarding flow into a base splash activity through overrides
 * that read and write intro, splash and language flags in AppPreferences. initSubclass seeds the
 * ads country code and starts a Remote Config fetch; on success it sets a discount flag in
 * SubscriptionState. loadAds initializes AdsUtils, and its callback stores the resolved country
 * code and then observes product details, copying each emission into ProductDetailsStore.
 * navigateToMain leaves the splash for PermissionActivity.
 */
package com.elrelin.fileshare.ui.splash

import app.ads.AdsUtils2
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.lanbenix.adsmodule.AdsConstant
import com.lanbenix.adsmodule.AdsUtils
import com.lanbenix.billing.ProductDetailsStore
import com.lanbenix.languagepicker.model.OnboardingItem
import com.lanbenix.languagepicker.splash.BaseSplashWithOnboardingActivity
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.permission.PermissionActivity
import com.elrelin.fileshare.ui.purchase.PurchaseActivity
import com.google.android.gms.tasks.Task
import com.android.billingclient.api.ProductDetails
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import app.docs.SubscriptionState
import app.shared.AppPreferences
import app.ext.setTwoColorText

class SplashActivity : BaseSplashWithOnboardingActivity() {

    override fun getAppNameResId(): Int = R.string.app_name

    override fun getLogoResId(): Int = R.drawable.ic_splash

    override fun shouldShowOnboarding(): Boolean {
        // In this class only onOnboardingFinished sets isIntroDone, so onboarding keeps showing on
        // every launch until it is completed once.
        return !AppPreferences.create(this).isIntroDone
    }

    override fun onOnboardingFinished() {
        AppPreferences.create(this).setIntroDone(true)
    }

    override fun onSplashReady() {
        AppPreferences.create(this).setSplashShown(true)
    }

    // On unpaid installs the first start waits for the splash interstitial before the picker.
    override fun isInterstitialAdEnabled(): Boolean = AdsUtils.canShowAds(this)

    override fun onLanguagePickerShown() {
    }

    override fun onLanguagePickerHandled() {
        AppPreferences.create(this).setLanguageSelected(true)
    }

    override fun onAdStateChanged() {
        // Copies the purchase state into the shared AdsConstant flag each time the ad state
        // changes, so other ad code reads the current premium status.
        AdsConstant.isPremium = isPurchased()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tvAppName = findViewById<TextView>(R.id.lp_tv_app_name)
        // The safe call skips the styling when the layout has no view with this id; the app name
        // is drawn using the primary and splash text colors.
        tvAppName?.setTwoColorText(
            getString(getAppNameResId()),
            ContextCompat.getColor(this, R.color.color_primary),
            ContextCompat.getColor(this, R.color.lp_splash_text)
        )
    }

    override fun shouldShowLanguagePicker(): Boolean {
        // Uses the same isIntroDone flag as shouldShowOnboarding, so the picker and onboarding are
        // either both offered or both skipped.
        return !AppPreferences.create(this).isIntroDone
    }

    override fun initSubclass() {
        // This value from AdsUtils2 is only provisional; requestRemoteConfig replaces it once
        // AdsUtils resolves a country code.
        com.lanbenix.adsmodule.AdsConstant.countryCode = AdsUtils2.getCountryCode(this)

        fetchRemoteConfig()
    }

    fun fetchRemoteConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)

        // The XML defaults answer getBoolean until a fetched config has been activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                onRemoteConfigFetched(remoteConfig, task)
            }
    }

    fun onRemoteConfigFetched(remoteConfig: FirebaseRemoteConfig, task: Task<*>) {
        // On a failed fetch SubscriptionState is left unchanged, so show2024Discount keeps its
        // previous value.
        if (task.isSuccessful) {
            val show2024Discount = remoteConfig.getBoolean("show_discount_2024")
            SubscriptionState.getInstance().show2024Discount = show2024Discount
        }
    }

    override fun getOnboardingItems(): ArrayList<OnboardingItem> {
        return arrayListOf(
            OnboardingItem(
                title = getString(R.string.label_content_intro_1),
                description = getString(R.string.label_sub_content_intro_1),
                screenImg = R.drawable.ic_intro_1
            ),
            OnboardingItem(
                title = getString(R.string.label_content_intro_2),
                description = getString(R.string.label_sub_content_intro_2),
                screenImg = R.drawable.ic_intro_2
            ),
            OnboardingItem(
                title = getString(R.string.label_content_intro_3),
                description = getString(R.string.label_sub_content_intro_3),
                screenImg = R.drawable.ic_intro_3
            )
        )
    }

    override fun loadAds() {
        // The callback passes the resolved country code on; value is converted to Long but is not
        // read later.
        AdsUtils.initialize(applicationContext, false, false, false) { countryCode, value ->
            onCountryCodeResolved(countryCode, value.toLong())
        }
    }

    override fun getSubscriptionProductIds(): List<String> {
        return PurchaseActivity.Companion.subscriptionProductIds
    }

    override fun getInAppProductIds(): List<String> {
        return PurchaseActivity.Companion.removeAdsIds
    }

    fun getIntroActivityClass(): Class<PurchaseActivity> = PurchaseActivity::class.java

    fun onCountryCodeResolved(countryCode: String, value: Long) {
        requestRemoteConfig(countryCode)
    }

    fun requestRemoteConfig(countryCode: String) {
        // This overwrites the code set in initSubclass with the resolved countryCode and also
        // stores it through AdsUtils2.
        AdsConstant.countryCode = countryCode
        AdsUtils2.setCountryCode(this, countryCode)

        // If there is no LiveData, nothing is observed; otherwise the observer follows this
        // activity's lifecycle and runs on every emission.
        getProductDetailsLiveData()?.observe(
            this,
            Observer { properties -> sendRemoteConfigProperties(properties) })
    }

    fun sendRemoteConfigProperties(properties: Map<String, ProductDetails>?) {
        // A null emission throws NullPointerException here because of the !! operator.
        ProductDetailsStore.setProductDetails(properties!!)
    }

    override fun navigateToMain(isEmptyState: Boolean) {
        // finish() takes the splash off the back stack, so Back from PermissionActivity does not
        // return here; isEmptyState does not change the target.
        startActivity(Intent(this, PermissionActivity::class.java))
        finish()
    }
}
