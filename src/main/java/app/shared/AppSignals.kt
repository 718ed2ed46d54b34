package app.shared

import com.elrelin.fileshare.helper.LoadDataState
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Each field is a separate instance. All of them are created together the first time this object
 * is accessed, and every publisher and subscriber in the process shares them. The names
 * name what they carry; a sender and its receivers use the same field.
 */
object AppSignals {
    val purchasedSubject: PublishSubject<Boolean> = PublishSubject.create()

    val loadMediaSubject: PublishSubject<Boolean> = PublishSubject.create()

    val photosLoadedSubject: PublishSubject<Boolean> = PublishSubject.create()

    val videosLoadedSubject: PublishSubject<Boolean> = PublishSubject.create()

    val songsLoadedSubject: PublishSubject<Boolean> = PublishSubject.create()

    val docsStateSubject: BehaviorSubject<LoadDataState> = BehaviorSubject.create()

    val ebooksStateSubject: BehaviorSubject<LoadDataState> = BehaviorSubject.create()

    val archivesStateSubject: BehaviorSubject<LoadDataState> = BehaviorSubject.create()

    val largeFilesStateSubject: BehaviorSubject<LoadDataState> = BehaviorSubject.create()

    val wifiDisabledSubject: PublishSubject<Boolean> = PublishSubject.create()

    val historyItemCheckedSubject: PublishSubject<Triple<SendSelected, Int, Boolean>> = PublishSubject.create()

    val historyGroupCheckedSubject: PublishSubject<Triple<HistoryModel, Int, Boolean>> = PublishSubject.create()

    val historyChangedSubject: PublishSubject<Boolean> = PublishSubject.create()

    val memoryErrorSubject: PublishSubject<Boolean> = PublishSubject.create()

    val connectionErrorSubject: PublishSubject<Boolean> = PublishSubject.create()

    val appSelectionSubject: PublishSubject<Boolean> = PublishSubject.create()

    val imageSelectionSubject: PublishSubject<Boolean> = PublishSubject.create()

    val videoSelectionSubject: PublishSubject<Boolean> = PublishSubject.create()

    val songSelectionSubject: PublishSubject<Boolean> = PublishSubject.create()

    val historySelectionSubject: PublishSubject<Boolean> = PublishSubject.create()

    val twentyFirstSubject: PublishSubject<Boolean> = PublishSubject.create()
}
