/*
 * Keeps process-wide transfer progress. items holds groups whose listSubItemInfo children carry
 * each file's size, progressSize and status, addressed by group and child position. The progress
 * methods take a running byte count and take its difference from the stored progressSize. They add
 * that difference to the session counters and compute a rate from stored timestamps. The
 * timestamps are strings with whole-second precision that millisSince turns back into elapsed
 * milliseconds. reset restarts the counters, the items and the stamps.
 */
package app.data

import com.elrelin.fileshare.model.ItemInfo
import com.elrelin.fileshare.model.SubItemInfo
import com.elrelin.fileshare.service.StatusSend
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TransferState {
    var sessionBytes: Long = 0L
    var pendingBytes: Long = 0L
    var currentCount: Int = 0
    var totalSize: Long = 0L
    var isSending: Boolean = false
    var isReceiving: Boolean = false
    var isFinished: Boolean = false
    var isCancelled: Boolean = false
    private var lastGroupIndex = 0
    private var lastItemIndex = 0

    var sentBytesThisTime = 0L
    var items: ArrayList<ItemInfo> = ArrayList()
    var totalBytesSent = 0L
    var totalBytesReceived = 0L
    var transferRate: Long = 1
    var transferSpeed: Long = 1
    var lastTimestamp: String? = currentTimestamp()
    var lastTimestampT: String? = currentTimestamp()
    var lastTimestampS: String? = currentTimestamp()
    var startTimestamp: String? = currentTimestamp()


    /**
     * Returns null only when there are no groups or the group has no children. Otherwise,
     * positions out of range throw as any list access does.
     */
    fun getSubItem(groupPosition: Int, childPosition: Int): SubItemInfo? {
        if (items.size > 0) {
            if (items[groupPosition].listSubItemInfo.size > 0) {
                return items[groupPosition].listSubItemInfo[childPosition]
            }
        }
        return null
    }
    fun getItem(groupPosition: Int): ItemInfo {
        return items[groupPosition]
    }

    fun getItemCount(): Int {
        return items.size
    }

    fun setSubItemProgress(groupPosition: Int, childPosition: Int, progressSize: Long) {
        items[groupPosition].listSubItemInfo[childPosition].progressSize = progressSize
    }
    fun updateDownloadProgress(groupPosition: Int, childPosition: Int, progressSize: Long) {
        val previousProgress = items[groupPosition].listSubItemInfo[childPosition].progressSize
        // Example: a stored 4,000 and a new 6,000 give 2,000 bytes. With the speed stamp 2 s old,
        // transferSpeed becomes 2,000 * 1000 / 2,000 = 1,000 bytes per second.
        val bytesDifference = progressSize - previousProgress

        // Speed of the latest chunk, measured against the previous download update (taken as at
        // least 1 ms, since stamps hold whole seconds and the elapsed time can be 0)
        transferSpeed = bytesDifference * 1000 / millisSince(lastTimestampS.toString()).coerceAtLeast(1)
        lastTimestampS = currentTimestamp()

        sentBytesThisTime += bytesDifference
        sessionBytes += bytesDifference
        // Reaching or passing the size stores exactly the size and marks the child
        // DOWNLOAD_SUCCESS, so the stored progress never exceeds the size.
        if (progressSize >= items[groupPosition].listSubItemInfo[childPosition].size) {
            items[groupPosition].listSubItemInfo[childPosition].progressSize = items[groupPosition].listSubItemInfo[childPosition].size
            items[groupPosition].listSubItemInfo[childPosition].statusSend = StatusSend.DOWNLOAD_SUCCESS.value
        } else {
            items[groupPosition].listSubItemInfo[childPosition].progressSize = progressSize
        }
    }
    fun updateUploadProgress(groupPosition: Int, childPosition: Int, progressSize: Long) {
        // This method never writes progressSize back, so the difference is measured from whatever
        // setSubItemProgress or another caller stored last.
        val previousProgress = items[groupPosition].listSubItemInfo[childPosition].progressSize
        val bytesDifference = progressSize - previousProgress

        // Average rate of all pending bytes since lastTimestampT
        transferRate = pendingBytes * 1000 / millisSince(lastTimestampT.toString()).coerceAtLeast(1)
        lastTimestamp = currentTimestamp()

        // The rate above uses pendingBytes from before this chunk is added. lastTimestampT is not
        // advanced here, so the rate averages everything since it was last set: 10,000 bytes over
        // 5 s gives 2,000.
        pendingBytes += bytesDifference
        sessionBytes += bytesDifference

    }
    /**
     * Remembers the last position it was asked about. After reset, (0, 0) returns true; then (1,
     * 2) returns false and is stored, and a second (1, 2) returns true.
     */
    fun isSameLastPosition(groupPos: Int, childPos: Int): Boolean {
        if (groupPos == lastGroupIndex && childPos == lastItemIndex) {
            return true
        } else {
            lastGroupIndex = groupPos
            lastItemIndex = childPos
        }
        return false
    }

    /**
     * isSending and isCancelled keep their values here.
     */
    fun reset() {
        items = arrayListOf()
        transferRate = 1
        transferSpeed = 1
        lastTimestamp = currentTimestamp()
        lastTimestampT = currentTimestamp()
        lastTimestampS = currentTimestamp()
        startTimestamp = currentTimestamp()
        totalBytesSent = 0
        totalBytesReceived = 0
        sessionBytes = 0
        sentBytesThisTime = 0
        pendingBytes = 0
        currentCount = 0
        totalSize = 0
        isReceiving = false
        isFinished = false
        lastGroupIndex = 0
        lastItemIndex = 0
    }

    /**
     * Returns 0 when the text cannot be parsed. The stored stamp drops milliseconds while the
     * current time keeps them, so a stamp from this same second yields 0 to 999.
     */
    fun millisSince(lastTime: String): Long {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val currentTime: Date = Calendar.getInstance().time
        try {
            val lastDate: Date? = dateFormat.parse(lastTime)
            if (lastDate != null) {
                return currentTime.time - lastDate.time
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return 0
    }

    fun currentTimestamp(): String{
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val currentTime: Date = Calendar.getInstance().time
        return dateFormat.format(currentTime)
    }
}
