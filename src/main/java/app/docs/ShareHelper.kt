package app.docs

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.elrelin.fileshare.R

/**
 * Platform-version checks and small share intents. Several callers ask the same question under
 * different names; each name answers it the same way.
 */
object ShareHelper {
    private val sdkInt: Int get() = Build.VERSION.SDK_INT

    /** Runtime permissions exist. */
    fun isAtLeastM(): Boolean = sdkInt >= Build.VERSION_CODES.M
    fun needsNearbyPermission(): Boolean = isAtLeastM()
    fun needsPermissionCheck(): Boolean = isAtLeastM()
    fun isLocationPermissionRequired(): Boolean = isAtLeastM()

    /** Scoped storage volumes, Wi-Fi settings panel, typed foreground services. */
    fun isAndroidQOrLater(): Boolean = sdkInt >= Build.VERSION_CODES.Q
    fun isAndroidQOrAbove(): Boolean = isAndroidQOrLater()
    fun isWifiPanelAvailable(): Boolean = isAndroidQOrLater()
    fun isWifiPanelSupported(): Boolean = isAndroidQOrLater()
    fun supportsForegroundServiceType(): Boolean = isAndroidQOrLater()
    fun isForegroundTypeSupported(): Boolean = isAndroidQOrLater()

    /** All-files access is a settings screen from R on. */
    fun isAndroidRorAbove(): Boolean = sdkInt >= Build.VERSION_CODES.R
    fun hasAllFilesAccess(): Boolean = isAndroidRorAbove()

    /** Bluetooth connect permission; foreground-service start restrictions. */
    fun isAtLeastS(): Boolean = sdkInt >= Build.VERSION_CODES.S
    fun isAtLeastAndroid12(): Boolean = isAtLeastS()

    /** NEARBY_WIFI_DEVICES replaces fine location for Wi-Fi from Tiramisu on. */
    fun isAtLeastTiramisu(): Boolean = sdkInt >= Build.VERSION_CODES.TIRAMISU
    fun isNearbyWifiSupported(): Boolean = isAtLeastTiramisu()
    fun isNearbyWifiRequired(): Boolean = isAtLeastTiramisu()

    /** Below Tiramisu Wi-Fi needs fine location, and the location service must be on. */
    fun needsLocationPermission(): Boolean = !isAtLeastTiramisu()
    fun isLocationServiceRequired(): Boolean = needsLocationPermission()

    /** The app's target SDK asks for the nearby permission. */
    fun isNearbyWifiRequired(targetSdk: Int): Boolean = targetSdk >= Build.VERSION_CODES.TIRAMISU
    fun isNearbyWifiPermissionNeeded(targetSdk: Int): Boolean = isNearbyWifiRequired(targetSdk)

    object sdk {
        fun isTiramisu(): Boolean = isAtLeastTiramisu()
        fun usesWifiSettingsPanel(): Boolean = isAndroidQOrLater()
        fun needsBluetoothPermissions(): Boolean = isAtLeastM()
    }

    fun isAppInstalled(packageName: String, pm: PackageManager): Boolean = try {
        pm.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun shareText(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(send, context.getString(R.string.app_name)))
    }

    /** Shares the app's invitation text through WhatsApp. */
    fun openWhatsApp(context: Context) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.whatsapp")
            .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app))
        try {
            context.startActivity(send)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
