/*
 * Stateless helpers for file and media data. They sum a directory tree's file sizes and turn byte
 * counts and millisecond durations into display text. They also read embedded artwork or duration
 * through MediaMetadataRetriever, releasing each retriever before returning.
 */
package app.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import java.util.Stack
import kotlin.math.log10
import kotlin.math.pow

object MediaUtils {

    fun directorySize(root: File): Long {
        // Walks the tree iteratively with a stack rather than recursion. Directories whose
        // listFiles returns null are skipped, so a plain file passed as root adds 0.
        val stack = Stack<File>()
        stack.clear()
        stack.push(root)

        var length: Long = 0

        while (!stack.isEmpty()) {
            val dir = stack.pop()
            val files = dir.listFiles()

            if (files != null) {
                for (file in files) {
                    if (file.isDirectory) {
                        stack.push(file)
                    } else {
                        length += file.length()
                    }
                }
            }
        }

        return length
    }

    /**
     * Example: 3,725,000 ms gives hours 1, remainder 125,000, minutes 2 and seconds 5, so
     * "1:2:05". Under an hour the hour part is dropped, so 65,000 ms gives "1:05". Only seconds
     * are zero-padded.
     */
    fun formatDuration(milliseconds: Long): String {
        val hourMillis: Long = 3600000
        val hours = (milliseconds / hourMillis).toInt()
        val remainder = milliseconds % hourMillis
        val minutes = remainder.toInt() / 60000
        val seconds = (remainder % 60000 / 1000).toInt()

        var text = if (hours > 0) "$hours:" else ""
        text += "$minutes:"
        text += if (seconds < 10) "0$seconds" else "$seconds"

        return text
    }

    fun formatSize(size: Long): String {
        if (size <= 0) return "0 B"

        val value = size.toDouble()
        if (value.isNaN()) return "0 B"

        val unit = 1000.0
        // exp picks the unit by decimal magnitude. For 1,500,000, log10 is about 6.18, and
        // dividing by 3 gives 2, so the value is scaled by 1000^2 to 1.5 and labelled MB. 999
        // stays at exp 0 as "999 B".
        val exp = (log10(value) / log10(unit)).toInt()

        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val number = value / unit.pow(exp.toDouble())

        return DecimalFormat("#,##0.#").format(number) + " " + units[exp]
    }

    fun extractAlbumArt(songPath: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        var art: ByteArray? = null

        try {
            retriever.setDataSource(songPath)
            art = retriever.getEmbeddedPicture()
        } catch (_: Exception) {
        }

        retriever.release()

        return if (art != null) {
            BitmapFactory.decodeByteArray(art, 0, art.size)
        } else {
            null
        }
    }

    @Throws(IOException::class)
    fun readDuration(context: Context, file: File): String {
        val retriever = MediaMetadataRetriever()
        val duration = try {
            retriever.setDataSource(context, Uri.fromFile(file))

            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
        } finally {
            retriever.release()
        }

        // A missing duration key yields a single space rather than formatted text.
        return duration?.let { formatDuration(it) } ?: " "
    }
}
