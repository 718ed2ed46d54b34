/*
 * Shows the transfer history as a scrolling column of cards, one per ShareSummary, each grouping
 * that entry's photos, songs, videos, files and folders. HistoryViewModel's historyData feeds
 * handleHistoryResult, which appends to items and renders a first batch. renderItems adds later
 * batches when the scroll view reaches its end, with startIndex marking the next unrendered
 * summary and isLoading blocking overlapping loads. Taps open previews, players, a detail screen,
 * or an unzip flow that runs from prepareUnzip through a path dialog to a progress dialog.
 * Per-item and bulk clear or delete go through a confirmation dialog, then the view model, then
 * removal from both items and the card container.
 */
package com.elrelin.fileshare.ui.history2

import android.view.MenuItem
import android.widget.PopupMenu
import androidx.lifecycle.Observer
import com.elrelin.fileshare.R.id as ViewIds
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import app.binding.ActivityHistoryAltBinding
import app.binding.FolderItemBinding
import app.binding.HistorySentItemBinding
import app.binding.ItemFile2Binding
import app.binding.ItemPhoto2Binding
import app.binding.ItemSubSong2Binding
import app.binding.SongItemBinding
import app.binding.SubFileItemBinding
import app.binding.SubFolderItemBinding
import app.binding.VideoItemBinding
import app.ext.ioSingleUi
import app.ext.openAudio
import app.ext.openFile
import app.ext.openPackageFile
import app.ext.openVideo
import app.ext.setVisibilityOr
import app.dialog.ClearInputDialog
import app.dialog.UnzipDialog
import app.docs.countSelections
import app.docs.UnzipHelper
import app.fileshare.FileShareConfig
import app.data.HistorySelection
import app.data.SendSelectionStore
import app.shared.AppSignals
import app.history2.HistoryViewModel
import app.history2.ShareSummary
import com.lanbenix.adsmodule.AdManager
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel
import com.elrelin.fileshare.ui.base.BaseActivity
import com.elrelin.fileshare.ui.history2.more.DetailHistory2Activity
import com.elrelin.fileshare.ui.history2.preview.PreviewImageActivity
import kotlin.math.max

class History2Activity : BaseActivity() {
    companion object {
        /**
         * Intent extra keys; DetailHistory2Activity reads the type, send flag and date back under
         * the same literal strings, so any change here must be mirrored there.
         */
        const val KEY_NAME_FILE_ZIP: String = "key_name_file_zip"
        const val KEY_DATE: String = "key_date"
        /**
         * TYPE_FIRST and TYPE_SECOND pick the clear or delete variant of the dialogs and actions
         * below; showItemMenu and MenuItemClickListener produce exactly these values, 1 and 2.
         */
        const val TYPE_NONE: Int = 0
        const val TYPE_FIRST: Int = 1
        const val TYPE_SECOND: Int = 2
        const val TYPE_THIRD: Int = 3
        const val KEY_TYPE_HISTORY: String = "key_type_history"
        const val KEY_TYPE_SEND: String = "key_type_send"
        const val KEY_POSITION_IMAGE: String = "key_position_image"
        const val KEY_UNZIP_PATH: String = "key_unzip_PATH"
    }
    private val binding by lazy {
        ActivityHistoryAltBinding.inflate(
            layoutInflater
        )
    }
    /**
     * A getter, so each access asks ViewModelProvider, which returns the same HistoryViewModel for
     * as long as this activity lives.
     */
    private val viewModel: HistoryViewModel get() = ViewModelProvider(this).get(HistoryViewModel::class.java)
    /**
     * The four dialogs are kept in fields so onDestroy can dismiss whichever are still showing.
     */
    private var confirmItemDialog: ClearInputDialog? = null
    private var confirmAllDialog: ClearInputDialog? = null
    private var pathDialog: UnzipDialog? = null
    private var progressDialog: UnzipDialog? = null
    /**
     * Every ShareSummary received so far, in arrival order; renderItems draws cards from it in
     * windows, and removeItem and clearViews take entries out of it.
     */
    private val items = mutableListOf<ShareSummary>()
    /**
     * Index in items of the next summary to render; it moves forward by the window size after each
     * renderItems call and back by one when a summary is removed.
     */
    private var startIndex = 0
    /**
     * Size of the first batch, derived in handleHistoryResult from how many selections the leading
     * summaries hold.
     */
    private var visibleCount = 0
    /**
     * Name of the zip being extracted; openZip sets it and unzipFile reads it when extraction
     * succeeds.
     */
    private var zipName: String = ""
    /**
     * True from the start of a renderItems call until 500 ms after its last card is added, so
     * scroll events in between do not start another batch.
     */
    private var isLoading = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
        // The scroll listener and views are in place before observing, so an emission that arrives
        // at once can already render into lyContainer.
        observeHistory()

