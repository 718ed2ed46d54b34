/*
 * A dialog fragment that lists the available languages with the current one preselected. On OK it
 * takes the adapter's selected item. If there is one, it installs that item's locale and passes
 * installLanguage a callback that reports the language. With no selection, or on Cancel, the
 * callback gets null. The dialog is dismissed before either report.
 */
package com.lanbenix.languagepicker.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.PickLanguageDialogBinding
import app.language.Language
import app.language.LanguageAdapter
import app.language2.LanguageUtils

/**
 * Picks the app language in a dialog. OK applies the chosen language and reports it; Cancel
 * reports null.
 */
class LanguagePickerDialog : DialogFragment() {

    private var onPicked: ((Language?) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PickLanguageDialogBinding.inflate(inflater, container, false)
        val languages = LanguageUtils.getAvailableLanguages(requireContext())
        val current = LanguageUtils.getCurrentLocale().toLanguageTag()
        // Preselects the language whose code equals the current locale's BCP 47 tag. If none
        // matches, indexOfFirst gives -1.
        val adapter = LanguageAdapter(languages.indexOfFirst { it.code == current }) { }
        adapter.submitItems(languages)
        binding.rvLanguage.adapter = adapter
        binding.btnOk.setOnClickListener {
            val language = adapter.getSelectedItem()
            dismiss()
            if (language == null) {
                onPicked?.invoke(null)
            } else {
                LanguageUtils.installLanguage(requireContext(), language.locale) { onPicked?.invoke(language) }
            }
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
            onPicked?.invoke(null)
        }
        return binding.root
    }

    companion object {
        const val tag = "LanguagePickerDialog"

        /**
         * Only here is onPicked set; in an instance created any other way it stays null, and the
         * ?.invoke calls do nothing.
         */
        fun newInstance(onPicked: (Language?) -> Unit) = LanguagePickerDialog().apply {
            this.onPicked = onPicked
        }
    }
}
