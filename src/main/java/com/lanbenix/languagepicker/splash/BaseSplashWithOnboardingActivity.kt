/*
 * Runs a splash screen that shows the logo, app name and ad notice while a countdown runs, gathers
 * ad consent and starts ad loading, then sends the user to the language picker, onboarding or the
 * main screen. onCreate registers two result launchers, starts consent, sets up the views and
 * starts the countdown. The timer calls showSplash when it finishes, or earlier once an
 * interstitial is loaded. showSplash sets isDelayed and calls tryNavigate, which consent
 * completion also calls; navigation proceeds only when both have happened. The picker's result
 * leads to onboarding or main, and onboarding's result leads to main.
 */
package com.lanbenix.languagepicker.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import com.android.billingclient.api.Purchase
import com.lanbenix.adsmodule.AdManager
import com.lanbenix.adsmodule.GoogleMobileAdsConsentManager
import com.lanbenix.billing.base.BaseBillingActivity
import com.lanbenix.billing.billing.BillingCallback
import com.lanbenix.languagepicker.activity.LanguageActivity
import com.lanbenix.languagepicker.extensions.enableEdgeToEdge
import com.lanbenix.languagepicker.model.OnboardingItem
import com.lanbenix.languagepicker.onboarding.OnboardingActivity
import com.bumptech.glide.Glide
import com.lanbenix.languagepicker.databinding.ActivitySplashBinding
import java.util.concurrent.atomic.AtomicBoolean
import premium.isPremium
import app.ui.colorizeAppName

/**
 * Subclasses supply the settings, product ids and ad loading through the abstract methods, and
 * receive the on* hooks as the flow moves forward.
 */
abstract class BaseSplashWithOnboardingActivity : BaseBillingActivity() {


    private companion object {
        private const val TAG = "BaseSplash"
    }

    private val binding: ActivitySplashBinding by lazy {
        ActivitySplashBinding.inflate(layoutInflater)
    }

    /**
     * initializeAds can be reached both from the consent listener and from the direct
     * canRequestAds check, so this flag lets only the first call load ads.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)
    private val googleMobileAdsConsentManager: GoogleMobileAdsConsentManager by lazy {
        GoogleMobileAdsConsentManager.getInstance(
            applicationContext
        )
    }

    private var languagePickerLauncher: ActivityResultLauncher<Intent>? = null
    private var onboardingLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Becomes true once the splash has ended in showSplash. tryNavigate requires it, and onResume
     * stops restarting the countdown after it is set.
     */
    private var isDelayed = false
    /**
     * Set when the picker is launched without an interstitial being shown, because none was loaded
     * or interstitials are disabled. openOnboarding then routes the onboarding launch through
     * showInterstitial.
     */
    protected var isFailToShowFirstInterstitial = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * Cleared in onPause and onDestroy. The timer callbacks check it so they ignore a timer that
     * has been stopped.
     */
    private var isTimerActive: Boolean = false

    // Abstract methods that subclass must implement
    abstract fun shouldShowLanguagePicker(): Boolean
    abstract fun shouldShowOnboarding(): Boolean
    abstract fun isInterstitialAdEnabled(): Boolean
    abstract fun getOnboardingItems(): ArrayList<OnboardingItem>
    abstract fun navigateToMain(isFromLanguagePicker: Boolean)
    abstract fun getLogoResId(): Int
    abstract fun getAppNameResId(): Int
    abstract fun getSubscriptionProductIds(): List<String>
    abstract fun getInAppProductIds(): List<String>
    abstract fun loadAds()

    // Callbacks that subclass must implement
    abstract fun onSplashReady()

    abstract fun onLanguagePickerShown()

    abstract fun onLanguagePickerHandled()

    abstract fun onOnboardingFinished()

    abstract fun onAdStateChanged()

    /**
     *
     * Requests the interstitial ad when the language picker and interstitial ads are enabled.
     */
    private fun showSplashAd() {
        // This is the same condition that makes startCountDown use the longer 15000 ms timeout,
        // which leaves the ad time to load.
        if (shouldShowLanguagePicker() && isInterstitialAdEnabled()) {
            AdManager.getInstance().loadInterstitial(this)
        }
    }

