/*
 * Shows received and sent history in two RecyclerViews, switched by a tab view; showingSend
 * decides which one is visible. On view creation it builds both adapters, wires the tabs and sets
 * visibility. Unless HistoryActivity.isSharing is set, it also observes two view-model LiveData
 * streams, each feeding one model list, one adapter and HistorySelection. A shared history-changed
 * signal re-enables the tabs outside multi-select and refreshes the visible adapter. Item clicks
 * disable the tabs and forward to the host context when it implements FileSelectionListener.
 */
package com.elrelin.fileshare.ui.history.all

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.HistoryAllBinding
import app.data.HistorySelection
import app.ext.ioObservableUi
import app.ext.setVisibilityOr
import app.history.FileSelectionListener
import app.history.HistoryViewModel
import app.shared.AppSignals
import com.elrelin.fileshare.model.HistoryItem
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.base.BaseFragment
import com.elrelin.fileshare.ui.history.HistoryActivity
import ui.history.adapter.HistoryAdapter

class AllHistoryFragment : BaseFragment() {
    /**
     * Inflated on first access and kept for this fragment instance; onCreateView returns this same
     * root.
     */
    val binding by lazy { HistoryAllBinding.inflate(layoutInflater) }
    /**
     * Models used for the empty-state checks and HistorySelection; the adapters show separate rows
     * taken from the second list of each LiveData pair.
     */
    private val receivedItems = ArrayList<HistoryModel>()
    private val sentItems = ArrayList<HistoryModel>()
    private var listener: FileSelectionListener? = null
    private lateinit var mAdapterAll: HistoryAdapter
    private lateinit var mAdapterSendAll: HistoryAdapter
    /**
     * True while the send tab is shown. It picks the adapter a history signal refreshes and
     * decides whether a list update may touch layoutEmpty and progress.
     */
    private var showingSend = false

    companion object {
        fun newInstance() = AllHistoryFragment()
    }

    /**
     * Fetched from the owner's ViewModelStore on each access, not cached in a field.
     */
    private val viewModel: HistoryViewModel
        get() = ViewModelProvider(getViewModelStoreOwner())[HistoryViewModel::class.java]

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement FileSelectionListener; clicks are then not
        // forwarded.
        listener = context as? FileSelectionListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        showingSend = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before observation starts, because the update callbacks write to the lateinit
        // adapters.
        setupAdapters()
        updateVisibility()

