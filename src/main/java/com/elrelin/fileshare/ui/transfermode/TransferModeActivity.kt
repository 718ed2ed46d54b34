/*
 * Receives files shared from other apps, resolves each shared Uri to a local path and appends it
 * as a checked item to the app-wide selection stores (FileSelection, SongRepository,
 * VideoRepository, MediaSelection). Every item that resolves also bumps
 * TransferState.currentCount, and one second after the intent is handled that counter decides
 * whether a share error dialog appears. Path resolution runs inside deferred Rx chains passed
 * through ioObservableUi. The selections stay in the shared stores when the user moves on to the
 * invite, web share or permission screen. Only the back path clears them and resets the counter
 * before relaunching MainActivity.
 */
package com.elrelin.fileshare.ui.transfermode

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import app.binding.TransferModeBinding
import app.data.FileSelection
import app.data.HistorySelection
import app.data.MediaSelection
import app.data.MediaUtils
import app.data.SongRepository
import app.data.TransferState
import app.data.VideoRepository
import app.docs.DocumentSearch
import app.ext.appInstance
import app.ext.getFileTypeCode
import app.ext.ioObservableUi
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.MediaModel
import com.elrelin.fileshare.model.SongModel
import com.elrelin.fileshare.ui.base.BaseActivity
import com.elrelin.fileshare.ui.invite.InviteActivity
import com.elrelin.fileshare.ui.main.MainActivity
import com.elrelin.fileshare.ui.receive.PermissionRequiredActivity
import com.elrelin.fileshare.ui.webshare.WebShareActivity
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.util.Locale

class TransferModeActivity : BaseActivity() {

