/*
 * Runs the send screen: a five-page tab pager (history, videos, photos, songs, files), a button
 * showing the selection count that opens an action sheet, and a send button. Selections are kept
 * in the shared stores MediaSelection, FileSelection, SongRepository, VideoRepository and
 * HistorySelection. The pages report changes through onSelectionChanged, and refreshSelectedCount
 * sums those stores into selectedCount and restyles both buttons. Sending resolves the selected
 * paths on a Single, then TransferStarter closes the waiting dialog, copies the count into
 * TransferState and opens the transfer or permission screen. The stores are cleared only when the
 * activity finishes.
 */
package com.elrelin.fileshare.ui.sent

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import app.binding.CustomTabSendBinding
import app.binding.SentActivityBinding
import app.dao.ApkRepository
import app.dao.AppRepository
import app.dao.FileRepository
import app.dao.FolderRepository
import app.dao.MediaRepository
import app.data.FileSelection
import app.data.HistorySelection
import app.data.MediaSelection
import app.data.SongRepository
import app.data.TransferState
import app.data.VideoRepository
import app.ext.ioSingleUi
import app.media.ActionCompleteListener
import app.media.MediaLoader
import app.media.OnSelectionChangeListener
import app.media.TabPagerAdapter
import app.pager.PagerTouchInterceptor
import com.lanbenix.adsmodule.AdManager
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.TabModel
import com.elrelin.fileshare.service.FileSenderService
import com.elrelin.fileshare.ui.base.BaseActivity
import com.elrelin.fileshare.ui.base.BaseFragment
import com.elrelin.fileshare.ui.receive.PermissionRequiredActivity
import com.elrelin.fileshare.ui.sent.file.FileFragment
import com.elrelin.fileshare.ui.sent.history.HistoryFragment
import com.elrelin.fileshare.ui.sent.photo.PhotoFragment
import com.elrelin.fileshare.ui.sent.search.SearchActivity
import com.elrelin.fileshare.ui.sent.song.SongFragment
import com.elrelin.fileshare.ui.sent.video.VideoFragment
import com.elrelin.fileshare.ui.transfer.TransferActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer

/**
 * The pages report selection changes to this activity through both listener interfaces, and
 * selectedCount is the value the send path reads.
 */
class SentActivity : BaseActivity(), OnSelectionChangeListener, ActionCompleteListener {

    companion object {
        /**
         * This request code is passed with the search screen launch, and only results carrying it
         * cause a recount.
         */
        const val REQUEST_CODE_SEARCH = 3012
    }

    private val binding by lazy {
        SentActivityBinding.inflate(layoutInflater)
    }

    private lateinit var pagerAdapter: TabPagerAdapter

    /**
     * This field is written on each send, dismissed by TransferStarter when the send succeeds or
     * by the error handler when it fails, and dismissed again in onDestroy if it is still added.
     */
    private var waitingZipDialog: WaitingZipFolderDialogFragment? = null

    /**
     * The sheet from the latest showActionDialog call, or null before the first one.
     */
    private var actionBottomDialog: ActionBottomDialogFragment? = null

    /**
     * The sum computed by refreshSelectedCount. It stays 0 until the first recount, so sending is
     * blocked until then.
     */
    private var selectedCount = 0

    private var currentPosition = 0

