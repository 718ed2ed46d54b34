/*
 * Extensions on activities that read whether the theme's status bar is dark, pick matching
 * transparent edge-to-edge bar styles, and restart into a chosen activity after a language is
 * picked from the dialog.
 */
package com.lanbenix.languagepicker.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.FragmentActivity
import com.lanbenix.languagepicker.dialog.LanguagePickerDialog

/**
 * Counts as dark when the theme does not define windowLightStatusBar at all, or defines it as
 * false (data 0).
 */
fun Activity.isStatusBarDark(): Boolean {
    val typedValue = TypedValue()
    val hasLightStatusBarAttribute =
        theme.resolveAttribute(android.R.attr.windowLightStatusBar, typedValue, true)
    return !hasLightStatusBarAttribute || (typedValue.data == 0)
}


inline fun <reified A : Activity> Context.startActivityClearTop() {
    val intent = Intent(this, A::class.java)
    // CLEAR_TASK only takes effect together with NEW_TASK; combined, they drop every activity in
    // the task, so A starts alone.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
}


fun ComponentActivity.enableEdgeToEdge() {
    // A dark theme gets SystemBarStyle.dark (light bar icons); otherwise SystemBarStyle.light is
    // used (dark icons), with its second scrim argument set to 0.
    if (this.isStatusBarDark()) {
        // These calls pass style arguments, so they reach the androidx overload rather than
        // recursing into this function.
        this.enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
    } else {
        this.enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(Color.TRANSPARENT, 0),
            navigationBarStyle = SystemBarStyle.light(Color.TRANSPARENT, 0)
        )
    }
}


// Restarts into A once a language has been picked
inline fun <reified A : Activity> FragmentActivity.showLanguagePickerDialog() {
    LanguagePickerDialog.newInstance { languageModel ->
        if (languageModel != null) {
            startActivityClearTop<A>()
        }
    }.show(supportFragmentManager, LanguagePickerDialog.tag)
}
