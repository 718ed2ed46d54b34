/*
 * Helpers for edge-to-edge system bars, theme checks and restarting the app. setStatusBarColor and
 * toggleStatusBarStyle both choose light or dark through setSystemBarStyle. That function enables
 * edge-to-edge with transparent bars and then lets the layout extend into display cutouts.
 * showLanguagePicker restarts into activity A once a language is chosen.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import com.lanbenix.languagepicker.dialog.LanguagePickerDialog

/**
 * Does nothing below API 28. API 30 and above use ALWAYS, and 28–29 use SHORT_EDGES. attributes is
 * assigned back so the window applies the change.
 */
fun Window.setShortEdgesMode() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        return
    }

    attributes = attributes.apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
        } else {
            layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
}

/**
 * Returns the first child of the android.R.id.content frame, or null when no content has been set.
 */
fun Activity.getContentView(): View? =
    findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)

/**
 * Returns true only when the resolved windowLightStatusBar data is non-zero.
 */
fun Activity.isLightStatusBar(): Boolean {
    val typedValue = TypedValue()
    theme.resolveAttribute(android.R.attr.windowLightStatusBar, typedValue, true)
    return typedValue.data != 0
}

const val luminanceThreshold = 0.5

/**
 * Example: white has luminance 1.0, which is above 0.5, so it counts as light; black has 0.0, so
 * it counts as dark.
 */
fun isColorLight(color: Int): Boolean {
    return ColorUtils.calculateLuminance(color) > luminanceThreshold
}

/**
 * NEW_TASK together with CLEAR_TASK removes the existing task, so A starts as the new root.
 */
inline fun <reified A : Activity> Context.restartApp() {
    val intent = Intent(this, A::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    startActivity(intent)
}

/**
 * Flips the value read from the theme's windowLightStatusBar, not any style set at runtime by
 * setSystemBarStyle.
 */
fun ComponentActivity.toggleStatusBarStyle() {
    setSystemBarStyle(!isLightStatusBar())
}

fun ComponentActivity.setStatusBarColor(@ColorRes colorRes: Int) {
    setSystemBarStyle(isColorLight(ContextCompat.getColor(this, colorRes)))
}

fun ComponentActivity.setSystemBarStyle(isLight: Boolean) {
    if (isLight)
        enableEdgeToEdge(SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            SystemBarStyle.light(
                Color.TRANSPARENT,
                Color.TRANSPARENT,
            ),
        )
    else
        enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.dark(Color.TRANSPARENT))

    window.setShortEdgesMode()
}

/**
 * A null language leaves the app running; any non-null choice restarts into A.
 */
inline fun <reified A : Activity> FragmentActivity.showLanguagePicker() {
    LanguagePickerDialog
        .newInstance { language ->
            language?.let {
                restartApp<A>()
            }
        }
        .show(supportFragmentManager, LanguagePickerDialog.tag)
}
