/*
 * Loads transfer-history records for one calendar day from three repositories and publishes them
 * as LiveData for the screen. Each kind of record has a Single that reads a whole store, keeps the
 * entries whose dateModified formats to the requested date string, and maps them to display
 * models. A matching load method subscribes to that Single through ioSingle, posts the result and
 * keeps the Disposable. All subscriptions share one CompositeDisposable, which is cleared together
 * with the ViewModel so that pending loads stop posting.
 */
package app.transfer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.MediaUtils
import app.dao.FileRepository
import app.dao.FolderRepository
import app.dao.MediaRepository
import app.ext.ioSingle
import app.library.FolderItem
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TransferHistoryViewModel(application: Application) : AndroidViewModel(application) {
    private val disposables = CompositeDisposable()

    /**
     * fileStore feeds filesByDate, songStore feeds sendSelectedByDate, and historyStore feeds both
     * songsByDate and textsByDate.
     */
    private var fileStore = FileRepository(application)
    private var songStore = FolderRepository(application)
    private var historyStore = MediaRepository(application)

    private var songsLive = MutableLiveData<List<SongModel>>()
    private var textsLive = MutableLiveData<List<String>>()
    private var filesLive = MutableLiveData<List<FileModel>>()
    private var allSendSelectedLive = MutableLiveData<List<SendSelected>>()
    private var nonEmptySendSelectedLive = MutableLiveData<List<SendSelected>>()

    val allSendSelected: LiveData<List<SendSelected>> get() = allSendSelectedLive
    val files: LiveData<List<FileModel>> get() = filesLive
    val nonEmptySendSelected: LiveData<List<SendSelected>> get() = nonEmptySendSelectedLive
    val songs: LiveData<List<SongModel>> get() = songsLive
    val texts: LiveData<List<String>> get() = textsLive

    /**
     * The date argument of every query is compared against this pattern's output in the default
     * locale, so callers must build that string the same way. Any time within the day matches.
     */
    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe. This is called from inside the
     * Single bodies, which may run on worker threads, so access locks on the shared instance.
     */
    private fun formatDate(time: Long): String = synchronized(dateFormat) { dateFormat.format(Date(time)) }

    /**
     * Disposing the pending loads here stops them from posting to LiveData after the ViewModel is
     * gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    // ---- Helpers ----
    private fun addDisposables(vararg subscriptions: Disposable) {
        // Registers each subscription with the shared CompositeDisposable so that onCleared can
        // dispose of it.
        for (sub in subscriptions) {
            disposables.add(sub)
        }
    }

    /**
     * Keeps the folders whose dateModified falls on the given day and maps each one to a
     * SendSelected whose first argument follows childCount: 7 stays 7, 9 stays 9, and any other
     * count, for example 0 or 8, becomes 5. The size is carried both raw and as formatted text.
     * Input order is kept, and an empty input gives an empty list.
     */
    fun toSendSelected(
        folders: List<FolderItem>,
        date: String
    ): List<SendSelected> {
        val list = mutableListOf<SendSelected>()
        if (folders.isNotEmpty()) {
            folders.forEach { song ->
                if (date == formatDate(song.dateModified)) {
                    when (song.childCount) {
                        7 -> list.add(
                            SendSelected(
                                7,
                                song.nameFolder,
                                size = song.sizeBytes,
                                formattedSize = MediaUtils.formatSize(song.sizeBytes),
                                id = song.rowId
                            )
                        )
                        9 -> list.add(
                            SendSelected(
                                9,
                                song.nameFolder,
                                size = song.sizeBytes,
                                formattedSize = MediaUtils.formatSize(song.sizeBytes),
                                id = song.rowId
                            )
                        )
                        else -> list.add(
                            SendSelected(
                                5,
                                song.nameFolder,
                                size = song.sizeBytes,
                                formattedSize = MediaUtils.formatSize(song.sizeBytes),
                                id = song.rowId
                            )
                        )
                    }
                }
            }
        }

        return list
    }

    fun songsByDate (
        sorted: Boolean,
        date: String
    ): Single<List<SongModel>> =
        Single.create { emitter ->
                val list = mutableListOf<SongModel>()
                // sorted chooses between getAllSorted and getAll, so the output keeps whatever
                // order the repository returns. The whole table is read on every call and filtered
                // here.
                val songs = if (sorted) historyStore.getAllSorted() else historyStore.getAll()
                if (songs.isNotEmpty()) {
                    for (song in songs) {
                        // Only records with mediaType 8 from that day are kept. Name, size and
                        // album art come from the file at song.path, so each match touches the
                        // disk, and a missing file reports a length of 0.
                        if (song.mediaType == 8 &&
                            date == formatDate(song.dateModified)
                        ) {
                            list.add(
                                SongModel(
                                    File(song.path).name,
                                    "",
                                    song.path,
                                    MediaUtils.formatSize(File(song.path).length()),
                                    MediaUtils.extractAlbumArt(song.path)
                                )
                            )
                        }
                    }
                }
                emitter.onSuccess(list)
            }

    fun textsByDate (
        sorted: Boolean,
        date: String
    ): Single<List<String>> =
        Single.create { emitter ->
                val list = mutableListOf<String>()
                val texts = if (sorted) historyStore.getAllSorted() else historyStore.getAll()
                if (texts.isNotEmpty()) {
                    for (text in texts) {
                        // Uses the same store as songsByDate but keeps mediaType 6 and returns
                        // only the stored path strings.
                        if (text.mediaType == 6 &&
                            date == formatDate(text.dateModified)
                        ) {
                            list.add(text.path)
                        }
                    }
                }
                emitter.onSuccess(list)
            }

    fun filesByDate (
        sorted: Boolean,
        date: String
    ): Single<List<FileModel>> =
        Single.create { emitter ->
                val list = mutableListOf<FileModel>()
                val files = if (sorted) fileStore.getAllSorted() else fileStore.getAll()
                if (files.isNotEmpty()) {
                    for (file in files) {
                        // Files have no type filter. Every record from the day is kept, and its
                        // size is formatted from the stored byte count rather than read from disk.
                        if (date == formatDate(file.dateModified)) {
                            list.add(
                                FileModel(
                                    file.name,
                                    file.path,
                                    MediaUtils.formatSize(file.sizeBytes),
                                    false,
                                    file.typeCode
                                )
                            )
                        }
                    }
                }
                emitter.onSuccess(list)
            }

    fun sendSelectedByDate (
        sorted: Boolean,
        date: String
    ): Single<List<SendSelected>> =
        Single.create { emitter ->
                val list = mutableListOf<SendSelected>()
                val selected = if (sorted) songStore.getAllSorted() else songStore.getAll()
                if (selected.isNotEmpty()) {
                    // Date filtering and type mapping both happen in toSendSelected.
                    list.addAll(toSendSelected(selected, date))
                }
                emitter.onSuccess(list)
            }

    fun loadSongsForDate(sorted: Boolean, date: String) {
        // postValue accepts a value from any thread. If two loads overlap, whichever finishes last
        // decides what observers see.
        val disposable = songsByDate(sorted, date)
            .ioSingle()
            .subscribe { songsLive.postValue(it) }
        addDisposables(disposable)
    }

    fun loadTextsForDate(sorted: Boolean, date: String) {
        val disposable = textsByDate(sorted, date)
            .ioSingle()
            .subscribe { textsLive.postValue(it) }
        addDisposables(disposable)
    }

    fun loadFilesForDate(sorted: Boolean, date: String) {
        val disposable = filesByDate(sorted, date)
            .ioSingle()
            .subscribe { filesLive.postValue(it) }
        addDisposables(disposable)
    }

    fun loadSendSelectedForDate(sorted: Boolean, date: String) {
        // Entries whose size is exactly 0 bytes are dropped before the list is posted to
        // nonEmptySendSelected.
        val disposable = sendSelectedByDate(sorted, date)
            .ioSingle()
            .subscribe { all ->
                nonEmptySendSelectedLive.postValue(all.filterNot { it.size == 0L })
            }
        addDisposables(disposable)
    }
}
