/*
 * Shows transfer history in two tabs that share one RecyclerView, each tab backed by its own
 * HistoryAdapter and list. Two Single sources read five repositories and interleave each formatted
 * day string with that day's SendSelected rows, newest day first. They store the result in
 * HistorySelection and hand it to the matching adapter. Date callbacks from the adapters update
 * HistorySelection, then re-check the rows and header for that date, either on visible holders or
 * through notifyItemChanged. setupRecyclerView must run before either load, because it creates the
 * lateinit repositories and adapters that the loaders and callbacks read.
 */
package com.elrelin.fileshare.ui.sent.history

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentSentHistoryBinding
import app.dao.ApkRepository
import app.dao.AppRepository
import app.dao.FileRepository
import app.dao.FolderRepository
import app.dao.MediaRepository
import app.data.HistorySelection
import app.data.MediaUtils
import app.ext.ioObservableUi
import app.ext.ioSingleUi
import app.ext.setVisibilityOr
import app.ext.toApkModel
import app.ext.toAppModel
import app.library.DocumentItem
import app.library.FileItem
import app.library.FolderItem
import app.library.MediaItem
import app.library.PackageItem
import app.media.OnSelectionChangeListener
import app.shared.AppSignals
import com.elrelin.fileshare.model.ApkModel
import com.elrelin.fileshare.model.AppModel
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.FolderRoot
import com.elrelin.fileshare.model.MediaModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel
import com.elrelin.fileshare.ui.base.BaseFragment
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HistoryFragment : BaseFragment() {
    private val binding by lazy { FragmentSentHistoryBinding.inflate(layoutInflater) }

    /**
     * Rows for the first tab: each formatted date String followed by the SendSelected rows of that
     * date, in the order built by fillReceiverHistory.
     */
    private var receiverItems = listOf<Any>()
    /**
     * Same layout as receiverItems, built by fillSentHistory for the second tab.
     */
    private var sentItems = listOf<Any>()

    /**
     * True while the second tab's adapter is attached. It decides which list and adapter
     * refreshDateItem and updateSelection use, and which loader may change the empty and progress
     * views.
     */
    private var sentTab: Boolean = false

    private lateinit var apkRepository: ApkRepository
    private lateinit var appRepository: AppRepository
    private lateinit var fileRepository: FileRepository
    private lateinit var mediaRepository: MediaRepository
    private lateinit var folderRepository: FolderRepository

    private lateinit var receiverAdapter: HistoryAdapter
    private lateinit var sentAdapter: HistoryAdapter

    /**
     * Stays null when the host context does not implement OnSelectionChangeListener, so every
     * notification below is skipped in that case.
     */
    private var listener: OnSelectionChangeListener? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OnSelectionChangeListener
    }

    companion object {
        fun newInstance(): HistoryFragment {
            return HistoryFragment()
        }

        /**
         * One shared formatter for the whole class; formatDate synchronizes on it because
         * SimpleDateFormat is not thread-safe.
         */
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the flag so the fragment does not keep the second tab's state into a later view.
        sentTab = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first: the repositories and adapters it creates are lateinit and are read by
        // the loaders and callbacks.
        setupRecyclerView()
        observeSelections()
        // Both loads start 500 ms after the view exists, each as a separate subscription;
        // whichever finishes first fills its own adapter without waiting for the other.
        Handler().postDelayed({
            loadReceiverItems()
            loadSentItems()
        }, 500)
    }

    /**
     * Runs as the body of createReceiverSource, so repository reads and the date grouping happen
     * inside the Single; it always succeeds, emitting an empty list when no item qualifies.
     */
    private fun fillReceiverHistory(emitter: SingleEmitter<List<Any>>) {
        val selectedItemsList = mutableListOf<Any>()
        val allItems = mutableListOf<Any>()
        allItems.addAll(mediaRepository.getAll())
        allItems.addAll(fileRepository.getAll())
        allItems.addAll(appRepository.getAll())
        allItems.addAll(apkRepository.getAll())
        allItems.addAll(folderRepository.getAll())

        // Every repository adds dates, and splitByDate converts each of their item types. A date
        // whose items are all skipped (such as zero-size ones) gets no header, because its first
        // list is empty.
        val strDates = extractDates(allItems)
        if (strDates.isNotEmpty()) {
            for (strDate in strDates) {
                val splitItems = splitByDate(strDate, allItems)
                if (splitItems.first.isNotEmpty()) {
                    selectedItemsList.add(strDate)
                    selectedItemsList.addAll(splitItems.first)
                    // Narrows the working list to what is left, so later dates scan fewer items;
                    // skipped zero-size items stay in it and are scanned again for each later
                    // date.
                    allItems.clear()
                    allItems.addAll(splitItems.second)
                }
            }
        }

        // Publishes the grouped list as HistorySelection's send items, the same set
        // onReceiverDateSelected selects by date.
        HistorySelection.replaceSendItems(selectedItemsList)
        emitter.onSuccess(selectedItemsList)
    }

    /**
     * Mirrors fillReceiverHistory but reads the repositories' sorted lists, in a slightly
     * different order (apks before apps).
     */
    private fun fillSentHistory(emitter: SingleEmitter<List<Any>>) {
        val selectedItemsList = mutableListOf<Any>()
        val allItems = mutableListOf<Any>()
        allItems.addAll(mediaRepository.getAllSorted())
        allItems.addAll(fileRepository.getAllSorted())
        allItems.addAll(apkRepository.getAllSorted())
        allItems.addAll(appRepository.getAllSorted())
        allItems.addAll(folderRepository.getAllSorted())

        val strDates = extractDates(allItems)
        if (strDates.isNotEmpty()) {
            for (strDate in strDates) {
                val splitItems = splitByDate(strDate, allItems)
                if (splitItems.first.isNotEmpty()) {
                    selectedItemsList.add(strDate)
                    selectedItemsList.addAll(splitItems.first)
                    allItems.clear()
                    allItems.addAll(splitItems.second)
                }
            }
        }

        // Publishes this list as the receive items, the set that onSentDateSelected and
        // refreshDateItem consult while sentTab is true.
        HistorySelection.replaceReceiveItems(selectedItemsList)
        emitter.onSuccess(selectedItemsList)
    }

    private fun createSentSource(): Single<List<Any>> {
        return Single.create(::fillSentHistory)
    }

    private fun createReceiverSource(): Single<List<Any>> {
        return Single.create(::fillReceiverHistory)
    }

    /**
     * The tab lambdas read the adapters only when clicked, so they can be set before
     * setupRecyclerView creates the adapters.
     */
    private fun setupTabs() = with(binding) {
        tabView.firstTabClickListener = { showReceiverTab(binding) }
        tabView.secondTabClickListener = { showSentTab(binding) }
    }

    private fun showReceiverTab(binding: FragmentSentHistoryBinding) {
        sentTab = false
        // Swaps the adapter on the shared RecyclerView; positions used by the holder lookups below
        // then refer to this list.
        binding.rcReceiver.adapter = receiverAdapter
        binding.layoutEmpty.setVisibilityOr(receiverItems.isEmpty())
    }

    private fun showSentTab(binding: FragmentSentHistoryBinding) {
        sentTab = true
        binding.rcReceiver.adapter = sentAdapter
        binding.layoutEmpty.setVisibilityOr(sentItems.isEmpty())
    }

    private fun setupRecyclerView() {
        setupTabs()
        // Without a context nothing here runs and the lateinit fields stay unset, so later loads
        // or callbacks would throw.
        context?.let {
            apkRepository = ApkRepository(it)
            appRepository = AppRepository(it)
            fileRepository = FileRepository(it)
            mediaRepository = MediaRepository(it)
            folderRepository = FolderRepository(it)

            // Both adapters start with the empty initial lists; the loaders later replace their
            // data.
            receiverAdapter = HistoryAdapter(
                    receiverItems,
                    false,
                    ::onReceiverDateSelected,
                    ::onReceiverDateClicked
            )
            sentAdapter = HistoryAdapter(
                    sentItems,
                    true,
                    ::onSentDateSelected,
                    ::onSentDateClicked
            )
            val layoutManager = LinearLayoutManager(it)
            binding.rcReceiver.layoutManager = layoutManager
            binding.rcReceiver.adapter = receiverAdapter
        }
    }

    /**
     * Marks every item of strDate in the send set as selected or not, then updates the checkboxes
     * of those rows.
     */
    private fun onReceiverDateSelected(isSelected: Boolean, strDate: String) {
        HistorySelection.selectSendItemsOnDate(isSelected, strDate)
        updateSelection(strDate)
        listener?.onSelectionChanged()
    }

    /**
     * Only the header's checked state is recomputed here; item rows are not touched.
     */
    private fun onReceiverDateClicked(strDate: String) {
        refreshDateItem(strDate)
        listener?.onSelectionChanged()
    }

    /**
     * Same flow as onReceiverDateSelected, against the receive set used by the second tab.
     */
    private fun onSentDateSelected(isSelected: Boolean, strDate: String) {
        HistorySelection.selectReceiveItemsOnDate(isSelected, strDate)
        updateSelection(strDate)
        listener?.onSelectionChanged()
    }

    private fun onSentDateClicked(strDate: String) {
        refreshDateItem(strDate)
        listener?.onSelectionChanged()
    }

    /**
     * Example: two timestamps a few hours apart on the same calendar day give equal strings, which
     * is how items are grouped by day.
     */
    private fun formatDate(time: Long): String = synchronized(dateFormat) { dateFormat.format(Date(time)) }

    // Distinct formatted dates of all items, newest first.
    private fun extractDates(list: MutableList<Any>): MutableList<String> {
        val values = mutableListOf<String>()
        val dates = mutableListOf<Long>()
        list.forEach {
            when (it) {
                is PackageItem -> dates.add(it.dateModified)
                is FileItem -> dates.add(it.dateModified)
                is DocumentItem -> dates.add(it.dateModified)
                is FolderItem -> dates.add(it.dateModified)
                is MediaItem -> dates.add(it.dateModified)
            }
        }
        // Sorting ascending and then reversing gives newest first, so the first time a day string
        // appears comes from that day's latest item and sets the day order.
        dates.sort()
        dates.reverse()

        // Duplicates are dropped on formatting, so several items on one day give one entry; items
        // of other classes add no date.
        dates.forEach {
            val strDate = formatDate(it)
            if (values.contains(strDate).not()) {
                values.add(strDate)
            }
        }

        return values
    }

    // Returns the items of the given date as SendSelected, and the items that are left.
    private fun splitByDate(strDate: String, list: MutableList<Any>): Pair<MutableList<SendSelected>, MutableList<Any>> {
        val items = mutableListOf<SendSelected>()
        val remain = mutableListOf<Any>()

        // The remainder starts as a full copy; each converted item is removed from it, and
        // anything skipped stays for the caller's next pass.
        remain.addAll(list)
        list.forEach {
            when (it) {
                // Apps get type 2 when they are system apps and 0 otherwise; apks get type 3.
                is PackageItem -> {
                    if (it.sizeBytes > 0 && strDate == formatDate(it.dateModified)) {
                        items.add(SendSelected(if (it.system) 2 else 0, it.toAppModel(), 0, it.sizeBytes, MediaUtils.formatSize(it.sizeBytes), strDate = strDate))
                        remain.remove(it)
                    }
                }
                is FileItem -> {
                    if (it.sizeBytes > 0 && strDate == formatDate(it.dateModified)) {
                        // FileItem rows become ApkModel entries with type 3.
                        items.add(SendSelected(3, it.toApkModel(), 0, it.sizeBytes, MediaUtils.formatSize(it.sizeBytes), strDate = strDate))
                        remain.remove(it)
                    }
                }
                is DocumentItem -> {
                    // Only items with a positive recorded size and a matching day are converted,
                    // the same test every branch uses.
                    if (it.sizeBytes > 0 && strDate == formatDate(it.dateModified)) {
                        if (it.sizeBytes > 0) {
                            val fileModel = FileModel(
                                    it.name,
                                    it.path,
                                    MediaUtils.formatSize(it.sizeBytes),
                                    false,
                                    it.typeCode
                            )
                            // Unlike most branches, the formatted size is carried inside the
                            // FileModel and not passed to SendSelected.
                            items.add(SendSelected(11, fileModel, 0, it.sizeBytes, strDate = strDate))
                            remain.remove(it)
                        }
                    }
                }
                is MediaItem -> {
                    if (it.sizeBytes > 0 && strDate == formatDate(it.dateModified)) {
                        // Audio (mediaType 8) is sized from the file on disk via File.length(),
                        // not from sizeBytes, and gets its album art extracted here.
                        if (it.mediaType == 8) {
                            val audio = File(it.path)
                            val mediaUtils = MediaUtils
                            val audioModel = SongModel(
                                    audio.name,
                                    "",
                                    it.path,
                                    mediaUtils.formatSize(audio.length()),
                                    mediaUtils.extractAlbumArt(it.path)
                            )
                            items.add(SendSelected(8, audioModel, 0, audio.length(), strDate = strDate))
                        } else {
                            // Non-audio media is also measured on disk. A file that reads as empty
                            // or missing returns early, so it is neither added nor removed from
                            // the remainder.
                            val file = File(it.path)
                            if (file.length() > 0) {
                                val fileModel = MediaModel(
                                        it.path,
                                        file.name,
                                        MediaUtils.formatSize(file.length()))
                                // The media type value itself becomes the SendSelected type.
                                items.add(SendSelected(it.mediaType, fileModel, 0, file.length(), strDate = strDate))
                            } else {
                                return@forEach
                            }
                        }
                        remain.remove(it)
                    }
                }
                is FolderItem -> {
                    // The positive-size check also guarantees the division below never divides by
                    // zero.
                    if (it.sizeBytes > 0 && strDate == formatDate(it.dateModified)) {
                        // childCount chooses the row type: 5 and 9 keep their own value, and any
                        // other count gives type 7. The third argument is dateAdded divided by
                        // sizeBytes, with the Long quotient truncated by toInt; for example, 5000
                        // and 1000 give 5.
                        when (it.childCount) {
                            5 -> items.add(SendSelected(
                                    5,
                                    FolderRoot(it.nameFolder),
                                    (it.dateAdded / it.sizeBytes).toInt(),
                                    it.sizeBytes,
                                    MediaUtils.formatSize(it.sizeBytes),
                                    strDate = strDate
                            ))
                            9 -> items.add(SendSelected(
                                    9,
                                    FolderRoot(it.nameFolder),
                                    (it.dateAdded / it.sizeBytes).toInt(),
                                    it.sizeBytes,
                                    MediaUtils.formatSize(it.sizeBytes),
                                    strDate = strDate
                            ))
                            else -> items.add(SendSelected(
                                    7,
                                    FolderRoot(it.nameFolder),
                                    (it.dateAdded / it.sizeBytes).toInt(),
                                    it.sizeBytes,
                                    MediaUtils.formatSize(it.sizeBytes),
                                    strDate = strDate
                            ))
                        }
                        remain.remove(it)
                    }
                }
            }
        }

        return Pair(items, remain)
    }

    /**
     * These lookups return null when the position is not laid out, or when the holder there is of
     * another view type.
     */
    private fun getApkHolder(position: Int): HistoryAdapter.ApkViewHolder? {
        return binding.rcReceiver.findViewHolderForAdapterPosition(position) as? HistoryAdapter.ApkViewHolder
    }

    private fun getAppHolder(position: Int): HistoryAdapter.AppViewHolder? {
        return binding.rcReceiver.findViewHolderForAdapterPosition(position) as? HistoryAdapter.AppViewHolder
    }

    private fun getFileHolder(position: Int): HistoryAdapter.FileViewHolder? {
        return binding.rcReceiver.findViewHolderForAdapterPosition(position) as? HistoryAdapter.FileViewHolder
    }

    private fun getFolderHolder(position: Int): HistoryAdapter.FolderViewHolder? {
        return binding.rcReceiver.findViewHolderForAdapterPosition(position) as? HistoryAdapter.FolderViewHolder
    }

    private fun getDateHolder(position: Int): HistoryAdapter.HeaderViewHolder? {
        return binding.rcReceiver.findViewHolderForAdapterPosition(position) as? HistoryAdapter.HeaderViewHolder
    }

    private fun getMediaHolder(position: Int): HistoryAdapter.MediaViewHolder? {
        return binding.rcReceiver.findViewHolderForAdapterPosition(position) as? HistoryAdapter.MediaViewHolder
    }

    private fun getSongHolder(position: Int): HistoryAdapter.SongViewHolder? {
        return binding.rcReceiver.findViewHolderForAdapterPosition(position) as? HistoryAdapter.SongViewHolder
    }

    /**
     * Any emission on the shared selection subject rebinds every row of both adapters, whichever
     * tab is showing.
     */
    private fun observeSelections() {
        addDisposable(
                AppSignals.historySelectionSubject
                        .ioObservableUi()
                        .subscribe {
                            sentAdapter.notifyDataSetChanged()
                            receiverAdapter.notifyDataSetChanged()
                        }
        )
    }

    /**
     * Stores the result before notifying so the adapter and the tab switch read the same list. The
     * empty and progress views change only if the first tab is showing when the result arrives.
     */
    private fun loadReceiverItems() {
        addDisposable(
                createReceiverSource().ioSingleUi().subscribe { items ->
                    receiverItems = items
                    receiverAdapter.data = receiverItems
                    receiverAdapter.notifyDataSetChanged()
                    with(binding) {
                        if (sentTab.not()) {
                            layoutEmpty.setVisibilityOr(items.isEmpty())
                            progress.setVisibilityOr(false)
                        }
                    }
                }
        )
    }

    /**
     * Counterpart for the second tab: its empty and progress views change only while sentTab is
     * true.
     */
    private fun loadSentItems() {
        addDisposable(
                createSentSource().ioSingleUi().subscribe { items ->
                    sentItems = items
                    sentAdapter.data = sentItems
                    sentAdapter.notifyDataSetChanged()
                    with(binding) {
                        if (sentTab) {
                            layoutEmpty.setVisibilityOr(items.isEmpty())
                            progress.setVisibilityOr(false)
                        }
                    }
                }
        )
    }

    /**
     * Locates the header by string equality. The header is checked only when HistorySelection
     * reports no unselected item on that date for the current tab.
     */
    private fun refreshDateItem(strDate: String) {
        val items = if (sentTab) sentItems else receiverItems
        val pos = items.indexOfFirst { it is String && it == strDate }
        if (pos != -1) {
            val isAllSelected = HistorySelection.hasUnselectedOnDate(strDate, sentTab).not()
            val holder = getDateHolder(pos)
            if (holder != null) {
                // A visible header is updated in place; otherwise the adapter rebinds that
                // position when it is next shown.
                holder.setChecked(isAllSelected)
            } else {
                (if (sentTab) sentAdapter else receiverAdapter).notifyItemChanged(pos)
            }
        }
    }

    /**
     * Reads each row's isSelected after the caller has already updated HistorySelection, so
     * on-screen checkboxes match the new state.
     */
    private fun updateSelection(strDate: String) {
        val (adapter, data) = if (sentTab) {
            sentAdapter to sentItems
        } else {
            receiverAdapter to receiverItems
        }

        if (data.isNotEmpty()) {
            // Only SendSelected rows stamped with this date are touched. Visible holders of the
            // matching type get setChecked directly; any other row is left to notifyItemChanged so
            // its next bind shows the new state.
            data.forEachIndexed { index, item ->
                if (item is SendSelected && item.strDate == strDate) {
                    when (item.item) {
                        is AppModel -> {
                            val holder = getAppHolder(index)
                            if (holder != null) {
                                holder.setChecked(item.isSelected)
                            } else {
                                adapter.notifyItemChanged(index)
                            }
                        }
                        is ApkModel -> {
                            val holder = getApkHolder(index)
                            if (holder != null) {
                                holder.setChecked(item.isSelected)
                            } else {
                                adapter.notifyItemChanged(index)
                            }
                        }
                        is MediaModel -> {
                            val holder = getMediaHolder(index)
                            if (holder != null) {
                                holder.setChecked(item.isSelected)
                            } else {
                                adapter.notifyItemChanged(index)
                            }
                        }
                        is SongModel -> {
                            val holder = getSongHolder(index)
                            if (holder != null) {
                                holder.setChecked(item.isSelected)
                            } else {
                                adapter.notifyItemChanged(index)
                            }
                        }
                        is FileModel -> {
                            val holder = getFileHolder(index)
                            if (holder != null) {
                                holder.setChecked(item.isSelected)
                            } else {
                                adapter.notifyItemChanged(index)
                            }
                        }
                        is FolderRoot -> {
                            val holder = getFolderHolder(index)
                            if (holder != null) {
                                holder.setChecked(item.isSelected)
                            } else {
                                adapter.notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
        }
    }
}