    /**
     *
     * Tries to navigate to the appropriate screen based on settings and ad availability.
     */
    private fun tryNavigate() {
        // Called from showSplash and from onConsentCompleted. Each call returns early unless the
        // other condition already holds, so the later of the two triggers the navigation.
        if (isDelayed && googleMobileAdsConsentManager.isConsentCompleted() && !isFinishing && !isDestroyed) {
            if (shouldShowLanguagePicker() && languagePickerLauncher != null) {
                if (isInterstitialAdEnabled()) {
                    if (AdManager.getInstance().isInterstitialLoaded()) {
                        // The picker is launched first and the interstitial is then requested with
                        // an empty callback, so navigation does not wait for the ad to close.
                        launchLanguagePicker()
                        AdManager.getInstance().showInterstitial(this, {
                            // call back do nothing
                        }, false)
                    } else {
                        // Records that the first ad was missed, so openOnboarding tries to show an
                        // interstitial after the picker returns.
                        isFailToShowFirstInterstitial = true
                        launchLanguagePicker()
                    }
                } else {
                    // Interstitial ad is disabled
                    isFailToShowFirstInterstitial = true
                    launchLanguagePicker()
                }
            } else {
                // Language picker not required or not available
                if (shouldShowOnboarding()) {
                    openOnboarding()
                } else {
                    navigateToMain(false)
                }
            }
        }
    }

