/*
 * Shows photo transfer history as two three-column grids, received and sent, switched by a two-tab
 * view. onViewCreated builds both adapters and tab listeners, shows the grid for the current tab,
 * then observes filteredHistory and filteredDateHistory on the HistoryViewModel shared through the
 * host activity. Each emission is a pair: the first part fills a local list used only for empty
 * checks, and the second goes to the adapter. The shared isSendTab flag decides which observer may
 * change the empty layout and progress. Selecting an item disables the tabs until
 * historyChangedSubject emits while HistoryActivity.isDeleting is false.
 */
package com.elrelin.fileshare.ui.history.photo

import ui.history.adapter2.HistoryAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.FragmentHistoryPhotoBinding
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.base.BaseFragment
import com.elrelin.fileshare.ui.history.HistoryActivity
import app.dao.MediaRepository
import app.ext.ioObservableUi
import app.ext.setVisibilityOr
import app.history.FileSelectionListener
import app.history.HistoryViewModel
import app.shared.AppSignals

class PhotoHistoryFragment : BaseFragment() {

    private lateinit var photoLoader: MediaRepository
    private lateinit var mAdapterReceive: HistoryAdapter
    private lateinit var mAdapterSend: HistoryAdapter
    /**
     * Mirrors the first part of each filteredHistory emission; only its emptiness is read.
     */
    private val receiveItems = ArrayList<HistoryModel>()
    private val sendItems = ArrayList<HistoryModel>()
    /**
     * Stays null when the host context does not implement FileSelectionListener, so a selection
     * then only disables the tabs.
     */
    private var listener: FileSelectionListener? = null

    private val binding by lazy { FragmentHistoryPhotoBinding.inflate(layoutInflater) }

    companion object {
        fun create() = PhotoHistoryFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? FileSelectionListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapters must exist before applyTabVisibility registers the observers, because the
        // observers write to the lateinit adapters.
        setupAdapters()
        applyTabVisibility()
        subscribeToChanges()
    }

    override fun onDestroy() {
        super.onDestroy()
        isSendTab = false
    }

    private fun applyTabVisibility() {
        binding.rcReceivePhoto.setVisibilityOr(!isSendTab)
        binding.rcSendPhoto.setVisibilityOr(isSendTab)

        // While HistoryActivity.isLoading is true, neither list is observed from here, so the
        // progress indicator stays as it is.
        if (!HistoryActivity.isLoading) {
            observeReceiveItems()
            observeSendItems()
        }
    }

    private fun setupAdapters() {
        setupTabs()
        // Adapters and photoLoader are created only while a context is attached; the observers and
        // the subscription assume they exist.
        context?.let { ctx ->
            photoLoader = MediaRepository(ctx)

            // The second argument is 0 for received and 1 for sent, the same values the observers
            // later assign to mode.
            mAdapterReceive = HistoryAdapter(emptyList(), 0) { pos, info ->
                onReceiveItemSelected(pos, info)
            }

            GridLayoutManager(activity, 3).apply {
                // View type 0 spans the whole row
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // With 3 columns, an item of view type 0 takes all 3 and starts its own row,
                    // while other items take 1 column each, three to a row.
                    override fun getSpanSize(position: Int) =
                        if (mAdapterReceive.getItemViewType(position) == 0) 3 else 1
                }
                binding.rcReceivePhoto.layoutManager = this
                binding.rcReceivePhoto.adapter = mAdapterReceive
            }

            mAdapterSend = HistoryAdapter(emptyList(), 1) { pos, info ->
                onSendItemSelected(pos, info)
            }
            GridLayoutManager(activity, 3).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int) =
                        if (mAdapterSend.getItemViewType(position) == 0) 3 else 1
                }
                binding.rcSendPhoto.layoutManager = this
                binding.rcSendPhoto.adapter = mAdapterSend
            }

        }
    }

    /**
     * True while the sent grid is shown; the observers read it to decide whether they own the
     * empty layout and progress.
     */
    private var isSendTab = false
    private fun setupTabs() {
        with(binding) {
            tabView.apply {
                firstTabClickListener = {
                    showReceiveTab()
                }
                secondTabClickListener = {
                    showSendTab()
                }
            }
        }
    }

    private fun showReceiveTab() {
        with(binding) {
            rcSendPhoto.setVisibilityOr(false)
            rcReceivePhoto.setVisibilityOr(true)
            // The empty layout follows the list of the tab just chosen, using the last emitted
            // data.
            layoutEmpty.setVisibilityOr(receiveItems.isEmpty())
        }
        isSendTab = false
    }

    private fun showSendTab() {
        with(binding) {
            rcSendPhoto.setVisibilityOr(true)
            rcReceivePhoto.setVisibilityOr(false)
            layoutEmpty.setVisibilityOr(sendItems.isEmpty())
        }
        isSendTab = true
    }

    private fun subscribeToChanges() {
        // A false value redraws both grids, and a true value only re-enables the tabs;
        // addDisposable hands the subscription to the base fragment.
        addDisposable(AppSignals.historyChangedSubject.ioObservableUi().subscribe {
            // The tabs stay disabled while a deletion is in progress.
            if (!HistoryActivity.isDeleting) {
                binding.tabView.setEnable(true)
            }
            if (!it) {
                mAdapterReceive.notifyDataSetChanged()
                mAdapterSend.notifyDataSetChanged()
            }
        })
    }

    private fun createViewModel(): HistoryViewModel =
        ViewModelProvider(requireHostActivity()).get(HistoryViewModel::class.java)

    fun observeReceiveItems() {
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        createViewModel().filteredHistory.observe(viewLifecycleOwner) {
            receiveItems.clear()
            receiveItems.addAll(it.first)
            mAdapterReceive.setItems(it.second)
            mAdapterReceive.mode = 0
            mAdapterReceive.notifyDataSetChanged()

            // The empty layout and progress change only when the received tab is visible, so the
            // sent tab's state is left untouched.
            if (!isSendTab) {
                with(binding) {
                    layoutEmpty.setVisibilityOr(receiveItems.isEmpty())
                    rcReceivePhoto.setVisibilityOr(!receiveItems.isEmpty())
                    progress.setVisibilityOr(false)
                }
            }
        }
    }

    fun observeSendItems() {
        createViewModel().filteredDateHistory.observe(viewLifecycleOwner) {
            sendItems.clear()
            sendItems.addAll(it.first)
            mAdapterSend.setItems(it.second)
            mAdapterSend.mode = 1
            mAdapterSend.notifyDataSetChanged()

            // Mirrors the received observer but acts only when the sent tab is visible.
            if (isSendTab) {
                with(binding) {
                    layoutEmpty.setVisibilityOr(sendItems.isEmpty())
                    rcSendPhoto.setVisibilityOr(!sendItems.isEmpty())
                    progress.setVisibilityOr(false)
                }
            }
        }
    }

    private fun onReceiveItemSelected(pos: Int, info: SendSelected) {
        // Tab switching is blocked during selection and reopened by the historyChangedSubject
        // handler.
        binding.tabView.setEnable(false)
        listener?.onItemLongClick(pos, info)
    }

    private fun onSendItemSelected(pos: Int, info: SendSelected) {
        binding.tabView.setEnable(false)
        listener?.onItemLongClick(pos, info)
    }
}