        // Back shows an interstitial first; the activity finishes only from the ad's completion
        // callback.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    AdManager.getInstance().showInterstitial(this@History2Activity) { finish() }
                }
            })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_history_screen, menu)
        // When menu is null nothing is hidden; otherwise share, send, search and delete are hidden
        // on this screen, and the bulk actions are handled in onOptionsItemSelected.
        menu?.apply {
            findItem(R.id.share).isVisible = false
            findItem(R.id.send).isVisible = false
            findItem(R.id.search).isVisible = false
            findItem(R.id.delete).isVisible = false
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Dialogs still showing when the activity is destroyed would leak their window, so the
     * confirmation and unzip dialogs are dismissed first.
     */
    override fun onDestroy() {
        if (confirmItemDialog?.showing == true) {
            confirmItemDialog?.dismiss()
        }
        if (confirmAllDialog?.showing == true) {
            confirmAllDialog?.dismiss()
        }
        if (pathDialog?.isShowing == true) {
            pathDialog?.dismiss()
        }
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow goes through the dispatcher, so the back callback and its interstitial
            // run for it too.
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
            R.id.clear_all -> {
                // Bulk clear and delete are offered only when at least one summary is loaded.
                if (items.isNotEmpty()) {
                    showBulkDialog(TYPE_FIRST)
                }
            }
            R.id.delete_all -> {
                if (items.isNotEmpty()) {
                    showBulkDialog(TYPE_SECOND)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        setDisplayHomeAsUp(true)
        // Every scroll change asks checkLoadMore whether another batch is due.
        binding.nestedScroll.viewTreeObserver.addOnScrollChangedListener { checkLoadMore() }
    }

    private fun checkLoadMore() {
        // The scroll view's last child is its content, so a diff of 0 means the view is scrolled
        // exactly to the end. Example: content bottom 2400, height 1800 and scrollY 600 give 0,
        // and if nothing is loading and items extend past startIndex, the next batch of five is
        // drawn.
        val view = binding.nestedScroll.getChildAt(binding.nestedScroll.childCount - 1)
        val diff = view.bottom - (binding.nestedScroll.height + binding.nestedScroll.scrollY)
        if (diff == 0 && !isLoading && startIndex < items.size) {
            binding.progressMore.visibility = View.VISIBLE
            renderItems()
        }
    }

    private fun observeHistory() {
        viewModel.historyData.observe(this) { handleHistoryResult(it) }
    }

    private fun handleHistoryResult(list: List<ShareSummary>) {
        binding.layoutEmpty.setVisibilityOr(list.isEmpty())
        binding.progressBar.setVisibilityOr(false)

        if (list.isNotEmpty()) {
            items += list
            // visibleCount grows by one for each leading summary examined while the running
            // selection count is below 8; once the count reaches 8, later summaries are skipped.
            // Example: counts 3, 4, 2, 5 give running totals 3, 7, 9, so three summaries are
            // counted, and max keeps the first batch at two or more.
            var count = 0
            list.forEach {
                if (count < 8) {
                    count += it.countSelections()
                    visibleCount++
                } else return@forEach
            }
            visibleCount = max(2, visibleCount)
            renderItems(visibleCount)
        }
    }

    /**
     * A card's overflow button opens the popup menu. The chosen TYPE_FIRST or TYPE_SECOND value
     * then opens a confirmation dialog for that summary.
     */
    private val onItemMenuClicked: (ShareSummary, View) -> Unit = { item, view ->
        showItemMenu(view) { id -> onMenuActionSelected(item, id) }
    }

    private val onMenuActionSelected: (ShareSummary, Int) -> Unit = { item, id ->
        showConfirmDialog(id, item)
    }
    /**
     * Posted with a delay by renderItems to reopen loading.
     */
    private val resetLoading: () -> Unit = { isLoading = false }
    /**
     * The numbers are the detail types DetailHistory2Activity switches on: 11 files, 12 folders
     * (which lands in its default branch), 8 songs and 6 videos.
     */
    private val onOpenDetailClicked =
        { item: ShareSummary -> openDetail(11, item.checked, item.date) }
    private val onFolderDetailClicked =
        { item: ShareSummary -> openDetail(12, item.checked, item.date) }
    private val onSongsDetailClicked =
        { item: ShareSummary -> openDetail(8, item.checked, item.date) }
    private val onVideoDetailClicked =
        { item: ShareSummary -> openDetail(6, item.checked, item.date) }
    /**
     * The four photo slots open the preview at positions 0 to 3, for the summary's direction and
     * date.
     */
    private val onPhotoOneClicked = { item: ShareSummary -> openPreview(item.checked, 0, item.date) }
    private val onPhotoTwoClicked = { item: ShareSummary -> openPreview(item.checked, 1, item.date) }
    private val onPhotoThreeClicked =
        { item: ShareSummary -> openPreview(item.checked, 2, item.date) }
    private val onPhotoFourClicked =
        { item: ShareSummary -> openPreview(item.checked, 3, item.date) }

    /**
     * Items arrive as Any and are cast, so anything that is not a SongModel throws
     * ClassCastException.
     */
    private val onSongClicked = { song: Any, view: View ->
        val model = song as SongModel
        this.openAudio(model)
    }

    /**
     * Names ending in .zip, matched case-sensitively, go to the unzip flow; all others open
     * through openFile.
     */
    private val onFileClicked = { file: Any, view: View ->
        val model = file as FileModel
        if (model.name.endsWith(".zip")) {
            openZip(model.name, model.path, model.size)
        } else {
            this.openFile(model)
        }
        Unit
    }

    /**
     * Only entries whose item is a String ending in .zip go to openSelectedZip; everything else,
     * non-String items included, is passed to openPackageFile.
     */
    private fun onSendItemClicked(sel: SendSelected, item: ShareSummary) {
        val entry = sel.item
        when {
            (entry as? String)?.endsWith(".zip") == true -> openSelectedZip(sel, item.checked)
            else -> this.openPackageFile(sel)
        }
    }

    /**
     * The first three video slots open the path directly; the fourth slot opens the videos detail
     * screen instead.
     */
    private val onVideoOneClicked = { param: String -> this.openVideo(param) }
    private val onVideoTwoClicked = { param: String -> this.openVideo(param) }
    private val onVideoThreeClicked = { param: String ->this.openVideo(param) }


    /**
     * Draws the cards whose indexes fall in the range from startIndex up to but not including
     * startIndex + max, then moves startIndex by max even when fewer cards remained. Example with
     * five items: renderItems(3) draws 0 to 2 and sets startIndex to 3. The next call draws 3 and
     * 4 and sets it to 8, and checkLoadMore stops there since 8 is not below 5.
     */
    private fun renderItems(max: Int = 5) {
        isLoading = true
        for ((index, share) in items.withIndex()) {
            if (index < startIndex + max && startIndex <= index) {
                val view = HistorySentItemBinding.inflate(LayoutInflater.from(this))
                with(view) {
                    // The header views follow the summary's expanded flag.
                    listOf(tvDate, view2, view1).forEach { it.setVisibilityOr(!share.expanded) }
                    tvDate.text = share.date
                    // checked marks a sent summary; it picks both the label and the icon.
                    if (share.checked) {
                        tvSent.text = root.context.getString(R.string.sent)
                        Glide.with(root.context).load(R.drawable.ic_upload).into(imgAvatar)
                    } else {
                        tvSent.text = root.context.getString(R.string.received)
                        Glide.with(root.context).load(R.drawable.ic_receive).into(imgAvatar)
                    }
                    // Sections are added in this order: photos, songs, videos, files, folders.
                    // Each adds nothing when its list is empty.
                    addPhotoViews(share, lySend)
                    addSongViews(share, lySend)
                    addVideoViews(share, lySend)
                    addFileViews(share, lySend)
                    addFolderViews(share, lySend)
                    // The timestamp as an Int becomes the view id so removeItem can find this card
                    // again; toInt keeps only the low 32 bits of the Long.
                    root.id = share.timestamp.toInt()

                    imgMore.setOnClickListener { onItemMenuClicked(share, it) }

                    binding.lyContainer.addView(root)
                    // The last card of the window, or of the whole list, hides the footer spinner
                    // and clears isLoading after 500 ms.
                    if (index == startIndex + max - 1 || index == items.size - 1) {
                        binding.progressMore.visibility = View.INVISIBLE
                        root.postDelayed(resetLoading, 500)
                    }
                }
            } else if (startIndex >= visibleCount + startIndex) {
                break
            }
        }
        startIndex += max
    }

    /**
     * Adds rows for the first three entries, then a fourth "more" row that opens the files detail
     * and ends the loop. index counts every entry, so an entry that is not a FileModel is skipped
     * yet still uses up a slot. With five files, rows 0 to 2 are drawn plus the more row, while
     * the title shows the full count.
     */
    private fun addFileViews(share: ShareSummary, parent: LinearLayout) {
        if (share.files.isNotEmpty()) {
            val view = ItemFile2Binding.inflate(LayoutInflater.from(this))
            val title = getString(R.string.files) + "(${share.files.size})"
            view.title.text = title
            for ((index, sub) in share.files.withIndex()) {
                val file = sub.item as? FileModel ?: continue

                val childView = SubFileItemBinding.inflate(LayoutInflater.from(this))
                if (index > 2) {
                    childView.lyMore.setVisibilityOr(true)
                    listOf(childView.tvName, childView.tvSize, childView.imgIcon)
                        .forEach { it.setVisibilityOr(false) }
                    childView.root.setOnClickListener { onOpenDetailClicked(share) }
                    view.lyFile.addView(childView.root)
                    break
                }

                childView.lyMore.setVisibilityOr(false)
                // typeFile values 1 to 4 choose specific icons; any other value gets the generic
                // one.
                val typeIcon = file.typeFile
                Glide.with(this).load( when(typeIcon) {
                    1 -> R.drawable.ic_file_document
                    2 -> R.drawable.ic_file_ebook
                    3 -> R.drawable.ic_file_archives
                    4 -> R.drawable.ic_file_lager
                    else -> R.drawable.ic_file_other
                }).into(childView.imgIcon)
                childView.tvName.text = file.name
                childView.tvSize.text = file.size
                childView.root.setOnClickListener { onFileClicked(file, it) }
                view.lyFile.addView(childView.root)
            }
            parent.addView(view.root)
        }
    }

    /**
     * Zero-size folders are filtered out before indexing, but the title still counts all of them.
     * Each row is first wired to onSendItemClicked, and the more row at index 3 overrides that
     * with the folders detail. A row whose item is not a String is never added.
     */
    private fun addFolderViews(share: ShareSummary, parent: LinearLayout) {
        if (share.folders.isNotEmpty()) {
            val view = FolderItemBinding.inflate(LayoutInflater.from(this))
            val title = getString(R.string.btn_folder) + "(${share.folders.size})"
            view.title.text = title
            for ((index, folderSel) in share.folders.filterNot { it.size == 0L }.withIndex()) {
                val path = folderSel.item as? String
                val childView = SubFolderItemBinding.inflate(LayoutInflater.from(this))
                childView.root.setOnClickListener { onSendItemClicked(folderSel, share) }
                when {
                    index > 2 -> {
                        childView.lyMore.setVisibilityOr(true)
                        listOf(
                                childView.tvName,
                                childView.tvSize,
                                childView.imgIcon
                        ).forEach { it.setVisibilityOr(false) }
                        childView.root.setOnClickListener { onFolderDetailClicked(share) }
                        view.lyFolder.addView(childView.root)
                        break
                    }
                    path == null -> continue
                    else -> {
                        childView.tvName.text = folderSel.item.toString()
                        childView.tvSize.text = folderSel.formattedSize
                    }
                }
                Glide.with(this).load(R.drawable.ic_folder).into(childView.imgIcon)
                view.lyFolder.addView(childView.root)
            }
            parent.addView(view.root)
        }
    }
    /**
     * Only the first four photos fill fixed slots and later ones are ignored; the separator and
     * more indicator appear only when a fourth photo exists. Each item must be a String path or
     * the cast throws.
     */
    private fun addPhotoViews(share: ShareSummary, parent: LinearLayout) {
        if (share.photos.isNotEmpty()) {
            val view = ItemPhoto2Binding.inflate(LayoutInflater.from(this))
            val title = getString(R.string.photos) + "(${share.photos.size})"
            view.title.text = title
            view.separatorView.setVisibilityOr(false)
            view.imgMore.setVisibilityOr(false)
            share.photos.forEachIndexed { index, imagePath ->
                val path = imagePath.item as String
                when (index) {
                    0 -> {
                        path.loadImage(view.imgFirst)
                        view.imgFirst.setOnClickListener { onPhotoOneClicked(share) }
                    }
                    1 -> {
                        path.loadImage(view.imgSecond)
                        view.imgSecond.setOnClickListener { onPhotoTwoClicked(share) }
                    }
                    2 -> {
                        path.loadImage(view.imgThird)
                        view.imgThird.setOnClickListener { onPhotoThreeClicked(share) }
                    }
                    3 -> {
                        view.separatorView.setVisibilityOr(true)
                        view.imgMore.setVisibilityOr(true)
                        path.loadImage(view.imgFourth)
                        view.imgFourth.setOnClickListener { onPhotoFourClicked(share) }
                    }
                }
            }
            parent.addView(view.root)
        }
    }

    /**
     * Follows the same pattern as the file rows: three songs, then a more row that opens the songs
     * detail. Entries that are not SongModel still use up a slot.
     */
    private fun addSongViews(share: ShareSummary, parent: LinearLayout) {
        if (share.songs.isNotEmpty()) {
            val view = SongItemBinding.inflate(LayoutInflater.from(this))
            val title = getString(R.string.songs) + "(${share.songs.size})"
            view.title.text = title
            for ((index, song) in share.songs.withIndex()) {
                val file = song.item as? SongModel ?: continue

                val vds = ItemSubSong2Binding.inflate(LayoutInflater.from(this))
                if (index > 2) {
                    vds.lyMore.setVisibilityOr(true)
                    listOf(vds.tvNameSong, vds.tvSize, vds.imgIcon)
                        .forEach { it.setVisibilityOr(false) }
                    vds.root.setOnClickListener { onSongsDetailClicked(share) }
                    view.lySong.addView(vds.root)
                    break
                }

                vds.lyMore.setVisibilityOr(false)
                vds.tvNameSong.text = file.nameSong
                vds.tvSize.text = file.formattedSize
                // Song art is loaded when image is set; otherwise the generic audio icon is used.
                when(val image = file.image) {
                    null -> Glide.with(this).load(R.drawable.ic_audio).into(vds.imgIcon)
                    else -> Glide.with(this).load(image).into(vds.imgIcon)
                }
                vds.root.setOnClickListener { onSongClicked(file, it) }
                view.lySong.addView(vds.root)
            }
            parent.addView(view.root)
        }
    }

    /**
     * Shows up to four thumbnails from String paths. The play overlay appears on the first three,
     * while the fourth reveals the more indicator and leads to the videos detail.
     */
    private fun addVideoViews(share: ShareSummary, parent: LinearLayout) {
        if (share.videos.isNotEmpty()) {
            val view = VideoItemBinding.inflate(LayoutInflater.from(this))
            val title = getString(R.string.videos) + "(${share.videos.size})"
            view.title.text = title
            share.videos.forEachIndexed { index, uri ->
                val path = uri.item as String
                when(index) {
                    0 -> with(view) {
                        imgPlay1.setVisibilityOr(true)
                        path.loadImage(image1)
                        frame1.setOnClickListener { onVideoOneClicked(path) }
                    }
                    1 -> with(view) {
                        imgPlay2.setVisibilityOr(true)
                        path.loadImage(image2)
                        frame2.setOnClickListener { onVideoTwoClicked(path) }
                    }
                    2 -> with(view) {
                        imgPlay3.setVisibilityOr(true)
                        path.loadImage(image3)
                        frame3.setOnClickListener { onVideoThreeClicked(path) }
                    }
                    3 -> with(view) {
                        view1.setVisibilityOr(true)
                        imgMore.setVisibilityOr(true)
                        path.loadImage(image4)
                        frame4.setOnClickListener { onVideoDetailClicked(share) }
                    }
                }
            }
            parent.addView(view.root)
        }
    }


    /**
     * Lets a path string load itself into an ImageView through Glide, bound to this activity's
     * lifecycle.
     */
    private fun String.loadImage(view: ImageView) {
        Glide.with(this@History2Activity).load(this).into(view)
    }



    /**
     * The type, direction and date tell DetailHistory2Activity which list to query and show.
     */
    private fun openDetail(type: Int, isSend: Boolean, date: String) {
        val intent = Intent(this, DetailHistory2Activity::class.java).apply {
            putExtra(KEY_TYPE_HISTORY, type)
            putExtra(KEY_TYPE_SEND, isSend)
            putExtra(KEY_DATE, date)
        }
        startActivity(intent)
    }

    private fun openPreview(isSend: Boolean, pos: Int,date: String) {
        val intent = Intent(this, PreviewImageActivity::class.java).apply {
            putExtra(KEY_TYPE_SEND, isSend)
            putExtra(KEY_POSITION_IMAGE, pos)
            putExtra(KEY_DATE, date)
        }
        startActivity(intent)
    }
    /**
     * Both bulk paths pass the whole items list. Only the delete path passes true and raises
     * historyChangedSubject before the views are reset.
     */
    private fun clearAllHistory() {
        addDisposable(viewModel.deleteEntries(items).ioSingleUi().subscribe {
            resetAfterClear()
        })
    }

    private fun deleteAllItems() {
        addDisposable(viewModel.deleteEntries(items, true).ioSingleUi().subscribe {
            AppSignals.historyChangedSubject.onNext(true)
            resetAfterClear()
        })
    }

    /**
     * These are the per-item counterparts. The TYPE_FIRST path calls deleteEntryAsync without the
     * flag; the other passes true and raises historyChangedSubject. Both end in removeItem.
     */
    private fun deleteItem(item: ShareSummary) {
        addDisposable(viewModel.deleteEntryAsync(item).ioSingleUi().subscribe {
            onItemRemoved(item)
        })
    }

    private fun clearItem(item: ShareSummary) {
        addDisposable(viewModel.deleteEntryAsync(item, true).ioSingleUi().subscribe {
            AppSignals.historyChangedSubject.onNext(true)
            onItemRemoved(item)
        })
    }
    private val resetAfterClear: () -> Unit = { clearViews() }
    private val onItemRemoved: (ShareSummary) -> Unit = { removeItem(it) }

    /**
     * startIndex drops by one because every later summary shifts down one place in items; without
     * this the next batch would skip the summary that moved into the freed index. The card is
     * found through the timestamp id set in renderItems.
     */
    private fun removeItem(item: ShareSummary) {
        items.remove(item)
        --startIndex
        val view = binding.lyContainer.findViewById<View>(item.timestamp.toInt())
        binding.lyContainer.removeView(view)
    }

    /**
     * Empties both the container and items and swaps the delete overlay for the empty state;
     * startIndex is left unchanged.
     */
    private val clearViews: () -> Unit = {
        binding.lyContainer.removeAllViews()
        items.clear()
        binding.layoutEmpty.setVisibilityOr(true)
        binding.lyProgressDelete.setVisibilityOr(false)
    }


    /**
     * Unknown menu items return false, leaving the click unconsumed; known ones are mapped to
     * TYPE_FIRST or TYPE_SECOND before onAction runs.
     */
    private fun showItemMenu(anchor: View, onAction: (Int) -> Unit) {
        val popup = PopupMenu(this, anchor)
        popup.inflate(R.menu.menu_item_history2)
        popup.setOnMenuItemClickListener {
            val action = when (it.itemId) {
                R.id.menu_item_clear -> TYPE_FIRST
                R.id.menu_item_delete -> TYPE_SECOND
                else -> return@setOnMenuItemClickListener false
            }
            onAction.invoke(action)
            true
        }
        popup.show()
    }

    private fun showConfirmDialog(type: Int, item: ShareSummary) {
        // Every type except TYPE_FIRST gets the delete wording.
        confirmItemDialog = ClearInputDialog.create(this).apply dialog@{
            setCancelable(true)
            when (type) {
                TYPE_FIRST -> this@dialog.apply {
                    setTitle(getString(R.string.label_confirm_clear_history))
                    setContentText(getString(R.string.content_confirm_clear_history))
                    setButtonText(getString(R.string.btn_clear))
                }
                else -> {
                    setTitle(getString(R.string.label_confirm_delete))
                    setContentText(getString(R.string.content_confirm_delete))
                    setButtonText(getString(R.string.btn_delete))
                }
            }
            setClearAction { performMenuAction(type, item) }
            show()
        }
    }

    /**
     * TYPE_FIRST maps to deleteItem and every other value to clearItem.
     */
    private fun performMenuAction(type: Int, item: ShareSummary) {
        when (type) {
            TYPE_FIRST -> deleteItem(item)
            else -> clearItem(item)
        }
    }

    /**
     * Same dialog pattern as showConfirmDialog, but for every loaded summary at once.
     */
    private fun showBulkDialog(type: Int) {
        confirmAllDialog = ClearInputDialog.create(this).apply dialog@{
            setCancelable(true)
            when (type) {
                TYPE_FIRST -> this@dialog.apply {
                    setTitle(getString(R.string.lb_title_clear_all))
                    setContentText(getString(R.string.lb_des_clear_all))
                    setButtonText(getString(R.string.btn_clear))
                }
                else -> {
                    setTitle(getString(R.string.lb_title_delete_all))
                    setContentText(getString(R.string.lb_des_detete_all))
                    setButtonText(getString(R.string.btn_delete))
                }
            }
            setClearAction { startBulkAction(type) }
            show()
        }
    }

    /**
     * The send, receive and send-selection stores are all emptied before the bulk call. The
     * overlay shown here is hidden again by clearViews once the view model finishes.
     */
    private fun startBulkAction(type: Int) {
        HistorySelection.replaceSelectedSendItems(listOf())
        HistorySelection.replaceSelectedReceiveItems(listOf())
        SendSelectionStore.replaceSelected(listOf())
        binding.lyProgressDelete.setVisibilityOr(true)
        when (type) {
            TYPE_FIRST -> {
                binding.tvProgress.text = getString(R.string.lb_clearing)
                clearAllHistory()
            }
            else -> {
                binding.tvProgress.text = getString(R.string.lb_deleting)
                deleteAllItems()
            }
        }
    }

    /**
     * Not cancelable, so it stays up until the unzip result dismisses it.
     */
    private fun showUnzipProgress() {
        progressDialog = UnzipDialog.create(this)
            .setCancelable(false)
            .showUnzipping()
        progressDialog?.show()
    }

    /**
     * A true result opens the extracted folder view under zipName; false only closes the progress
     * dialog.
     */
    private fun unzipFile(pathLocation: String, filePath: String, key: String) {
        showUnzipProgress()
        addDisposable(UnzipHelper.unzipAsync(this, filePath, pathLocation, key).ioSingleUi().subscribe { isUnzip ->
            progressDialog?.dismiss()
            if (isUnzip) {
                UnzipHelper.openUnzipDetail(this, pathLocation, zipName)
            }
        })
    }

    /**
     * A cancelable dialog that shows the destination; choosing unzip starts unzipFile.
     */
    private fun showExtractProgress(pathLocation: String, filePath: String, key: String) {
        pathDialog = UnzipDialog.create(this)
            .setCancelable(true)
            .setPath("${getString(R.string.lb_path)}$pathLocation")
            .setOnUnzip { unzipFile(pathLocation, filePath, key) }
        pathDialog?.show()
    }
    private fun openZip(fileName: String, filePath: String, size: String) {
        // zipName must be set before prepareUnzip, because unzipFile reads it later.
        zipName = fileName
        UnzipHelper.prepareUnzip(this, fileName, size) { pathLocation, key ->
            showExtractProgress(pathLocation, filePath, key)
        }
    }

    /**
     * Sent entries are ignored. Received ones are resolved under EXTERNAL_STORAGE_ROOT/FileShare,
     * using the formatted size when present and otherwise the size value as text.
     */
    private fun openSelectedZip(sel: SendSelected, checked: Boolean) {
        if (checked) return
        val filePath = sel.item as String
        openZip(
            filePath,
            "${FileShareConfig.EXTERNAL_STORAGE_ROOT}/FileShare/$filePath",
            sel.formattedSize ?: sel.size.toString()
        )
    }

    /**
     * An observer wrapper whose equality and hash follow the wrapped function, so two wrappers
     * around the same lambda instance count as one observer.
     */
    class History2FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {

        override fun onChanged(value: T) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean {
            if (other is History2FunctionObserver<*>) {
                return this.function == other.function
            }
            return false
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }

    /**
     * Maps item_clear to 1 and item_delete to 2, the TYPE_FIRST and TYPE_SECOND values, and
     * consumes only those two clicks.
     */
    class MenuItemClickListener(private val callback:(Int) -> Unit): PopupMenu.OnMenuItemClickListener{
        override fun onMenuItemClick(item: MenuItem?): Boolean {
            return when (item?.itemId) {
                ViewIds.item_clear -> {
                    callback(1)
                    true
                }
                ViewIds.item_delete -> {
                    callback(2)
                    true
                }
                else -> false
            }
        }

    }
}
