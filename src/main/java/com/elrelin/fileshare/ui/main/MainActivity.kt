/*
 * Serves as the home screen: it shows the send, receive, history, invite and upgrade entries, asks
 * for storage access, and scans the device's photos, videos, songs and file groups into shared
 * stores. Each scan is an Rx Single. A nested consumer object writes its result into a repository
 * or selection holder and then announces it on an AppSignals subject, and every Disposable is
 * handed to addDisposable. The purchase launcher, the purchased signal and the gift box all end in
 * clearPromotions. onResume resets TransferState and stops the three transfer services each time
 * the screen returns.
 */
package com.elrelin.fileshare.ui.main

import android.Manifest
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ads.AdsUtils2
import app.binding.MainBinding
import app.data.FileListRepository
import app.data.FileSelection
import app.data.ImageScanner
import app.data.MediaSelection
import app.data.SongRepository
import app.data.SongScanner
import app.data.TransferState
import app.data.VideoRepository
import app.data.VideoScanner
import app.dialog.ActionSheetDialog
import app.dialog.ConfirmDialog
import app.docs.ShareHelper
import app.docs.showFloatingGiftBox
import app.ext.appInstance
import app.ext.hasStoragePermission
import app.ext.ioObservable
import app.ext.ioObservableUi
import app.ext.ioSingle
import app.ext.purchasePro
import app.ext.setTwoColorText
import app.ext.setVisibilityOr
import app.fileshare.FileShareConfig
import app.shared.AppSignals
import com.lanbenix.adsmodule.AdsConstant
import com.lanbenix.adsmodule.ExitBottomSheetDialogFragment
import com.lanbenix.adsmodule.OnExitListener
import com.lanbenix.billing.ProductDetailsStore
import com.lanbenix.billing.PurchaseCache
import com.lanbenix.billing.billing.BillingActivityLifeCycle
import com.lanbenix.billing.dialog.DiscountDialog
import com.lanbenix.billing.view.GiftBoxFloatingView
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.helper.LoadDataState
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.MediaModel
import com.elrelin.fileshare.model.SongModel
import com.elrelin.fileshare.service.AndroidWebSeverService
import com.elrelin.fileshare.service.FileReceiverService
import com.elrelin.fileshare.service.FileSenderService
import com.elrelin.fileshare.ui.history2.History2Activity
import com.elrelin.fileshare.ui.invite.InviteActivity
import com.elrelin.fileshare.ui.purchase.BasePurchaseActivity
import com.elrelin.fileshare.ui.purchase.PurchaseActivity
import com.elrelin.fileshare.ui.receive.PermissionRequiredActivity
import com.elrelin.fileshare.ui.sent.SentActivity
import com.elrelin.fileshare.ui.settings.SettingsActivity
import com.elrelin.fileshare.ui.webshare.WebShareActivity
import io.reactivex.rxjava3.functions.Consumer
import java.io.File

class MainActivity : BasePurchaseActivity() {

    /**
     * Inflated on first access. createContentView returns its root, so the layout and these view
     * references are the same instance.
     */
    val binding by lazy { MainBinding.inflate(layoutInflater) }

    /**
     * Created lazily, first touched in onCreate when this activity is assigned as its
     * billingCallback.
     */
    private val billingLifeCycle2: BillingActivityLifeCycle by lazy {
        BillingActivityLifeCycle(this,application)
    }

    /**
     * Filled by the showFloatingGiftBox callbacks and set back to null by clearPromotions and
     * onDestroy.
     */
    var discountDialog: DiscountDialog? = null
    var giftBoxView:GiftBoxFloatingView? = null

    // Flag to track permission permanently denied
    private var storagePermitted = true

