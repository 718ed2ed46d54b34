/*
 * Builds a day-by-day history list of transfer entries and shows it in a RecyclerView. When the
 * view is created, the adapter and the five repositories are set up first. Then loadHistory pulls
 * every item from the repositories into one mixed list, collectDates derives day strings from
 * their modification times, and collectItemsForDate wraps each day's items as SendSelected entries
 * with a progress percentage. The resulting HistoryModel groups live in historyList, which
 * updateList hands to the adapter. A shared history signal triggers either a full reload or only a
 * rebind, and row clicks go to the host when it implements FileSelectionListener.
 */
package com.elrelin.fileshare.ui.history.unfinished

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.UnfinishedHistoryBinding
import app.dao.ApkRepository
import app.dao.AppRepository
import app.dao.FileRepository
import app.dao.FolderRepository
import app.dao.MediaRepository
import app.data.MediaUtils
import app.ext.calculateTotalSize
import app.ext.ioObservableUi
import app.ext.setVisibilityOr
import app.ext.toApkModel
import app.ext.toAppModel
import app.history.FileSelectionListener
import app.library.DocumentItem
import app.library.FileItem
import app.library.FolderItem
import app.library.MediaItem
import app.library.PackageItem
import app.shared.AppSignals
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel
import com.elrelin.fileshare.ui.base.BaseFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import ui.share.HistoryAdapter

class UnfinishedTaskFragment : BaseFragment(){

    // ===============================
    // Properties
    // ===============================
    private lateinit var mAdapter: HistoryAdapter
    /**
     * Inflated once per fragment instance on first access, so every onCreateView call returns this
     * same root view.
     */
    val binding by lazy { UnfinishedHistoryBinding.inflate(layoutInflater) }
    /**
     * Stays null when the host context does not implement the listener, and then row clicks are
     * silently dropped.
     */
    private var callback: FileSelectionListener? = null
    /**
     * Rebuilt in place by loadHistory and handed to the adapter as the same instance, so clearing
     * and refilling it changes what the adapter holds.
     */
    private val historyList = ArrayList<HistoryModel>()

    /**
     * These five are assigned only in setupRecyclerView, and loadHistory reads them all, so
     * reading history before that setup throws UninitializedPropertyAccessException.
     */
    private lateinit var repositoryApp: AppRepository
    private lateinit var repositoryApk: ApkRepository
    private lateinit var repositoryFile: FileRepository
    private lateinit var repositoryFolder: FolderRepository
    private lateinit var repositoryMedia: MediaRepository

