/*
 * Builds grouped history data from five repositories and deletes history entries. At construction
 * a three-stage Rx chain runs. First, records loaded through getAllSorted fill pendingItems.
 * Second, records loaded through getAll fill cachedItems, and the modification times of both sets
 * become a newest-first list of distinct day strings. Third, each day becomes up to two
 * HistoryGroup entries, which are published through historyLiveData. The per-type build methods
 * (except the app/apk one) hand the unmatched records back through a callback, so each matched
 * record is claimed by one day only. Deletion walks a group's SendSelected items and removes each
 * row by id from the repository that matches its payload class, optionally deleting the file on
 * disk too.
 */
package com.elrelin.fileshare.ui.history2

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ext.ioSingleUi
import app.ext.toApkModel
import app.ext.toAppModel
import com.elrelin.fileshare.model.ApkModel
import com.elrelin.fileshare.model.AppModel
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import app.data.MediaUtils
import app.docs.FileUtils
import app.dao.ApkRepository
import app.dao.AppRepository
import app.dao.FileRepository
import app.dao.FolderRepository
import app.dao.MediaRepository
import app.library.FileItem as ApkItem
import app.library.PackageItem as AppItem
import app.library.DocumentItem as FileItem
import app.library.FolderItem
import app.library.MediaItem
import java.io.File
import java.util.Date
import java.util.Locale
import java.text.SimpleDateFormat

