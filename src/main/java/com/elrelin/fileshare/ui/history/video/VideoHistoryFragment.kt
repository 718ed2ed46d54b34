/*
 * Shows the video transfer history as two tab lists, received and sent, each grouped into one
 * entry per day. setupRecyclerViews must run first, because it creates the repository and both
 * adapters that every later load uses. After that, both lists are loaded through Singles unless
 * HistoryActivity.isLoading is set, and a history-change signal either reloads them or only
 * redraws them. The sendTabSelected flag is shared by the tab handlers and the load callbacks, so
 * only the visible tab's load result touches the shared empty layout and progress views.
 */
package com.elrelin.fileshare.ui.history.video

import app.history.adapter.HistoryGroupAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.VideoHistoryBinding
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.base.BaseFragment
import com.elrelin.fileshare.ui.history.HistoryActivity
import app.dao.MediaRepository
import app.data.MediaUtils
import app.ext.calculateTotalSize
import app.ext.ioObservableUi
import app.ext.ioSingleUi
import app.ext.setVisibilityOr
import app.history.FileSelectionListener
import io.reactivex.rxjava3.core.Single
import app.library.MediaItem
import app.shared.AppSignals
import java.text.SimpleDateFormat
import java.util.Date

class VideoHistoryFragment : BaseFragment() {

    /**
     * Inflated once, on first access, and that same root is returned from every onCreateView call.
     */
    private val binding by lazy { VideoHistoryBinding.inflate(layoutInflater) }

    /**
     * The adapters are handed these lists themselves, so each load clears and refills them in
     * place rather than replacing them.
     */
    private val receivedItems = arrayListOf<HistoryModel>()
    private val sendItems = arrayListOf<HistoryModel>()

    /**
     * False means the receive tab is showing. Tab clicks set it, and onDestroy resets it to false.
     */
    private var sendTabSelected = false

    private lateinit var mAdapterReceive: HistoryGroupAdapter
    private lateinit var mAdapterSend: HistoryGroupAdapter
    private lateinit var repositoryVideo: MediaRepository

    private var listener: FileSelectionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host does not implement FileSelectionListener, and then the adapter
        // callbacks forward nothing.
        listener = context as? FileSelectionListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onDestroy() {
        super.onDestroy()
        sendTabSelected = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must come before the next two calls: they read the lateinit adapters and
        // repository, which are only assigned here.
        setupRecyclerViews()

        updateViewVisibility()

        observeDataChanges()
    }


    /**
     * Initialize RecyclerView with different modes for receive/send tabs
     */
    private fun setupRecyclerViews() {
        setupTabs()
        // Everything below, including the lateinit assignments, is skipped when there is no
        // context.
        context?.let { ctx ->
            repositoryVideo = MediaRepository(ctx)

            // Receive mode for videos
            mAdapterReceive =
                HistoryGroupAdapter(
                    data = listOf(),
                    mode = 0,
                    onLongClick = { pos, item ->
                        binding.tabView.setEnable(false)
                        listener?.onItemLongClick(pos, item)
                    },
                    onDeleteItem = { pos, item ->
                        listener?.onItemClick(pos, item)
                    }
                )

            binding.rcReceiveVideo.apply {
                layoutManager = LinearLayoutManager(ctx)
                adapter = mAdapterReceive
            }

            // Send mode for videos
            mAdapterSend =
                HistoryGroupAdapter(
                    data = listOf(),
                    mode = 1,
                    onLongClick = { pos, item ->
                        binding.tabView.setEnable(false)
                        listener?.onItemLongClick(pos, item)
                    },
                    onDeleteItem = { pos, item ->
                        listener?.onItemClick(pos, item)
                    }
                )

            binding.rcSendVideo.apply {
                layoutManager = LinearLayoutManager(ctx)
                adapter = mAdapterSend
            }
        }
    }

    fun loadReceivedList() {
        val d = createReceivedSource()
            .ioSingleUi()
            .subscribe({ list ->
                receivedItems.clear()
                receivedItems.addAll(list)

                mAdapterReceive.run {
                    // The adapter now shares receivedItems, so a later clear and refill by the
                    // next load is seen by it on notifyDataSetChanged.
                    data = receivedItems
                    mode = 0
                    notifyDataSetChanged()
                }

                binding.run {
                    // layoutEmpty and progress are shared by both tabs, so they are only changed
                    // while the receive tab is showing. If the send tab is showing, only the
                    // adapter is refreshed.
                    if (!sendTabSelected) {
                        layoutEmpty.setVisibilityOr(list.isEmpty())
                        rcReceiveVideo.setVisibilityOr(list.isNotEmpty())
                        progress.setVisibilityOr(false)
                    }
                }
            }, {
                // An error only hides the progress, again only for the visible tab. The lists keep
                // their earlier contents.
                if (!sendTabSelected) {
                    binding.progress.setVisibilityOr(false)
                }
            })

        addDisposable(d)
    }

    fun loadSendList() {
        val d = createSendSource()
            .ioSingleUi()
            .subscribe({ list ->
                sendItems.clear()
                sendItems.addAll(list)

                mAdapterSend.run {
                    data = sendItems
                    mode = 1
                    notifyDataSetChanged()
                }

                binding.run {
                    if (sendTabSelected) {
                        layoutEmpty.setVisibilityOr(list.isEmpty())
                        rcSendVideo.setVisibilityOr(list.isNotEmpty())
                        progress.setVisibilityOr(false)
                    }
                }
            }, {
                if (sendTabSelected) {
                    binding.progress.setVisibilityOr(false)
                }
            })

        addDisposable(d)
    }


