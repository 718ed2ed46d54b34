/*
 * Shows a list of languages from a view model and, on OK, requests the chosen language's split
 * install and makes it the app locale. The list comes from the view model's languages observer
 * into the adapter, and a row tap writes its position back to selectedPosition. That position then
 * enables the OK button once it is above -1. Back presses are swallowed, so the screen only closes
 * through the OK button.
 */
package com.lanbenix.languagepicker.activity

import android.os.Bundle
import android.os.SystemClock
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModelProvider
import app.language.LanguageAdapter
import app.language.LanguageViewModel
import com.elrelin.fileshare.R
import app.ui.applyWindowInsets
import app.ui.setStatusBarColor
import app.binding.LanguagesBinding
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest

class LanguageActivity : AppCompatActivity() {

    /**
     * Inflated on first access, which is setContentView in onCreate; every later read reuses that
     * instance.
     */
    val binding: LanguagesBinding by lazy {
        inflateBinding()
    }

    private lateinit var viewModel: LanguageViewModel
    private lateinit var adapter: LanguageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatusBarColor(R.color.status_bar)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Scoped to this activity, so selectedPosition survives recreation and seeds the adapter
        // again.
        viewModel = ViewModelProvider(this)[LanguageViewModel::class.java]

        setupToolbar()
        // setupAdapter must run before observeViewModel, since both observers touch the lateinit
        // adapter.
        setupAdapter()
        applyInsets()
        observeViewModel()

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back is disabled on this screen
                }
            }
        )
    }

    fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
    }


    private fun setupAdapter() {
        // A null stored position becomes -1, which the adapter receives as its initial selection
        // and which keeps OK disabled.
        adapter = LanguageAdapter(
            selectedPosition = viewModel.selectedPosition.value ?: -1
        ) { position ->
            onLanguageSelected(position)
        }

        binding.rvLanguage.adapter = adapter

        // Ignore taps that come within 500 ms of the last accepted one
        var lastClickTime = 0L
        binding.btnOk.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // Example: an accepted tap at 10000 ms sets lastClickTime, and a second tap at 10300
            // gives 300, which is not above 500, so it is dropped before finish() takes effect.
            if (now - lastClickTime > 500L) {
                lastClickTime = now
                installSelectedLanguage()
                finish()
            }
        }
    }

    private fun onLanguageSelected(position: Int) {
        // Writing the value fires the selectedPosition observer, which enables OK for any index of
        // 0 or more.
        viewModel.selectedPosition.value = position
    }

    fun installSelectedLanguage() {
        // With no selected item it returns before setting a result, and the OK handler still calls
        // finish().
        val selectedLanguage = adapter.getSelectedItem() ?: return
        val request = SplitInstallRequest.newBuilder().addLanguage(selectedLanguage.locale).build()
        // startInstall is not awaited, so the locale below is applied whether or not the download
        // has finished.
        SplitInstallManagerFactory.create(this).startInstall(request)

        val languages = LocaleListCompat.create(selectedLanguage.locale)

        // Applies the locale per app through AppCompat, which handles recreating started
        // activities.
        AppCompatDelegate.setApplicationLocales(languages)
        setResult(RESULT_OK)
    }


    private fun inflateBinding(): LanguagesBinding {
        return LanguagesBinding.inflate(layoutInflater)
    }

    fun applyInsets() {
        binding.root.applyWindowInsets()
    }

    fun observeViewModel() {
        viewModel.languages.observe(this) { languages ->
            adapter.submitItems(languages)
        }

        viewModel.selectedPosition.observe(this) { position ->
            binding.btnOk.isEnabled = position > -1
        }
    }
}
