/*
 * Shows the device's file history as two day-grouped lists, received and sent, with a tab view
 * switching which list is visible. onViewCreated first sets up the tabs, adapters and repository,
 * then loads both histories and subscribes to AppSignals.historyChangedSubject. Each load builds
 * HistoryModel groups inside a Single from repository items and, in the subscriber, copies them
 * into receiveItems or sendItems before refreshing that list's adapter. sendTabSelected is shared
 * by the tab listeners and both load callbacks, and decides which of them may change the empty
 * layout and progress views.
 */
package com.elrelin.fileshare.ui.history.file

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentHistoryFileBinding
import app.dao.FileRepository
import app.data.MediaUtils
import app.ext.calculateTotalSize
import app.ext.ioObservableUi
import app.ext.ioSingleUi
import app.ext.setVisibilityOr
import app.history.FileSelectionListener
import app.library.DocumentItem
import app.shared.AppSignals
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.base.BaseFragment
import com.elrelin.fileshare.ui.history.HistoryActivity
import history.HistoryAdapter
import io.reactivex.rxjava3.core.Single
import java.text.SimpleDateFormat
import java.util.Date

class FileHistoryFragment : BaseFragment() {

    companion object {
        fun create(): FileHistoryFragment = FileHistoryFragment()
    }

    val binding by lazy { FragmentHistoryFileBinding.inflate(layoutInflater) }

    /**
     * Assigned only inside setupRecyclerViews when context is non-null; the loads and the signal
     * handler use them, so calling either before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var receiveAdapter: HistoryAdapter
    private lateinit var sendAdapter: HistoryAdapter
    lateinit var fileRepository: FileRepository

    /**
     * True while the send tab is showing. Load callbacks for the hidden list leave the empty
     * layout alone, and the tab listeners set it when that list is shown.
     */
    private var sendTabSelected = false
    /**
     * These lists are the ones handed to the adapters as their data, and the tab listeners check
     * their emptiness to show the empty layout.
     */
    private val receiveItems = ArrayList<HistoryModel>()
    private val sendItems = ArrayList<HistoryModel>()
    /**
     * Null when the host does not implement FileSelectionListener, in which case item clicks do
     * nothing beyond the tab disabling.
     */
    private var listener: FileSelectionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? FileSelectionListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onDestroy() {
        super.onDestroy()
        sendTabSelected = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()
        // Must follow setupRecyclerViews, because the loads read fileRepository and both adapters.
        updateListVisibility()
        observeConnectionState()
    }

    private fun updateListVisibility() {
        with(binding) {
            rcReceiveFile.setVisibilityOr(!sendTabSelected)
            rcSendFile.setVisibilityOr(sendTabSelected)
            // While multi-select is on, the lists are not reloaded, so the items being selected
            // stay in place.
            if (HistoryActivity.isMultiSelect) return
            loadReceiveHistory()
            loadSendHistory()
        }
    }

    private fun setupTabs(): Unit = with(binding) {
        tabView.apply {
            firstTabClickListener = {
                rcSendFile.visibility = View.GONE
                rcReceiveFile.visibility = View.VISIBLE
                layoutEmpty.setVisibilityOr(receiveItems.isEmpty())
                sendTabSelected = false
            }

            secondTabClickListener = {
                rcSendFile.visibility = View.VISIBLE
                rcReceiveFile.visibility = View.GONE
                layoutEmpty.setVisibilityOr(sendItems.isEmpty())
                sendTabSelected = true
            }
        }
    }

    private fun setupRecyclerViews() {
        setupTabs()
        context?.let { ctx ->
            fileRepository = FileRepository(ctx)

            receiveAdapter = HistoryAdapter(ArrayList(), 0, {pos, item ->
                binding.tabView.setEnable(false)
                listener?.onItemLongClick(pos,item)
            },{pos, item ->
                listener?.onItemClick(pos,item)
            })
            binding.rcReceiveFile.apply {
                layoutManager = LinearLayoutManager(ctx)
                adapter = receiveAdapter
            }

            sendAdapter = HistoryAdapter(ArrayList(), 1, {pos, item ->
                binding.tabView.setEnable(false)
                listener?.onItemLongClick(pos,item)
            },{pos, item ->
                listener?.onItemClick(pos,item)
            })
            binding.rcSendFile.apply {
                layoutManager = LinearLayoutManager(ctx)
                adapter = sendAdapter
            }
        }
    }

    private fun observeConnectionState() {
        val disposable =
            AppSignals.historyChangedSubject.ioObservableUi().subscribe { flag ->
                if (!HistoryActivity.isSharing) binding.tabView.setEnable(true)
                // A true signal reloads both histories from the repository; false only redraws the
                // data the adapters already hold.
                if (flag) updateListVisibility() else {
                    receiveAdapter.notifyDataSetChanged()
                    sendAdapter.notifyDataSetChanged()
                }
            }
        addDisposable(disposable)
    }