    /*
     * This method is used to launch language picker.
     */
    private fun launchLanguagePicker() {
        try {
            // If the launcher is null, launch is skipped but onLanguagePickerShown still runs.
            // Exceptions are only printed, so a failed launch leaves the splash on screen.
            languagePickerLauncher?.launch(Intent(this, LanguageActivity::class.java))
            onLanguagePickerShown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     *
     * Opens onboarding screen.
     */
    private fun openOnboarding() {
        try {
            val intent = Intent(this, OnboardingActivity::class.java)
            // The items from the subclass travel as a parcelable list under the key
            // "onboarding_items".
            intent.putParcelableArrayListExtra("onboarding_items", getOnboardingItems())

            if (isFailToShowFirstInterstitial) {
                // The launch happens in showInterstitial's callback, so onboarding opens only when
                // AdManager invokes it.
                AdManager.getInstance().showInterstitial(this, {
                    onboardingLauncher?.launch(intent)
                }, false)
            } else {
                onboardingLauncher?.launch(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The billing callback takes its product ids from the subclass. Once product details arrive,
     * the ad notice is shown only if nothing is purchased, and the subclass is told.
     */
    override fun createBillingManager() = object : BillingCallback {
        override fun onBillingError(
            responseCode: Int,
            message: String
        ) {
        }

        override fun getProductIds(): List<String> {
            return getInAppProductIds()
        }

        override fun onDisconnected() {
        }

        override fun onProductDetailsFetched() {
            binding.lpTvAdMessage.isVisible = !isPurchased()
            onAdStateChanged()
        }

        override fun getSubscriptionIds(): List<String> {
            return getSubscriptionProductIds()
        }

        override fun initialize() {
            // Ties the billing lifecycle object, when present, to this activity's lifecycle.
            billingLifeCycle?.let { lifecycle.addObserver(it) }
        }

        fun onPurchaseCanceled() {

        }

        override fun onPurchasesUpdated(purchases: List<Purchase>) = Unit

    }

    open fun initSubclass() {

    }

    private fun setupViews() {
        Glide
            .with(this)
            .load(getLogoResId())
            .into(binding.lpImgLogo)

        binding.lpTvAppName.colorizeAppName(getString(getAppNameResId()))
        // This is the first visibility from isPremium. onProductDetailsFetched may change it later
        // from billing data.
        binding.lpTvAdMessage.isVisible = !isPremium(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        // Runs before the launchers are registered and before super.onCreate, so subclass setup
        // here comes before everything else in onCreate.
        initSubclass()

        // Launchers are registered before super.onCreate because registration must happen before
        // the activity is started. After the picker returns, onboarding opens only when
        // shouldShowOnboarding() is true.
        languagePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code and data are ignored. Routing depends only on shouldShowOnboarding,
            // and onLanguagePickerHandled runs after either branch.
            if (shouldShowOnboarding()) {
                openOnboarding()
            } else {
                navigateToMain(true)
            }
            onLanguagePickerHandled()
        }

        onboardingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The onboarding result is also ignored, so main always opens with
            // isFromLanguagePicker false.
            navigateToMain(false)
            onOnboardingFinished()
        }

        super.onCreate(savedInstanceState)

        // Consent is requested before the views and countdown are set up, so ad loading can start
        // as early as possible.
        initConsent()
        setupViews()
        startCountDown()
        onSplashReady()
    }

    override fun onDestroy() {
        languagePickerLauncher = null
        // Cancelling the timer and clearing the flag keep any late tick or finish from calling
        // showSplash on a destroyed activity.
        countDownTimer?.cancel()
        isTimerActive = false
        super.onDestroy()

    }

    override fun onPause() {
        super.onPause()
        // The countdown is stopped while paused and restarts from zero in onResume unless the splash has ended.
        countDownTimer?.cancel()
        isTimerActive = false
    }

    override fun onResume() {
        super.onResume()

        // On the first resume after onCreate this cancels the timer started in onCreate and starts
        // a fresh one.
        if (!isDelayed) {
            startCountDown()
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    /**
     *
     * Gathers consent and starts ad loading when consent allows.
     */
    private fun initConsent() {
        // Completion triggers a navigation attempt, and permission to request ads starts ad
        // loading.
        googleMobileAdsConsentManager.gatherConsent(this, "", object : GoogleMobileAdsConsentManager.ConsentListener {
            override fun onConsentCompleted() {
                tryNavigate()
            }

            override fun onCanRequestAds() {
                initializeAds()
            }
        })

        // Checked right away as well. If the listener also reports it later, the AtomicBoolean
        // turns the second initializeAds into a no-op.
        if (googleMobileAdsConsentManager.canRequestAds()) {
            initializeAds()
        }
    }

    /**
     * Starts loading ads once; later calls do nothing.
     */
    private fun initializeAds() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        loadAds()
        showSplashAd()

    }

    /**
     *
     * Ends the splash: hides its views and tries to navigate.
     */
    private fun showSplash() {
        // Set before tryNavigate so its isDelayed check passes on this call.
        isDelayed = true
        binding.lpImgLogo.isVisible = false
        binding.lpTvAppName.isVisible = false
        binding.lpProgressBar.isVisible = false
        binding.lpTvAdMessage.isVisible = false
        tryNavigate()
    }

    /**
     *
     * Starts the splash countdown timer.
     */
    private fun startCountDown() {
        binding.lpProgressBar.max = 100
        binding.lpProgressBar.progress = 0
        var timeOut = 5000L
        val offsetMillis = 5000
        // Example: if the picker is needed and interstitials are on, the timeout is 15000 ms,
        // otherwise 5000 ms.
        if (shouldShowLanguagePicker() && isInterstitialAdEnabled()) {
            timeOut = 15000L
        }

        this.countDownTimer?.cancel()
        // Any previous timer is cancelled first so only one countdown drives showSplash. Ticks
        // come every 100 ms.
        this.countDownTimer = SplashCountDownTimer(timeOut, this, offsetMillis).start()
        isTimerActive = true
    }


    /**
     *
     * CountDownTimer that controls the splash delay.
     */
    class SplashCountDownTimer(
        private val totalMillis: Long,
        private val activity: BaseSplashWithOnboardingActivity,
        private val offsetMillis: Int
    ) : CountDownTimer(totalMillis, 100) {

        override fun onTick(millisUntilFinished: Long) {
            if (activity.isTimerActive && !activity.isFinishing && !activity.isDestroyed) {
                // Example: with 15000 ms total and a 5000 ms offset, the early exit becomes
                // possible once under 10000 ms remain, after about 5 s. With 5000 ms total the
                // limit is 0, so the early exit never fires and only onFinish ends the splash.
                if (millisUntilFinished < totalMillis - offsetMillis) {
                    if (activity.shouldShowLanguagePicker() && AdManager.getInstance().isInterstitialLoaded()) {
                        activity.showSplash()
                        // Cancelling after showSplash stops further ticks and the onFinish call,
                        // so the splash does not end a second time.
                        this.cancel()
                    }
                }
            }
        }

        override fun onFinish() {
            // The same guard as in onTick, so a timer that finishes after a pause or destroy does
            // nothing.
            if (activity.isTimerActive && !activity.isFinishing && !activity.isDestroyed) {
                activity.showSplash()
            }
        }
    }
}
