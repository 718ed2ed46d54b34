/*
 * Shows the user's song transfer history in two tabs, one list for received songs and one for sent
 * songs, with each list grouped into one section per calendar day. On view creation the fragment
 * builds both adapters and the repository, loads both lists, then subscribes to a shared
 * history-changed signal that either reloads everything or only redraws. Loading runs inside
 * RxJava Singles: each one reads repository rows, groups them by formatted date and emits the
 * finished list in one go. The sendTabSelected flag is shared state: the tab listeners set it, and
 * it decides which list view and empty layout a finished load may change.
 */
package com.elrelin.fileshare.ui.history.song

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentHistorySongBinding
import app.dao.MediaRepository
import app.data.MediaUtils
import app.ext.calculateTotalSize
import app.ext.ioObservableUi
import app.ext.ioSingleUi
import app.ext.setVisibilityOr
import app.history.FileSelectionListener
import app.library.MediaItem
import app.shared.AppSignals
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel
import com.elrelin.fileshare.ui.base.BaseFragment
import com.elrelin.fileshare.ui.history.HistoryActivity
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class SongHistoryFragment : BaseFragment() {

    companion object {
        fun newInstance() = SongHistoryFragment()
    }

    /**
     * Lazily inflated once per fragment instance, so onCreateView hands back this same root each
     * time.
     */
    val binding by lazy { FragmentHistorySongBinding.inflate(layoutInflater) }
    private lateinit var mAdapterReceive: SongHistoryAdapter
    private lateinit var mAdapterSend: SongHistoryAdapter
    /**
     * The adapters are given these same list instances, so clearing and refilling them here
     * changes what the adapters show.
     */
    private val receiveItems = ArrayList<HistoryModel>()
    private val sendItems = ArrayList<HistoryModel>()

    private lateinit var repositorySong: MediaRepository
    private var listener: FileSelectionListener? = null
    private var sendTabSelected = false

    // **Create Observables**
    private fun createReceiveObservable(): Single<List<HistoryModel>> {
        return Single.create { emitter ->
            val list = ArrayList<HistoryModel>()
            // Only rows whose mediaType is 8 are kept, the same value used as the SendSelected
            // type below. The work runs when the Single is subscribed, not when it is created.
            val data = repositorySong.getAll().filter { it.mediaType == 8 }
            val receiveDates = getReceiveDates(data)

            for (date in receiveDates) {
                val selectedItems = getSelectedItemsForDate(date, data)
                val itemCount = selectedItems.size
                // Falls back to an empty string when the fragment has no activity at the time the
                // work runs.
                val totalSize = activity?.let { MediaUtils.formatSize(it.calculateTotalSize(selectedItems)) } ?: ""
                list.add(HistoryModel(date, selectedItems, itemCount, totalSize))
            }
            emitter.onSuccess(list)  // Emit full list at once
        }
    }

    private fun createSendObservable(): Single<List<HistoryModel>> {
        return Single.create { emitter ->
            val list = ArrayList<HistoryModel>()
            // Same grouping as the receive list, but the rows come from getAllSorted.
            val data = repositorySong.getAllSorted().filter { it.mediaType == 8 }
            val sendDates = getReceiveDates(data)

            for (date in sendDates) {
                val selectedItems = getSelectedItemsForDate(date, data)
                val itemCount = selectedItems.size
                val totalSize = activity?.let { MediaUtils.formatSize(it.calculateTotalSize(selectedItems)) } ?: ""
                list.add(HistoryModel(date, selectedItems, itemCount, totalSize))
            }
            emitter.onSuccess(list)  // Emit full list at once
        }
    }

    // **Setup Tab UI**
    private fun setupTabs() {
        // These tab listeners read receiveItems and sendItems as last loaded; they do not reload
        // anything.
        binding.tabView.firstTabClickListener = {
            binding.rcSendSong.setVisibilityOr(false)
            binding.rcReceiveSong.setVisibilityOr(true)
            binding.layoutEmpty.setVisibilityOr(receiveItems.isEmpty())
            sendTabSelected = false
        }
        binding.tabView.secondTabClickListener = {
            binding.rcSendSong.setVisibilityOr(true)
            binding.rcReceiveSong.setVisibilityOr(false)
            binding.layoutEmpty.setVisibilityOr(sendItems.isEmpty())
            sendTabSelected = true
        }
    }

    // **Update Tab Visibility**
    private fun updateTabVisibility() {
        // The empty layout is hidden first, and each refresh callback shows it again if its list
        // turns out empty.
        binding.layoutEmpty.setVisibilityOr(false)
        binding.rcReceiveSong.setVisibilityOr(!sendTabSelected)
        binding.rcSendSong.setVisibilityOr(sendTabSelected)
        // While a share is in progress, neither list is reloaded and the old data stays on screen.
        if (HistoryActivity.isSharing.not()) {
            refreshSendList()
            refreshReceiveList()
        }
    }

    // **Initialize RecyclerViews**
    private fun initRecyclerViews() {
        setupTabs()

        // The adapters and repository are lateinit and are only assigned when a context exists;
        // every refresh and observer path relies on them, so this must run first.
        context?.let { ctx ->
            repositorySong = MediaRepository(ctx)

            // A long press disables the tab view so the tab cannot be switched while selecting;
            // observeChanges turns it back on once multi-select is over.
            mAdapterReceive = SongHistoryAdapter(emptyList(), 0, { position, selected ->
                binding.tabView.setEnable(false)
                listener?.onItemLongClick(position, selected)
            }, { position, selected ->
                listener?.onItemClick(position, selected)
            })

            binding.rcReceiveSong.apply {
                layoutManager = LinearLayoutManager(ctx)
                adapter = mAdapterReceive
            }

            mAdapterSend = SongHistoryAdapter(emptyList(), 1, { position, selected ->
                binding.tabView.setEnable(false)
                listener?.onItemLongClick(position, selected)
            }, { position, selected ->
                listener?.onItemClick(position, selected)
            })

            binding.rcSendSong.apply {
                layoutManager = LinearLayoutManager(ctx)
                adapter = mAdapterSend
            }
        }
    }

    // **Observe Changes**
    private fun observeChanges() {
        addDisposable(
            AppSignals.historyChangedSubject
                .ioObservableUi()
                .subscribe { shouldReload ->
                    if (HistoryActivity.isMultiSelect.not()) {
                        binding.tabView.setEnable(true)
                    }
                    if (shouldReload) {
                        updateTabVisibility()
                    } else {
                        mAdapterReceive.notifyDataSetChanged()
                        mAdapterSend.notifyDataSetChanged()
                    }
                }
        )
    }

    // **Get Receive Dates**
    fun getReceiveDates(data: List<MediaItem>): List<String> {
        val dates = mutableListOf<String>()
        // The pattern-only constructor uses the default locale and time zone, so the day
        // boundaries follow the device settings.
        val simpleDateFormat = SimpleDateFormat("dd MMM yyyy")

        // Sorting newest first and keeping only the first copy of each formatted day gives unique
        // days in newest-first order. For example, times at 3 Mar 10:00, 2 Mar 09:00 and 3 Mar
        // 08:00 give "03 Mar", then "02 Mar".
        data.map { it.dateModified }
            .sorted()
            .reversed()
            .forEach { dateModified ->
                val formattedDate = simpleDateFormat.format(Date(dateModified))
                if (!dates.contains(formattedDate)) {
                    dates.add(formattedDate)
                }
            }

        return dates
    }

    // **Get Selected Items for Date**
    fun getSelectedItemsForDate(date: String, data: List<MediaItem>): List<SendSelected> {
        val selectedItems = mutableListOf<SendSelected>()
        val simpleDateFormat = SimpleDateFormat("dd MMM yyyy")

        // Every item is formatted again and compared as a string, so the items in a group keep the
        // order of data, not time order.
        data.forEach { item ->
            val formattedDate = simpleDateFormat.format(Date(item.dateModified))
            if (date == formattedDate) {
                // The file size and album art are read from disk here for each item that matches.
                val file = File(item.path)
                val albumArt = MediaUtils.extractAlbumArt(item.path)
                val mediaItem = SongModel(
                    file.name,
                    "",
                    item.path,
                    MediaUtils.formatSize(file.length()),
                    albumArt
                )
                selectedItems.add(
                    SendSelected(
                        type = 8,
                        item = mediaItem,
                        id = item.rowId
                    )
                )
            }
        }

        return selectedItems
    }

    fun refreshReceiveList() {
        addDisposable(
            createReceiveObservable()
                .ioSingleUi()
                .subscribe { data ->
                    receiveItems.clear()
                    receiveItems.addAll(data)
                    // The adapter gets the same list instance, so the refill above is what it
                    // draws.
                    mAdapterReceive.data = receiveItems
                    mAdapterReceive.historyType = 0
                    mAdapterReceive.notifyDataSetChanged()

                    // Visibility and the progress bar change only when the receive tab is current.
                    // If the send tab is showing, progress stays visible until refreshSendList
                    // finishes.
                    if (sendTabSelected.not()) {
                        binding.layoutEmpty.setVisibilityOr(data.isEmpty())
                        binding.rcReceiveSong.setVisibilityOr(data.isNotEmpty())
                        binding.progress.setVisibilityOr(false)
                    }
                }
        )
    }
    fun refreshSendList() {
        addDisposable(
            createSendObservable()
                .ioSingleUi()
                .subscribe { data ->
                    sendItems.clear()
                    sendItems.addAll(data)
                    mAdapterSend.data = sendItems
                    mAdapterSend.historyType = 1
                    mAdapterSend.notifyDataSetChanged()

                    // Mirrors the receive case: only the send tab's finished load hides progress
                    // or shows its empty layout.
                    if (sendTabSelected) {
                        binding.layoutEmpty.setVisibilityOr(data.isEmpty())
                        binding.rcSendSong.setVisibilityOr(data.isNotEmpty())
                        binding.progress.setVisibilityOr(false)
                    }
                }
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null if the host does not implement FileSelectionListener, and the safe calls in
        // the adapter callbacks then do nothing.
        listener = context as? FileSelectionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the flag so the next view starts on the receive tab.
        sendTabSelected = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the adapters and repository must exist before updateTabVisibility starts
        // loads, and the observer is attached last.
        initRecyclerViews()
        updateTabVisibility()
        observeChanges()
    }
}
