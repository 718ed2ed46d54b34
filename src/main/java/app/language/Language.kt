package app.language

import java.util.Locale

/** A language the picker offers: its locale, the name shown, and its BCP 47 tag. */
class Language(val locale: Locale, language: String, languageTag: String) {
    val displayName: String = language
    val code: String = languageTag
}