        observeHistoryChanges()
    }

    fun setupTabs() {
        val context = binding

        context.tabView.apply {
            firstTabClickListener = {
                showReceiveTab(context)
            }

            secondTabClickListener = {
                showSendTab(context)
            }
        }
    }

    private fun showReceiveTab(context: HistoryAllBinding) {
        // The hidden list gets View.INVISIBLE. The empty layout follows the received list only.
        context.rcSendAll.setVisibilityOr(false, View.INVISIBLE)
        context.rcReceiveAll.setVisibilityOr(true)
        context.layoutEmpty.setVisibilityOr(receivedItems.isEmpty())
        showingSend = false
    }

    private fun showSendTab(context: HistoryAllBinding) {
        context.rcSendAll.setVisibilityOr(true)
        context.rcReceiveAll.setVisibilityOr(false, View.INVISIBLE)
        context.layoutEmpty.setVisibilityOr(sentItems.isEmpty())
        showingSend = true
    }

    private fun setupAdapters() {
        setupTabs()

        // Both adapters start empty with tab 0, and the update methods replace their items later.
        // With a null context the lateinit adapters stay unset.
        context?.let { context ->

            mAdapterAll = HistoryAdapter(
                arrayListOf(),
                0,
                onDeleteItem = { pos, item -> onReceivedItemClick(pos, item) },
                onLongClick = { pos, item -> onReceivedItemLongClick(pos, item) }
            )
            binding.rcReceiveAll.layoutManager = LinearLayoutManager(context)
            binding.rcReceiveAll.adapter = mAdapterAll

            mAdapterSendAll = HistoryAdapter(
                arrayListOf(),
                0,
                onDeleteItem = { pos, item -> onSentItemClick(pos, item) },
                onLongClick = { pos, item -> onSentItemLongClick(pos, item) }
            )
            binding.rcSendAll.layoutManager = LinearLayoutManager(context)
            binding.rcSendAll.adapter = mAdapterSendAll
        }
    }

    private fun onReceivedItemClick(pos: Int, item: SendSelected) {
        // Tabs stay disabled until a history-changed signal arrives outside multi-select.
        binding.tabView.setEnable(false)
        listener?.onItemClick(pos, item)
    }

    private fun onReceivedItemLongClick(pos: Int, item: SendSelected) {
        listener?.onItemLongClick(pos, item)
    }

    private fun onSentItemClick(pos: Int, item: SendSelected) {
        binding.tabView.setEnable(false)
        listener?.onItemClick(pos, item)
    }

    private fun onSentItemLongClick(pos: Int, item: SendSelected) {
        listener?.onItemLongClick(pos, item)
    }

    private fun observeHistoryChanges() {

        val received = AppSignals.historyChangedSubject

        addDisposable(received
            .ioObservableUi()
            .subscribe { cur ->
                if (!HistoryActivity.isMultiSelect) {
                    binding.tabView.setEnable(true)
                }
                // Only a false value refreshes, and only the adapter of the visible tab; a true
                // value just re-enables the tabs above.
                if (!cur) {
                    if (showingSend) {
                        mAdapterSendAll.notifyDataSetChanged()
                    } else {
                        mAdapterAll.notifyDataSetChanged()
                    }

                }
            })
    }

    /**
     * The pair's first list holds the models, the second the adapter rows. For example, an empty
     * first list while the receive tab is shown reveals layoutEmpty and hides rcReceiveAll and
     * progress.
     */
    private fun updateReceivedList(list: Pair<List<HistoryModel>, List<Pair<Int, Any>>>) {
        receivedItems.clear()
        receivedItems.addAll(list.first)
        HistorySelection.replaceReceivedHistory(receivedItems)

        mAdapterAll.items = list.second
        mAdapterAll.tab = 0
        mAdapterAll.notifyDataSetChanged()

        binding.apply {
            // Views are changed only while this tab is shown, so an update for the hidden tab
            // cannot overwrite the visible tab's empty state.
            if (!showingSend) {
                layoutEmpty.setVisibilityOr(receivedItems.isEmpty())
                rcReceiveAll.setVisibilityOr(!receivedItems.isEmpty())
                progress.setVisibilityOr(false)
            }
        }
    }

    private fun updateSentList(list: Pair<List<HistoryModel>, List<Pair<Int, Any>>>) {
        sentItems.clear()
        sentItems.addAll(list.first)
        HistorySelection.replaceSentHistory(sentItems)

        mAdapterSendAll.items = list.second
        // Tab 1 marks this adapter as the sent list; the received adapter uses 0.
        mAdapterSendAll.tab = 1
        mAdapterSendAll.notifyDataSetChanged()

        binding.apply {
            if (showingSend) {
                layoutEmpty.setVisibilityOr(sentItems.isEmpty())
                rcSendAll.setVisibilityOr(!sentItems.isEmpty())
                progress.setVisibilityOr(false)
            }
        }
    }

    fun updateVisibility() {
        binding.apply {
            rcReceiveAll.setVisibilityOr(!showingSend)
            rcSendAll.setVisibilityOr(showingSend)
        }

        // While sharing, neither stream is observed, so both lists stay empty and progress is not
        // hidden here.
        if (!HistoryActivity.isSharing) {
            observeSentItems()
            observeReceivedItems()
        }
    }

    fun observeReceivedItems() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        viewModel.allHistory.observe(viewLifecycleOwner, FunctionObserver(this::updateReceivedList))
    }

    fun observeSentItems() {
        viewModel.allDateHistory.observe(viewLifecycleOwner, FunctionObserver(this::updateSentList))
    }
}
