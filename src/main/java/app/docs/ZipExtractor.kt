package app.docs

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Extracts the zip at zipPath into destination, keeping the archive's folders. unzip() answers
 * false when the file can't be read as a zip (no entry at all, or a broken one) or an entry would
 * land outside destination.
 */
class ZipExtractor(private val zipPath: String, private val destination: String) {

    fun unzip(): Boolean {
        val root = File(destination).canonicalFile
        return try {
            var entries = 0
            ZipInputStream(FileInputStream(zipPath)).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    val target = File(root, entry.name).canonicalFile
                    if (!target.path.startsWith(root.path + File.separator)) return false
                    if (entry.isDirectory) {
                        target.mkdirs()
                    } else {
                        target.parentFile?.mkdirs()
                        target.outputStream().use { zip.copyTo(it) }
                    }
                    entries++
                    entry = zip.nextEntry
                }
            }
            entries > 0
        } catch (e: IOException) {
            false
        }
    }
}
