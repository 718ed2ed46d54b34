/*
 * Stores and reads app settings in the private SharedPreferences file "Prefs", with each value
 * kept under a fixed key string. When a key is missing, the getters fall back to defaults: avatar
 * 1, an empty Pro price, the device model as the user name, and false for every flag. Every setter
 * saves through apply(), so the write to disk happens asynchronously.
 */
package app.shared

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.elrelin.fileshare.R

open class AppPreferences(context: Context) {
    /**
     * This Context is kept only so that getModePc can read its default text from the string
     * resources.
     */
    private val avatar: Context = context
    private val prefs: SharedPreferences =context.getSharedPreferences("Prefs", Context.MODE_PRIVATE)
    fun getAvatar(): Int {
        return prefs.getInt("keyAvatar", 1)
    }

    fun getModePc(): String? {
        // The default is the localized hotspot_mode string, so an unset mode follows the current
        // locale; setModePc(null) removes the key and brings this default back.
        return prefs.getString(modePcKey, avatar.getString(R.string.hotspot_mode))
    }

    fun getPricePro(): String {
        return prefs.getString(pricePro, "") ?: ""
    }

    val userName: String
        get() = prefs.getString("userName", Build.MODEL) ?: Build.MODEL

    val isFromOtherScreen: Boolean
        get() = prefs.getBoolean(fromOtherScreenKey, false)

    val isIntroDone: Boolean
        get() = prefs.getBoolean("intro_key", false)

    val isRated: Boolean
        get() = prefs.getBoolean(rateKey, false)

    val isLanguageSelected: Boolean
        get() = prefs.getBoolean(selectLanguageKey, false)

    fun setFromOtherScreen(value: Boolean) {
        // apply() updates the in-memory values at once, so the matching getter sees the new value
        // right away, while the disk write finishes in the background.
        prefs.edit().putBoolean(fromOtherScreenKey, value).apply()
    }

    fun setAvatar(value: Int) {
        prefs.edit().putInt("keyAvatar", value).apply()
    }

    fun setIntroDone(value: Boolean) {
        prefs.edit().putBoolean("intro_key", value).apply()
    }

    fun setSplashShown(value: Boolean) {
        prefs.edit().putBoolean("splash_key", value).apply()
    }

    fun setModePc(value: String?) {
        prefs.edit().putString(modePcKey, value).apply()
    }

    fun setPricePro(value: String) {
        prefs.edit().putString(pricePro, value).apply()
    }

    fun setRated(value: Boolean) {
        prefs.edit().putBoolean(rateKey, value).apply()
    }

    fun setLanguageSelected(value: Boolean) {
        prefs.edit().putBoolean(selectLanguageKey, value).apply()
    }

    fun setUserName(value: String) {
        prefs.edit().putString("userName", value).apply()
    }

    companion object {
        const val rateKey: String = "KeyRate"
        const val modePcKey: String = "KeyModePC"
        const val selectLanguageKey: String = "KeySelectLanguage"
        const val pricePro: String = "KeyPricePro"
        const val freeDayKey: String = "KeyFreeDay"
        const val fromOtherScreenKey: String = "KeyFromOtherScreen"
        fun create(context: Context): AppPreferences {
            return AppPreferences(context)
        }
    }
}