    /**
     * Inflated on first access; setContentView in onCreate is that first access, so the views
     * exist before the toolbar and click listeners are wired.
     */
    val binding: TransferModeBinding by lazy {
        TransferModeBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Only on a fresh start. On recreation the items are already in the shared stores, and
        // handling the intent again would append duplicates, raise the count a second time and
        // schedule another error check.
        if (savedInstanceState == null) handleIncomingIntent()
        setupToolbar()
        setupClickListeners()
        registerBackHandler()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Sends the toolbar up arrow through the dispatcher, so it runs the same cleanup as
            // the system back gesture instead of just finishing.
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // finish() only marks this activity for removal, so the cleanup and relaunch below
                // still run. currentCount is reset here because clearShareData does not touch it.
                finish()
                clearShareData()
                TransferState.currentCount = 0
                val intent = Intent(this@TransferModeActivity, MainActivity::class.java)
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
                startActivity(intent)
                appInstance.setFromOtherScreen(true)
            }
        })
    }

    private fun setupClickListeners() {
        binding.txtInviteReceiver.setOnClickListener {
            openInviteScreen()
        }
        binding.imgWebShare.setOnClickListener {
            openWebShareScreen()
        }
        binding.imgShareFile.setOnClickListener {
            openPermissionScreen()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrowleft)
    }

    fun handleIncomingIntent() {
        when (intent?.action) {
            Intent.ACTION_SEND -> {
                intent?.type?.let { type ->
                    when {
                        type.startsWith("audio/") -> handleAudioIntent(intent)
                        type.startsWith("image/") -> handleImageIntent(intent)
                        type.startsWith("video/") -> handleVideoIntent(intent)
                        type.startsWith("application/") -> handleDocumentIntent(intent)
                        else -> handleDocumentIntent(intent)
                    }
                }
            }
            Intent.ACTION_SEND_MULTIPLE -> handleMultipleIntent(intent)
        }

        // Check if no items were added after 1 second
        Handler(Looper.getMainLooper()).postDelayed({
            showShareErrorDialog()
        }, 1000)
    }

    private fun showShareErrorDialog() {
        // A count of zero or less means no shared Uri resolved to a path, for example an empty
        // extra or getRealPath returning null.
        if (TransferState.currentCount <= 0) {
            // The delayed callback can fire after the user has left, so the dialog is only built
            // while the activity is still alive.
            if (!isFinishing && !isDestroyed) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.lb_error)
                    .setMessage(R.string.share_error_message)
                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                        // Confirming the error closes the screen without clearing the shared
                        // selections.
                        finish()
                    }
                    .show()
            }
        }
    }

    fun handleImageIntent(intent: Intent) {
        intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { imageUri ->
            val disposable = Observable.defer {
                val path = DocumentSearch.getRealPath(this, imageUri)
                path?.let {
                    val fileInfo = File(path)
                    // Builds a new list as the old items plus one, so sharing the same image twice
                    // stores two entries.
                    MediaSelection.replaceMediaItems(
                        MediaSelection.mediaItems + MediaModel(
                            path = fileInfo.path
                        ).apply { isChecked = true }
                    )
                    // Counted only after a path resolved. An unresolvable Uri adds nothing and
                    // leaves the counter unchanged.
                    TransferState.currentCount++
                }
                Observable.just(true)
            }.ioObservableUi().subscribe()
            // Registers the subscription with addDisposable, inherited from BaseActivity.
            addDisposable(disposable)
        }
    }

    fun handleVideoIntent(intent: Intent) {
        intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { videoUri ->
            val disposable = Observable.defer {
                val path = DocumentSearch.getRealPath(this, videoUri)
                path?.let {
                    val fileInfo = File(path)
                    VideoRepository.replaceVideos(
                        VideoRepository.videos + MediaModel(
                            path = fileInfo.path
                        ).apply { isChecked = true }
                    )
                    TransferState.currentCount++
                }
                Observable.just(true)
            }.ioObservableUi().subscribe()
            addDisposable(disposable)
        }
    }

    fun handleMultipleIntent(intent: Intent) {
        // Despite the name, the list holds every shared Uri of any type. Each one is classified by
        // detectFileType, whose categories are only 11, 8, 6 and 4, so every resolved path lands
        // in exactly one store and increments the count once.
        intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)?.let { imageUris ->
            val disposable = Observable.defer {
                imageUris.forEach { imageUri ->
                    val path = DocumentSearch.getRealPath(this, imageUri)
                    path?.let {
                        val fileInfo = File(path)
                        // Example: ".../report.pdf" gives (11, 2) and becomes a FileModel with
                        // typeFile 2. ".../clip.mp4" gives (6, 6) and goes to VideoRepository.
                        val (type, subtype) = detectFileType(fileInfo.path)
                        when (type) {
                            11 -> {
                                FileSelection.checkedFiles.add(
                                    FileModel(
                                        name = fileInfo.name,
                                        path = fileInfo.path,
                                        size = MediaUtils.formatSize(fileInfo.length()),
                                        isChecked = true,
                                        typeFile = subtype
                                    ).apply {
                                        // A size above 52,428,800 bytes (50 MiB) replaces the
                                        // subtype with 3. A 60 MB ".pdf" therefore ends up with
                                        // typeFile 3 instead of 2.
                                        if (fileInfo.length() > 50 * 1024 * 1024) typeFile = 3
                                    }
                                )
                                TransferState.currentCount++
                            }
                            8 -> {
                                SongRepository.replaceSongs(
                                    SongRepository.songs + SongModel(
                                        fileInfo.name, "", fileInfo.path,
                                        MediaUtils.formatSize(fileInfo.length()), isChecked = true
                                    )
                                )
                                TransferState.currentCount++
                            }
                            6 -> {
                                VideoRepository.replaceVideos(
                                    VideoRepository.videos + MediaModel(
                                        path = fileInfo.path
                                    ).apply { isChecked = true }
                                )
                                TransferState.currentCount++
                            }
                            // Uses the raw resolved path, while the other branches store
                            // File(path).path.
                            4 -> {
                                MediaSelection.replaceMediaItems(
                                    MediaSelection.mediaItems + MediaModel(
                                        path = path
                                    ).apply { isChecked = true }
                                )
                                TransferState.currentCount++
                            }
                        }
                    }
                }
                Observable.just(true)
            }.ioObservableUi().subscribe()
            addDisposable(disposable)
        }
    }

    fun handleAudioIntent(intent: Intent) {
        intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { audioUri ->
            val disposable = Observable.defer {
                // Runs inside the deferred chain, so the lookup and the SongRepository update
                // happen at subscription and not when the intent is read.
                addSongFromUri(audioUri)
                Observable.just(true)
            }.ioObservableUi().subscribe()
            addDisposable(disposable)
        }
    }

    fun handleDocumentIntent(intent: Intent) {
        intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { documentUri ->
            val disposable = Observable.defer {
                addFileFromUri(documentUri)
                Observable.just(true)
            }.ioObservableUi().subscribe()
            addDisposable(disposable)
        }
    }

    /**
     * Follows the same pattern as the single image and video handlers. A null path from
     * getRealPath is skipped silently, and a resolved one is appended to the existing songs and
     * counted.
     */
    private fun addSongFromUri(uri: Uri) {
        DocumentSearch.getRealPath(this, uri)?.let { path ->
            val file = File(path)

            SongRepository.replaceSongs(
                SongRepository.songs + SongModel(
                    file.name,
                    "",
                    file.path,
                    MediaUtils.formatSize(file.length()),
                    isChecked = true
                )
            )
            TransferState.currentCount++
        }
    }

    private fun addFileFromUri(uri: Uri) {
        DocumentSearch.getRealPath(this, uri)?.let { path ->
            val file = File(path)

            // The single-document path takes its subtype from getFileTypeCode, whereas the
            // multi-share path uses detectFileType, so one file can get different typeFile values
            // depending on how it was shared.
            val type = path.getFileTypeCode()
            FileSelection.checkedFiles.add(
                FileModel(
                    name = file.name,
                    path = file.path,
                    size = MediaUtils.formatSize(file.length()),
                    isChecked = true,
                    typeFile = type
                ).apply {
                    // Same 50 MiB threshold as the multi-share branch: 52,428,800 bytes or less
                    // keeps the code from getFileTypeCode, and anything larger becomes 3.
                    if (file.length() > 50 * 1024 * 1024) typeFile = 3
                }
            )
            TransferState.currentCount++
        }
    }

    /**
     * Unchecks or clears every selection store, including history send and receive items.
     * currentCount is not reset here, so callers that need a fresh count must zero it themselves,
     * as the back handler does.
     */
    fun clearShareData() {
        // Clear all selections
        FileSelection.clearAllChecked()
        MediaSelection.uncheckAllMedia()
        MediaSelection.uncheckAllFolders()
        SongRepository.uncheckAllSongs()
        SongRepository.uncheckAllFolders()
        VideoRepository.uncheckAllVideos()
        VideoRepository.uncheckAllFolders()
        HistorySelection.clearReceiveItems()
        HistorySelection.clearSendItems()
    }

    /**
     * Unlike the other two screens, this one does not call finish() and does not clear the shared
     * selections. The flags start the target in a new, cleared task.
     */
    private fun openInviteScreen() {
        val intent = Intent(this, InviteActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    private fun openWebShareScreen() {
        val intent = Intent(this, WebShareActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // The selections gathered from the share intent are left in the stores for the web share
        // screen to read.
        finish()
    }

    private fun openPermissionScreen() {
        val intent = Intent(this, PermissionRequiredActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Passes the string extra "check_permission" with the value "is_sent_activity" to
        // PermissionRequiredActivity.
        intent.putExtra("check_permission", "is_sent_activity")
        startActivity(intent)
        finish()
    }

    /**
     * Returns (category, subtype) from the path suffix, and the first matching branch wins.
     * Document and archive checks compare the path as given with a dot, so "Report.PDF" matches
     * nothing there and, missing the media lists too, falls to (11, 5).
     */
    fun detectFileType(path: String): Pair<Int, Int> {
        // These locals double as the category codes that handleMultipleIntent switches on, and for
        // media as the subtype too.
        val PHOTOS = 4
        val VIDEO = 6
        val AUDIO = 8
        val OTHER = 11
        return when {
            // Document types
            path.endsWith(".docx") || path.endsWith(".doc") || path.endsWith(".docm") ||
                    path.endsWith(".dot") || path.endsWith(".dotx") -> Pair(OTHER, 1)

            // ".pptx" also appears in the branch below, but this earlier branch always claims it,
            // so it yields subtype 1.
            path.endsWith(".pptx") || path.endsWith(".ppt") || path.endsWith(".pot") ||
                    path.endsWith(".potx") || path.endsWith(".ppam") || path.endsWith(".potx") ||
                    path.endsWith(".pps") || path.endsWith(".ppsm") || path.endsWith(".ppsx") ||
                    path.endsWith(".pptm") -> Pair(OTHER, 1)

            path.endsWith(".xla") || path.endsWith(".xlam") || path.endsWith(".xll") ||
                    path.endsWith(".xlm") || path.endsWith(".xls") || path.endsWith(".xlsm") ||
                    path.endsWith(".xlsx") || path.endsWith(".xlt") || path.endsWith(".xltm") ||
                    path.endsWith(".xltx") || path.endsWith(".wps") -> Pair(OTHER, 1)

            // Subtype 2 covers pdf, txt and e-book style extensions. Archives below get 3, and
            // unrecognised files get 5.
            path.endsWith(".pptx") || path.endsWith(".pdf") || path.endsWith(".txt") ||
                    path.endsWith(".mobi") || path.endsWith(".umd") || path.endsWith(".ebk") ||
                    path.endsWith(".chm") -> Pair(OTHER, 2)

            // Archives
            path.endsWith(".zip") || path.endsWith(".rar") || path.endsWith(".iso") ||
                    path.endsWith(".7z") -> Pair(OTHER, 3)

            // Media types
            path.lowercase(Locale.ROOT).endsWith("jpeg") ||
                    path.lowercase(Locale.ROOT).endsWith("jpg") ||
                    path.lowercase(Locale.ROOT).endsWith("jpe") ||
                    path.lowercase(Locale.ROOT).endsWith("bmp") ||
                    path.lowercase(Locale.ROOT).endsWith("png") ||
                    path.lowercase(Locale.ROOT).endsWith("jpf") ||
                    path.lowercase(Locale.ROOT).endsWith("gif") ||
                    path.lowercase(Locale.ROOT).endsWith("webp") ||
                    path.lowercase(Locale.ROOT).endsWith("arw") -> Pair(PHOTOS, PHOTOS)

            // Media and audio checks lower-case the path with Locale.ROOT and compare without a
            // dot. "HOLIDAY.JPG" therefore yields (4, 4), and any path whose last letters spell a
            // listed suffix also matches.
            path.lowercase(Locale.ROOT).endsWith("avi") ||
                    path.lowercase(Locale.ROOT).endsWith("mov") ||
                    path.lowercase(Locale.ROOT).endsWith("vob") ||
                    path.lowercase(Locale.ROOT).endsWith("3gp") ||
                    path.lowercase(Locale.ROOT).endsWith("m2v") ||
                    path.lowercase(Locale.ROOT).endsWith("mp4") ||
                    path.lowercase(Locale.ROOT).endsWith("flv") ||
                    path.lowercase(Locale.ROOT).endsWith("wmv") ||
                    path.lowercase(Locale.ROOT).endsWith("mts") ||
                    path.lowercase(Locale.ROOT).endsWith("mpg") ||
                    path.lowercase(Locale.ROOT).endsWith("mpeg") -> Pair(VIDEO, VIDEO)

            // Audio formats
            path.lowercase(Locale.ROOT).endsWith("mp3") ||
                    path.lowercase(Locale.ROOT).endsWith("wma") ||
                    path.lowercase(Locale.ROOT).endsWith("wav") ||
                    path.lowercase(Locale.ROOT).endsWith("flac") ||
                    path.lowercase(Locale.ROOT).endsWith("aac") ||
                    path.lowercase(Locale.ROOT).endsWith("ogg") ||
                    path.lowercase(Locale.ROOT).endsWith("aiff") ||
                    path.lowercase(Locale.ROOT).endsWith("alac") ||
                    path.lowercase(Locale.ROOT).endsWith("m4a") -> Pair(AUDIO, AUDIO)

            // Unknown file types
            else -> Pair(OTHER, 5)
        }
    }
}
