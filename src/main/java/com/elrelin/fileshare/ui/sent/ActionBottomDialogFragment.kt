/*
 * Shows the items chosen for sending as a bottom-sheet list, with a line giving their count and
 * total size. The host hands over the items and byte total through updateSelection, and the
 * summary and adapter are built from them once the view exists. When the adapter removes an item,
 * the total shrinks and the host's ActionCompleteListener learns whether the list is now empty. A
 * separate delete button clears the checked state in every selection store and emits on the shared
 * selection signals.
 */
package com.elrelin.fileshare.ui.sent

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elrelin.fileshare.model.SendSelected
import app.binding.BottomSheetListSelectedBinding
import app.data.FileSelection
import app.data.HistorySelection
import app.data.MediaSelection
import app.data.MediaUtils
import app.data.SongRepository
import app.data.VideoRepository
import app.media.ActionCompleteListener
import app.media.SendSelectedAdapter
import app.shared.AppSignals

class ActionBottomDialogFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "ActionBottomDialog"
        fun newInstance(): ActionBottomDialogFragment {
            return ActionBottomDialogFragment()
        }
    }

    private var callback: ActionCompleteListener? = null
    private lateinit var mAdapterSelected: SendSelectedAdapter
    private val selectedItems = arrayListOf<SendSelected>()
    /**
     * Set by updateSelection and reduced by each removed item's size, so it matches the list only
     * if the sizes handed in agree with the total.
     */
    private var totalBytes = 0L
    private var notifyOnChange = false

    private val binding by lazy {
        BottomSheetListSelectedBinding.inflate(layoutInflater)
    }

    /**
     * Call before the sheet is shown: the summary is first built in onViewCreated, so a later call
     * does not refresh the text by itself.
     */
    fun updateSelection(selection: Pair<Long, List<SendSelected>>, notify: Boolean = false) {
        totalBytes = selection.first
        selectedItems.clear()
        selectedItems.addAll(selection.second)
        this.notifyOnChange = notify
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? ActionCompleteListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = view.context
        setupRecyclerView(ctx)
        bindListeners()
    }

    private fun setupRecyclerView(ctx: android.content.Context) {
        binding.tvSum.text = selectedItems.size.toString()
        binding.tvSum.append(" files, total  ")
        binding.tvSum.append(MediaUtils.formatSize(totalBytes))
        // Runs when the adapter reports a removal. For example, three items totalling 5000 bytes,
        // minus a 1200-byte one, leave 3800 bytes. The count is reread from selectedItems.
        mAdapterSelected = SendSelectedAdapter(selectedItems) { isEmpty, adapterPosition, itemSize ->
            if (notifyOnChange) AppSignals.historySelectionSubject.onNext(true)
            totalBytes -= itemSize
            binding.tvSum.text = selectedItems.size.toString()
            binding.tvSum.append(" files, total  ")
            binding.tvSum.append(MediaUtils.formatSize(totalBytes))
            // isEmpty tells the host whether nothing is left, and adapterPosition is passed along
            // unchanged.
            if (isEmpty) {
                callback?.onSelectionChanged(true, adapterPosition)
            } else {
                callback?.onSelectionChanged(false, adapterPosition)
            }
        }
        binding.rcListSelected.layoutManager = LinearLayoutManager(ctx)
        binding.rcListSelected.adapter = mAdapterSelected
    }

    private fun bindListeners() {
        // Unchecks folders and items in the media, video and song stores, clears file and history
        // checks, then reports an empty selection at position 0 and emits true on all five
        // selection subjects.
        binding.icDeleteList.setOnClickListener {
            MediaSelection.apply {
                uncheckAllFolders()
                uncheckAllMedia()
            }
            VideoRepository.uncheckAllVideos()
            VideoRepository.uncheckAllFolders()
            SongRepository.uncheckAllSongs()
            SongRepository.uncheckAllFolders()
            FileSelection.clearAllChecked()
            HistorySelection.deselectSendItems()
            HistorySelection.deselectReceiveItems()
            callback?.onSelectionChanged(true, 0)
            AppSignals.appSelectionSubject.onNext(true)
            AppSignals.imageSelectionSubject.onNext(true)
            AppSignals.videoSelectionSubject.onNext(true)
            AppSignals.songSelectionSubject.onNext(true)
            AppSignals.historySelectionSubject.onNext(true)
        }
    }
}
