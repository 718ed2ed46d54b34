/*
 * Loads transfer history from five repositories on a background chain, groups the entries by
 * calendar day and publishes them through four LiveData streams. Each bind method starts one
 * Single at construction. The two "all" variants merge every repository. The two "filtered"
 * variants keep only history-source entries whose mediaType is 4. The "Date" variants read
 * getAllSorted instead of getAll. formatDistinctDates derives newest-first day labels,
 * takeItemsForDate peels each day's items off a shrinking remainder, and flattenHistory turns the
 * groups into header and entry rows, with every subscription held in one CompositeDisposable that
 * onCleared clears.
 */
package app.history

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.ext.ioSingleUi
import app.ext.calculateTotalSize
import app.ext.toApkModel
import app.ext.toAppModel

import app.dao.ApkRepository
import app.dao.AppRepository
import app.dao.FileRepository
import app.dao.FolderRepository
import app.dao.MediaRepository

import app.library.DocumentItem
import app.library.FileItem
import app.library.FolderItem
import app.library.MediaItem
import app.library.PackageItem

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlin.Pair

import io.reactivex.rxjava3.core.Single

import app.data.MediaUtils

import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.HistoryItem
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel

class HistoryViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds every subscription started by the bind methods, so onCleared can stop them all in one
     * call.
     */
    private val disposables = CompositeDisposable()
    /**
     * Each repository is built from the Application rather than an Activity, so it can live as
     * long as the ViewModel does.
     */
    private val fileSource = ApkRepository(application)
    private val folderSource = AppRepository(application)
    private val songSource = FileRepository(application)
    private val videoSource = FolderRepository(application)
    private val historySource = MediaRepository(application)

    /**
     * Each stream carries a pair: first the day groups as a HistoryModel list, then the same data
     * flattened into rows tagged 0 for a day header and 1 for an entry.
     */
    private val allLiveData = MutableLiveData<Pair<List<HistoryModel>, List<Pair<Int, Any>>>>()
    private val allDateLiveData = MutableLiveData<Pair<List<HistoryModel>, List<Pair<Int, Any>>>>()
    private val filteredLiveData = MutableLiveData<Pair<List<HistoryModel>, List<Pair<Int, Any>>>>()
    private val filteredDateLiveData = MutableLiveData<Pair<List<HistoryModel>, List<Pair<Int, Any>>>>()

    /**
     * Exposed as read-only LiveData, so values can only be set from inside this class.
     */
    val allHistory: LiveData<Pair<List<HistoryModel>, List<Pair<Int, Any>>>>
        get() = allLiveData

    val allDateHistory: LiveData<Pair<List<HistoryModel>, List<Pair<Int, Any>>>>
        get() = allDateLiveData

    val filteredHistory: LiveData<Pair<List<HistoryModel>, List<Pair<Int, Any>>>>
        get() = filteredLiveData

    val filteredDateHistory: LiveData<Pair<List<HistoryModel>, List<Pair<Int, Any>>>>
        get() = filteredDateLiveData

    /**
     * All four loads start as soon as the ViewModel is built and run independently, so the order
     * of these calls does not fix the order in which the streams receive data.
     */
    init {
        bindAllDateHistory()
        bindAllHistory()
        bindFilteredDateHistory()
        bindFilteredHistory()
    }

    override fun onCleared() {
        // clear disposes every pending subscription, so a load that finishes after the ViewModel
        // is gone never reaches setValue; unlike dispose, it leaves the composite usable.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Reads the repositories one after another and returns the merged items with their day labels.
     * Each repository's own order is kept inside the list. An exception thrown by any getAll is
     * turned by Single.create into an error signal instead of a success.
     */
    private fun createAllHistory(): Single<Pair<List<Any>, List<String>>> = Single.create { event ->
        val allItems = ArrayList<Any>()
        allItems.addAll(fileSource.getAll())
        allItems.addAll(folderSource.getAll())
        allItems.addAll(songSource.getAll())
        allItems.addAll(videoSource.getAll())
        allItems.addAll(historySource.getAll())
        val distinctDates = formatDistinctDates(allItems)

        event.onSuccess(Pair(allItems, distinctDates))
    }

    /**
     * Same as createAllHistory but over getAllSorted, so only the order of items within a day can
     * differ; day labels stay newest first because formatDistinctDates sorts them itself.
     */
    private fun createAllDateHistory(): Single<Pair<List<Any>, List<String>>> = Single.create { event ->
        val allItems = ArrayList<Any>()
        allItems.addAll(fileSource.getAllSorted())
        allItems.addAll(folderSource.getAllSorted())
        allItems.addAll(songSource.getAllSorted())
        allItems.addAll(videoSource.getAllSorted())
        allItems.addAll(historySource.getAllSorted())
        val distinctDates = formatDistinctDates(allItems)
        event.onSuccess(Pair(allItems, distinctDates))
    }

    /**
     * Builds the grouped and flattened result from the history source alone, keeping entries with
     * mediaType 4, so bindFilteredHistory needs no flatMap step.
     */
    private fun createFilteredHistory(): Single<Pair<List<HistoryModel>, List<Pair<Int, Any>>>> = Single.create { event ->
        val historyList = ArrayList<HistoryModel>()
        val remainingItems = ArrayList<Any>()
        val mediaHistory = historySource.getAll()

        val receivedItems = mediaHistory.filter { media ->
            media.mediaType == 4
        }
        remainingItems.addAll(receivedItems)

        val distinctDates = formatDistinctDates(remainingItems)
        // Each day takes its matching entries out of remainingItems, and the leftover list
        // replaces it, so later days scan fewer items and no entry lands in two groups. Example:
        // entries on days A, A and B, with A newer, give labels [A, B]; the first pass takes two
        // entries and leaves one, and the second pass takes that one.
        historyList.addAll(distinctDates.map { date ->
            val result = takeItemsForDate(date, remainingItems)
            remainingItems.clear()
            remainingItems.addAll(result.second)
            val sendSelected = result.first
            // The model holds the day label, its entries, their count and the total size formatted
            // by MediaUtils.
            HistoryModel(date, sendSelected, sendSelected.size, MediaUtils.formatSize(getApplication<Application>().calculateTotalSize(sendSelected)))
        })

        val historyPairs = flattenHistory(historyList)
        event.onSuccess(Pair(historyList, historyPairs))
    }

    private fun createFilteredDateHistory(): Single<Pair<List<HistoryModel>, List<Pair<Int, Any>>>> = Single.create { event ->
        val historyList = ArrayList<HistoryModel>()
        val remainingItems = ArrayList<Any>()
        // Same as createFilteredHistory but over getAllSorted, which can change only the order of
        // entries within a day.
        val mediaHistory = historySource.getAllSorted()

        val receivedItems = mediaHistory.filter { media ->
            media.mediaType == 4
        }
        remainingItems.addAll(receivedItems)

        val distinctDates = formatDistinctDates(remainingItems)
        historyList.addAll(distinctDates.map { date ->
            val result = takeItemsForDate(date, remainingItems)
            remainingItems.clear()
            remainingItems.addAll(result.second)
            val sendSelected = result.first
            HistoryModel(date, sendSelected, sendSelected.size, MediaUtils.formatSize(getApplication<Application>().calculateTotalSize(sendSelected)))
        })

        val historyPairs = flattenHistory(historyList)
        event.onSuccess(Pair(historyList, historyPairs))
    }

    private fun bindAllHistory() {
        // flatMap hands the merged items and labels to buildHistoryPairs, so grouping runs in the
        // same chain right after loading.
        val disposable = createAllHistory()
            .flatMap { (allItems, distinctDates) ->
                buildHistoryPairs(allItems, distinctDates)
            }
            .ioSingleUi()
            .subscribe { combineHistory ->
                allLiveData.setValue(combineHistory)
            }

        addDisposables(disposable)
    }

    private fun bindAllDateHistory() {
        val disposable = createAllDateHistory()
            .flatMap { (allItems, distinctDates) ->
                buildHistoryPairs(allItems, distinctDates)
            }
            .ioSingleUi()
            .subscribe { combineHistory ->
                allDateLiveData.setValue(combineHistory)
            }

        addDisposables(disposable)
    }

    private fun bindFilteredHistory() {
        // The filtered Single already yields the grouped and flattened pair, so it is only
        // scheduled and published.
        val disposable = createFilteredHistory()
            .ioSingleUi()
            .subscribe { combineHistory ->
                filteredLiveData.setValue(combineHistory)
            }

        addDisposables(disposable)
    }

    private fun bindFilteredDateHistory() {
        val disposable = createFilteredDateHistory()
            .ioSingleUi()
            .subscribe { combineHistory ->
                filteredDateLiveData.setValue(combineHistory)
            }

        addDisposables(disposable)
    }

    /**
     * Accepts any number of disposables and adds each one to the shared composite.
     */
    private fun addDisposables(vararg disposableList: Disposable) {
        disposableList.forEach { disposables.add(it) }
    }

    /**
     * Emits one header row tagged 0 that carries the HistoryModel, then one row tagged 1 per
     * entry, wrapped with its day label in a HistoryItem. Example: days with 2 and 1 entries yield
     * 5 rows tagged 0,1,1,0,1. An empty history gives an empty list.
     */
    private fun flattenHistory(history: List<HistoryModel>): List<Pair<Int, Any>> {
        val flattenedHistory = ArrayList<Pair<Int, Any>>()

        history.forEach { historyModel ->
            flattenedHistory.add(Pair(0, historyModel))

            historyModel.listItem.forEach { historyItem ->
                flattenedHistory.add(Pair(1, HistoryItem(historyModel.date, historyItem)))
            }
        }

        return flattenedHistory
    }

    private fun createHistoryList(allItems: List<Any>, distinctDates: List<String>): Single<List<HistoryModel>> = Single.create { event ->
        val historyList = ArrayList<HistoryModel>()
        val remainingItems = ArrayList<Any>()
        remainingItems.addAll(allItems)

        historyList.addAll(distinctDates.map { date ->
            val result = takeItemsForDate(date, remainingItems)
            remainingItems.clear()
            remainingItems.addAll(result.second)
            val sendSelected = result.first
            HistoryModel(date, sendSelected, sendSelected.size, MediaUtils.formatSize(getApplication<Application>().calculateTotalSize(sendSelected)))
        })
        event.onSuccess(historyList)
    }

    @Suppress("unused")
    private fun createHistoryListAlt(allItems: List<Any>, distinctDates: List<String>): Single<List<HistoryModel>> = Single.create { event ->
        val historyList = ArrayList<HistoryModel>()
        val remainingItems = ArrayList<Any>()
        remainingItems.addAll(allItems)

        historyList.addAll(distinctDates.map { date ->
            val result = takeItemsForDate(date, remainingItems)
            remainingItems.clear()
            remainingItems.addAll(result.second)
            val sendSelected = result.first
            HistoryModel(date, sendSelected, sendSelected.size, MediaUtils.formatSize(getApplication<Application>().calculateTotalSize(sendSelected)))
        })

        event.onSuccess(historyList)
    }

    /**
     * Groups the items under the given labels and then flattens them. The labels must come from
     * formatDistinctDates over the same items, since an item whose formatted day matches no label
     * is never placed in any group.
     */
    private fun buildHistoryPairs(allItems: List<Any>, distinctDates: List<String>): Single<Pair<List<HistoryModel>, List<Pair<Int, Any>>>> = Single.create { event ->
        val historyList = ArrayList<HistoryModel>()
        val remainingItems = ArrayList<Any>()
        remainingItems.addAll(allItems)

        historyList.addAll(distinctDates.map { date ->
            val result = takeItemsForDate(date, remainingItems)
            remainingItems.clear()
            remainingItems.addAll(result.second)
            val sendSelected = result.first
            HistoryModel(date, sendSelected, sendSelected.size, MediaUtils.formatSize(getApplication<Application>().calculateTotalSize(sendSelected)))
        })

        val historyPairs = flattenHistory(historyList)
        event.onSuccess(Pair(historyList, historyPairs))
    }

    /**
     * Collects dateModified from the five recognised item types, ignores any other object, and
     * returns each formatted day once, newest first.
     */
    private fun formatDistinctDates(allItems: ArrayList<Any>): ArrayList<String> {
        val distinctDateList = ArrayList<String>()
        // A fresh formatter per call means SimpleDateFormat's mutable state is never shared. Its
        // pattern and default time zone must match those in takeItemsForDate, or the labels would
        // not line up with the items.
        val dateFormat = SimpleDateFormat("dd MMM yyyy")
        val dateList = ArrayList<Long>()
        allItems.forEach {
            when (it) {
                is PackageItem -> dateList.add(it.dateModified)
                is FileItem -> dateList.add(it.dateModified)
                is DocumentItem -> dateList.add(it.dateModified)
                is FolderItem -> dateList.add(it.dateModified)
                is MediaItem -> dateList.add(it.dateModified)
            }
        }
        // Sorting ascending and then reversing puts the newest timestamp first.
        dateList.sort()
        dateList.reverse()

        // Several timestamps on one day format to the same label; contains keeps only the first
        // occurrence, so labels follow the newest-first order.
        dateList.forEach { date ->
            val models = dateFormat.format(Date(date))
            if (!distinctDateList.contains(models)) {
                distinctDateList.add(models)
            }
        }
        return distinctDateList
    }

    // Returns the entries dated [date] and the items that are left over.
    private fun takeItemsForDate(
        date: String,
        allItems: List<Any>
    ): Pair<List<SendSelected>, MutableList<Any>> {
        // The caller clears its own list right after this returns and refills it from the second
        // element, which works only because this is a separate copy. remove drops one equal
        // element per match, so duplicates are each taken once.
        val remainingItems = mutableListOf<Any>()
        remainingItems.addAll(allItems)
        val itemList = ArrayList<SendSelected>()
        val dateFormat = SimpleDateFormat("dd MMM yyyy")

        // Iterates the original list while removing from the copy, so the list being traversed is
        // never modified; items of other types are neither taken nor removed and stay in the
        // remainder.
        allItems.forEach { item ->
            when (item) {
                // Apps get type 2 when they are system apps and 0 otherwise; apks get type 3.
                is PackageItem -> {
                    if (date == dateFormat.format(Date(item.dateModified))) {
                        itemList.add(SendSelected(if (item.system) 2 else 0, item.toAppModel(), id = item.rowId))
                        remainingItems.remove(item)
                    }
                }
                is FileItem -> {
                    if (date == dateFormat.format(Date(item.dateModified))) {
                        itemList.add(SendSelected(3, item.toApkModel(), id = item.rowId))
                        remainingItems.remove(item)
                    }
                }
                is DocumentItem -> {
                    if (date == dateFormat.format(Date(item.dateModified))) {
                        // Documents become a FileModel whose size is formatted from sizeBytes,
                        // entered with type 11.
                        val fileModel = FileModel(item.name, item.path, MediaUtils.formatSize(item.sizeBytes), false, item.typeCode)
                        itemList.add(SendSelected(11, fileModel, id = item.rowId))
                        remainingItems.remove(item)
                    }
                }
                is FolderItem -> {
                    if (date == dateFormat.format(Date(item.dateModified))) {
                        val data = item.nameFolder
                        // A childCount of 7 or 9 is passed through as the entry type; any other
                        // value, including 0, gives type 5. Folder entries keep both the raw size
                        // and its formatted form.
                        when (item.childCount) {
                            7 -> {
                                itemList.add(SendSelected(7, data, id = item.rowId, size = item.sizeBytes, formattedSize = MediaUtils.formatSize(item.sizeBytes) ))
                            }
                            9 -> {
                                itemList.add(SendSelected(9, data, id = item.rowId, size = item.sizeBytes, formattedSize = MediaUtils.formatSize(item.sizeBytes) ))
                            }
                            else -> {
                                itemList.add(SendSelected(5, data, id = item.rowId, size = item.sizeBytes, formattedSize = MediaUtils.formatSize(item.sizeBytes) ))
                            }
                        }
                        remainingItems.remove(item)
                    }
                }
                is MediaItem -> {
                    if (date == dateFormat.format(Date(item.dateModified))) {
                        val data = item.path
                        // mediaType 6 and 8 get their own entry types. Every other value,
                        // including the 4 kept by the filtered loads, becomes type 4.
                        when (item.mediaType) {
                            6 -> {
                                itemList.add(SendSelected(6, data, id = item.rowId))
                            }
                            8 -> {
                                // The song entry is built from the file at path: its name, its
                                // formatted length (File.length returns 0 for a missing file) and
                                // album art from MediaUtils, with the second field left empty.
                                val songFile = File(data)
                                val artBitmap = MediaUtils.extractAlbumArt(data)
                                val songModel = SongModel(
                                    songFile.name,
                                    "",
                                    data,
                                    MediaUtils.formatSize(songFile.length()),
                                    artBitmap
                                )
                                itemList.add(SendSelected(8, songModel, id = item.rowId))
                            }
                            else -> {
                                itemList.add(SendSelected(4, data, id = item.rowId))
                            }
                        }
                        remainingItems.remove(item)
                    }
                }
            }
        }
        // The first element keeps input order within the day; the second holds everything that was
        // not taken.
        return Pair(itemList, remainingItems)
    }
}
