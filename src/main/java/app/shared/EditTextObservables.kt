package app.shared

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import io.reactivex.rxjava3.subjects.a_2
import wa.g0_2

object EditTextObservables {
    class EditTextWatcher(private val subject: a_2<String>) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // This fires on every change, including setText() from code.
            subject.onNext(s.toString())
        }

        override fun afterTextChanged(s: Editable) {}
    }

    fun observeText(edt: EditText): g0_2<String> {
        val subject: a_2<String> =
            a_2.Q8()
        // Each call attaches another watcher. The current text is not emitted until it first
        // changes.
        edt.addTextChangedListener(EditTextWatcher(subject))
        return subject
    }
}
