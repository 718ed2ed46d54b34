/*
 * Holds the fixed server address, port, request paths, event keys and storage locations used by
 * the file-sharing code. All are compile-time constants except three storage paths, which are read
 * from the external storage directory once, when the object is first used.
 */
package app.fileshare

import android.os.Environment

object FileShareConfig {

    /**
     * Repeats the HOTSPOT_IP and SERVER_PORT values as literal text, so changing either constant
     * does not update this URL; keep all three in step.
     */
    const val SERVER_URL = "http://192.168.43.1:8853"

    /**
     * Each path starts with a slash, so it can be appended straight after SERVER_URL, which has no
     * trailing slash.
     */
    const val UPLOAD_PHOTO_PATH = "/upload/photo"
    const val UPLOAD_VIDEO_PATH = "/upload/video"
    const val UPLOAD_SONG_PATH = "/upload/song"
    const val UPLOAD_EBOOK_PATH = "/upload/ebook"
    const val UPLOAD_OTHER_PATH = "/upload/other"
    const val UPLOAD_DOCUMENT_PATH = "/upload/document"
    const val UPLOAD_ARCHIVES_PATH = "/upload/archives"
    const val UPLOAD_LARGE_PATH = "/upload/large"
    const val UPLOAD_APP_INSTALL_PATH = "/upload/app_install"
    const val UPLOAD_APP_SYSTEM_PATH = "/upload/app_system"
    const val UPLOAD_APK_PATH = "/upload/apk"
    const val ICON_APP_PATH = "/icon/ic_app"
    const val ICON_DRAGFILE_PATH = "/icon/icon_dragfile"
    const val UPLOAD_PATH = "/upload"

    const val SERVER_PORT = 8853

    const val PORT_RANGE_START = 32000
    const val HOTSPOT_IP = "192.168.43.1"
    const val WIFI_DIRECT_IP = "192.168.49.1"

    const val APK_FILE_NAME = "/fileshare.apk"

    const val EVENT_UNEXPECTED = "event_unexpected"
    const val CANCEL_ITEM_PATH = "/cancel_item"

    /**
     * These are plain vals rather than const because Environment is queried at runtime.
     */
    val EXTERNAL_STORAGE_ROOT = Environment.getExternalStorageDirectory().toString()
    /**
     * Ends with a trailing slash, while FILE_SHARE_ROOT_PATH names the same folder without one;
     * choose whichever matches how names are appended.
     */
    val FILE_SHARE_DIR =
        Environment.getExternalStorageDirectory().absolutePath + "/FileShare" + "/"
    val FILE_SHARE_ROOT_PATH = EXTERNAL_STORAGE_ROOT + "/FileShare"

    const val DOWNLOAD_INFO_PATH = "/get/download_info"
    const val DOWNLOAD_FILE_PATH = "/download_file"
    const val LIST_INFO_PATH = "/list_info"

    const val COMMON_COMP_PATH = "/common/comp"
    const val COMMON_CANCEL_PATH = "/common/cancel"
    const val COMMON_SUCCESS_PATH = "/common/sussess"
    const val COMMON_ERROR_PATH = "/common/error"
    const val COMMON_DOWN_PATH = "/common/down"
    const val COMMON_PROGRESS_PATH = "/common/progress"
    const val COMMON_CANCEL_SEND_PATH = "/common/cancelsend"
    const val COMMON_PROGRESS_UPLOAD_PATH = "/common/progressupload"
    const val COMMON_UPLOAD_SUCCESS_PATH = "/common/uploadsussess"

    const val KEY_WORKER_IP = "key_worker_ip"
}
