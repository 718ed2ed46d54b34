/*
 * Abstract splash screen that shows a logo and app name, runs a 5 second timer and loads an ad,
 * then may launch OnboardingActivity before handing off to subclass navigation hooks. The timer's
 * end and the ad load both call tryLaunchOnboarding, and launchStarted lets only one of these
 * calls launch. startMainFlowOnce and proceedToMain cooperate through pendingProceed, so when
 * onboarding is expected, startMainActivity waits until onboarding returns. OwnerRegistry receives
 * this activity with the onboarding flag at start and false once the flow proceeds or the activity
 * finishes.
 */
package com.lanbenix.languagepicker.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.language2.OwnerRegistry
import com.elrelin.fileshare.R
import app.ui.applyWindowInsets
import app.ui.colorizeAppName
import app.ui.setStatusBarColor
import com.lanbenix.adsmodule.AdsManager
import com.lanbenix.languagepicker.databinding.ActivitySplashBinding
import com.lanbenix.languagepicker.model.OnboardingItem
import com.lanbenix.languagepicker.onboarding.OnboardingActivity
import com.bumptech.glide.Glide
import java.util.concurrent.atomic.AtomicBoolean

abstract class NonBillingBaseSplashWithOnboardingActivity : AppCompatActivity() {

    companion object {
        const val TAG = "BaseSplash"
    }

    private val binding by lazy {
        ActivitySplashBinding.inflate(layoutInflater)
    }
    /**
     * getAndSet lets only the first caller of startMainFlowOnce continue.
     */
    private val navigationStarted = AtomicBoolean(false)
    private var timer: CountDownTimer? = null
    private var launchStarted = false
    private var timerRunning = false
    /**
     * Set only by hideSplashViews when the timer ends; it gates the onboarding launch and stops
     * onResume from restarting the timer.
     */
    private var interstitialDone = false
    private var onboardingLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Records that startMainFlowOnce ran before proceedToMain, so proceedToMain starts main later.
     */
    private var pendingProceed = false
    private var proceedDone = false


    // Captured at the start of the splash flow
    private var showOnboarding = false
    private var showLanguage = false




    abstract fun shouldShowOnboarding(): Boolean
    abstract fun getOnboardingItems(): ArrayList<OnboardingItem>

    abstract fun shouldShowLanguage(): Boolean

    @Deprecated("The language picker is no longer part of the flow; do this in setupInit().")
    open fun legacyLanguagePicker() {}

    abstract fun setupContent()
    abstract fun getLogoResId(): Int
    abstract fun getAppNameResId(): Int

    abstract fun openLanguagePicker()
    abstract fun handleOnboardingResult()
    abstract fun startMainActivity()
    abstract fun finishSplash(first: Boolean)



    @Deprecated("The splash interstitial was removed; this is ignored. Delete the override.")
    open fun isInterstitialEnabled(): Boolean = false


    @Deprecated("The splash interstitial was removed; always false.")
    val showSplashInterstitial: Boolean = false

    private val adsManager by lazy { AdsManager.getInstance(applicationContext) }

    open fun setupInit() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatusBarColor(R.color.status_bar)
        setupInit()
        // Registered before super.onCreate, while the activity is not yet started as the result
        // API needs; every result code is treated the same.
        onboardingLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { _ ->
            handleOnboardingResult()
            if (showLanguage) openLanguagePicker()
            proceedToMain()
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Captured once, after setupInit, so the result callback and launch logic use these values
        // for the whole run.
        showLanguage = shouldShowLanguage()
        showOnboarding = shouldShowOnboarding()


        OwnerRegistry.setOwner(this, showOnboarding)

        initAdsAndProceed()


        setupLayout()
        startSplashTimer()

        setupContent()
    }

    private fun initAdsAndProceed() {
        adsManager.load(this@NonBillingBaseSplashWithOnboardingActivity, "", object : AdsManager.Callback {
            override fun onAdLoaded() {
                tryLaunchOnboarding()
            }


            override fun onAdClosed() {
                startMainFlowOnce()
            }
        })

        // Covers an ad already loaded before this call, without waiting for a callback.
        if (adsManager.isAdLoaded()) startMainFlowOnce()
    }

    private fun setupLayout() {
        binding.root.applyWindowInsets()
        Glide.with(this).load(getLogoResId()).into(binding.lpImgLogo)

        binding.lpTvAppName.colorizeAppName(getString(getAppNameResId()))
    }



    private fun startSplashTimer() {
        binding.lpProgressBar.max = 100

        binding.lpProgressBar.progress = 0
        timer?.cancel()
        // Runs 5000 ms with 100 ms ticks; only onFinish acts.
        timer = object : CountDownTimer(5000, 100) {
            override fun onTick(millisUntilFinished: Long) {}


            override fun onFinish() {
                // Only hide if the timer is still active
                if (timerRunning && !isFinishing && !isDestroyed) {
                    hideSplashViews()
                }
            }
        }.also {
            it.start()
            timerRunning = true
        }
    }

    private fun tryLaunchOnboarding() {
        // Runs from both onAdLoaded and hideSplashViews; the launch waits for the timer to
        // finish, and an ad that is not ready by then is not waited for.
        if (!interstitialDone || isFinishing || isDestroyed || launchStarted) {
            return
        }
        // When the ad is not ready, the main flow starts here, or is deferred through
        // pendingProceed if onboarding is expected.
        if (!adsManager.isAdReady()) startMainFlowOnce()

        launchStarted = true

        // The launcher is nulled in onDestroy, so a destroyed activity falls through to
        // proceedToMain.
        if (showOnboarding && onboardingLauncher != null) {
            try {
                if (showLanguage) legacyLanguagePicker()

                val intent = Intent(this, OnboardingActivity::class.java)
                intent.putParcelableArrayListExtra("onboarding_items", getOnboardingItems())
                onboardingLauncher?.launch(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                proceedToMain()
            }
        } else {
            proceedToMain()
        }
    }

    private fun hideSplashViews() {
        interstitialDone = true
        timerRunning = false
        binding.lpImgLogo.visibility = View.GONE
        binding.lpTvAppName.visibility = View.GONE
        binding.lpProgressBar.visibility = View.GONE
        tryLaunchOnboarding()
    }

    private fun startMainFlowOnce() {
        if (navigationStarted.getAndSet(true)) return

        // If onboarding is expected and has not been completed yet, defer starting MainActivity.
        // Otherwise proceed immediately.
        if (showOnboarding && !proceedDone) {
            // Example: showOnboarding true and the ad closes first, so this flag is set; the
            // onboarding result later calls proceedToMain, which starts main.
            pendingProceed = true
            return
        }

        startMainActivity()
    }

    override fun onDestroy() {
        onboardingLauncher = null
        timer?.cancel()
        timerRunning = false
        // Ownership is cleared only on a real finish, not on recreation for a configuration
        // change.
        if (isFinishing) {
            OwnerRegistry.setOwner(this, false)
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Cancelling stops onFinish from firing while paused; onResume restarts a full 5 seconds.
        timer?.cancel()
        timerRunning = false
    }

    override fun onResume() {
        super.onResume()
        if (interstitialDone.not()) startSplashTimer()
    }

    fun proceedToMain() {
        // Runs once, whether reached from the onboarding result or from tryLaunchOnboarding.
        if (proceedDone) return
        proceedDone = true
        OwnerRegistry.setOwner(this, false)
        if (pendingProceed) {
            pendingProceed = false
            startMainActivity()
        }
        // Called on the first run even when startMainActivity was not called here.
        finishSplash(false)
    }
}
