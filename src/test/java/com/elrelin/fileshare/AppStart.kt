package com.elrelin.fileshare

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elrelin.fileshare.ui.permission.PermissionActivity
import com.lanbenix.languagepicker.activity.LanguageActivity
import com.lanbenix.languagepicker.onboarding.OnboardingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (not part of the test run; its name doesn't end in Test):
 *   mvn -q -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * Robolectric creates App from the manifest; this starts the manifest's launcher activity, then
 * each activity the app itself starts, acting as a user where a screen waits for one (the first
 * language, Next through the intro, storage access granted). Each screen's class and visible
 * texts are printed and its picture written to <build dir>/start/NN-Name.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart {
    private val app get() = RuntimeEnvironment.getApplication()
    private val outDir = File(
        (System.getProperty("surefire.test.class.path") ?: "").split(File.pathSeparator)
            .firstOrNull { it.endsWith("test-classes") }?.let { File(it).parentFile } ?: File("target"),
        "start",
    )

    /** A screen on the stack, and the screen waiting for its result (if started for one). */
    private class Screen(val activity: Activity, val intent: Intent, val caller: Activity?)

    private val stack = mutableListOf<Screen>()
    private var shots = 0

    @Test
    fun start() {
        println("[start] application ${app.javaClass.name}")
        addSdCard()
        setAllFilesAccess(AppOpsManager.MODE_DEFAULT)
        var last = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, null)
        repeat(12) {
            closeFinished()
            stack.lastOrNull()?.let { act(it.activity) }
            closeFinished()
            val next = shadowOf(last).nextStartedActivityForResult ?: return
            shadowOf(app).nextStartedActivity // the same start, taken off the other list
            val started = next.intent
            val caller = if (next.requestCode >= 0) stack.lastOrNull()?.activity else null
            if (started.component?.packageName == app.packageName) {
                last = open(started, caller)
            } else {
                println("[start] system screen: ${started.action}")
                // The user allows all-files access on the system screen, then comes back.
                if (started.action == Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION) {
                    setAllFilesAccess(AppOpsManager.MODE_ALLOWED)
                }
                caller?.let { shadowOf(it).receiveResult(started, Activity.RESULT_CANCELED, null) }
            }
        }
    }

    /** Screens that finished leave the stack; one started for a result hands it to its caller. */
    private fun closeFinished() {
        for (screen in stack.filter { it.activity.isFinishing }) {
            stack.remove(screen)
            val shadow = shadowOf(screen.activity)
            screen.caller?.let { shadowOf(it).receiveResult(screen.intent, shadow.resultCode, shadow.resultIntent) }
        }
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))

    private fun open(intent: Intent, caller: Activity?): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        stack += Screen(activity, intent, caller)
        show(activity)
        return activity
    }

    /** What a user does on the screens that wait for one. */
    private fun act(activity: Activity) {
        when (activity) {
            is LanguageActivity -> {
                activity.binding.rvLanguage.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
                activity.binding.btnOk.performClick()
            }
            is OnboardingActivity -> while (!activity.isFinishing) {
                activity.findViewById<View>(R.id.btnNext)!!.performClick()
            }
            is PermissionActivity -> activity.findViewById<View>(R.id.btn_got_it)?.performClick()
        }
    }

    private fun show(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("== ${activity.javaClass.name}")
        texts(root).forEach { println("   \"$it\"") }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File(outDir, "%02d-%s.png".format(++shots, activity.javaClass.simpleName))
            out.parentFile!!.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   [png] ${out.absolutePath}")
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** All-files access as the system keeps it: DEFAULT on a fresh install, ALLOWED once the user allows it. */
    private fun setAllFilesAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)

    /** The device's shared storage, which Robolectric lacks (the storage check looks at it). */
    private fun addSdCard() = ShadowEnvironment.addExternalDir("sdcard")
}
