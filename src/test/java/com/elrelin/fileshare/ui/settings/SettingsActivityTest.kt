/*
 * Checks the round trip between the settings and profile screens. Tapping the avatar must start
 * ProfileActivity for a result. Saving a nickname there must finish with RESULT_OK and keep the
 * name, so that a fresh ProfileActivity shows it. Handing that result back to settings must update
 * its name line.
 */
package com.elrelin.fileshare.ui.settings

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.profile.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsActivityTest {
    @Test
    fun settingsOpensTheProfileAndTheSavedNicknameComesBack() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.layout_avatar)!!.performClick()
        // The recorded request intent is reused twice: to build the profile screen and to match
        // the result back to settings.
        val request = shadowOf(settings).nextStartedActivityForResult.intent
        assertEquals(ProfileActivity::class.java.name, request.component?.className)

        val profile = Robolectric.buildActivity(ProfileActivity::class.java, request).setup().get()
        profile.findViewById<EditText>(R.id.edt_name)!!.setText("Linh's phone")
        profile.findViewById<View>(R.id.btn_save)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(profile).resultCode)

        // Built without the request intent, so the name it shows has to come from what the save
        // stored, not from an intent extra.
        val reopened = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        assertEquals("Linh's phone", reopened.findViewById<EditText>(R.id.edt_name)!!.text.toString())
        // Robolectric finds the earlier request by this intent and delivers the profile's result
        // intent to settings, as if the profile had returned.
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, shadowOf(profile).resultIntent)
        assertEquals("Linh's phone", settings.findViewById<TextView>(R.id.txt_name_phone)!!.text.toString())
    }
}
