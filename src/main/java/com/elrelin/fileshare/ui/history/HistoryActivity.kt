package com.elrelin.fileshare.ui.history

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.binding.ActivityHistoryBinding
import app.dao.ApkRepository
import app.dao.AppRepository
import app.dao.FileRepository
import app.dao.FolderRepository
import app.dao.MediaRepository
import app.data.HistorySelection
import app.dialog.ClearInputDialog
import app.docs.FileUtils
import app.ext.ioSingleUi
import app.ext.setVisibilityOr
import app.history.FileSelectionListener
import app.media.TabPagerAdapter
import app.shared.AppSignals
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.ApkModel
import com.elrelin.fileshare.model.AppModel
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel
import com.elrelin.fileshare.model.TabModel
import com.elrelin.fileshare.ui.base.BaseActivity
import com.elrelin.fileshare.ui.base.BaseFragment
import com.elrelin.fileshare.ui.history.all.AllHistoryFragment
import com.elrelin.fileshare.ui.history.file.FileHistoryFragment
import com.elrelin.fileshare.ui.history.photo.PhotoHistoryFragment
import com.elrelin.fileshare.ui.history.song.SongHistoryFragment
import com.elrelin.fileshare.ui.history.unfinished.UnfinishedTaskFragment
import com.elrelin.fileshare.ui.history.video.VideoHistoryFragment
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.rxjava3.core.Single

/**
 * The tabbed history (All, Photos, Videos, Songs, Files, Unfinished). A long press starts
 * multi-select: the fragments read the flags below, the bottom bar clears (rows only) or deletes
 * (rows and files) what HistorySelection holds.
 */
class HistoryActivity : BaseActivity(), FileSelectionListener {
    companion object {
        /** Check boxes shown on every history row. */
        var isMultiSelect = false
        /** History opened while sharing: the fragments don't observe their lists. */
        var isSharing = false
        /** A reload is running: the photo and video tabs wait for its signal. */
        var isLoading = false
        /** A clear/delete is running. */
        var isDeleting = false
    }

    private val binding by lazy { ActivityHistoryBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        showBackButton(true)
        isMultiSelect = false
        val tabs = listOf(
            TabModel(getString(R.string.history_tab_all), R.drawable.ic_tab_document),
            TabModel(getString(R.string.photos), R.drawable.ic_tab_image),
            TabModel(getString(R.string.videos), R.drawable.ic_tab_video),
            TabModel(getString(R.string.songs), R.drawable.ic_tab_audio),
            TabModel(getString(R.string.files), R.drawable.ic_tab_document),
            TabModel(getString(R.string.history_tab_unfinished), R.drawable.ic_tab_app),
        )
        val fragments: List<BaseFragment> = listOf(
            AllHistoryFragment.newInstance(), PhotoHistoryFragment(), VideoHistoryFragment.newInstance(),
            SongHistoryFragment.newInstance(), FileHistoryFragment(), UnfinishedTaskFragment(),
        )
        binding.viewPager.adapter = TabPagerAdapter(this, tabs, fragments)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, pos -> tab.text = tabs[pos].title }.attach()
        binding.iconClose.setOnClickListener { setMultiSelect(false) }
        binding.btnClearFile.setOnClickListener { confirmRemove(selected(), false) }
        binding.btnDeleteFile.setOnClickListener { confirmRemove(selected(), true) }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isMultiSelect) setMultiSelect(false) else finish()
            }
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /** The checked rows of every tab (the fragments keep their lists in HistorySelection). */
    private fun selected(): List<SendSelected> =
        ((HistorySelection.receivedHistory + HistorySelection.sentHistory).flatMap { it.listItem } +
            HistorySelection.receiveItems + HistorySelection.sendItems + HistorySelection.selectedReceiveItems +
            HistorySelection.selectedSendItems).filterIsInstance<SendSelected>().filter { it.isSelected }.distinct()

    private fun setMultiSelect(on: Boolean) {
        isMultiSelect = on
        if (!on) selected().forEach { it.isSelected = false }
        binding.layoutBottom.setVisibilityOr(on)
        binding.iconClose.setVisibilityOr(on)
        binding.tvTitle.text = if (on) "${selected().size} ${getString(R.string.btn_selected)}" else getString(R.string.history)
        AppSignals.historyChangedSubject.onNext(true)
    }

    /** A row menu (or the unfinished row's delete icon) passes 1 to clear the row, 2 to delete it and its file. */
    override fun onItemClick(position: Int, item: SendSelected) {
        confirmRemove(listOf(item), position == 2)
    }

    override fun onItemLongClick(position: Int, item: SendSelected) {
        setMultiSelect(true)
    }

    /** A check box changed: the title counts the checked rows. */
    override fun onItemAction(type: Int, item: SendSelected) {
        if (isMultiSelect) binding.tvTitle.text = "${selected().size} ${getString(R.string.btn_selected)}"
    }

    private fun confirmRemove(items: List<SendSelected>, deleteFiles: Boolean) {
        if (items.isEmpty()) return
        ClearInputDialog.create(this).apply {
            setCancelable(true)
            if (deleteFiles) {
                setTitle(getString(R.string.label_confirm_delete))
                setContentText(getString(R.string.content_confirm_delete))
                setButtonText(getString(R.string.btn_delete))
            } else {
                setTitle(getString(R.string.label_confirm_clear_history))
                setContentText(getString(R.string.content_confirm_clear_history))
                setButtonText(getString(R.string.btn_clear))
            }
            setClearAction { remove(items, deleteFiles) }
            show()
        }
    }

    /** Rows are removed from the table their type is stored in, as History2 does. */
    private fun remove(items: List<SendSelected>, deleteFiles: Boolean) {
        isDeleting = true
        binding.lyProgressDelete.setVisibilityOr(true)
        binding.tvProgress.text = getString(if (deleteFiles) R.string.lb_deleting else R.string.lb_clearing)
        addDisposable(Single.fromCallable {
            items.forEach { sel ->
                val value = sel.item
                val path = when (value) {
                    is AppModel -> value.path.also { AppRepository(this).deleteById(sel.id) }
                    is ApkModel -> value.filePath.also { ApkRepository(this).deleteById(sel.id) }
                    is SongModel -> value.path.also { MediaRepository(this).deleteById(sel.id) }
                    is FileModel -> value.path.also { FileRepository(this).deleteById(sel.id) }
                    is String -> if (sel.type == 4 || sel.type == 6) value.also { MediaRepository(this).deleteById(sel.id) }
                        else null.also { FolderRepository(this).deleteById(sel.id) }
                    else -> null
                }
                if (deleteFiles && path != null) FileUtils.deleteFile(path)
            }
            true
        }.ioSingleUi().subscribe { _ ->
            isDeleting = false
            binding.lyProgressDelete.setVisibilityOr(false)
            setMultiSelect(false)
        })
    }

    override fun onDestroy() {
        isMultiSelect = false
        super.onDestroy()
    }
}
