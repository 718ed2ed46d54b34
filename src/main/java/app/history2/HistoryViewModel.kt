/*
 * Builds the share history list from five repositories and deletes history records on request.
 * loadHistory chains three Singles: loadCachedIds fills idItems, fetchDateLabels fills allItems
 * and turns the modification times of both lists into distinct day labels, newest first, and
 * fetchEntriesForDates walks those labels. For each label it moves matching items out of working
 * copies of both lists into ShareSummary groups, using the five build helpers, and publishes the
 * result through historyData. Deletion walks each summary's five item lists, and removeItem picks
 * the repository, and optionally the file to erase, by the runtime type of each SendSelected item.
 */
package app.history2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dao.ApkRepository
import app.dao.AppRepository
import app.dao.FileRepository
import app.dao.FolderRepository
import app.dao.MediaRepository
import app.data.MediaUtils
import app.docs.FileUtils
import app.ext.ioSingle
import app.library.DocumentItem
import app.library.FolderItem
import app.library.MediaItem
import com.elrelin.fileshare.model.ApkModel
import com.elrelin.fileshare.model.AppModel
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HistoryViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds every load subscription so onCleared can dispose them together, which cancels a load
     * still running when the ViewModel is cleared.
     */
    val disposables = CompositeDisposable()
    private val apkRepository: ApkRepository = ApkRepository(application)
    private val appRepository: AppRepository = AppRepository(application)
    private val fileRepository: FileRepository = FileRepository(application)
    private val documentRepository: FolderRepository = FolderRepository(application)
    private val mediaRepository: MediaRepository = MediaRepository(application)
    /**
     * Backing store for historyData, written only through postValue in loadHistory.
     */
    private val _historyData = MutableLiveData<List<ShareSummary>>()
    /**
     * Every record from each repository's getAll, refilled by fetchDateLabels and read afterwards
     * by fetchEntriesForDates; because it is shared between the steps, fetchEntriesForDates works
     * on a copy.
     */
    private val allItems = ArrayList<Any?>()
    /**
     * Records from each repository's getAllSorted, refilled by loadCachedIds; their dates feed
     * fetchDateLabels and the items form the first group built for each day.
     */
    private val idItems = ArrayList<Any?>()
    /**
     * Grouping key: every item is bucketed by this day-level string in the device locale, so two
     * items modified at different hours of the same local day get equal labels and land in one
     * group.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

    init {
        // Starting the load here means observers of historyData receive the list without an
        // explicit call.
        loadHistory()
    }

    val historyData: LiveData<List<ShareSummary>>
        get() = _historyData

    /**
     * Removes every item of every given summary; the work runs when the Single is subscribed, on
     * the subscriber's thread, and emits true once all removals finish. An exception from a
     * repository or file delete goes to onError through Single.create and stops the loop midway,
     * leaving earlier removals done.
     */
    fun deleteEntries(list: List<ShareSummary>, deleteFiles: Boolean = false): Single<Boolean> {
        return Single.create { emitter: SingleEmitter<Boolean> ->
            for (summary in list) {
                deleteEntryFiles(summary, deleteFiles)
            }
            emitter.onSuccess(true)
        }
    }

    /**
     * Feeds each of the five item lists of a summary to removeItem; the loops alone would already
     * skip an empty list, so the isNotEmpty checks only guard.
     */
    private fun deleteEntryFiles(summary: ShareSummary, deleteFiles: Boolean) {
        if (summary.photos.isNotEmpty()) {
            for (selected in summary.photos) {
                removeItem(selected, deleteFiles)
            }
        }
        if (summary.videos.isNotEmpty()) {
            for (selected in summary.videos) {
                removeItem(selected, deleteFiles)
            }
        }
        if (summary.files.isNotEmpty()) {
            for (selected in summary.files) {
                removeItem(selected, deleteFiles)
            }
        }
        if (summary.songs.isNotEmpty()) {
            for (selected in summary.songs) {
                removeItem(selected, deleteFiles)
            }
        }
        if (summary.folders.isNotEmpty()) {
            for (selected in summary.folders) {
                removeItem(selected, deleteFiles)
            }
        }
    }

    /**
     * Single-summary form of deleteEntries with the same threading and error behaviour. Neither
     * delete method refreshes historyData, so loadHistory has to run again for the list to reflect
     * removals.
     */
    fun deleteEntryAsync(history: ShareSummary, deleteFiles: Boolean = false): Single<Boolean> {
        return Single.create { emitter: SingleEmitter<Boolean> ->
            deleteEntryFiles(history, deleteFiles)
            emitter.onSuccess(true)
        }
    }

    /**
     * The steps are chained so idItems and allItems are filled before entries are built from them.
     * ioSingle delivers on an io thread, so the result is posted to the main thread.
     */
    fun loadHistory() {
        val load = loadCachedIds()
                .flatMap { userShareDataList: List<Long> ->
                    fetchDateLabels(userShareDataList)
                }
                .flatMap { dates: List<String> ->
                    fetchEntriesForDates(dates)

                }
        val disposable = load.ioSingle().subscribe({ list ->
            _historyData.postValue(list)
        }, { })
        // Registers the subscription so onCleared disposes it; each call to loadHistory adds
        // another one.
        trackDisposables(disposable)
    }

    /**
     * Collects dateModified of DocumentItem, FolderItem and MediaItem elements only; any other
     * element, including null, adds nothing, so it yields no day label and no builder ever picks
     * it up.
     */
    private fun toIdList(list: ArrayList<Any?>): ArrayList<Long> {
        val load = ArrayList<Long>()
        for (o in list) {
            if (o is DocumentItem) {
                load.add(o.dateModified)
                continue
            }
            if (o is FolderItem) {
                load.add(o.dateModified)
                continue
            }
            if (o is MediaItem) {
                load.add(o.dateModified)
                continue

            }
        }
        return load
    }


    /**
     * Deletes one history record by selected.id from the repository matching the item's runtime
     * type, and when deleteFile is true first erases the file at the item's path. An item of any
     * other type is ignored.
     */
    private fun removeItem(selected: SendSelected, deleteFile: Boolean = false) {
        val value = selected.item
        if (value is AppModel) {
            if (deleteFile) {
                FileUtils.deleteFile(value.path)
            }
            appRepository.deleteById(selected.id)
        } else if (value is ApkModel) {
            if (deleteFile) {
                FileUtils.deleteFile(value.filePath)
            }
            apkRepository.deleteById(selected.id)
        } else if (value is SongModel) {
            if (deleteFile) {
                FileUtils.deleteFile(value.path)
            }
            mediaRepository.deleteById(selected.id)
        } else if (value is String) {
            if (selected.type == 4 || selected.type == 6) {
                if (deleteFile) {
                    FileUtils.deleteFile(value)
                }
                mediaRepository.deleteById(selected.id)
            } else {
                documentRepository.deleteById(selected.id)
            }
        } else if (value is FileModel) {
            if (deleteFile) {
                FileUtils.deleteFile(value.path)
            }
            fileRepository.deleteById(selected.id)
        }
    }

    /**
     * Turns the ordered day labels into summaries. Each label gets up to two passes, one over the
     * remaining id items and one over the remaining all items, and each pass yields at most one
     * ShareSummary, so a day gives zero, one or two entries. Example: labels D1 and D2, where D1
     * has items in both lists and D2 only in allItems, give entries with timestamps 1 (D1, ids), 2
     * (D1, all, expanded) and 3 (D2, all, not expanded).
     */
    private fun fetchEntriesForDates(dates: List<String>): Single<List<ShareSummary>> {
        return Single.create { emitter: SingleEmitter<List<ShareSummary>> ->
            val list = ArrayList<ShareSummary>()
            // Sequence number assigned in list order starting at 1, so every entry in one result
            // has a distinct timestamp.
            var nextTimestamp = 1L
            // Working copies: items are removed as each day claims them, so the shared fields stay
            // untouched and an item is matched at most once per list.
            val pendingIds = ArrayList<Any?>()
            pendingIds.addAll(idItems)
            val pendingAll = ArrayList<Any?>()
            pendingAll.addAll(allItems)
            for (date in dates) {
                var hasIdEntry = false
                // Skipped once every id item has been claimed by an earlier day.
                if (pendingIds.isNotEmpty()) {
                    // each builder hands back the items it did not consume
                    val photos = buildPhotoItems(pendingIds, date) { rest ->
                        pendingIds.clear()
                        pendingIds.addAll(rest)
                    }
                    val songs = buildSongItems(pendingIds, date) { rest ->
                        pendingIds.clear()
                        pendingIds.addAll(rest)
                    }
                    val videos = buildVideoItems(pendingIds, date) { rest ->
                        pendingIds.clear()
                        pendingIds.addAll(rest)
                    }
                    val files = buildFileItems(pendingIds, date) { rest ->
                        pendingIds.clear()
                        pendingIds.addAll(rest)
                    }
                    val folders = buildFolderItems(pendingIds, date) { rest ->
                        pendingIds.clear()
                        pendingIds.addAll(rest)
                    }
                    // An entry is created only when at least one category matched this day.
                    if (photos.isNotEmpty() || songs.isNotEmpty() || videos.isNotEmpty() || files.isNotEmpty() || folders.isNotEmpty()) {
                        val entry = ShareSummary()
                        entry.date = date
                        entry.timestamp = nextTimestamp++
                        entry.photos = photos
                        entry.songs = songs
                        entry.videos = videos
                        entry.files = files
                        entry.folders = folders
                        list.add(entry)
                        hasIdEntry = true
                    }
                }

                // This pass is independent of the id pass: claiming an item from pendingIds does
                // not remove it from pendingAll.
                if (pendingAll.isNotEmpty()) {
                    val allPhotos = buildPhotoItems(pendingAll, date) { rest ->
                        pendingAll.clear()
                        pendingAll.addAll(rest)
                    }
                    val allSongs = buildSongItems(pendingAll, date) { rest ->
                        pendingAll.clear()
                        pendingAll.addAll(rest)
                    }
                    val allVideos = buildVideoItems(pendingAll, date) { rest ->
                        pendingAll.clear()
                        pendingAll.addAll(rest)
                    }
                    val allFiles = buildFileItems(pendingAll, date) { rest ->
                        pendingAll.clear()
                        pendingAll.addAll(rest)
                    }
                    val allFolders = buildFolderItems(pendingAll, date) { rest ->
                        pendingAll.clear()
                        pendingAll.addAll(rest)
                    }
                    if (allPhotos.isNotEmpty() || allSongs.isNotEmpty() || allVideos.isNotEmpty() || allFiles.isNotEmpty() || allFolders.isNotEmpty()) {
                        val allEntry = ShareSummary()
                        allEntry.timestamp = nextTimestamp++
                        allEntry.date = date
                        allEntry.checked = false
                        // Expanded only when the same day already produced an id entry just before
                        // this one.
                        allEntry.expanded = hasIdEntry
                        allEntry.photos = allPhotos
                        allEntry.songs = allSongs
                        allEntry.videos = allVideos
                        allEntry.files = allFiles
                        allEntry.folders = allFolders
                        list.add(allEntry)
                    }
                }
            }
            emitter.onSuccess(list)
        }
    }

    /**
     * Collects DocumentItem elements whose modification day equals bucketLabel into type 11
     * SendSelected wrappers around a FileModel, then hands the unmatched remainder to
     * pruneCallback. The callback runs only after the loop because the caller's callback clears
     * and refills the very list being iterated; removals during the loop go to the copy for the
     * same reason.
     */
    private fun buildFileItems(
        remainingAllItems: ArrayList<Any?>,
        bucketLabel: String?,
        pruneCallback: (List<Any?>) -> Unit
    ): List<SendSelected> {
        val filteredList = ArrayList<Any?>()
        filteredList.addAll(remainingAllItems)
        val resultList = ArrayList<SendSelected>()
        for (o in remainingAllItems) {
            if (o is DocumentItem &&
                bucketLabel == dateFormat.format(Date(o.dateModified))
            ) {
                filteredList.remove(o)
                val fileModel = FileModel(
                    o.name,
                    o.path,
                    MediaUtils.formatSize(o.sizeBytes),
                    false,
                    o.typeCode
                )
                resultList.add(SendSelected(11, fileModel, 0, 0, null, o.rowId, false, null))
            }
        }
        pruneCallback(filteredList)
        return resultList
    }

    /**
     * Same claiming pattern for FolderItem elements; each match becomes a SendSelected carrying
     * the folder name as its item, the raw size and the formatted size.
     */
    private fun buildFolderItems(
        remainingAllItems: ArrayList<Any?>,
        bucketLabel: String?,
        pruneCallback: (List<Any?>) -> Unit
    ): List<SendSelected> {
        val filteredList = ArrayList<Any?>()
        filteredList.addAll(remainingAllItems)
        val resultList = ArrayList<SendSelected>()
        for (o in remainingAllItems) {
            if (o is FolderItem &&
                bucketLabel == dateFormat.format(Date(o.dateModified))
            ) {
                filteredList.remove(o)
                val type = o.childCount
                val fileName = o.nameFolder
                val rowId = o.rowId
                val sizeBytes = o.sizeBytes
                val folderSize = MediaUtils.formatSize(o.sizeBytes)
                // childCount selects the entry type: 7 stays 7, 9 stays 9 and any other value, for
                // example 3, becomes 5. removeItem later treats all three as non-media strings.
                if (type == 7) {
                    resultList.add(SendSelected(7, fileName, 0, sizeBytes, folderSize, rowId, false, null))
                } else if (type != 9) {
                    resultList.add(SendSelected(5, fileName, 0, sizeBytes, folderSize, rowId, false, null))
                } else {
                    resultList.add(SendSelected(9, fileName, 0, sizeBytes, folderSize, rowId, false, null))
                }
            }
        }
        pruneCallback(filteredList)
        return resultList
    }

    /**
     * Matches MediaItem elements with mediaType 4 on the given day whose file has a non-zero
     * length; File.length returns 0 for a missing file, so a photo gone from disk stays unmatched
     * and remains in the pending list. Each match wraps the path as a type 4 entry.
     */
    private fun buildPhotoItems(
        list: ArrayList<Any?>,
        date: String?,
        onFilterApply: (List<Any?>) -> Unit
    ): List<SendSelected> {
        val filteredList = ArrayList(list)
        val resultList = ArrayList<SendSelected>()
        for (o in list) {
            if (o is MediaItem &&
                File(o.path).length() > 0L &&
                o.mediaType == 4 &&
                date == dateFormat.format(Date(o.dateModified))
            ) {
                filteredList.remove(o)
                resultList.add(SendSelected(4, o.path, 0, 0, null, o.rowId, false, null))
            }
        }
        onFilterApply(filteredList)
        return resultList
    }

    /**
     * Song matcher for mediaType 8 with the same length check; each match reads the file again for
     * name and size and asks MediaUtils for album art, so every song costs extra disk access on
     * the calling thread.
     */
    private fun buildSongItems(
        remainingAllItems: ArrayList<Any?>,
        bucketLabel: String?,
        pruneCallback: (List<Any?>) -> Unit
    ): List<SendSelected> {
        val filteredList = ArrayList<Any?>()
        filteredList.addAll(remainingAllItems)
        val resultList = ArrayList<SendSelected>()
        for (o in remainingAllItems) {
            if (o is MediaItem &&
                File(o.path).length() > 0L &&
                o.mediaType == 8 &&
                bucketLabel == dateFormat.format(Date(o.dateModified))
            ) {
                filteredList.remove(o)
                val file = File(o.path)
                val extractAlbumArt = MediaUtils.extractAlbumArt(o.path)
                val name = file.name
                val filePath = o.path
                val formatSize = MediaUtils.formatSize(file.length())
                val songModel = SongModel(name, "", filePath, formatSize, extractAlbumArt, null, false)
                resultList.add(SendSelected(8, songModel, 0, 0, null, o.rowId, false, null))
            }
        }
        pruneCallback(filteredList)
        return resultList
    }

    /**
     * Video matcher for mediaType 6 with the same length check; each match wraps the path as a
     * type 6 entry.
     */
    private fun buildVideoItems(
        remainingAllItems: ArrayList<Any?>,
        bucketLabel: String?,
        pruneCallback: (List<Any?>) -> Unit
    ): List<SendSelected> {
        val filteredList = ArrayList<Any?>()
        filteredList.addAll(remainingAllItems)
        val result = ArrayList<SendSelected>()
        for (obj in remainingAllItems) {
            if (obj is MediaItem &&
                File(obj.path).length() > 0L &&
                obj.mediaType == 6 &&
                bucketLabel == dateFormat.format(Date(obj.dateModified))
            ) {
                filteredList.remove(obj)
                result.add(SendSelected(6, obj.path, 0, 0, null, obj.rowId, false, null))
            }
        }
        pruneCallback(filteredList)
        return result
    }

    /**
     * Fills allItems with every record of the five repositories and returns the distinct day
     * labels of their dates plus the id dates passed in. Example: times t1 < t2 < t3 with t2 and
     * t3 on the same day sort and reverse to t3, t2, t1; the contains check keeps the first label
     * of each day, giving two labels with t3's day first.
     */
    private fun fetchDateLabels(dateGroupList: List<Long>): Single<List<String>> {
        return Single.create { emitter: SingleEmitter<List<String>> ->
            val resultList = ArrayList<String>()
            allItems.clear()
            allItems.addAll(apkRepository.getAll())
            allItems.addAll(appRepository.getAll())
            allItems.addAll(fileRepository.getAll())
            allItems.addAll(documentRepository.getAll())
            allItems.addAll(mediaRepository.getAll())
            val timestamps = toIdList(allItems)
            if (dateGroupList.isNotEmpty()) {
                timestamps.addAll(dateGroupList)
            }
            // newest first
            timestamps.sort()
            timestamps.reverse()
            for (ts in timestamps) {
                val dateLabel = dateFormat.format(Date(ts))
                if (!resultList.contains(dateLabel)) {
                    resultList.add(dateLabel)
                }
            }
            emitter.onSuccess(resultList)
        }
    }

    /**
     * Refills idItems and emits their dates; it has to finish before fetchEntriesForDates, which
     * reads idItems, and the flatMap chain in loadHistory keeps that order.
     */
    private fun loadCachedIds(): Single<List<Long>> {
        return Single.create { emitter: SingleEmitter<List<Long>> ->
            idItems.clear()
            idItems.addAll(apkRepository.getAllSorted())
            idItems.addAll(appRepository.getAllSorted())
            idItems.addAll(fileRepository.getAllSorted())
            idItems.addAll(documentRepository.getAllSorted())
            idItems.addAll(mediaRepository.getAllSorted())
            emitter.onSuccess(toIdList(idItems))
        }
    }

    /**
     * Accepts any number of disposables so one call can register several subscriptions.
     */
    private fun trackDisposables(vararg disposables: Disposable) {
        for (disposable in disposables) {
            this.disposables.add(disposable)
        }
    }

    override fun onCleared() {
        // Disposing the composite cancels a load still in progress, and any disposable added
        // afterwards is disposed immediately.
        disposables.dispose()
        super.onCleared()
    }
}
