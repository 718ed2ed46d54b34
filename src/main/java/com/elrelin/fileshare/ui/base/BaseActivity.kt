package com.elrelin.fileshare.ui.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.ui.setSystemBarStyle
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Base of the app's screens. Subclasses set their own content view and handle Back/Up
 * themselves; the base keeps their Rx subscriptions until the screen is destroyed.
 */
abstract class BaseActivity : AppCompatActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    fun showBackButton(show: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(show)
        supportActionBar?.setDisplayShowHomeEnabled(show)
    }

    fun enableBackButton(enable: Boolean) = showBackButton(enable)

    fun setDisplayHomeAsUp(enable: Boolean) = showBackButton(enable)

    fun displayHomeAsUp(enable: Boolean) = showBackButton(enable)

    /** Explains why a permission is needed; OK opens this app's settings page for a result. */
    fun showSettingsMessage(message: String, requestCode: Int) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                @Suppress("DEPRECATION")
                startActivityForResult(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", packageName, null)
                    ),
                    requestCode
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun showMessageForResult(message: String, requestCode: Int) =
        showSettingsMessage(message, requestCode)

    /** Draws behind transparent system bars and hands their insets to [applyWindowInsets]. */
    fun setupStatusBar(light: Boolean) {
        setSystemBarStyle(light)
        val content = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) ?: return
        ViewCompat.setOnApplyWindowInsetsListener(content) { view, windowInsets ->
            applyWindowInsets(view, windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()))
            WindowInsetsCompat.CONSUMED
        }
        ViewCompat.requestApplyInsets(content)
    }

    open fun applyWindowInsets(view: View, insets: Insets) {
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
    }

    fun setToolbarTopInset(toolbar: Toolbar, top: Int) {
        toolbar.updatePadding(top = top)
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
