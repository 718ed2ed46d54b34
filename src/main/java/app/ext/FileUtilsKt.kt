/*
 * Context extensions and helpers for the file-sharing screens: permission, location and hotspot
 * checks, intents that open, share or show settings for files, file-name classification into
 * numeric type codes, selection size totals and history row binding. hasAllPermissions combines
 * hasNearbyPermission and isLocationReady, and both change behaviour at isLegacyApi. The viewer
 * helpers turn a path into a content URI from the same FileProvider authority and grant the
 * receiver read access. getMediaType returns 4, 6, 8 and 11, numbers that calculateTotalSize also
 * handles. Selection state is read from the shared stores HistorySelection, SendSelectionStore and
 * MediaSelection.
 */
package app.ext

import app.binding.ItemAllAppHistoryBinding
import app.binding.ItemAllFileHistoryBinding
import app.binding.ItemAllFolderHistoryBinding
import app.binding.ItemAllSongHistoryBinding
import app.data.HistorySelection
import app.data.MediaUtils
import app.data.MediaSelection
import app.data.SendSelectionStore
import app.data.SongRepository
import app.data.VideoRepository
import app.docs.FileUtils
import app.docs.ShareHelper
import app.library.FileItem
import app.library.PackageItem
import app.shared.AppPreferences

import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.ApkModel
import com.elrelin.fileshare.model.AppModel
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.FolderRoot
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel

import java.io.File
import java.io.IOException
import java.net.URLConnection

/**
 * A new AppPreferences is created through AppPreferences.create with this context on every read of
 * the property.
 */
val Context.appInstance: AppPreferences
    get() = AppPreferences.create(this)

/**
 * Returns the target SDK level declared for the app, read from its application info; the catch
 * branch returns the running device's SDK level instead.
 */
val Context.targetSdkVersionCompat: Int
    get() {
        try {
            return applicationContext.applicationInfo.targetSdkVersion
        } catch (e: IOException) {
            return Build.VERSION.SDK_INT
        }
    }

/**
 * True only when the reflected hotspot state, parsed as an integer, equals 13. A failed read
 * returns "0", which gives false.
 */
fun Context.isWifiApEnabled(): Boolean {
    return getWifiApState().toInt() == 13
}

/**
 * True below Tiramisu. The permission and location checks below switch on this value.
 */
val isLegacyApi: Boolean
    get() {
        return !ShareHelper.isAtLeastTiramisu()
    }

/**
 * Every check passes below M. From M on, both the nearby permission and location readiness are
 * required. For example, on Android 12 this means fine location is granted and location services
 * are on, because that version counts as legacy.
 */
val Context.hasAllPermissions: Boolean
    get() {
        if (ShareHelper.isAtLeastM()) {
            return this.hasNearbyPermission && this.isLocationReady
        }
        return true
    }

val Context.hasNearbyPermission: Boolean
    get() {
        if (ShareHelper.isAtLeastM()) {
            return hasPermissions(getNearbyDevicePermission)
        }
        return true
    }

/**
 * The permission that hasNearbyPermission checks: fine location before Tiramisu, and the nearby
 * Wi-Fi devices permission from Tiramisu on.
 */
val getNearbyDevicePermission: String
    get() {
        if (isLegacyApi) {
            return Manifest.permission.ACCESS_FINE_LOCATION
        }
        return Manifest.permission.NEARBY_WIFI_DEVICES
    }

/**
 * The system is only asked on Tiramisu and later; below that the result is always true.
 */
val Context.hasNearbyWifiPermission: Boolean
    get() {
        if (ShareHelper.isAtLeastTiramisu()) {
            return hasPermissions(Manifest.permission.NEARBY_WIFI_DEVICES)
        }
        return true
    }

/**
 * Checked only from S on; older versions always report true.
 */
val Context.hasBluetoothConnectPermission: Boolean
    get() {
        if (ShareHelper.isAtLeastS()) {
            return hasPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        }
        return true
    }