class History2ViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds every subscription started here so that onCleared can dispose them together.
     */
    val compositeDisposable: CompositeDisposable = CompositeDisposable()
    val apkRepository = ApkRepository(application)
    val appRepository = AppRepository(application)
    val fileRepository = FileRepository(application)
    val folderRepository = FolderRepository(application)
    val mediaRepository = MediaRepository(application)
    /**
     * Only this ViewModel writes the list; observers read it through historyLiveData.
     */
    private val _historyLiveData = MutableLiveData<List<HistoryGroup>>()
    val historyLiveData: LiveData<List<HistoryGroup>> = _historyLiveData

    /**
     * Filled by createDateStrings from getAll; createHistory works on a copy, so this list keeps
     * every record between reloads.
     */
    val cachedItems = ArrayList<Any>()
    /**
     * Filled by createDateList from getAllSorted before any date strings exist; createHistory
     * reads a copy of it.
     */
    val pendingItems = ArrayList<Any>()
    /**
     * The day key used for grouping: two records share a group only when their millisecond
     * timestamps format to the same string in the default locale and time zone.
     */
    val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

    init {
        // Loading begins as soon as the ViewModel is constructed, so observers may see no value
        // until the chain finishes.
        loadHistory()
    }

    fun addDisposables(vararg disposables: Disposable) {
        disposables.forEach { compositeDisposable.add(it) }
    }

    private fun loadHistory() {
        // The flatMap order matters: createDateList must fill pendingItems and createDateStrings
        // must fill cachedItems before createHistory copies both lists.
        val disposable = createDateList()
            .flatMap { createDateStrings(it) }
            .flatMap { createHistory(it) }
            .ioSingleUi()
            .subscribe {
                // LiveData.value may only be assigned on the main thread, so this relies on the
                // scheduling applied by ioSingleUi before subscribe.
                _historyLiveData.value = it
            }
        addDisposables(disposable)
    }

    /**
     * For each day string it emits a group built from pending records and then a group built from
     * cached records, skipping either one if all six of its lists are empty. Example: for day D
     * with one pending photo and one cached file, the output is group id 1 (photos) and then group
     * id 2 (files) with showDateHeader true.
     */
    private fun createHistory(list: List<String>) = Single.create<List<HistoryGroup>> {
        val resultList = ArrayList<HistoryGroup>()
        // Local copies shadow the fields, so the callbacks below shrink only these copies and the
        // shared lists stay intact.
        val pendingItems = ArrayList<Any>()
        pendingItems.addAll(this.pendingItems)
        val cachedItems = ArrayList<Any>()
        cachedItems.addAll(this.cachedItems)
        if (list.isNotEmpty()) {
            // Ids count only the groups actually added, starting at 1, so they stay consecutive
            // across days.
            var id = 1L
            for (item in list) {
                // Set when this day produced a pending group; the cached group for the same day
                // then records it in showDateHeader.
                var showHeader = false
                if (pendingItems.isNotEmpty()) {
                    val historyPending = HistoryGroup().apply {
                        date = item
                        this.id = id
                        photos =
                            buildPhotoItems(pendingItems, item) { temp -> pendingItems.clear(); pendingItems.addAll(temp) }
                        songs =
                            buildSongItems(pendingItems, item) { temp -> pendingItems.clear(); pendingItems.addAll(temp) }
                        videos =
                            buildVideoItems(pendingItems, item) { temp -> pendingItems.clear(); pendingItems.addAll(temp) }
                        files =
                            buildFileItems(pendingItems, item) { temp -> pendingItems.clear(); pendingItems.addAll(temp) }
                        folders =
                            buildFolderItems(pendingItems, item) { temp -> pendingItems.clear(); pendingItems.addAll(temp) }
                        // No callback is taken here, so app and apk records stay in the working
                        // list for every later day.
                        apps = buildAppAndApkItems(pendingItems, item)
                    }
                    val pendingHasData = historyPending.photos.isNotEmpty()
                            || historyPending.songs.isNotEmpty()
                            || historyPending.videos.isNotEmpty()
                            || historyPending.files.isNotEmpty()
                            || historyPending.folders.isNotEmpty()
                            || historyPending.apps.isNotEmpty()

                    if (pendingHasData) {
                        resultList.add(historyPending)
                        id++
                        showHeader = true
                    }
                }
                if (cachedItems.isNotEmpty()) {
                    // Unlike the pending group, id and date are filled only after the emptiness
                    // check, so empty groups never consume an id.
                    val history = HistoryGroup()
                    history.photos =
                        buildPhotoItems(cachedItems, item) { temp -> cachedItems.clear(); cachedItems.addAll(temp) }
                    history.songs =
                        buildSongItems(cachedItems, item) { temp -> cachedItems.clear(); cachedItems.addAll(temp) }
                    history.videos =
                        buildVideoItems(cachedItems, item) { temp -> cachedItems.clear(); cachedItems.addAll(temp) }
                    history.files =
                        buildFileItems(cachedItems, item) { temp -> cachedItems.clear(); cachedItems.addAll(temp) }
                    history.folders =
                        buildFolderItems(cachedItems, item) { temp -> cachedItems.clear(); cachedItems.addAll(temp) }
                    history.apps = buildAppAndApkItems(cachedItems, item)

                    val hasData = history.photos.isNotEmpty()
                            || history.songs.isNotEmpty()
                            || history.videos.isNotEmpty()
                            || history.files.isNotEmpty()
                            || history.folders.isNotEmpty()
                            || history.apps.isNotEmpty()

                    if (hasData) {
                        history.id = id
                        history.date = item
                        history.isSelected = false
                        history.showDateHeader = showHeader
                        resultList.add(history)
                        id++
                    }
                }
            }
        }
        // An empty date list yields an empty result rather than an error.
        it.onSuccess(resultList)
    }

    /**
     * Reloads cachedItems, then merges their timestamps with the pending ones from createDateList.
     * It sorts them descending and keeps the first occurrence of each formatted day. Example:
     * timestamps t1 < t2 < t3, where t2 and t3 fall on day B and t1 on day A, give [B, A].
     */
    private fun createDateStrings(historyTime: List<Long>) = Single.create<List<String>> {
        var dateStrings = ArrayList<String>()
        // Clearing first keeps a repeated load from duplicating records.
        cachedItems.clear()
        cachedItems.also { cache ->
            cache.addAll(apkRepository.getAll())
            cache.addAll(appRepository.getAll())
            cache.addAll(fileRepository.getAll())
            cache.addAll(folderRepository.getAll())
            cache.addAll(mediaRepository.getAll())
        }
        val timeList = extractTimestamps(cachedItems)
        if (historyTime.isNotEmpty()) {
            timeList.addAll(historyTime)
        }
        // Sort then reverse gives newest-first order, which becomes the order of the groups.
        timeList.sort()
        timeList.reverse()
        timeList.forEach { time ->
            val date = dateFormat.format(Date(time))
            // Because the input is sorted, skipping days already present keeps the first-seen
            // (newest) order.
            if (date !in dateStrings) {
                dateStrings.add(date)
            }
        }
        it.onSuccess(dateStrings)
    }

    private fun createDateList() = Single.create<List<Long>> {
        // Cleared before refilling so the list reflects only the current repository contents.
        pendingItems.clear()
        pendingItems.also { pending ->
            pending.addAll(apkRepository.getAllSorted())
            pending.addAll(appRepository.getAllSorted())
            pending.addAll(fileRepository.getAllSorted())
            pending.addAll(folderRepository.getAllSorted())
            pending.addAll(mediaRepository.getAllSorted())
        }
        it.onSuccess(extractTimestamps(pendingItems))
    }

    @SuppressLint("SimpleDateFormat")
    fun extractTimestamps(list: ArrayList<Any>): ArrayList<Long> {
        val timestamps = ArrayList<Long>()
        list.forEach {
            when (it) {
                is AppItem -> timestamps.add(it.dateModified)
                is ApkItem -> timestamps.add(it.dateModified)
                is FileItem -> timestamps.add(it.dateModified)
                is FolderItem -> timestamps.add(it.dateModified)
                is MediaItem -> timestamps.add(it.dateModified)
            }
        }
        return timestamps
    }

    /**
     * App records become type 2 when system is true and 0 otherwise; apk records become type 3.
     * Only records whose day string equals date are included, and none are removed from list.
     */
    fun buildAppAndApkItems(list: ArrayList<Any>, date: String): List<SendSelected> {
        val result = ArrayList<SendSelected>()
        if (list.isNotEmpty()) {
            list.forEach {
                if (it is AppItem && date == dateFormat.format(Date(it.dateModified))) {
                    val type = if (it.system) 2 else 0
                    result.add(SendSelected(
                        type,
                        it.toAppModel(), id = it.rowId
                    ))
                } else if (it is ApkItem && date == dateFormat.format(Date(it.dateModified))) {
                    result.add(SendSelected(
                        3,
                        it.toApkModel(),
                        id = it.rowId
                    ))
                }
            }
        }
        return result
    }

    /**
     * Example: list [photo P on day D, file F on day D] with date D returns [SendSelected(4,
     * P.path)] and calls callback with [F].
     */
    fun buildPhotoItems(
        list: ArrayList<Any>,
        date: String,
        callback: (List<Any>) -> Unit
    ): List<SendSelected> {
        // The copy lets matches be removed while list itself is iterated, avoiding concurrent
        // modification.
        var filter = ArrayList<Any>().apply {
            addAll(list)
        }
        val result = ArrayList<SendSelected>()
        if (list.isNotEmpty()) {
            list.forEach {
                // File.length() returns 0 for a missing file, so photos that are absent or empty
                // are skipped and stay in the remaining list.
                if (it is MediaItem && File(it.path).length() > 0
                    && it.mediaType == 4
                    && date == dateFormat.format(Date(it.dateModified))
                ) {
                    filter.remove(it)
                    result.add(
                        SendSelected(
                            4,
                            it.path,
                            id = it.rowId
                        )
                    )
                }
            }
        }
        // The callback is invoked even when nothing matched, passing an unchanged copy.
        callback(filter)
        return result
    }

    /**
     * Matches media with mediaType 8 on the given day, keeping only files with non-zero length,
     * and wraps each one in a SongModel. Unmatched records go back through callback.
     */
    fun buildSongItems(
        list: ArrayList<Any>,
        date: String,
        callback: (List<Any>) -> Unit
    ): List<SendSelected> {
        var filter = ArrayList<Any>().apply {
            addAll(list)
        }
        val result = ArrayList<SendSelected>()
        if (list.isNotEmpty()) {
            list.forEach {
                if (it is MediaItem
                    && File(it.path).length() > 0
                    && it.mediaType == 8
                    && date == dateFormat.format(Date(it.dateModified))
                ) {
                    filter.remove(it)
                    val file = File(it.path)
                    // Album art is read from the file for every matched song, so this step does
                    // file I/O per item.
                    val bitmap = MediaUtils.extractAlbumArt(it.path)
                    result.add(
                        SendSelected(
                            8,
                            SongModel(
                                file.name, "", it.path,
                                MediaUtils.formatSize(file.length()), bitmap
                            ), id = it.rowId
                        )
                    )
                }
            }
        }
        callback(filter)
        return result
    }

    /**
     * Same flow as buildPhotoItems, but it matches mediaType 6 and emits type 6 with the path as
     * payload.
     */
    fun buildVideoItems(
        list: ArrayList<Any>,
        date: String,
        callback: (List<Any>) -> Unit
    ): List<SendSelected> {
        var filter = ArrayList<Any>().apply {
            addAll(list)
        }
        val result = ArrayList<SendSelected>()
        if (list.isNotEmpty()) {
            list.forEach {
                if (it is MediaItem && File(it.path).length() > 0
                    && it.mediaType == 6
                    && date == dateFormat.format(Date(it.dateModified))
                ) {
                    filter.remove(it)
                    result.add(
                        SendSelected(
                            6, it.path, id = it.rowId
                        )
                    )
                }
            }
        }
        callback(filter)
        return result
    }

    /**
     * Matches folder records on the given day by date alone, with no file-length check, and
     * carries the byte size both raw and formatted.
     */
    fun buildFolderItems(
        list: ArrayList<Any>,
        date: String,
        callback: (List<Any>) -> Unit
    ): List<SendSelected> {
        var filter = ArrayList<Any>().apply {
            addAll(list)
        }
        val result = ArrayList<SendSelected>()
        if (list.isNotEmpty()) {
            list.forEach {
                if (it is FolderItem
                    && date == dateFormat.format(Date(it.dateModified))
                ) {
                    filter.remove(it)
                    // Types 7 and 9 keep their own type, everything else is shown as type 5
                    val type = when (it.childCount) {
                        7 -> 7
                        9 -> 9
                        else -> 5
                    }
                    result.add(
                        SendSelected(
                            type,
                            it.nameFolder,
                            size = it.sizeBytes,
                            formattedSize = MediaUtils.formatSize(it.sizeBytes),
                            id = it.rowId
                        )
                    )
                }
            }
        }
        callback(filter)
        return result
    }

    /**
     * Matches document records on the given day and emits type 11 with a FileModel whose fourth
     * argument is false.
     */
    fun buildFileItems(
        list: ArrayList<Any>,
        date: String,
        callback: (List<Any>) -> Unit
    ): List<SendSelected> {
        var filter = ArrayList<Any>().apply {
            addAll(list)
        }
        val result = ArrayList<SendSelected>()
        if (list.isNotEmpty()) {
            list.forEach {
                if (it is FileItem && date == dateFormat.format(Date(it.dateModified))) {
                    filter.remove(it)
                    result.add(SendSelected(
                        11,
                        FileModel(
                            it.name,
                            it.path,
                            MediaUtils.formatSize(it.sizeBytes),
                            false,
                            it.typeCode
                        ), id = it.rowId
                    ))
                }
            }
        }
        callback(filter)
        return result
    }

    /**
     * The work runs synchronously on whatever thread subscribes, and true is emitted after every
     * group has been processed.
     */
    public fun deleteGroups(list: List<HistoryGroup>, deleteFile: Boolean = false): Single<Boolean> {
        return Single.create {
            list.forEach { group ->
                deleteGroup(group, deleteFile)
            }
            it.onSuccess(true)
        }
    }

    /**
     * Each list is handed to deleteItem one entry at a time; the emptiness checks only skip
     * iterating empty lists.
     */
    private fun deleteGroup(group: HistoryGroup, deleteFile: Boolean) {
        if (group.photos.isNotEmpty()) {
            group.photos.forEach {
                deleteItem(it, deleteFile)
            }
        }
        if (group.songs.isNotEmpty()) {
            group.songs.forEach {
                deleteItem(it, deleteFile)
            }
        }
        if (group.videos.isNotEmpty()) {
            group.videos.forEach {
                deleteItem(it, deleteFile)
            }
        }
        if (group.folders.isNotEmpty()) {
            group.folders.forEach { deleteItem(it, deleteFile) }
        }
        if (group.files.isNotEmpty()) {
            group.files.forEach { deleteItem(it, deleteFile) }
        }
        if (group.apps.isNotEmpty()) {
            group.apps.forEach { deleteItem(it, deleteFile) }
        }
    }

    /**
     * Picks the repository from the payload's class. A deleteFile of true removes the path on disk
     * before the row is deleted by id.
     */
    private fun deleteItem(it: SendSelected, deleteFile: Boolean = false) {
        when (it.item) {
            is AppModel -> {
                if (deleteFile) {
                    FileUtils.deleteFile((it.item as AppModel).path)
                }
                appRepository.deleteById(it.id)
            }

            is ApkModel -> {
                if (deleteFile) {
                    FileUtils.deleteFile((it.item as ApkModel).filePath)
                }
                apkRepository.deleteById(it.id)
            }

            is SongModel -> {
                if (deleteFile) {
                    FileUtils.deleteFile((it.item as SongModel).path)
                }
                mediaRepository.deleteById(it.id)
            }

            is String -> {
                // String payloads come from photos (4), videos (6) and folders (5, 7, 9). Only the
                // media types carry a path, so folder rows are deleted without touching disk even
                // when deleteFile is true.
                if (it.type != 4 && it.type != 6) {
                    folderRepository.deleteById(it.id)
                } else {
                    if (deleteFile) {
                        FileUtils.deleteFile(it.item as String)
                    }
                    mediaRepository.deleteById(it.id)
                }
            }

            is FileModel -> {
                if (deleteFile) {
                    FileUtils.deleteFile((it.item as FileModel).path)
                }
                fileRepository.deleteById(it.id)
            }
        }
    }

    /**
     * Single-group counterpart of deleteGroups, with the same synchronous behaviour and result.
     */
    public fun deleteHistory(history: HistoryGroup, deleteFile: Boolean = false): Single<Boolean> {
        return Single.create {
            deleteGroup(history, deleteFile)
            it.onSuccess(true)
        }
    }

    override fun onCleared() {
        // Disposes the load subscription so that a late result is not delivered after the
        // ViewModel is gone.
        compositeDisposable.clear()
        super.onCleared()
    }
}
