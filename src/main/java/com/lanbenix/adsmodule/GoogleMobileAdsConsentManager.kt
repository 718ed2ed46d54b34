package com.lanbenix.adsmodule

import android.app.Activity
import android.content.Context

/**
 * Ad consent. This build has no consent form (no UMP), so consent counts as "not required":
 * gathering completes at once and ads may be requested from then on.
 */
class GoogleMobileAdsConsentManager private constructor(context: Context) {

    interface ConsentListener {
        fun onConsentCompleted()
        fun onCanRequestAds()
    }

    private val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @Volatile
    private var completed = false

    fun isConsentCompleted(): Boolean = completed

    /** True once consent was gathered on this or an earlier start. */
    fun canRequestAds(): Boolean = completed || prefs.getBoolean(KEY_NOT_REQUIRED, false)

    fun gatherConsent(activity: Activity, testDeviceHashedId: String, listener: ConsentListener) {
        prefs.edit().putBoolean(KEY_NOT_REQUIRED, true).apply()
        completed = true
        listener.onCanRequestAds()
        listener.onConsentCompleted()
    }

    companion object {
        private const val PREFS = "ads_consent"
        private const val KEY_NOT_REQUIRED = "consent_not_required"

        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        @JvmStatic
        fun getInstance(context: Context): GoogleMobileAdsConsentManager =
            instance ?: synchronized(this) {
                instance ?: GoogleMobileAdsConsentManager(context).also { instance = it }
            }
    }
}