/**
 * From R on, only all-files access counts, so granted read and write permissions alone still give
 * false. From M up to Q, both read and write must be granted. Below M the result is true.
 */
val Context.hasStoragePermission: Boolean
    get() {
        if (ShareHelper.isAtLeastM()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager()
            }

            val hasRead = hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
            val hasWrite = hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return hasRead && hasWrite
        }
        return true
    }

val Context.isPortrait: Boolean get() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

/**
 * Does nothing unless the path names an existing regular file. The MIME type is guessed from the
 * file name and is null for an unknown extension. Only a StringIndexOutOfBoundsException or a
 * missing viewer activity is caught and turned into a toast.
 */
fun Context.openFile(fileMode: FileModel) {
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    val file = File(fileMode.path)
    if (file.isFile) {
        try {
            val mimeType = URLConnection.guessContentTypeFromName(file.name)
            intent.setDataAndType(Uri.fromFile(file), mimeType)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // Replaces the file URI set just above with a content URI from the FileProvider
            // authority, which the viewer reads through the grant flag.
            intent.setDataAndType(
                FileProvider.getUriForFile(
                    this,
                    "com.elrelin.fileshare.provider",
                    file
                ), mimeType
            )
            this.startActivity(intent)
        } catch (e: java.lang.StringIndexOutOfBoundsException) {
            e.printStackTrace()
            val mess = getString(R.string.lb_error_open_file)
            showToast(mess)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            val mess = getString(R.string.error_open_document)
            showToast(mess)
        }
    }
}

/**
 * Picks the file to open from the selection. An ApkModel uses its own file path, and an AppModel
 * uses the publicSourceDir of the installed package. Any other item type leaves the file null, and
 * nothing is started.
 */
