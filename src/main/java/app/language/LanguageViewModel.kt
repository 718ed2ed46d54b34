/*
 * Holds the language list and the selected position for the language picker. The list is filled
 * once, from LanguageUtils, when the ViewModel is created.
 */
package app.language

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.language2.LanguageUtils

class LanguageViewModel(application: Application) : AndroidViewModel(application) {
    var selectedPosition = MutableLiveData(RecyclerView.NO_POSITION)
    val languages = MutableLiveData<List<Language>>()
    init {
        languages.setValue(
            LanguageUtils.getAvailableLanguages(application)
        )
    }
}
