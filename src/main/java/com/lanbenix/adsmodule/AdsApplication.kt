package com.lanbenix.adsmodule

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Application base of the ads module: knows the activity in front, and shows an app-open ad when
 * the app comes back to the foreground (unless ads are off or [skipNextAppOpen] is set).
 */
open class AdsApplication : Application(), Application.ActivityLifecycleCallbacks,
    DefaultLifecycleObserver {

    /** The activity most recently created, started or resumed, until it is destroyed. */
    var currentActivity: Activity? = null
        private set

    companion object {
        /** Set when a foreground return showed no app-open ad; the next return then shows none either. */
        @JvmField
        var skipNextAppOpen = false
    }

    override fun onCreate() {
        super<Application>.onCreate()
        AdsConstant.adsRemoved = AdsUtils.isAdsRemoved(this)
        registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        CentralConfigManager.setup(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        if (skipNextAppOpen) {
            skipNextAppOpen = false
            return
        }
        val activity = currentActivity ?: return
        AppOpenAdManager.getInstance().showAd(activity, null)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
    }
}