    // ===============================
    // Lifecycle
    // ===============================

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast yields null instead of throwing when the host is not a
        // FileSelectionListener.
        callback = context as? FileSelectionListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before updateList, because it creates mAdapter and the repositories that
        // updateList and loadHistory read.
        setupRecyclerView()
        updateList()
        observeDataChanges()
    }

    // ===============================
    // Data Loading
    // ===============================
    fun loadHistory() {
        // Clearing first means repeated calls replace the groups rather than appending duplicate
        // days.
        historyList.clear()

        // The repositories return different item types, so they are merged as Any, and later steps
        // tell them apart with type checks.
        val allItems = ArrayList<Any>().apply {
            addAll(repositoryApp.getAllSystem())
            addAll(repositoryApk.getAllInstalled())
            addAll(repositoryFile.getAllCached())
            addAll(repositoryMedia.getAllThumbnails())
            addAll(repositoryFolder.getAllFolders())
        }

        historyList.addAll(
            collectDates(allItems).map { date ->
                val items = collectItemsForDate(date, allItems)
                // The size text is computed only while an activity is attached; detached, the
                // group gets an empty size string.
                val totalSize = activity?.let { ctx ->
                    MediaUtils.formatSize(ctx.calculateTotalSize(items))
                } ?: ""

                HistoryModel(
                    date = date,
                    items = items,
                    totalFiles = items.size,
                    size = totalSize
                )
            }
        )
    }

    // Distinct day strings of all items, newest first
    fun collectDates(items: ArrayList<Any>): ArrayList<String> {
        // Both date helpers use this same pattern with the default locale and time zone, so their
        // day strings match exactly.
        val formatter = SimpleDateFormat("dd MMM yyyy")

        // Items of any other type are dropped here, and the timestamps are sorted newest first so
        // that distinct keeps days in that order.
        val timestamps = items.mapNotNull { item ->
            when (item) {
                is PackageItem -> item.dateModified
                is FileItem -> item.dateModified
                is DocumentItem -> item.dateModified
                is FolderItem -> item.dateModified
                is MediaItem -> item.dateModified
                else -> null
            }
        }.sorted().reversed()

        // Several timestamps on the same day format to one string, and distinct keeps its first
        // occurrence; for example, the times of two files saved on one day collapse into a single
        // entry.
        return timestamps
            .map { formatter.format(Date(it)) }
            .distinct()
            .toCollection(ArrayList())
    }


    fun collectItemsForDate(
        date: String,
        items: ArrayList<Any>
    ): ArrayList<SendSelected> {
        val resultList = ArrayList<SendSelected>()
        val sdf = SimpleDateFormat("dd MMM yyyy")

        // Every type that collectDates dates adds its entries, so no day's group stays empty.
        // Apps get type 2 when they are system apps and 0 otherwise; apks get type 3.
        items.forEach { item ->
            when (item) {
                is PackageItem -> {
                    // Membership is decided by formatting the item's own modification time and
                    // comparing strings, so the whole item list is scanned once for every day.
                    if (date == sdf.format(Date(item.dateModified))) {
                        resultList.add(
                            SendSelected(
                                type = if (item.system) 2 else 0,
                                item = item.toAppModel(),
                                progress = calculateProgress(item.dateAdded, item.sizeBytes),
                                size = item.dateAdded,
                                formattedSize = MediaUtils
                                    .formatSize(item.dateAdded),
                                id = item.rowId
                            )
                        )
                    }
                }

                is FileItem -> {
                    if (date == sdf.format(Date(item.dateModified))) {
                        resultList.add(
                            SendSelected(
                                type = 3,
                                item = item.toApkModel(),
                                progress = calculateProgress(item.dateAdded, item.sizeBytes),
                                size = item.dateAdded,
                                formattedSize = MediaUtils
                                    .formatSize(item.dateAdded),
                                id = item.rowId
                            )
                        )
                    }
                }

                is DocumentItem -> {
                    if (date == sdf.format(Date(item.dateModified))) {
                        // A document becomes a FileModel, unchecked, with its size text formatted
                        // from sizeBytes and its typeCode passed through as the file type.
                        val file = FileModel(
                            name = item.name,
                            path = item.path,
                            size = MediaUtils.formatSize(item.sizeBytes),
                            isChecked = false,
                            typeFile = item.typeCode
                        )

                        // The percentage is dateAdded relative to sizeBytes, as computed by
                        // calculateProgress.
                        val progress = calculateProgress(item.dateAdded, item.sizeBytes)

                        resultList.add(
                            SendSelected(
                                type = 11,
                                item = file,
                                progress = progress,
                                size = item.dateAdded,
                                formattedSize = MediaUtils
                                    .formatSize(item.dateAdded),
                                id = item.rowId
                            )
                        )
                    }
                }

                is MediaItem -> {
                    if (date == sdf.format(Date(item.dateModified))) {
                        val progress = calculateProgress(item.dateAdded, item.sizeBytes)

                        // mediaType is passed through unchanged as the entry type; the 4 branch
                        // and the else branch build the same entry carrying only the name.
                        when (item.mediaType) {
                            4 -> {
                                resultList.add(
                                    SendSelected(
                                        type = item.mediaType,
                                        item = item.name,
                                        progress = progress,
                                        size = item.dateAdded,
                                        formattedSize = MediaUtils
                                            .formatSize(item.dateAdded),
                                        id = item.rowId
                                    )
                                )
                            }

                            8 -> { // audio
                                // The length text comes from the file on disk at item.path, read
                                // with File.length, and the artist is always left blank.
                                val song = SongModel(
                                    title = item.name,
                                    artist = "",
                                    path = item.path,
                                    length = MediaUtils
                                        .formatSize(File(item.path).length())
                                )

                                resultList.add(
                                    SendSelected(
                                        type = item.mediaType,
                                        item = song,
                                        progress = progress,
                                        size = item.dateAdded,
                                        formattedSize = MediaUtils
                                            .formatSize(item.dateAdded),
                                        id = item.rowId
                                    )
                                )
                            }

                            else -> {
                                resultList.add(
                                    SendSelected(
                                        type = item.mediaType,
                                        item = item.name,
                                        progress = progress,
                                        size = item.dateAdded,
                                        formattedSize = MediaUtils
                                            .formatSize(item.dateAdded),
                                        id = item.rowId
                                    )
                                )
                            }
                        }
                    }
                }

                is FolderItem -> {
                    if (date == sdf.format(Date(item.dateModified))) {
                        val progress = calculateProgress(item.dateAdded, item.sizeBytes)

                        // childCount is passed through as the entry type, and all three branches
                        // build the same entry carrying the folder name.
                        when (item.childCount) {
                            5 -> {
                                resultList.add(
                                    SendSelected(
                                        type = item.childCount,
                                        item = item.nameFolder,
                                        progress = progress,
                                        size = item.dateAdded,
                                        formattedSize = MediaUtils
                                            .formatSize(item.dateAdded),
                                        id = item.rowId
                                    )
                                )
                            }

                            9 -> {
                                resultList.add(
                                    SendSelected(
                                        type = item.childCount,
                                        item = item.nameFolder,
                                        progress = progress,
                                        size = item.dateAdded,
                                        formattedSize = MediaUtils
                                            .formatSize(item.dateAdded),
                                        id = item.rowId
                                    )
                                )
                            }

                            else -> {
                                resultList.add(
                                    SendSelected(
                                        type = item.childCount,
                                        item = item.nameFolder,
                                        progress = progress,
                                        size = item.dateAdded,
                                        formattedSize = MediaUtils
                                            .formatSize(item.dateAdded),
                                        id = item.rowId
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        return resultList
    }

    /**
     * Returns added as a truncated whole percentage of total; for example, added 512 and total
     * 2048 give 0.25 times 100, which is 25. Nothing caps the result, so added above total gives
     * more than 100.
     */
    fun calculateProgress(added: Long, total: Long): Int {
        // A zero total would make the float ratio infinite or NaN, so either zero short-circuits
        // to 0.
        if (added == 0L || total == 0L) return 0
        // The ratio is computed in Float, and toInt then drops the fraction, so 99.9 becomes 99.
        val percent = (added.toFloat() / total.toFloat()) * 100F
        return percent.toInt()
    }
    // ===============================
    // UI Update
    // ===============================
    fun updateList() {
        loadHistory()
        // The adapter receives the same list instance, and notifyDataSetChanged then rebinds every
        // row, because the day groups can change completely between loads.
        mAdapter.historyList = historyList
        mAdapter.notifyDataSetChanged()
        // The empty-state layout's visibility is driven by whether any day group was built.
        binding.layoutEmpty.setVisibilityOr(historyList.isEmpty())
    }

    private fun setupRecyclerView() {
        // Rows reporting type 2 are forwarded as clicks with their own type; every other type is
        // forwarded as an action with the fixed value 2.
        mAdapter = HistoryAdapter(arrayListOf()) { type, item ->
            if (type == 2) {
                callback?.onItemClick(type, item)
            }
            else{
                callback?.onItemAction(2, item)
            }
        }

        // Repositories and the layout manager are created only when a context is available; with
        // no context, they stay unset and the list stays unbound.
        context?.let {
            repositoryApk = ApkRepository(it)
            repositoryApp = AppRepository(it)
            repositoryFile = FileRepository(it)
            repositoryFolder = FolderRepository(it)
            repositoryMedia = MediaRepository(it)
            binding.rcUnFinishedTask.apply {
                layoutManager = LinearLayoutManager(it)
                adapter = mAdapter
            }
        }
    }

    // ===============================
    // RxJava / Events
    // ===============================
    private fun observeDataChanges() {
        // The subscription is registered through addDisposable on BaseFragment, which holds it for
        // this fragment.
        addDisposable(
            AppSignals.historyChangedSubject
                .ioObservableUi()
                .subscribe { isContentChanged ->
                    if (isContentChanged) {
                        // True means the stored content changed, so every repository is queried
                        // again and the groups are rebuilt.
                        updateList()
                    } else {
                        // False only redraws the rows already held, without querying the
                        // repositories again.
                        mAdapter.notifyDataSetChanged()
                    }
                }
        )
    }
    // ===============================
    // Factory
    // ===============================
    companion object {
        /**
         * Each call returns a new instance with no arguments.
         */
        fun create(): UnfinishedTaskFragment = UnfinishedTaskFragment()
    }
}
