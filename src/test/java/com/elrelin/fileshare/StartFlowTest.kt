/*
 * Drives the app's start screens under Robolectric: splash, language picker, onboarding, storage
 * permission and Home. Time moves only when the main looper is idled for a span of seconds, so the
 * splash screen's timers fire without real waiting. Each next screen is read from the intents the
 * application was asked to start, popped one at a time in launch order. The splash screen stays
 * alive throughout, and the picker's and onboarding's results are handed back to it by hand, as
 * the system would on return.
 */
package com.elrelin.fileshare

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import app.language.LanguageAdapter
import app.shared.AppPreferences
import com.elrelin.fileshare.ui.main.MainActivity
import com.elrelin.fileshare.ui.permission.PermissionActivity
import com.elrelin.fileshare.ui.splash.SplashActivity
import com.lanbenix.languagepicker.activity.LanguageActivity
import com.lanbenix.languagepicker.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration

/** Jobs 1-4: splash -> language -> onboarding -> storage permission -> Home. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    /**
     * Robolectric's application for the current test, fetched again on every use rather than
     * cached.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs every main-looper task that falls due within the given number of seconds.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Pops the next queued started-activity intent; each call consumes one, so calls must follow
     * launch order.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun firstRunGoesThroughPickerAndOnboardingAndSavesTheIntroFlag() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The first run is given 16 seconds of looper time before the picker must have been
        // started.
        idle(16)
        val picker = nextStarted()
        assertEquals(LanguageActivity::class.java.name, picker.component?.className)

        // The picker screen is never run here; its OK result goes straight back to the splash,
        // which should then start onboarding.
        shadowOf(splash).receiveResult(picker, Activity.RESULT_OK, null)
        idle(1)
        val intro = nextStarted()
        assertEquals(OnboardingActivity::class.java.name, intro.component?.className)

        // Onboarding is built from the exact intent the splash sent, so any extras on it reach the
        // screen.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, intro).setup().get()
        // Three taps on Next walk through its pages, and the last one finishes it with RESULT_OK.
        repeat(3) { onboarding.findViewById<android.view.View>(R.id.btnNext)!!.performClick() }
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).resultCode)
        assertTrue(onboarding.isFinishing)

        // The intro flag is expected to be saved only once onboarding reports OK, and only then is
        // the permission screen started.
        shadowOf(splash).receiveResult(intro, Activity.RESULT_OK, null)
        assertTrue(AppPreferences.create(app).isIntroDone)
        assertEquals(PermissionActivity::class.java.name, nextStarted().component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun onceTheIntroWasShownTheSplashOpensThePermissionScreen() {
        // With the flag already true, the splash skips the picker and onboarding and must reach
        // permissions within 6 seconds.
        AppPreferences.create(app).setIntroDone(true)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle(6)
        assertEquals(PermissionActivity::class.java.name, nextStarted().component?.className)
    }

    @Test
    fun pickingALanguageSetsTheAppLocaleAndReturnsOk() {
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        val list = activity.binding.rvLanguage
        idle(1) // a user's first tap comes later than the 500 ms the OK button ignores
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The chosen item is read back from the adapter rather than assumed from the tapped
        // position.
        val chosen = (list.adapter as LanguageAdapter).getSelectedItem()!!
        activity.binding.btnOk.performClick()

        // OK applies the choice app-wide through AppCompatDelegate, checked as the first of the
        // application locales.
        assertEquals(chosen.locale, AppCompatDelegate.getApplicationLocales()[0])
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun storageAccessLeadsHomeOrToTheSettingsScreen() {
        addSdCard()
        // MODE_DEFAULT means access is not granted, so Got it must open the system's
        // all-files-access settings page.
        setAllFilesAccess(AppOpsManager.MODE_DEFAULT)
        val denied = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        denied.findViewById<android.view.View>(R.id.btn_got_it)!!.performClick()
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, nextStarted().action)

        setAllFilesAccess(AppOpsManager.MODE_ALLOWED)
        // A fresh screen with access granted forwards to Home by itself, with no tap, and
        // finishes.
        val granted = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        assertTrue(granted.isFinishing)
    }

    /** All-files access as the system keeps it: DEFAULT on a fresh install, ALLOWED once the user allows it. */
    private fun setAllFilesAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)

    /** The device's shared storage, which Robolectric lacks (the storage check looks at it). */
    private fun addSdCard() = ShadowEnvironment.addExternalDir("sdcard")
}
