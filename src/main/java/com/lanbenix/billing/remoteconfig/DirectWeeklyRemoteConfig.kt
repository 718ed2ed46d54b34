package com.lanbenix.billing.remoteconfig

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The A/B arm of the direct (no-trial) weekly plan: Remote Config's "direct_weekly_product_id" names
 * the weekly product the paywall offers first; the other no-trial weekly products follow as fallbacks.
 */
object DirectWeeklyRemoteConfig {
    private const val KEY = "direct_weekly_product_id"
    const val TRIAL_WEEKLY_PRODUCT_ID = "weekly_trial3d_2026"
    private val DIRECT_WEEKLY_PRODUCT_IDS =
        listOf("weekly_notrial_1_2026", "weekly_notrial_2_2026", "weekly_notrial_3_2026")

    @Volatile
    private var assignedProductId = ""

    /** Reads the assigned arm (the value activated in an earlier session); none while Firebase is not set up. */
    fun init(context: Context) {
        assignedProductId = try {
            FirebaseRemoteConfig.getInstance().getString(KEY)
        } catch (e: IllegalStateException) {
            ""
        }
    }

    /** The direct weekly product ids in the order to try them: the assigned arm first. */
    fun productIds(): List<String> = (listOf(assignedProductId) + DIRECT_WEEKLY_PRODUCT_IDS).filter { it.isNotBlank() }.distinct()
}
