/*
 * Extracts a zip into a timestamped folder under the storage root and records that folder in the
 * 'Prefs' preferences under a key built from the archive's name and size. When prepareUnzip finds
 * a stored folder that still holds files, it opens the detail screen directly. Otherwise it hands
 * a new location and the key to the callback, and these can be passed to unzipAsync.
 */
package app.docs

import android.content.Context
import android.content.Intent
import app.fileshare.FileShareConfig
import com.elrelin.fileshare.ui.unzip.UnzipDetailActivity
import java.io.File
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

object UnzipHelper {
    /**
     * mkdir creates only the last folder level. The location is stored only when extraction
     * succeeds, and the result is emitted either way.
     */
    private fun unzipAndStore(
        unzipLocation: String,
        pathZip: String,
        context: Context,
        key: String,
        emitter: SingleEmitter<Boolean>,
    ) {
        val unzipLocationFile = java.io.File(unzipLocation)
        if (!unzipLocationFile.exists()) {
            unzipLocationFile.mkdir()
        }
        val c = ZipExtractor(pathZip, unzipLocation).unzip()
        if (c) {
            context.putPrefString(key, unzipLocation)
        }
        emitter.onSuccess(c)
    }

    /**
     * Walks the tree depth first and collects only regular files. A missing path or a
     * non-directory gives an empty list because listFiles returns null.
     */
    fun listAllFiles(path: String): List<File> {
        val allFiles = arrayListOf<File>()
        val directory = File(path)
        val files = directory.listFiles()
        files?.forEach { file ->
            collectFiles(file, allFiles)
        }
        return allFiles
    }

    private fun collectFiles(file: File, list: ArrayList<File>) {
        if (file.isDirectory) {
            file.listFiles()?.forEach { nestedFile ->
                collectFiles(nestedFile, list)
            }
        } else {
            list.add(file)
        }
    }

    fun Context.getPrefString(name: String): String? {
        val prefs = getSharedPreferences("Prefs", 0)
        val savedString = prefs.getString(name, "") ?: ""
        return savedString
    }

    fun prepareUnzip(context: Context, name: String, size: String, onCallback: (String, String) -> Unit) {

        // Example: 'docs.zip' with size '2 MB' gives the folder 'docs_<millis>' and the key
        // 'docs_2 MB'. The replace call removes every '.zip' in the name, not only the suffix.
        val unzipLocation =
            FileShareConfig.EXTERNAL_STORAGE_ROOT + "/FileShare/" + name.replace(".zip", "") + "_" + System.currentTimeMillis()
        val key = name.replace(".zip", "") + "_" + size
        // Reuse an earlier extraction while its folder still holds files
        val path = context.getPrefString(key)
        // The value is true when the stored folder has at least one file. A missing key reads as
        // an empty string and goes to the callback.
        val isEmpty = path?.let { isNotEmptyDir(it) }
        if (!path.isNullOrEmpty() && isEmpty == true) {
            openUnzipDetail(context, path, name)
        } else {
            onCallback.invoke(unzipLocation, key)
        }
    }

    fun isNotEmptyDir(unzipLocation: String): Boolean {
        return listAllFiles(unzipLocation).isNotEmpty()
    }

    fun openUnzipDetail(context: Context, path: String, name: String) {
        val intent = Intent(context, UnzipDetailActivity::class.java)
        intent.putExtra(
            "key_unzip_PATH", path
        )
        intent.putExtra("key_name_file_zip", name)
        context.startActivity(intent)
    }

    private fun Context.putPrefString(name: String, path: String) {
        val prefs = getSharedPreferences("Prefs", 0)
        val editor = prefs.edit()
        editor.putString(name, path)
        editor.apply()
    }

    /**
     * Nothing runs until the Single is subscribed, and an exception thrown during extraction is
     * delivered as onError.
     */
    fun unzipAsync(context: Context, pathZip: String, unzipLocation: String, key: String): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            unzipAndStore(unzipLocation, pathZip, context, key, emitter)
        }
    }
}