    fun createReceiveObservable(): Single<List<HistoryModel>> = Single.create { emitter ->
        val models = ArrayList<HistoryModel>()
        // Groups every repository item by day. For example, three items of which two share a day
        // give two HistoryModels, holding two and one files. If the fragment has no activity, the
        // size text is an empty string.
        val items = fileRepository.getAll()
        val dates = extractDates(items)
        val filesByDate = dates.map { date ->
            val historyFiles = filterFilesByDate(date, items)
            HistoryModel(date, historyFiles, historyFiles.size, activity?.let { MediaUtils.formatSize(it.calculateTotalSize(historyFiles)) } ?: "")
        }
        models.addAll(filesByDate)
        emitter.onSuccess(models)
    }

    fun createSendObservable(): Single<List<HistoryModel>> = Single.create { emitter ->
        val models = ArrayList<HistoryModel>()
        // Identical to createReceiveObservable except that items come from getAllSorted instead of
        // getAll.
        val items = fileRepository.getAllSorted()
        val dates = extractDates(items)
        val filesByDate = dates.map { date ->
            val historyFiles = filterFilesByDate(date, items)
            HistoryModel(date, historyFiles, historyFiles.size, activity?.let { MediaUtils.formatSize(it.calculateTotalSize(historyFiles)) } ?: "")
        }
        models.addAll(filesByDate)
        emitter.onSuccess(models)
    }

    // Distinct day labels of the items, newest first.
    fun extractDates(items: List<DocumentItem>): ArrayList<String> {
        val distinctDates = ArrayList<String>()
        val times = ArrayList<Long>()
        val dateFormat =
            SimpleDateFormat("dd MMM yyyy")
        items.forEach { i -> times.add(i.dateModified) }
        // Sorting ascending and then reversing gives newest-first timestamps, and keeping only the
        // first occurrence of each label keeps that order. For timestamps t1 > t2 > t3 where t1
        // and t3 fall on the same day, the result is [day(t1), day(t2)].
        times.sort()
        times.reverse()
        times.forEach { time ->
            val date = dateFormat.format(Date(time))
            if (!distinctDates.contains(date)) distinctDates.add(date)
        }
        return distinctDates
    }

    fun filterFilesByDate(
        datePattern: String,
        items: List<DocumentItem>,
    ): ArrayList<SendSelected> {
        val filesForDate = ArrayList<SendSelected>()
        // Items are matched by comparing formatted strings, so this pattern must stay identical to
        // the one in extractDates or no file will match its group.
        val dateFormat = SimpleDateFormat("dd MMM yyyy")
        items.forEach { item ->
            val formattedDate = dateFormat.format(Date(item.dateModified))
            if (datePattern == formattedDate) {
                val fileModel = FileModel(
                    item.name,
                    item.path,
                    MediaUtils.formatSize(item.sizeBytes),false,
                    item.typeCode
                )
                filesForDate.add(
                    SendSelected(
                        11, fileModel, 0, 0, null, item.rowId, false, null
                    )
                )
            }
        }
        return filesForDate
    }

    fun loadReceiveHistory() {
        // The list contents are replaced in place, so the adapter keeps pointing at the same
        // receiveItems instance.
        val disposable = createReceiveObservable().ioSingleUi().subscribe { data ->
            receiveItems.apply {
                clear()
                addAll(data)
            }

            receiveAdapter.apply {
                this.data = receiveItems
                mode = 0
                notifyDataSetChanged()
            }

            binding.apply {
                // Runs only when the receive tab is visible, so a load finishing in the background
                // cannot override the send tab's empty and progress state.
                if (!sendTabSelected) {
                    layoutEmpty.setVisibilityOr(data.isEmpty())
                    rcReceiveFile.setVisibilityOr(data.isNotEmpty())
                    progress.setVisibilityOr(false)
                }
            }

        }
        // The subscription is handed to addDisposable from BaseFragment.
        addDisposable(disposable)
    }

    fun loadSendHistory() {
        val disposable = createSendObservable().ioSingleUi().subscribe { data ->
            sendItems.apply {
                clear()
                addAll(data)
            }
            sendAdapter.apply {
                this.data = sendItems
                mode = 1
                notifyDataSetChanged()
            }
            binding.apply {
                // Mirrors the receive case and touches these views only when the send tab is
                // showing.
                if (sendTabSelected) {
                    layoutEmpty.setVisibilityOr(data.isEmpty())
                    rcSendFile.setVisibilityOr(data.isNotEmpty())
                    progress.setVisibilityOr(false)
                }
            }
        }
        addDisposable(disposable)
    }
}
