/*
 * Builds the list of locales the app can offer by reading locale entries from the locales_config
 * XML resource and merging them with the device's system locales. It also switches the app locale
 * through AppCompatDelegate. readLocaleTags feeds mergeLanguageTags, buildLocaleList turns that
 * result into a LocaleListCompat, and the two language getters map each locale to a Language whose
 * name is shown in that locale's own language. getCurrentLocale reports the per-app locale and
 * falls back to the JVM default.
 */
package app.language2

import android.content.Context
import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import com.elrelin.fileshare.R
import app.callback.Callback
import app.language.Language
import app.ui.capitalize
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import java.io.IOException
import java.util.Locale
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object LanguageUtils {
    const val TAG = "LanguageUtils"
    const val DEFAULT_LIMIT = 0

    fun installLanguage(
        context: Context,
        locale: Locale,
        onCompleted: Callback<Unit>
    ) {
        val request = SplitInstallRequest.newBuilder()
            .addLanguage(locale)
            .build()

        // The install task is started but not awaited. The locale is applied and onCompleted runs
        // right away, before the language split has finished downloading.
        SplitInstallManagerFactory.create(context).startInstall(request)
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(locale))
        onCompleted.invoke()
    }

    fun getCurrentLocale(): Locale {
         val currentLocale = if (!AppCompatDelegate.getApplicationLocales().isEmpty()) {
            // The first entry can still be null, so that case also falls back to the default
            // locale.
            AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
        } else {
            Locale.getDefault()
        }
        return currentLocale
    }

    /**
     * toLanguageTags joins the system locales with commas, so splitting on commas gives one tag
     * per locale, for example "en-US,fr-FR" becomes en-US and fr-FR.
     */
    fun getSystemLanguageTags(): List<String> = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        .toLanguageTags().split(",")

    fun getInstalledLanguages(context: Context): List<Language> {
        val languages = mutableListOf<Language>()
        val localeList = buildLocaleList(context)
        for (index in 0 until localeList.size()) {
            localeList[index]?.let { locale ->
                languages.add(
                    Language(
                        locale = locale,
                        language = locale.getDisplayLanguage(locale).capitalize(locale),
                        languageTag = locale.toLanguageTag()
                    )
                )
            }
        }
        return languages
    }

    fun getAvailableLanguages(context: Context): List<Language> {
        val languages = mutableListOf<Language>()
        // Passes DEFAULT_LIMIT explicitly. This equals buildLocaleList's default, so the result is
        // the same list getInstalledLanguages returns.
        val localeList = buildLocaleList(context, DEFAULT_LIMIT)
        for (index in 0 until localeList.size()) {
            localeList[index]?.let { locale ->
                languages.add(
                    Language(
                        locale = locale,
                        language = locale.getDisplayLanguage(locale).capitalize(locale),
                        languageTag = locale.toLanguageTag()
                    )
                )
            }
        }
        return languages
    }

    fun buildLocaleList(context: Context, limit: Int = DEFAULT_LIMIT): LocaleListCompat {
        // forLanguageTags expects a single comma-separated string, so the merged tags are joined
        // back together first.
        val mergedLanguageTag = mergeLanguageTags(context, limit).joinToString(",")
        return LocaleListCompat.forLanguageTags(mergedLanguageTag)
    }

    fun mergeLanguageTags(context: Context, limit: Int = DEFAULT_LIMIT): List<String> {
        val systemLanguageTags = getSystemLanguageTags()
        val availableLanguageTags = readLocaleTags(context)
        // 系统语言若不在可用列表中，则退回到只含语言部分的标签
        val newLanguageTags = systemLanguageTags.mapNotNull { tag ->
            when {
                availableLanguageTags.contains(tag) -> tag
                // Falls back to the language part before the first hyphen, so fr-CA matches an
                // available "fr" and yields "fr". Tags that match neither way are dropped.
                availableLanguageTags.contains(tag.split("-")[0]) -> tag.split("-")[0]
                else -> null
            }
        }

        // Worked example: available [en, fr, zh-CN] and system [fr-CA, zh-CN, de-DE] give new tags
        // [fr, zh-CN]. With limit 0, the union keeps system matches first: [fr, zh-CN, en]. With
        // limit 2, the new tags are inserted at index 2: [en, fr, fr, zh-CN, zh-CN].
        val mergedList = if (limit > 0) {
            val newOne = availableLanguageTags.toMutableList()
            newOne.addAll(
                if (limit > newOne.size) {
                    newOne.size
                } else {
                    limit
                },
                newLanguageTags
            )
            newOne
        } else {
            newLanguageTags.union(availableLanguageTags).toList()
        }

        // Keeps the first occurrence of each tag, which removes duplicates from insertion or from
        // several system tags reducing to the same language part.
        return mergedList.distinct()


    }

    fun readLocaleTags(context: Context): List<String> {
        val localeTags = mutableListOf<String>()
        val parser = context.resources.getXml(R.xml.locales_config)
        try {
            while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG) {
                    if (parser.name == "locale") {
                        // Reads the first attribute by position, not by name, so each locale
                        // element must list its tag first.
                        localeTags.add(parser.getAttributeValue(0))
                    }
                }
                parser.next()
            }
        } catch (e: XmlPullParserException) {
            // On a parse or read error the stack trace is printed, and the tags collected up to
            // that point are still returned.
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            parser.close()
        }
        return localeTags
    }
}