    // Register Purchase Launcher
    private val purchaseLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (AdsConstant.isPremium) {
            // The result code is ignored. Promotions are cleared only if AdsConstant.isPremium is
            // already true by the time PurchaseActivity returns.
            clearPromotions()
        }
    }

    // Register Storage Permission Launcher
    private val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val allGranted = permissions.all { it.value }
        // With both read and write entries granted, all seven media groups load. A single denied
        // entry takes the else branch.
        if (allGranted) {
            loadAllMedia()
        } else {
            // When a rationale can still be shown, the flag stays true, so the next request shows
            // the system dialog again.
            val shouldShowRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE)
            if (shouldShowRationale) return@registerForActivityResult
            // The false value makes the next requestStoragePermission open the app details
            // settings instead of the system dialog.
            storagePermitted = false
        }
    }

    // Handle Permission Settings Return
    private val appSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The settings screen returns no useful result, so permission is checked again here before
        // loading.
        if (hasStoragePermission) {
            loadAllMedia()
        }
    }

    /**
     * Same check as the app-settings launcher, used after the all-files access settings screen
     * closes.
     */
    private val allFilesAccessLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (hasStoragePermission) {
            loadAllMedia()
        }
    }

    override fun createContentView(): ConstraintLayout = binding.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.tvTitle.setTwoColorText(
            getString(R.string.app_name),
            ContextCompat.getColor(this, R.color.color_primary),
            ContextCompat.getColor(this, R.color.color_app_name_secondary)
        )

        // Empties the shared transfer item list each time this activity is created.
        TransferState.items.clear()

        // Load icons
        loadIcons()

        // Initialize billing
        billingLifeCycle2.billingCallback = this

        // Register lifecycle
        registerLifecycle()

        // Create app folder
        createAppFolder()

        // Observe pro status
        observeProStatus()

        // Setup click listeners
        setupClickListeners()

        // Check and load media
        if (hasStoragePermission) {
            // observeProAndLoad is subscribed only in this branch. When permission is granted
            // later through a launcher, loadAllMedia runs but that subscription is not made.
            loadAllMedia()
            observeProAndLoad()
        } else {
            requestStoragePermission()
        }

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        setupBackPressed()

        appInstance.setFromOtherScreen(false)
        showGiftBox()
    }

    /**
     * Copies hasPremiumAccess into the shared AdsConstant flag before the menu and ad state are
     * refreshed from it. Every emission of productDetailsMap is stored and rebuilds the gift box.
     */
    override fun initViews() {
        AdsConstant.isPremium = hasPremiumAccess()
        invalidateOptionsMenu()

        AdsUtils2.updateAdsState(
            this,
            hasPremiumAccess()
        )
        productDetailsMap?.observe(this) { details ->
            ProductDetailsStore.setProductDetails(details)
            showGiftBox()
        }
    }

    private fun loadIcons() {
        Glide.with(this).load(R.drawable.ic_home_main).into(binding.imgMain)
        Glide.with(this).load(R.drawable.ic_diamond).into(binding.imgDiamond)
        Glide.with(this).load(R.drawable.ic_upload).into(binding.icSend)
        Glide.with(this).load(R.drawable.ic_receive).into(binding.icReceive)
        Glide.with(this).load(R.drawable.ic_invite).into(binding.imgInvite)
        Glide.with(this).load(R.drawable.ic_history_main).into(binding.imgHistory)
    }

    /**
     * Only true values act. A false emission leaves the promotions and the menu unchanged.
     */
    private fun observeProStatus() {
        addDisposable(AppSignals.purchasedSubject.ioObservableUi()
            .subscribe { isPro ->
                if (isPro) {
                    clearPromotions()
                    invalidateOptionsMenu()
                }
            })
    }

    fun setupClickListeners() {
        // Visibility is set once here from the premium flag. Afterwards only clearPromotions hides
        // it.
        binding.lyPro.setVisibilityOr(!AdsConstant.isPremium)

        binding.cardSend.setOnClickListener {
            // Sending needs storage access, while receiving opens its options without this check.
            if (hasStoragePermission) {
                showSendOptions()
            } else {
                requestStoragePermission()
            }
        }

        binding.cardReceive.setOnClickListener { showReceiveOptions() }

        binding.lyHistory.setOnClickListener {
            TransferState.isSending = true
            startActivity(Intent(this, History2Activity::class.java))
        }

        binding.lyInvite.setOnClickListener {
            startActivity(Intent(this, InviteActivity::class.java))
            TransferState.isSending = false
        }

        binding.lyPro.setOnClickListener {
            openPurchase()
        }
    }

    /**
     * Only a true emission rescans photos, videos and songs. The document, ebook, archive and
     * large-file groups are not reloaded by this signal.
     */
    fun observeProAndLoad() {
        addDisposable(AppSignals.loadMediaSubject.ioObservable()
            .subscribe { shouldLoad ->
                if (shouldLoad) {
                    loadPhotos()
                    loadVideos()
                    loadSongs()
                }
            })
    }

    fun showSendOptions() {
        ActionSheetDialog.create(this)
            .setPhoneAction {
                // The phone route marks the transfer as sending before opening SentActivity. The
                // PC and iOS routes both open WebShareActivity with the flag false.
                TransferState.isSending = true
                startActivity(Intent(this, SentActivity::class.java))
            }
            .setPcAction {
                TransferState.isSending = false
                startActivity(Intent(this, WebShareActivity::class.java))
            }
            .setIosAction {
                startActivity(Intent(this, WebShareActivity::class.java))
                TransferState.isSending = false
            }
            .show()
    }

    fun showReceiveOptions() {
        val receiverFrom = getString(R.string.lb_receiver_from)
        val receiverFromPc = getString(R.string.lb_receiver_from_pc)
        ActionSheetDialog.create(this)
            .setTitleAndSubtitle(receiverFrom, receiverFromPc)
            .setPhoneAction {
                // The phone receive route also sets isSending to true and passes a
                // check_permission extra so PermissionRequiredActivity knows it came from the
                // receiver path.
                TransferState.isSending = true
                val intent = Intent(this, PermissionRequiredActivity::class.java)
                intent.putExtra("check_permission", "is_receiver_activity")
                startActivity(intent)
            }
            .setPcAction {
                TransferState.isSending = false
                startActivity(Intent(this, WebShareActivity::class.java))
            }
            .show()
    }

    private fun setupBackPressed() {
        onBackPressedDispatcher.addCallback(
            this, object : OnBackPressedCallback(true) {
                // The callback is created enabled, so every back press shows the confirm dialog
                // and only its go action finishes the activity.
                override fun handleOnBackPressed() {
                    val dialog = ConfirmDialog.create(this@MainActivity)
                    dialog.setOnGo { finish() }
                        .show()
                }

            }
        )
    }

    fun showExitDialog() {
        val exitFragment = ExitBottomSheetDialogFragment()
        exitFragment.setOnExitListener(object : OnExitListener {
            override fun onExit() {
                finish()
            }
        })
        // show throws IllegalStateException if the fragment manager has already saved its state.
        // Here that is caught and printed instead of crashing.
        try {
            exitFragment.show(supportFragmentManager, exitFragment.tag)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun openPurchase() {
        val intent = Intent(this, PurchaseActivity::class.java)
        purchaseLauncher.launch(intent)
    }

    /**
     * Runs in onCreate and again on each product-details emission. A gift click buys the product
     * found under the given id and clears promotions once the purchase callback runs.
     */
    fun showGiftBox() {
        showFloatingGiftBox(
            context = this,
            parent = binding.contentGift,
            onGiftClick = {
                purchasePro(
                    PurchaseCache.getInstance().getProductDetail("pro_yearly_discount_2")
                ) {
                    clearPromotions()
                }
            },
            onGiftBoxCreated = {
                giftBoxView = it
            },
            onDiscountDialogCreated = {
                discountDialog = it
            }
        )
    }

    /**
     * Hides the upgrade entry and banner, dismisses the discount dialog and empties the gift
     * container. A second call finds discountDialog null and the container already empty.
     */
    public fun clearPromotions() {
        binding.lyPro.setVisibilityOr(false)
        binding.collapsibleBanner.setVisibilityOr(false)

        discountDialog?.dismissDialog()
        discountDialog = null

        binding.contentGift.removeAllViews()
        giftBoxView = null
    }

    fun createAppFolder() {
        val folder = File(FileShareConfig.FILE_SHARE_ROOT_PATH)
        // mkdir creates only the last directory, so the parent of FILE_SHARE_ROOT_PATH must
        // already exist.
        if (!folder.exists()) folder.mkdir()
    }

    /**
     * The seven scans are independent subscriptions, and their results may arrive in any order.
     */
    fun loadAllMedia() {
        loadPhotos()
        loadVideos()
        loadSongs()
        loadDocs()
        loadEbooks()
        loadArchives()
        loadLargeFiles()
    }

    /**
     * Photos, videos and songs publish no LOADING state. Their subjects only receive true once
     * results are stored.
     */
    fun loadPhotos() {
        addDisposable(ImageScanner.loadImages(this).ioSingle().subscribe(PhotosConsumer))
    }

    fun loadVideos() {
        addDisposable(VideoScanner.loadVideos(this).ioSingle().subscribe(VideosConsumer))
    }

    fun loadSongs() {
        addDisposable(SongScanner.loadSongs(this).ioSingle().subscribe(SongsConsumer))
    }

    fun loadDocs() {
        // LOADING is pushed before subscribing, so observers see LOADING and then COMPLETE from
        // DocsConsumer.
        AppSignals.docsStateSubject.onNext(LoadDataState.LOADING)
        addDisposable(FileListRepository.getDocs(this).ioSingle().subscribe(DocsConsumer))
    }

    fun loadEbooks() {
        AppSignals.ebooksStateSubject.onNext(LoadDataState.LOADING)
        addDisposable(FileListRepository.getEbooks(this).ioSingle().subscribe(EbooksConsumer))
    }

    fun loadLargeFiles() {
        AppSignals.largeFilesStateSubject.onNext(LoadDataState.LOADING)
        addDisposable(FileListRepository.getLargeFiles(this).ioSingle().subscribe(LargeFilesConsumer))
    }

    fun loadArchives() {
        AppSignals.archivesStateSubject.onNext(LoadDataState.LOADING)
        addDisposable(FileListRepository.getArchives(this).ioSingle().subscribe(ArchivesConsumer))
    }

    /**
     * The consumers are singleton objects with no reference to the activity. Each replaces a whole
     * store before signalling, so a rescan overwrites the previous list rather than appending to
     * it.
     */
    object PhotosConsumer : Consumer<List<MediaModel>> {
        override fun accept(photos: List<MediaModel>) {
            MediaSelection.replaceMediaItems(photos)
            AppSignals.photosLoadedSubject.onNext(true)
        }
    }

    object VideosConsumer : Consumer<List<MediaModel>> {
        override fun accept(videos: List<MediaModel>) {
            VideoRepository.replaceVideos(videos)
            AppSignals.videosLoadedSubject.onNext(true)
        }
    }

    object SongsConsumer : Consumer<List<SongModel>> {
        override fun accept(songs: List<SongModel>) {
            SongRepository.replaceSongs(songs)
            AppSignals.songsLoadedSubject.onNext(true)
        }
    }

    object DocsConsumer : Consumer<List<FileModel>> {
        override fun accept(docs: List<FileModel>) {
            // Documents are stored through replaceSendFiles.
            FileSelection.replaceSendFiles(docs)
            AppSignals.docsStateSubject.onNext(LoadDataState.COMPLETE)
        }
    }

    object EbooksConsumer : Consumer<List<FileModel>> {
        override fun accept(ebooks: List<FileModel>) {
            // Ebooks are stored through replaceFavoriteFiles.
            FileSelection.replaceFavoriteFiles(ebooks)
            AppSignals.ebooksStateSubject.onNext(LoadDataState.COMPLETE)
        }
    }

    object ArchivesConsumer : Consumer<List<FileModel>> {
        override fun accept(archives: List<FileModel>) {
            // Archives are stored through replaceReceiveFiles.
            FileSelection.replaceReceiveFiles(archives)
            AppSignals.archivesStateSubject.onNext(LoadDataState.COMPLETE)
        }
    }

    object LargeFilesConsumer : Consumer<List<FileModel>> {
        override fun accept(largeFiles: List<FileModel>) {
            // Large files are stored through replaceFileList.
            FileSelection.replaceFileList(largeFiles)
            AppSignals.largeFilesStateSubject.onNext(LoadDataState.COMPLETE)
        }
    }

    /**
     * Chooses among three routes: the all-files access settings, the runtime permission dialog
     * while storagePermitted is true, or the app details settings after a permanent denial.
     */
    fun requestStoragePermission() {
        if (ShareHelper.hasAllFilesAccess()) {
            openAllFilesAccessSettings()
            return
        }

        if (storagePermitted) {
            storagePermissionLauncher.launch(
                arrayOf(READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
        } else {
            openAppSettings()
        }
    }

    private fun openAllFilesAccessSettings() {
        val uri = Uri.parse("package:com.elrelin.fileshare")

        try {
            // Launching throws if no activity handles this settings action. The exception is
            // printed and nothing else happens.
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri)
            allFilesAccessLauncher.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openAppSettings() {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Builds a package-scheme URI from packageName so the settings screen opens for this
            // app.
            data = Uri.fromParts("package", packageName, null)
        }
        appSettingsLauncher.launch(intent)
    }


    override fun onResume() {
        super.onResume()
        // Each return to the home screen clears transfer state and marks no transfer as finished.
        TransferState.reset()
        TransferState.isFinished = false

        // stopService on a service that is not running does nothing, so all three are stopped
        // unconditionally.
        stopService(Intent(this, FileSenderService::class.java))
        stopService(Intent(this, FileReceiverService::class.java))
        stopService(Intent(this, AndroidWebSeverService::class.java))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the settings item is handled here. Every item, including this one, still goes to
        // the superclass.
        if (item.itemId == R.id.itemSettings) {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBillingError(responseCode: Int, debugMessage: String) {
    }

    override fun onDestroy() {
        // Pushes false so the shared subject holds a non-loading value. The observeProAndLoad
        // subscriber ignores false.
        AppSignals.loadMediaSubject.onNext(false)
        // The dialog is dismissed and released before super.onDestroy so it does not outlive the
        // activity.
        discountDialog?.dismissDialog()
        discountDialog = null
        super.onDestroy()
    }
}