    private lateinit var transferHelper: ApkRepository
    private lateinit var fileScanner: AppRepository
    private lateinit var mediaScanner: FileRepository
    private lateinit var songScanner: MediaRepository
    private lateinit var folderScanner: FolderRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        transferHelper = ApkRepository(this)
        fileScanner = AppRepository(this)
        mediaScanner = FileRepository(this)
        songScanner = MediaRepository(this)
        folderScanner = FolderRepository(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_arrowleft)
        }

        setupPager()
        bindClickListeners()
        registerBackHandler()
        // Recreated after a configuration change, the screen shows the selection the stores kept.
        if (savedInstanceState != null) refreshSelectedCount()
    }

    /**
     * Returns two lists whose entries match by index. Page 0 is history and page 4 is files, and
     * onSelectionChanged, refreshHistoryPage and showActionDialog rely on those numbers, so
     * reordering the tabs would break them.
     */
    private fun buildTabs(): Pair<List<TabModel>, List<BaseFragment>> {

        val tabs = mutableListOf<TabModel>()
        val fragments = mutableListOf<BaseFragment>()

        tabs += TabModel(
            title = getString(R.string.history),
            iconRes = R.drawable.ic_time_circle
        )
        fragments += HistoryFragment.newInstance()

        tabs += TabModel(
            title = getString(R.string.videos),
            iconRes = R.drawable.ic_tab_video
        )
        fragments += VideoFragment.newInstance()

        tabs += TabModel(
            title = getString(R.string.photos),
            iconRes = R.drawable.ic_tab_image
        )
        fragments += PhotoFragment.newInstance()

        tabs += TabModel(
            title = getString(R.string.songs),
            iconRes = R.drawable.ic_tab_audio
        )
        fragments += SongFragment.newInstance()

        tabs += TabModel(
            title = getString(R.string.files),
            iconRes = R.drawable.ic_tab_document
        )
        fragments += FileFragment.newInstance()

        return Pair(tabs, fragments)
    }

    private fun registerBackHandler() {
        // The callback is created enabled and tied to this activity's lifecycle, so every back
        // press, including the toolbar home button, goes through the interstitial. finish() is
        // handed to AdManager as the block to run, so the screen closes only when AdManager
        // invokes that block.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    AdManager.getInstance().showInterstitial(this@SentActivity) { finish() }
                }
            }
        )
    }

    private fun setupPager() {
        val (tabs, fragments) = buildTabs()
        pagerAdapter = TabPagerAdapter(this, tabs, fragments)

        binding.viewPager.adapter = pagerAdapter

        // The mediator calls this block once for each tab while it builds them, so currentPosition
        // ends at the last index. It is reset from the pager below.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, pos ->
            currentPosition = pos
        }.attach()

        // The screen opens on index 1, the videos page, and that page's header is drawn in the
        // active colour.
        binding.viewPager.setCurrentItem(1)
        // The limit is set above the five pages, so every page stays created once it has been
        // built. The later isCreated checks on page 0 and page 4 then find those pages still
        // alive.
        binding.viewPager.offscreenPageLimit = 7

        binding.btnSelected.text = getString(R.string.btn_selected) + " (0)"

        currentPosition = binding.viewPager.currentItem

        // This must run after attach(), because getTabAt returns null until the mediator has
        // created the tabs. A null tab would silently keep the default header.
        for (i in 0 until pagerAdapter.itemCount) {
            updateTabHeader(
                selected = currentPosition == i,
                index = i
            )
        }

        PagerTouchInterceptor.attach(
            PagerTouchInterceptor.findRecyclerView(binding.viewPager)
        )

        binding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.let { view ->
                    val activeColor =
                        ContextCompat.getColor(this@SentActivity, R.color.blue)

                    // The `!!` assumes the custom view came from updateTabHeader's layout. A tab
                    // without those ids would throw here.
                    view.findViewById<TextView>(R.id.tv_tab_name)!!
                        .setTextColor(activeColor)

                    view.findViewById<ImageView>(R.id.icon_tab)!!
                        .setColorFilter(activeColor)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let { view ->
                    val inactiveColor =
                        ContextCompat.getColor(
                            this@SentActivity,
                            R.color.webshare_grey_blue_color
                        )

                    view.findViewById<TextView>(R.id.tv_tab_name)!!
                        .setTextColor(inactiveColor)

                    view.findViewById<ImageView>(R.id.icon_tab)!!
                        .setColorFilter(inactiveColor)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Inflates a new header for every call and replaces the tab's custom view with it. The
     * selected and unselected listeners later recolour this view in place.
     */
    private fun updateTabHeader(selected: Boolean, index: Int) {
        val tabBinding = CustomTabSendBinding.inflate(
            LayoutInflater.from(this@SentActivity)
        )

        val tabColor = ContextCompat.getColor(this, R.color.blue)
        val defaultTabNameColor =
            ContextCompat.getColor(this, R.color.webshare_grey_blue_color)

        tabBinding.iconTab.setImageResource(pagerAdapter.getTabIcon(index))
        tabBinding.tvTabName.text = pagerAdapter.getTabTitle(index)

        if (selected) {
            tabBinding.tvTabName.setTextColor(tabColor)
            tabBinding.iconTab.setColorFilter(tabColor)
        } else {
            tabBinding.tvTabName.setTextColor(defaultTabNameColor)
            tabBinding.iconTab.setColorFilter(defaultTabNameColor)
        }

        val tab = binding.tabLayout.getTabAt(index)
        tab?.customView = tabBinding.root
    }

    private fun bindClickListeners() {
        binding.btnSelected.setOnClickListener {
            showActionDialog()
        }

        binding.btnSend.setOnClickListener {
            onSendClick()
        }
    }

    private fun showActionDialog() {

        // The sheet is built only after the selected items load. It is shown only when the second
        // half of the result is non-empty and the sheet is not already added, so an empty
        // selection opens nothing.
        val disposable = MediaLoader.getSelectedItems(this)
            .ioSingleUi()
            .subscribe { data ->
                try {
                    // A new sheet is created each time, so onSelectionChanged and onDestroy
                    // only reach the most recent one.
                    actionBottomDialog = ActionBottomDialogFragment.newInstance()

                    actionBottomDialog?.apply {
                        // The history tab is the first page.
                        updateSelection(data, this@SentActivity.binding.viewPager.currentItem == 0)

                        if (data.second.isNotEmpty() && !isAdded) {
                            show(
                                supportFragmentManager,
                                "ActionBottomDialog"
                            )
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        // Registering the subscription with the base activity lets it be released together with
        // the activity's other work.
        addDisposable(disposable)
    }

    private fun onSendClick() {

        // This check is read before the count check, so it also decides whether TransferStarter
        // must close the waiting dialog later.
        val hasDirectory = MediaLoader.hasDirectorySelection()

        waitingZipDialog = WaitingZipFolderDialogFragment.newInstance()

        if (hasDirectory && waitingZipDialog != null) {
            waitingZipDialog?.show(
                supportFragmentManager,
                WaitingZipFolderDialogFragment.TAG
            )
        }

        if (selectedCount <= 0) return

        // The paths are resolved inside fromCallable, so an exception thrown there goes to the
        // error consumer. That consumer closes the waiting dialog, so it does not stay open after
        // a failure.
        val disposable = Single.fromCallable {

            MediaLoader.resolveSelectedPaths(this)

        }.ioSingleUi().subscribe(TransferStarter(hasDirectory, this), { e ->
            e.printStackTrace()
            if (waitingZipDialog?.isAdded == true) {
                waitingZipDialog?.dismissAllowingStateLoss()
            }
        })

        addDisposable(disposable)
    }

    /**
     * A Consumer that holds the activity directly, so it can reach the private waitingZipDialog
     * and selectedCount fields.
     */
    class TransferStarter(
        private val hasDirectory: Boolean,
        private val activity: SentActivity
    ) : Consumer<Unit> {

        override fun accept(unit: Unit) {

            if (hasDirectory) {
                activity.waitingZipDialog?.let {
                    if (it.isAdded) it.dismissAllowingStateLoss()
                }
            }

            // The count is copied before the branch, so TransferState is updated even when no
            // screen is opened.
            TransferState.currentCount = activity.selectedCount

            // When isSending is false, nothing is launched and the user stays on this screen.
            if (TransferState.isSending) {

                // A running sender service goes straight to TransferActivity. Otherwise
                // PermissionRequiredActivity is opened with an extra that marks this screen as the
                // caller.
                if (FileSenderService.isRunning()) {

                    activity.startActivity(
                        Intent(
                            activity,
                            TransferActivity::class.java
                        )
                    )

                } else {

                    val intent = Intent(
                        activity,
                        PermissionRequiredActivity::class.java
                    )

                    intent.putExtra(
                        "check_permission",
                        "is_sent_activity"
                    )

                    activity.startActivity(intent)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            android.R.id.home -> {
                // The home button is sent through the dispatcher, so it gets the same interstitial
                // handling as the system back button.
                onBackPressedDispatcher.onBackPressed()
            }

            R.id.search_file -> {
                val intent = Intent(
                    this,
                    SearchActivity::class.java
                )

                startActivityForResult(
                    intent,
                    REQUEST_CODE_SEARCH
                )
            }
        }

        // The superclass result is returned for both handled items, so true is never returned
        // explicitly.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(
            R.menu.menu_sent_screen,
            menu
        )
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * A check closes any open action sheet, while an uncheck refreshes the history page. The files
     * page redraws its adapters in both cases, and the count is recomputed last.
     */
    override fun onSelectionChanged(
        checked: Boolean,
        tabIndex: Int
    ) {

        if (checked) {

            if (actionBottomDialog?.isAdded == true) {
                actionBottomDialog?.dismissAllowingStateLoss()
            }

            // Index 4 is the files tab.
            if (tabIndex == 4) {

                val fragment = pagerAdapter.getFragment(tabIndex)

                if (fragment.isCreated() &&
                    fragment is FileFragment
                ) {
                    fragment.notifyAllAdapters()
                }
            }

        } else {

            refreshHistoryPage()

            val fragment = pagerAdapter.getFragment(tabIndex)

            if (fragment.isCreated() &&
                tabIndex == 4 &&
                fragment is FileFragment
            ) {
                fragment.notifyAllAdapters()
            }
        }

        refreshSelectedCount()
    }

    private fun refreshHistoryPage() {

        // The history page is refreshed only while it is the visible page. Calling its onResume
        // directly makes it reload without any lifecycle change.
        if (binding.viewPager.currentItem != 0) return

        val fragment = pagerAdapter.getFragment(0)

        if (fragment.isCreated()) {
            fragment.onResume()
        }
    }

    /**
     * Each store reports separately, and the count is the sum of all nine collection sizes. For
     * example, 2 loose photos, 1 checked folder and 3 files give 6, so the button reads the
     * btn_selected text followed by " (6)".
     */
    fun refreshSelectedCount() {

        val bestF =
            MediaSelection.getMediaOutsideCheckedFolders()

        val folders =
            MediaSelection.getCheckedFolders()

        val files =
            FileSelection.checkedFiles

        val songs =
            SongRepository.getVisibleSongs()

        val songFolders =
            SongRepository.getCheckedFolders()

        val videos =
            VideoRepository.getVisibleVideos()

        val videoFolders =
            VideoRepository.getCheckedFolders()

        val receiveHistory =
            HistorySelection.getCheckedReceiveItems()

        val sendHistory =
            HistorySelection.getCheckedSendItems()

        selectedCount =
            bestF.size +
                    folders.size +
                    files.size +
                    songs.size +
                    songFolders.size +
                    videoFolders.size +
                    videos.size +
                    receiveHistory.size +
                    sendHistory.size

        val middleButton = binding.btnSelected

        // With a count of zero, the send button is disabled as well as greyed out, so onSendClick
        // cannot be reached from it.
        if (selectedCount == 0) {

            middleButton.text =
                getString(R.string.btn_selected) + " (0)"

            middleButton.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_unsend
                )
            )

            middleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_select
                ),
                null,
                null,
                null
            )

            binding.btnSend.apply {
                isEnabled = false
                setBackgroundResource(R.drawable.bg_btn_unsend)
            }

        } else {

            middleButton.text =
                getString(R.string.btn_selected) +
                        " ($selectedCount)"

            middleButton.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.blue
                )
            )

            middleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_selected
                ),
                null,
                null,
                null
            )

            binding.btnSend.apply {
                setBackgroundResource(R.drawable.bg_btn_send)
                isEnabled = true
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )

        // The search screen can change the same stores, so any return with this code triggers a
        // recount, whatever its result code.
        if (requestCode == REQUEST_CODE_SEARCH) {
            refreshSelectedCount()
        }
    }

    /**
     * The no-argument callback needs no tab handling and only recomputes the count.
     */
    override fun onSelectionChanged() {
        refreshSelectedCount()
    }

    override fun onDestroy() {
        super.onDestroy()

        // dismissAllowingStateLoss is used because by onDestroy the state may already be saved,
        // and a plain dismiss would then throw.
        if (waitingZipDialog?.isAdded == true) {
            waitingZipDialog?.dismissAllowingStateLoss()
        }

        if (actionBottomDialog?.isAdded == true) {
            actionBottomDialog?.dismissAllowingStateLoss()
        }

        // The stores outlive this activity, so they are emptied when it finishes so the next visit
        // starts with nothing selected.
        if (isFinishing) {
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
    }
}
