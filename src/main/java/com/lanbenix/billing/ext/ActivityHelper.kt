package com.lanbenix.billing.ext

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.core.view.WindowCompat

/** Window setup the purchase screens do before super.onCreate. */
object ActivityHelper {
    /** Draws edge to edge (the screens apply the insets themselves) and keeps portrait. */
    fun setupWindow(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
