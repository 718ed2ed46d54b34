/*
 * Search screen that filters a list of files by typed text and lets the user review or send
 * everything chosen across the shared media, file, song and video selections. Text changes are
 * debounced, and each new query cancels the previous one, so only the latest result reaches the
 * adapter. Selection counts are not held here: they are read back from the selection singletons
 * and repositories whenever the adapter or onSelectionChanged reports a change. Sending resolves
 * the selected paths in the background, then opens the transfer screen or the permission screen
 * depending on TransferState and FileSenderService.
 */
package com.elrelin.fileshare.ui.sent.search

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.SearchModel
import com.elrelin.fileshare.service.FileSenderService
import com.elrelin.fileshare.ui.base.BaseActivity
import com.elrelin.fileshare.ui.receive.PermissionRequiredActivity
import com.elrelin.fileshare.ui.sent.ActionBottomDialogFragment
import com.elrelin.fileshare.ui.sent.WaitingZipFolderDialogFragment
import com.elrelin.fileshare.ui.transfer.TransferActivity
import app.binding.SearchActivityBinding
import app.data.FileSelection
import app.data.MediaSelection
import app.data.SearchResults
import app.data.SongRepository
import app.data.TransferState
import app.data.VideoRepository
import app.ext.ioObservableUi
import app.ext.ioSingle
import app.ext.ioSingleUi
import app.ext.setVisibilityOr
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import app.media.ActionCompleteListener
import app.media.MediaLoader
import app.shared.EditTextObservables
import search.FileSearcher
import search.SearchResultAdapter
import java.util.concurrent.TimeUnit

class SearchActivity : BaseActivity(), ActionCompleteListener {
    private var actionDialog: ActionBottomDialogFragment? = null
    private var waitingDialog: WaitingZipFolderDialogFragment? = null
    private lateinit var mAdapterResult: SearchResultAdapter
    /**
     * Cached sum from updateSelectedCount; the send button reads it to decide whether to resolve
     * paths, and it is copied into TransferState.currentCount.
     */
    private var selectedCount = 0
    private val binding: SearchActivityBinding by lazy {
        SearchActivityBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Holds a copy of the latest results; it is cleared and refilled together with the adapter on
     * every search result.
     */
    private val resultList = ArrayList<SearchModel>()
    /**
     * Kept apart from the other subscriptions so that a newer query or an emptied box can cancel
     * only the in-flight search.
     */
    private var searchDisposable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Must run before setupSearchInput, because the text subscriber touches the lateinit
        // mAdapterResult and would throw if the adapter were not yet assigned.
        setupRecyclerView()
        setupSearchInput()
        updateSelectedCount()
        setupClickListeners()
    }

    fun setupRecyclerView() {
        // The adapter calls back on each item toggle, so the Selected button count stays in step
        // with the list.
        mAdapterResult = SearchResultAdapter(emptyList()) {
            updateSelectedCount()
        }

        val manager = LinearLayoutManager(this@SearchActivity)
        binding.rcResult.apply {
            layoutManager = manager
            adapter = mAdapterResult
        }
    }

