package app.shared

import com.elrelin.fileshare.helper.LoadDataState
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import io.reactivex.rxjava3.subjects.a_2

/**
 * Each field is a separate instance. All of them are created together the first time this object
 * is accessed, and every publisher and subscriber in the process shares them. The ordinal names
 * say nothing about the payload, so pair sender and receiver by field.
 */
object AppSignals {
    val firstSubject: a_2<Boolean> = a_2.Q8()

    val secondSubject: a_2<Boolean> = a_2.Q8()

    val thirdSubject: a_2<Boolean> = a_2.Q8()

    val fourthSubject: a_2<Boolean> = a_2.Q8()

    val fifthSubject: a_2<Boolean> = a_2.Q8()

    val sixthSubject: a_2<LoadDataState> = a_2.Q8()

    val seventhSubject: a_2<LoadDataState> = a_2.Q8()

    val eighthSubject: a_2<LoadDataState> = a_2.Q8()

    val ninthSubject: a_2<LoadDataState> = a_2.Q8()

    val tenthSubject: a_2<Boolean> = a_2.Q8()

    val eleventhSubject: a_2<Triple<SendSelected, Int, Boolean>> = a_2.Q8()

    val twelfthSubject: a_2<Triple<HistoryModel, Int, Boolean>> = a_2.Q8()

    val thirteenthSubject: a_2<Boolean> = a_2.Q8()

    val fourteenthSubject: a_2<Boolean> = a_2.Q8()

    val fifteenthSubject: a_2<Boolean> = a_2.Q8()

    val sixteenthSubject: a_2<Boolean> = a_2.Q8()

    val seventeenthSubject: a_2<Boolean> = a_2.Q8()

    val eighteenthSubject: a_2<Boolean> = a_2.Q8()

    val nineteenthSubject: a_2<Boolean> = a_2.Q8()

    val twentiethSubject: a_2<Boolean> = a_2.Q8()

    val twentyFirstSubject: a_2<Boolean> = a_2.Q8()
}
