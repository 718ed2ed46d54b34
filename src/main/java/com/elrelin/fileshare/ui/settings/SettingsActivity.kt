/*
 * Fills the settings screen from app state and wires each row to its action. showProfile reads the
 * name and avatar at start, and again when ProfileActivity returns RESULT_OK through
 * profileLauncher. showTransferSizes sums the transfer totals inside an Rx Single and writes the
 * two labels when it finishes; its subscription goes to addDisposable. The language, the save
 * location and the Pro row are read once in onCreate.
 */
package com.elrelin.fileshare.ui.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import app.binding.SettingsBinding
import app.dao.ApkRepository
import app.dao.AppRepository
import app.dao.FileRepository
import app.dao.FolderRepository
import app.dao.MediaRepository
import app.docs.ShareHelper
import app.docs.StorageUtils
import app.ext.appInstance
import app.ext.getUserAvatarRes
import app.ext.ioSingleUi
import app.fileshare.FileShareConfig
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.base.BaseActivity
import com.elrelin.fileshare.ui.main.MainActivity
import com.elrelin.fileshare.ui.profile.ProfileActivity
import com.elrelin.fileshare.ui.purchase.PurchaseActivity
import com.lanbenix.adsmodule.AdsConstant
import com.lanbenix.billing.ext.LinkActions
import com.lanbenix.languagepicker.extensions.showLanguagePickerDialog
import io.reactivex.rxjava3.core.Single
import java.util.Locale

/**
 * Settings, opened from Home's menu: the profile card (-> ProfileActivity), what was sent and
 * received so far, the app language, where files are saved, Pro, and the share / rate / feedback /
 * policy links.
 */
class SettingsActivity : BaseActivity() {

    private val binding by lazy { SettingsBinding.inflate(layoutInflater) }

    /**
     * Registered as a field initializer, since the activity result API must be registered before
     * the activity starts; any result other than RESULT_OK leaves the card unchanged.
     */
    private val profileLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) showProfile()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(R.string.menu_settings)
        showBackButton(true)

        showProfile()
        showTransferSizes()
        // An empty app locale list means the app follows the system, so the default locale is
        // shown; each name is written in its own language, as German shows as "Deutsch".
        val locales = AppCompatDelegate.getApplicationLocales()
        binding.txtLanguage.text = (if (locales.isEmpty) Locale.getDefault() else locales[0]!!)
            .let { it.getDisplayName(it) }
        binding.txtLocation.text = FileShareConfig.FILE_SHARE_ROOT_PATH
        // Read once here, so a purchase made in PurchaseActivity shows only after this screen is
        // created again.
        binding.layoutGetPro.visibility = if (AdsConstant.isPremium) View.GONE else View.VISIBLE

        binding.layoutAvatar.setOnClickListener { openProfile() }
        binding.imgEdit.setOnClickListener { openProfile() }
        binding.lyLanguage.setOnClickListener { showLanguagePickerDialog<MainActivity>() }
        binding.layoutGetPro.setOnClickListener {
            startActivity(Intent(this, PurchaseActivity::class.java))
        }
        binding.layoutShare.setOnClickListener {
            ShareHelper.shareText(this, getString(R.string.share_app))
        }
        binding.layoutRate.setOnClickListener {
            // openUri falls back to the store's web page when no app handles the market scheme.
            openUri("market://details?id=$packageName")
        }
        binding.layoutFeedback.setOnClickListener {
            // The chooser lists apps that handle a mailto with no address, so the user enters the
            // recipient; only the subject is preset.
            startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)),
                    null
                )
            )
        }
        binding.layoutPolicy.setOnClickListener { LinkActions.openPrivacyPolicy(this) }
        // No developer page is known to the app, so the "more apps" row has nothing to open.
        binding.layoutMore.visibility = View.GONE
    }

    private fun openProfile() {
        profileLauncher.launch(Intent(this, ProfileActivity::class.java))
    }

    private fun showProfile() {
        binding.txtNamePhone.text = appInstance.userName
        Glide.with(this).load(getUserAvatarRes(appInstance.getAvatar())).into(binding.imageAvatar)
    }

    /** Totals of the history tables: rows marked sent, and rows received. */
    private fun showTransferSizes() {
        // The five repositories are each read twice inside fromCallable; the work runs when the
        // Single is subscribed, and an error only prints a stack trace and leaves both labels as
        // laid out.
        addDisposable(Single.fromCallable {
            val files = FileRepository(this)
            val media = MediaRepository(this)
            val folders = FolderRepository(this)
            val apks = ApkRepository(this)
            val apps = AppRepository(this)
            // Example: file rows of 3 MB and 2 MB plus one 1 MB APK row from getAllSorted, and
            // nothing else, give 6 MB before formatSize.
            val sent = files.getAllSorted().sumOf { it.sizeBytes } + media.getAllSorted().sumOf { it.sizeBytes } +
                    folders.getAllSorted().sumOf { it.sizeBytes } + apks.getAllSorted().sumOf { it.sizeBytes } +
                    apps.getAllSorted().sumOf { it.sizeBytes }
            val received = files.getAll().sumOf { it.sizeBytes } + media.getAll().sumOf { it.sizeBytes } +
                    folders.getAll().sumOf { it.sizeBytes } + apks.getAll().sumOf { it.sizeBytes } +
                    apps.getAll().sumOf { it.sizeBytes }
            // The two sums travel as a Pair and are destructured in the success callback.
            Pair(sent, received)
        }.ioSingleUi().subscribe({ (sent, received) ->
            binding.txtSizeSent.text = "${getString(R.string.sent)}: ${StorageUtils.formatSize(sent)}"
            binding.txtSizeReceived.text = "${getString(R.string.received)}: ${StorageUtils.formatSize(received)}"
        }, { it.printStackTrace() }))
    }

    private fun openUri(uri: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow arrives as android.R.id.home and simply closes the screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