    /** Create observable for received videos, grouped by date */
    private fun createReceivedSource(): Single<List<HistoryModel>> =
        Single.create<List<HistoryModel>> { emitter ->
            val historyList = arrayListOf<HistoryModel>()
            // Only items with mediaType 6 are kept. The same value is written as the SendSelected
            // type in filterByDate.
            val allVideo = repositoryVideo.getAll().filter { it.mediaType == 6 }
            val dates = collectDates(allVideo)

            val data = dates.map { date ->
                val items = filterByDate(date, allVideo)
                // Without an attached activity the size text is an empty string, and the group is
                // still built.
                val size = activity?.let { ctx ->
                    MediaUtils.formatSize(ctx.calculateTotalSize(items))
                }.orEmpty()

                // Each model holds the day string, that day's items, their count and the formatted
                // total size.
                HistoryModel(date, items, items.size, size)
            }

            historyList.addAll(data)

            emitter.onSuccess(historyList)
        }

    /** Create observable for sent videos, grouped by date */
    private fun createSendSource(): Single<List<HistoryModel>> =
        Single.create<List<HistoryModel>> { emitter ->
            val historyList = arrayListOf<HistoryModel>()
            // Same as createReceivedSource, except that the items come from getAllSorted instead
            // of getAll.
            val allVideo =
                repositoryVideo.getAllSorted().filter { it.mediaType == 6 }
            val dates = collectDates(allVideo)

            val data = dates.map { date ->
                val items = filterByDate(date, allVideo)
                val size = activity?.let { ctx ->
                    MediaUtils.formatSize(ctx.calculateTotalSize(items))
                }.orEmpty()

                HistoryModel(date, items, items.size, size)
            }

            historyList.addAll(data)

            emitter.onSuccess(historyList)
        }

    /** Extract sorted list of formatted date strings */
    private fun collectDates(videos: List<MediaItem>): List<String> {
        val dates = arrayListOf<String>()
        val times = arrayListOf<Long>()
        // The pattern is formatted with the default locale and time zone, so the day boundaries
        // follow the device settings.
        val formatter = SimpleDateFormat("dd MMM yyyy")

        videos.forEach { times.add(it.dateModified) }

        // Sorting the timestamps ascending puts the days in oldest-first order. Example: 1 Mar
        // 18:00, 1 Mar 09:00 and 2 Mar 10:00 give ["01 Mar 2024"-style day for 1 Mar, then 2 Mar].
        times.sort()
        times.sorted()

        times.forEach { ts ->
            val dateStr = formatter.format(Date(ts))
            // Only the first timestamp of each day adds its string. dates.contains is a linear
            // scan for every timestamp.
            if (!dates.contains(dateStr)) dates.add(dateStr)
        }

        return dates
    }

    /** Filter items by matching date string and convert to SendSelected */
    private fun filterByDate(date: String, source: List<MediaItem>): List<SendSelected> {
        val list = arrayListOf<SendSelected>()
        val formatter = SimpleDateFormat("dd MMM yyyy")

        // Every call rescans the whole source and re-formats each timestamp, so grouping costs
        // days × items. Matches keep the source order.
        source.forEach { item ->
            if (date == formatter.format(Date(item.dateModified))) {
                list.add(
                    SendSelected(
                        type = 6,
                        item = item.path,
                        id = item.rowId
                    )
                )
            }
        }

        return list
    }

    private fun showReceiveTab() {
        binding.run {
            rcSendVideo.setVisibilityOr(false)
            rcReceiveVideo.setVisibilityOr(true)
            // The empty layout reflects the items from the last load. Switching tabs does not
            // reload anything.
            layoutEmpty.setVisibilityOr(receivedItems.isEmpty())
        }
        sendTabSelected = false
    }

    private fun showSendTab() {
        binding.run {
            rcSendVideo.setVisibilityOr(true)
            rcReceiveVideo.setVisibilityOr(false)
            layoutEmpty.setVisibilityOr(sendItems.isEmpty())
        }
        sendTabSelected = true
    }

    private fun setupTabs() {
        binding.tabView.run {
            firstTabClickListener = { showReceiveTab() }
            secondTabClickListener = { showSendTab() }
        }
    }

    private fun updateViewVisibility() {
        binding.run {
            // Shows the list for the current tab, which is the receive tab on a fresh view.
            rcReceiveVideo.setVisibilityOr(!sendTabSelected)
            rcSendVideo.setVisibilityOr(sendTabSelected)
        }

        // When HistoryActivity.isLoading is set, no load starts here, and both lists stay as they
        // were.
        if (!HistoryActivity.isLoading) {
            loadReceivedList()
            loadSendList()
        }
    }

    /**
     * Subscribe to data change notifications and refresh UI
     */
    private fun observeDataChanges() {
        val d = AppSignals.historyChangedSubject
            .ioObservableUi()
            .subscribe { cleared ->
                if (!HistoryActivity.isMultiSelect) {
                    binding.tabView.setEnable(true)
                }

                // A true value reloads both lists from the repository. A false value only redraws
                // the adapters over the data they already hold.
                if (cleared) {
                    updateViewVisibility()
                } else {
                    mAdapterReceive.notifyDataSetChanged()
                    mAdapterSend.notifyDataSetChanged()
                }
            }
        addDisposable(d)
    }

    companion object {
        /**
         * Factory method
         */
        fun newInstance(): VideoHistoryFragment = VideoHistoryFragment()
    }
}
