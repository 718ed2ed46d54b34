/*
 * Reports free and total space on the data partition from StatFs block counts, and formats byte
 * counts as text using decimal units of 1000.
 */
package app.docs

import android.os.Environment
import android.os.StatFs
import java.io.File
import java.text.DecimalFormat

object StorageUtils {
    fun getAvailableStorage(): Long {
        val root: File = Environment.getDataDirectory()
        val stats = StatFs(root.path)
        // Converting blockSize to Long makes the product a Long, so large partitions don't
        // overflow Int.
        val blockSize = stats.blockSize.toLong()
        return stats.availableBlocks * blockSize
    }

    fun getTotalStorage(): Long {
        val root: File = Environment.getDataDirectory()
        val stats = StatFs(root.path)
        val blockSize = stats.blockSize.toLong()
        return stats.blockCount * blockSize
    }

    fun formatSize(sizeBytes: Long): String {
        val unit = arrayOf("B", "KB", "MB", "GB", "TB", "PB", "EB")
        var unitSize = 1L
        for (i in unit.indices) {
            // Each step multiplies by 1000, so 1,500,000 fails the KB test and passes at MB,
            // giving "1.5 MB".
            val nextUnitSize = 1000 * unitSize
            if (sizeBytes < nextUnitSize) {
                return String.format("%s %s", DecimalFormat("#.##").format(sizeBytes.toDouble() / unitSize), unit[i])
            }
            unitSize = nextUnitSize
        }
        return "-1 B"
    }

    fun formatMegabytes(sizeBytes: Long): String {
        // Always shows megabytes with two decimals at most, so 2,345,678 gives "2.35 MB".
        val megabytes = sizeBytes.toDouble() / 1000000
        val formattedSize = DecimalFormat("#.##").format(megabytes)

        return "$formattedSize MB"
    }

}
