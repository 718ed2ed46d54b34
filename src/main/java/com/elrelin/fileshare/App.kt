package com.elrelin.fileshare

import androidx.work.Configuration
import androidx.work.WorkManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.lanbenix.adsmodule.AdsApplication
import com.lanbenix.billing.remoteconfig.DirectWeeklyRemoteConfig
import com.lanbenix.languagepicker.activity.LanguageActivity
import com.elrelin.fileshare.ui.connectoreceiver.WifiP2pConnector
import com.elrelin.fileshare.ui.permission.PermissionActivity
import com.elrelin.fileshare.ui.splash.SplashActivity
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import app.language2.OwnerRegistry
import session.SessionTracker

class App : AdsApplication() {

    private fun logUnexpectedEvent(screenName: String?, message: String?) {
        val bundle = Bundle()
        bundle.apply {
            putString("App_ID", "com.example.fileshare")
            putString("Screen", screenName)
            putString("message", message)
        }
        FirebaseAnalytics.getInstance(applicationContext)
            .logEvent("event_unexpected", bundle)
    }

    companion object {
        // Set when an intent leaves this app; the next onStart then skips super.onStart
        private var launchingExternal = false

        /**
         * Flags the launch as leaving the app when the target package differs from ours. If
         * neither the explicit component nor resolveActivity gives a package, the target is null
         * and the launch is also flagged.
         */
        fun checkExternalLaunch(activity: android.app.Activity, intent: Intent) {
            val targetPackage =
                intent.component?.packageName ?: intent.resolveActivity(activity.packageManager)?.packageName
            if (targetPackage != activity.packageName) {
                launchingExternal = true
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // WorkManager starts the transfer and web services; the unmerged manifest has no initializer for it
        // (a JVM that runs several tests keeps the first one)
        if (!WorkManager.isInitialized()) WorkManager.initialize(this, Configuration.Builder().build())
        // Must run before any other WifiP2pConnector call, because its manager and channel are
        // lateinit.
        WifiP2pConnector.getInstance().initialize(applicationContext)

        SessionTracker.onAppLaunched(this, System.currentTimeMillis())
        DirectWeeklyRemoteConfig.init(this@App)
        // Reports each throwable passed here as an event_unexpected event carrying this class name
        // and the message.
        RxJavaPlugins.setErrorHandler { throwable: Throwable ->
            logUnexpectedEvent(App::class.java.simpleName, throwable.message)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // Any resumed activity clears the flag, so a pending external launch only suppresses the
        // next onStart.
        launchingExternal = false
    }

    override fun onStart(owner: LifecycleOwner) {
        // super.onStart runs only when no external launch is pending, OwnerRegistry has no owners,
        // and currentActivity is none of the splash, permission or language screens. Otherwise the
        // flag is consumed and AdsApplication.skipNextAppOpen is set.
        if (!launchingExternal && !OwnerRegistry.hasOwners() &&
            currentActivity !is SplashActivity &&
            currentActivity !is PermissionActivity &&
            currentActivity !is LanguageActivity
        ) {
            super.onStart(owner)
            return
        }
        launchingExternal = false
        AdsApplication.skipNextAppOpen = true
    }

}