fun Context.openPackageFile(obj: SendSelected) {
    val package1 = obj.item
    try {
        var applicationInfo: File? = null
        if (package1 is ApkModel) {
            applicationInfo = File(package1.filePath)
        } else if (package1 is AppModel) {
            val packageManager: PackageManager = this.packageManager
            // Throws NameNotFoundException when the package is not installed. The outer catch only
            // logs it, so the user sees no toast in that case.
            applicationInfo = File(packageManager.getApplicationInfo(package1.packageName, 0).publicSourceDir)
        }
        applicationInfo?.let { file: File ->
            try {
                val intent = Intent()
                intent.apply {
                    action = Intent.ACTION_VIEW
                    val mimeType = URLConnection.guessContentTypeFromName(file.name)
                    flags =  Intent.FLAG_ACTIVITY_NEW_TASK
                    flags =  Intent.FLAG_GRANT_READ_URI_PERMISSION
                    setDataAndType(
                        FileProvider.getUriForFile(
                            this@openPackageFile,
                            "com.elrelin.fileshare.provider",
                            file
                        ), mimeType
                    )
                }
                this@openPackageFile.startActivity(intent)
            } catch (e: java.lang.StringIndexOutOfBoundsException) {
                e.printStackTrace()
                showToast(getString(R.string.error_open_apk))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                showToast(getString(R.string.error_open_apk))
            }
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
}

fun Context.openImage(path: String) {
    try {
        val intent = Intent()
        intent.apply {
            action = Intent.ACTION_VIEW
            val file = File(path)
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            setDataAndType(
                FileProvider.getUriForFile(
                    this@openImage,
                    "com.elrelin.fileshare.provider",
                    file
                ), "image/*"
            )
        }
        this.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        val mess = getString(R.string.error_open_document)
        showToast(mess)
    } catch (e: IllegalArgumentException) {
        val mess = getString(R.string.lb_error_open_file)
        showToast(mess)
    }
}

fun Context.openAudio(song: SongModel) {
    try {
        val intent = Intent()
        intent.apply {
            action = Intent.ACTION_VIEW
            val file = File(song.path)
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            setDataAndType(
                FileProvider.getUriForFile(
                    this@openAudio,
                    "com.elrelin.fileshare.provider",
                    file
                ), "audio/*"
            )
        }
        this.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        val mess = getString(R.string.error_open_document)
        showToast(mess)
    } catch (e: IllegalArgumentException) {
        val mess = getString(R.string.lb_error_open_file)
        showToast(mess)
    }
}

fun Context.openVideo(path: String) {
    try {
        val intent = Intent()
        intent.apply {
            action = Intent.ACTION_VIEW
            val file = File(path)
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            setDataAndType(
                FileProvider.getUriForFile(
                    this@openVideo,
                    "com.elrelin.fileshare.provider",
                    file
                ), "video/*"
            )
        }
        this.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        val mess = getString(R.string.error_open_document)
        showToast(mess)
    } catch (e: IllegalArgumentException) {
        val mess = getString(R.string.lb_error_open_file)
        showToast(mess)
    }
}

/**
 * Returns false at the first permission that is not granted. With no arguments the loop never
 * runs, so the result is true.
 */
fun Context.hasPermissions(vararg permissions: String): Boolean {
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}

/**
 * The chooser has an empty title; an unknown extension gets the wildcard type.
 */
fun Context.shareFile(path: String) {
    // No exception is caught here. An IllegalArgumentException from FileProvider for a path
    // outside its roots reaches the caller.
    val intent = Intent()
    intent.apply {
        action = Intent.ACTION_SEND
        val file = File(path)
        val uri = FileProvider.getUriForFile(
            this@shareFile,
            "com.elrelin.fileshare.provider",
            file
        )
        type = URLConnection.guessContentTypeFromName(file.name) ?: "*/*"
        putExtra(Intent.EXTRA_STREAM, uri)
    }
    this.startActivity(Intent.createChooser(intent, ""))
}

/**
 * A null context shows nothing and does not throw.
 */
fun Context?.showToastRes(@StringRes resString: Int) {
    this?.let {
        Toast.makeText(it, resString, Toast.LENGTH_SHORT).show()
    }
}

// Reads the hotspot state through reflection; falls back to "0" on any failure
fun Context.getWifiApState(): String {
    try {
        val wifi =
            applicationContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Looks the method up by name on the manager's runtime class. If it is absent or the call
        // fails, the catch logs the error and the function returns "0".
        val method =
            wifi.javaClass.getMethod("getWifiApState")
        method.isAccessible = true
        val stateObj =
            method.invoke(wifi)
        println(stateObj)
        // Returns the state object's string form. For example, an Integer 13 becomes "13", which
        // isWifiApEnabled parses back into a number.
        return stateObj?.toString() ?: "0"
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return "0"
}

/**
 * The same null-tolerant toast as showToastRes, for a string that is already resolved.
 */
fun Context?.showToast(mes: String) {
    this?.let {
        Toast.makeText(it, mes, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Opens the system details screen for the given package. FLAG_ACTIVITY_NEW_TASK lets a context
 * that is not an activity start it.
 */
fun openAppSettings(packageName: String, context: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    context.startActivity(intent)
}

/**
 * Asks LocationManagerCompat whether location services are switched on. This is separate from any
 * location permission.
 */
fun Context.isLocationEnabled(): Boolean {
    return LocationManagerCompat.isLocationEnabled(getSystemService(Context.LOCATION_SERVICE) as LocationManager)
}

/**
 * Always true from Tiramisu on. Before that, location services must be on, which matches the
 * fine-location permission checked on those versions.
 */
val Context.isLocationReady: Boolean
    get() {
        return !isLegacyApi || isLocationEnabled()
    }

/**
 * typeHis picks the store: 0 is the sent-history selection, 1 the received-history selection, and
 * any other value the send selection. The function counts list items found in that store and
 * compares the count with the list size. An empty list gives true, and 3 found out of 4 gives
 * false.
 */
fun List<SendSelected>.getAllSelected(typeHis: Int): Boolean {
    var countSelect = 0
    forEach { fileShareModel ->
        val isSelect = when (typeHis) {
            0 -> HistorySelection.selectedSendItems
            1 -> HistorySelection.selectedReceiveItems
            else -> SendSelectionStore.selected
        }
        if (isSelect.contains(fileShareModel)) {
            countSelect++
        }
    }
    return countSelect == size
}

// 1 = document, 2 = e-book, 3 = archive, 5 = other
fun String.getFileTypeCode(): Int {
    return when {
        (endsWith(".docx") || endsWith(".doc") || endsWith(".docm") ||
                endsWith(".dot") || endsWith(".dotx")) -> {
            1
        }

        (endsWith(".pptx") || endsWith(".ppt") || endsWith(".pot") ||
                endsWith(".potx") || endsWith(".ppam") || endsWith(".potx") ||
                endsWith(".pps") || endsWith(".ppsm") || endsWith(".ppsx") ||
                endsWith(".pptm")
                ) -> {
            1
        }

        (endsWith(".xla") // Excel Add-In File
                || endsWith(".xlam") // Excel Add-In File
                || endsWith(".xll") // Excel Add-In File
                || endsWith(".xlm") // Excel Macro File
                || endsWith(".xls") // Excel Spreadsheet
                || endsWith(".xlsm") // Excel Macro-enabled Workbook
                || endsWith(".xlsx") // Excel Workbook
                || endsWith(".xlt") // Excel Template file
                || endsWith(".xltm") // Excel Macro-enabled Template File
                || endsWith(".wps")
                || endsWith(".xltx") // Excel Template file
                ) -> {
            1
        }

        (endsWith(".pptx")
                || endsWith(".pdf")
                || endsWith(".txt")
                ) -> {
            2
        }

        (endsWith(".mobi")
                || endsWith(".umd")
                || endsWith(".ebk")
                || endsWith(".chm")
                ) -> {
            2
        }

        (endsWith(".zip")
                || endsWith(".rar")
                || endsWith(".iso")
                || endsWith(".7z")
                ) -> {
            3
        }

        else -> {
            5
        }
    }
}

/**
 * Checks each item's own isSelected flag rather than a shared store. The loop stops at the first
 * unselected item, and an empty list returns true.
 */
fun List<SendSelected>.isAllItemsSelected(): Boolean {
    var onBoolean = true
    if (isNotEmpty()) {
        for (files in this) {
            if (!files.isSelected) {
                onBoolean = false
                break
            }
        }
    }
    return onBoolean
}

/** A stored app as the history lists show it, sized from its record. */
fun PackageItem.toAppModel() = AppModel(name, packageName, path, sizeBytes, MediaUtils.formatSize(sizeBytes), isSystem = system)

/** A stored apk as the history lists show it, sized from its record. */
fun FileItem.toApkModel() = ApkModel(name, filePath, sizeBytes, null, MediaUtils.formatSize(sizeBytes))

/**
 * Sums file sizes in bytes by item type: 0 and 2 carry an AppModel and 3 an ApkModel with their
 * size, 4 and 6 a path string, 8 a SongModel, 11 a FileModel, and 5, 7 and 9 a folder whose size
 * is gathered from the matching media list. A type or item class not listed adds nothing.
 */
fun Context.calculateTotalSize(list: List<SendSelected>): Long {
    var total = 0L

    // Each branch only adds when the item has the class that the type expects. Any other pairing,
    // and any type not listed, leaves the total unchanged.
    list.forEach { selected ->
        val item = selected.item
        when (selected.type) {
            0, 2 -> {
                if (item is AppModel) {
                    total += item.size
                }
            }

            3 -> {
                if (item is ApkModel) {
                    total += item.size
                }
            }

            4, 6 -> {
                if (item is String) {
                    val file = java.io.File(item)
                    // File.length() is 0 for a path that no longer exists, so a deleted file adds
                    // nothing.
                    total += file.length()
                }
            }

            5 -> {
                if (item is FolderRoot) {
                    // A media path matches when it contains the folder name anywhere, so a folder
                    // named "Camera" also collects a file under ".../Camera2/".
                    MediaSelection.mediaItems.forEach {
                        if (it.path.contains(item.name)) {
                            val file = java.io.File(it.path)
                            total += file.length()
                        }
                    }
                }
            }

            7 -> {
                if (item is FolderRoot) {
                    VideoRepository.videos.forEach {
                        if (it.path.contains(item.name)) {
                            val file = java.io.File(it.path)
                            total += file.length()
                        }
                    }
                }
            }

            8 -> {
                if (item is SongModel) {
                    val file = File(item.path)
                    total += file.length()
                }
            }

            9 -> {
                if (item is FolderRoot) {
                    SongRepository.songs.forEach {
                        if (it.path.contains(item.name)) {
                            val file = java.io.File(it.path)
                            total += file.length()
                        }
                    }
                }
            }

            11 -> {
                if (item is FileModel) {
                    val file = File(item.path)
                    total += file.length()
                }
            }
        }
    }

    return total
}

/**
 * Positions 1 to 8 map to their own avatar. Any other value, including 0 and negatives, gives the
 * ninth avatar.
 */
fun getUserAvatarRes(position: Int): Int {
    return when(position) {
        1 -> R.drawable.ic_user_1
        2 -> R.drawable.ic_user_2
        3 -> R.drawable.ic_user_3
        4 -> R.drawable.ic_user_4
        5 -> R.drawable.ic_user_5
        6 -> R.drawable.ic_user_6
        7 -> R.drawable.ic_user_7
        8 -> R.drawable.ic_user_8
        else -> {
            R.drawable.ic_user_9
        }
    }
}

/**
 * A case-insensitive suffix test; for example, "Track.MP3" counts as audio.
 */
fun isAudioFile(name: String): Boolean {
    return name.endsWith(".mp3", true)
            || name.endsWith(".wav", true)
            || name.endsWith("wma", true)
            || name.endsWith("amr", true)
            || name.endsWith("ogg", true)
            || name.endsWith("flac", true)
}

/**
 * A case-insensitive suffix test; "IMG.HEIC" counts as an image.
 */
fun isImageFile(name: String): Boolean {
    return name.endsWith(".jpg", true)
            || name.endsWith(".png", true)
            || name.endsWith(".webp", true)
            || name.endsWith(".jpeg", true)
            || name.endsWith(".gif", true)
            || name.endsWith(".bmp", true)
            || name.endsWith(".heic", true)
}

fun isVideoFile(name: String): Boolean {
    return name.endsWith(".mp4", true) ||
            name.endsWith(".avi", true) ||
            name.endsWith(".mov", true)
}

fun isApkFile(name: String): Boolean {
    return name.endsWith(".apk", true)
}

// Item type for a file name: 4 = image, 6 = video, 8 = audio, 11 = other file
fun getMediaType(name: String): Int {
    // Checks run image first, then video, then audio, so the first matching suffix decides.
    // "clip.MOV" gives 6 and "notes.txt" gives 11.
    return when {
        isImageFile(name) -> {
            4
        }

        isVideoFile(name) -> {
            6
        }

        isAudioFile(name) -> {
            8
        }

        else -> {
            11
        }
    }
}

/**
 * The checkbox shows whether the item is in MediaSelection.folders, not the item's own flag. The
 * name comes from the item's toString, and the icon is always the folder drawable.
 */
fun ItemAllFolderHistoryBinding.bindFolderItem(sendSelected: SendSelected) {
    cbItem.isChecked = sendSelected.item in MediaSelection.folders
    tvNameItem.text = sendSelected.item.toString()
    tvSizeFile.text = sendSelected.formattedSize
    Glide.with(root.context).load(R.drawable.ic_folder).into(imgFolder)
}

/**
 * Chooses the icon from typeFile. 1, 2 and 3 pick the document, e-book and archive icons, the same
 * numbers getFileTypeCode returns for those kinds. 4 has its own drawable, and any other value,
 * including 5, gets the generic file icon.
 */
fun ItemAllFileHistoryBinding.bindFileItem(file: FileModel) {
    Glide.with(root.context).load(when(file.typeFile) {
        1 -> {
            R.drawable.ic_file_document
        }
        2 -> {
            R.drawable.ic_file_ebook
        }
        3 -> {
            R.drawable.ic_file_archives
        }
        4 -> {
            R.drawable.ic_file_lager
        }
        else -> {
            R.drawable.ic_file_other
        }
    }).into(imgFile)
    tvNameItem.text = file.name
    tvSizeFile.text = file.size
}

/**
 * Binds the same fields in the same way as bindFolderItem.
 */
fun ItemAllFolderHistoryBinding.bindFolderCell(sendSelected: SendSelected) {
    cbItem.isChecked = sendSelected.item in MediaSelection.folders
    tvNameItem.text = sendSelected.item.toString()
    tvSizeFile.text = sendSelected.formattedSize
    Glide.with(root.context).load(R.drawable.ic_folder).into(imgFolder)
}

/**
 * Binds the same fields in the same way as bindFolderItem.
 */
fun ItemAllFolderHistoryBinding.bindFolderRow(sendSelected: SendSelected) {
    cbItem.isChecked = sendSelected.item in MediaSelection.folders
    tvNameItem.text = sendSelected.item.toString()
    tvSizeFile.text = sendSelected.formattedSize
    Glide.with(root.context).load(R.drawable.ic_folder).into(imgFolder)
}

/**
 * Shows the song's own image when it has one, otherwise the audio drawable.
 */
fun ItemAllSongHistoryBinding.bindSongItem(song: SongModel) {
    tvNameItem.text = song.nameSong
    tvSizeFile.text = song.formattedSize
    if (song.image == null) {
        Glide.with(root.context).load(R.drawable.ic_audio).into(imgPhoto)
    } else {
        Glide.with(root.context).load(song.image).into(imgPhoto)
    }
}

/**
 * Reads package info straight from the APK file, so the package does not need to be installed. If
 * the archive cannot be parsed, getPackageArchiveInfo returns null and none of the views are set.
 */
fun Context.bindApkItem(binding: ItemAllAppHistoryBinding, apk: ApkModel) {
    try {
        val packageManager = packageManager
        val packageInfo = packageManager.getPackageArchiveInfo(apk.filePath, 0)
        if (packageInfo != null) {
            // Point the archive's info at the file so its icon can be loaded
            packageInfo.applicationInfo?.sourceDir = apk.filePath
            packageInfo.applicationInfo?.publicSourceDir = apk.filePath

            val icon = packageInfo.applicationInfo?.loadIcon(packageManager)
            Glide.with(binding.root.context).load(icon).into(binding.imgApp)
            // The label is the APK's name passed through FileUtils.ensureApkExtension, in the same
            // way as in bindAppItem.
            binding.tvNameItem.text = FileUtils.ensureApkExtension(apk.name)
            binding.tvSizeFile.text = apk.formattedSize
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
}

/**
 * Loads the icon of an installed package by its name. If the package is not installed, the
 * exception is logged and none of the views are set.
 */
fun Context.bindAppItem(binding: ItemAllAppHistoryBinding, app: AppModel) {
    try {
        val packageInfo = packageManager.getApplicationInfo(app.packageName, 0)
        val icon = packageInfo.loadIcon(packageManager)
        Glide.with(binding.root.context).load(icon).into(binding.imgApp)
        binding.tvNameItem.text = FileUtils.ensureApkExtension(app.name)
        binding.tvSizeFile.text = app.formattedSize
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
}
