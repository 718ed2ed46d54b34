/*
 * Turns edits to an EditText into an Observable stream of its full text, emitting a new string
 * from onTextChanged on every change.
 */
package app.shared

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable

object EditTextObservables {
    class EditTextWatcher(private val subject: PublishSubject<String>) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            subject.onNext(s.toString())
        }

        override fun afterTextChanged(s: Editable) {}
    }

    fun observeText(edt: EditText): Observable<String> {
        val subject: PublishSubject<String> =
            PublishSubject.create()
        // Each call adds its own watcher and subject; a PublishSubject keeps no value, so
        // subscribers only receive edits made after they subscribe.
        edt.addTextChangedListener(EditTextWatcher(subject))
        return subject
    }
}