    private fun setupSearchInput() {
        binding.apply {
            tvSumFile.apply {
                text = getString(R.string.label_file)
                append(" (0)")
            }

            // With the 300 ms debounce, typing "abc" quickly emits only "abc", so one search runs
            // instead of three.
            addDisposable(EditTextObservables.observeText(edtSearch)
                .debounce(300, TimeUnit.MILLISECONDS)
                .ioObservableUi()
                .subscribe {
                    iconClear.setVisibilityOr(it.isNotEmpty())
                    progress.setVisibilityOr(it.isNotEmpty())
                    if (it.isNotEmpty()) {
                        searchFiles(it)
                    } else {
                        // Cancels a pending search so a late result cannot refill the list after
                        // the box was cleared.
                        searchDisposable?.dispose()
                        progress.setVisibilityOr(false)
                        mAdapterResult.setItems(emptyList())
                        mAdapterResult.notifyDataSetChanged()
                        tvSumFile.apply {
                            text = getString(R.string.label_file)
                            append(" (0)")
                        }
                    }
                })

            iconClear.setOnClickListener {
                // Emptying the text goes through the same observable, which lands in the empty
                // branch above and resets the list and the "(0)" label.
                edtSearch.setText("")
            }

            icBack.setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }

            edtSearch.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    val imm =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(edtSearch.windowToken, 0)
                }
            }
        }
    }

    private fun updateSelectedCount() {
        val selectedImages = MediaSelection.getMediaOutsideCheckedFolders()
        val selectedFolders = MediaSelection.getCheckedFolders()
        val selectedFiles = FileSelection.checkedFiles
        val selectedMusic = SongRepository.getVisibleSongs()
        val selectedFolderMusic = SongRepository.getCheckedFolders()
        val selectedFolderVideos = VideoRepository.getCheckedFolders()
        val selectedVideos = VideoRepository.getVisibleVideos()

        // Each selection source adds its own size, e.g. 2 files + 3 images + 1 folder = 6, shown
        // as "Selected (6)"; zero picks the unsend colour, icon and background instead.
        selectedCount =
            selectedFiles.size + selectedImages.size + selectedFolders.size + selectedMusic.size + selectedFolderMusic.size + selectedFolderVideos.size + selectedVideos.size
        binding.apply {
            if (selectedCount == 0) {
                btnSelected.apply {
                    text = getString(R.string.btn_selected) + " (0)"
                    setTextColor(ResourcesCompat.getColor(resources, R.color.color_unsend, null))
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ContextCompat.getDrawable(this@SearchActivity, R.drawable.ic_select),
                        null,
                        null,
                        null
                    )
                }
                btnSend.setBackgroundResource(R.drawable.bg_btn_unsend)
            } else {
                btnSelected.apply {
                    text = getString(R.string.btn_selected) + " ($selectedCount)"
                    setTextColor(ContextCompat.getColor(context, R.color.color_primary))
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ContextCompat.getDrawable(this@SearchActivity, R.drawable.ic_selected),
                        null,
                        null,
                        null
                    )
                }
                btnSend.setBackgroundResource(R.drawable.bg_btn_send)
            }
        }
    }

    fun setupClickListeners() {
        binding.btnSelected.setOnClickListener {
            showActionDialog()
        }
        binding.btnSend.setOnClickListener {
            val hasFolder = MediaLoader.hasDirectorySelection()

            // A fresh dialog is created on every click but only shown when a directory is
            // selected, since only then does the later dismiss check find it added.
            waitingDialog = WaitingZipFolderDialogFragment.newInstance()
            if (hasFolder) {
                waitingDialog?.show(supportFragmentManager, "WaitingZipFolderDialog")
            }
            if (selectedCount > 0) {
                // Prepare the selected items in the background before sending
                addDisposable(Single.fromCallable {
                    MediaLoader.resolveSelectedPaths(this)
                }.ioSingle().subscribe {
                    // The dismissal is guarded by isAdded, so a dialog that was never shown, or
                    // was already removed, is left alone.
                    if (hasFolder) {
                        val dialog = waitingDialog
                        if (dialog != null && dialog.isAdded) {
                            dialog.dismissAllowingStateLoss()
                        }
                    }

                    // The count is stored before any navigation; a screen is started only while
                    // TransferState.isSending is true.
                    TransferState.currentCount = selectedCount
                    if (TransferState.isSending) {
                        if (FileSenderService.isRunning()) {
                            startActivity(Intent(this, TransferActivity::class.java))
                        } else {
                            Intent(this, PermissionRequiredActivity::class.java).apply {
                                putExtra("check_permission", "is_sent_activity")
                                startActivity(this)
                            }
                        }
                    }
                })
            }
        }
    }

    private fun showActionDialog() {
        // The pair's second element decides visibility: with no selected items the dialog receives
        // the selection but is not shown.
        addDisposable(MediaLoader.getSelectedItems(this).ioSingleUi().subscribe {
            try {
                actionDialog = ActionBottomDialogFragment.newInstance()
                actionDialog?.apply {
                    updateSelection(it)
                    if (it.second.isNotEmpty() && !isAdded) {
                        show(supportFragmentManager, "ActionBottomDialog")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    private fun searchFiles(query: String) {
        // Cancelling the earlier query first keeps a slow, stale search from overwriting results
        // for newer text.
        searchDisposable?.dispose()
        // SearchResults supplies the candidate list, and FileSearcher narrows it to entries
        // matching the query, using the package manager.
        val disposable = SearchResults.search().flatMap { searchList ->
            FileSearcher.filter(searchList, packageManager, query)
        }.ioSingleUi().subscribe {
            binding.apply {
                resultList.clear()
                resultList.addAll(it)
                mAdapterResult.setItems(it)
                mAdapterResult.notifyDataSetChanged()

                tvSumFile.apply {
                    text = getString(R.string.label_file)
                    append(" (${it.size})")
                }
                // The spinner is turned on by the text subscriber and turned off here once results
                // are in the adapter.
                progress.setVisibilityOr(false)
            }
        }
        // Stored for cancellation by the next query, and also registered with addDisposable like
        // every other subscription in this screen.
        searchDisposable = disposable
        addDisposable(disposable)
    }

    override fun onSelectionChanged(
        refreshList: Boolean,
        requestCode: Int,
    ) {
        // Only a refresh request closes the action dialog; in every case the visible rows and the
        // selected count are recomputed from the shared selection.
        if (refreshList) {
            val dialog = actionDialog
            if (dialog != null && dialog.isAdded) {
                dialog.dismissAllowingStateLoss()
            }
        }
        mAdapterResult.notifyDataSetChanged()
        updateSelectedCount()
    }

    /**
     * Both dialogs are dismissed with state loss allowed, because by this point the activity state
     * may already be saved and a normal dismiss could throw.
     */
    override fun onDestroy() {
        val actionDialog = actionDialog
        if (actionDialog != null && actionDialog.isAdded) {
            actionDialog.dismissAllowingStateLoss()
        }
        val waitingDialog = waitingDialog
        if (waitingDialog != null && waitingDialog.isAdded) {
            waitingDialog.dismissAllowingStateLoss()
        }
        super.onDestroy()
    }
}
