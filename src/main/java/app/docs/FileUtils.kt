/*
 * Provides file helpers for checking media extensions, deleting files, turning a Bitmap into
 * Base64 text, finding folders, writing zip archives and cleaning or sorting names. zipFolder and
 * zipFiles both choose a free file name by adding a counter, then stream data through a buffered
 * ZipOutputStream. zipFolder sets the object-level basePath before it calls the recursive
 * addDirectoryToZip, which reads basePath to name each entry. Every zipFolder call shares and
 * overwrites that field, so it must be set before each walk.
 */
package app.docs

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import app.fileshare.FileShareConfig
import com.elrelin.fileshare.model.FileModel
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Base64
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object FileUtils {
    // Prefix stripped from absolute paths to build zip entry names
    private var basePath = ""
    /**
     * Lowercases the whole path and checks only how it ends, with no dot required, so "IMG.JPG"
     * matches "jpg".
     */
    fun isMediaFile(path: String): Boolean {
        val mimeType: String = path.lowercase()
        return listOf(
            "jpeg", "jpg", "jpe", "bmp", "png", "jpf",
            "gif", "webp", "arw", "mts", "mpg", "mpeg",
            "avi", "mov", "vob", "3gp", "m2v", "mp4",
            "flv", "wmv", "m4a"
        ).any {
            mimeType.endsWith(it)
        }
    }

    /**
     * addDirectoryToZip uses this as both its buffer length and its stream buffer size.
     */
    private const val BUFFER_SIZE = 8192
    const val IMAGE_PREFIX = "image/"
    const val AUDIO_PREFIX = "audio/"
    const val VIDEO_PREFIX = "video/"
    const val APPLICATION_PREFIX = "application/"
    /**
     * A missing file is skipped, and the result of delete() is ignored, so a failed delete goes
     * unreported.
     */
    fun deleteFile(path: String) {
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect on the output bytes.
     */
    fun bitmapToBase64(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(
            Bitmap.CompressFormat.PNG, 100,
            byteArrayOutputStream
        )
        val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
        val encoded: String =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Base64.getEncoder().encodeToString(byteArray)
            } else {
                android.util.Base64.encodeToString(byteArray, 0)
            }
        return encoded
    }

    /**
     * The trailing slash lets callers append a file name directly, and zipFiles creates this
     * directory if it is missing.
     */
    fun getZipDirectory(context: Context): String {
        return context.filesDir.path + "/Zip/"
    }

    /**
     * Looks in the app's Zip directory first and then under the share root, and returns an empty
     * string when neither folder exists.
     */
    fun getFolderPath(context: Context, folder: String): String {
        var file = File(context.filesDir, "Zip/${folder}")
        if (file.exists()) {
            return file.path
        }
        file = File(
            "${FileShareConfig.FILE_SHARE_ROOT_PATH}/${folder}"
        )
        if (file.exists()) {
            return file.path
        }
        return ""
    }

    /**
     * Compares only the name of the immediate parent directory, so "/a/b/c.txt" is in "b" but not
     * in "a". A path with no parent gives false.
     */
    fun isInFolder(folder: String, path: String): Boolean {
        val folderName = File(path).parentFile?.name ?: return false
        return folderName.equals(folder)
    }

    /**
     * Archives the tree under sourcePath into a new, uniquely named file in destinationPath.
     * addFolder decides whether entry names start with the source folder's own name.
     */
    fun zipFolder(
        sourcePath: String,
        destinationPath: String,
        destinationFileName: String,
        addFolder: Boolean
    ): File {
        var file = File(destinationPath)
        if (file.exists().not()) {
            // mkdir creates only the last directory, not missing parents.
            file.mkdir()
        }
        var dest = destinationPath
        var zout: ZipOutputStream? = null
        try {
            // A trailing slash is added so the file name can be joined to the path directly.
            if (dest.endsWith("/").not()) {
                dest += "/"
            }
            file = File(dest + destinationFileName)
            if (file.exists().not()) {
                file.createNewFile()
            } else {
                // Insert a counter before the extension until the name is free
                val startIndex = destinationFileName.indexOf(".")
                var i = 0
                while (file.exists()) {
                    i++
                    val newName = destinationFileName.replaceRange(startIndex, startIndex + 1, "($i).")
                    file = File(dest + newName)
                }
            }
            val out = file.outputStream()
            zout = ZipOutputStream(BufferedOutputStream(out))
            // With sourcePath "/d/Photos", addFolder=true sets basePath to "/d/", which gives
            // entries like "Photos/a.jpg". addFolder=false sets it to "/d/Photos", which gives
            // "/a.jpg".
            if (addFolder) {
                val f = File(sourcePath)
                basePath = f.parent + "/"
            } else {
                basePath = sourcePath
            }
            // This call must come after basePath is assigned, because every entry name is derived
            // from it.
            addDirectoryToZip(zout, sourcePath)
        } catch (e: IOException) {
            // A failed archive is removed, so callers get an empty file, not a partial or older one.
            file.delete()
            return file
        } finally {
            try {
                zout?.close()
            } catch (e: IOException) {
                // ignore
            }
        }

        return file
    }

    /**
     * Walks the tree depth first and writes one entry per regular file. Directories add no entries
     * of their own, so empty folders are not stored. A null listing, such as from a path that is
     * not a directory, adds nothing.
     */
    private fun addDirectoryToZip(zout: ZipOutputStream, path: String) {
        val files = File(path).listFiles() ?: return
        for (file in files) {
            if (file.exists()) {
                val origin: BufferedInputStream?
                if (file.isDirectory.not()) {
                    val dataBuff = ByteArray(BUFFER_SIZE)
                    val fhi = FileInputStream(file.path)
                    origin = BufferedInputStream(fhi, BUFFER_SIZE)
                    // The entry name is the absolute path with every occurrence of basePath
                    // removed.
                    val zEntry = ZipEntry(file.absolutePath.replace(basePath, ""))
                    zout.putNextEntry(zEntry)
                    var count: Int = origin.read(dataBuff, 0, BUFFER_SIZE)
                    while (count != -1) {
                        zout.write(dataBuff, 0, count)
                        count = origin.read(dataBuff, 0, BUFFER_SIZE)
                    }
                    origin.close()
                } else {
                    addDirectoryToZip(zout, file.path)
                }
            }
        }
    }

    /**
     * Uses contains rather than endsWith, so "app.apk.bak" is returned unchanged.
     */
    fun ensureApkExtension(nameFile: String): String {
        return if (nameFile.contains(".apk")) nameFile else ("$nameFile.apk")
    }

    /**
     * Replaces each of the seven listed characters with "_", so "a:b/c" becomes "a_b_c".
     */
    fun sanitizeFileName(name: String): String {
        var result = name
        val invalidChars = listOf("/", "\\", ":", "*", "?", "<", ">")
        for (invalidChar in invalidChars) {
            result = result.replace(invalidChar, "_")
        }
        return result
    }

    /**
     * Sorts a copy and leaves the input list unchanged. sortWith is stable, so entries with equal
     * names keep their input order.
     */
    fun sortByName(files: ArrayList<FileModel>): ArrayList<FileModel> {
        val result = arrayListOf<FileModel>()
        result.addAll(files)
        result.sortWith(Comparator { o1, o2 -> o1.name.compareTo(o2.name) })
        return result
    }

    /**
     * Puts each listed file into a new, uniquely named archive, flattening the folder structure.
     * Returns null if any read or write throws.
     */
    fun zipFiles(
        files: List<String>, destinationPath: String, nameFile: String, context: Context
    ): File? {
        var fos: FileOutputStream? = null
        val dataBuff = ByteArray(4000)
        var path = destinationPath
        if (path.endsWith("/").not()) {
            path = "$path/"
        }
        // Only the app's Zip directory is created here, with mkdir.
        val fileZip = File(getZipDirectory(context))
        if (fileZip.exists().not()) {
            fileZip.mkdir()
        }

        var file = File(path + nameFile)
        try {
            if (file.exists().not()) {
                file.createNewFile()
            } else {
                // Insert a counter before the extension until the name is free
                val startIndex = nameFile.indexOf(".")
                var i = 0
                while (file.exists()) {
                    i++
                    val newName = nameFile.replaceRange(startIndex, startIndex + 1, "($i).")
                    file = File(path + newName)
                }
            }
            fos = FileOutputStream(file)
            val out = ZipOutputStream(BufferedOutputStream(fos))
            for (fileName in files) {
                val fi = File(fileName)
                // Each entry is named by file name alone. Two inputs with the same name make
                // putNextEntry throw a ZipException, which is an IOException, so the method
                // returns null.
                FileInputStream(fi).use { origin ->
                    val entry = ZipEntry(fi.name)
                    out.putNextEntry(entry)
                    var count: Int
                    while (origin.read(dataBuff).also { count = it } != -1) {
                        out.write(dataBuff, 0, count)
                    }
                    out.flush()
                }
            }
            // Closing writes the zip's central directory, without which the archive cannot be
            // read.
            out.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } finally {
            try {
                fos?.close()
            } catch (e: Exception) {
                // ignore
            }
        }
        return file
    }
}
