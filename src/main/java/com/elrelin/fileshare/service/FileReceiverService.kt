/*
 * Runs the receiving side of a two-device transfer as a foreground Android service that listens on
 * port 1995. onStartCommand starts receiveInitialItem on an Rx observable, and that method accepts
 * seven connections in a fixed order. The first six are long-lived channels for cancels, click
 * results and item batches, each served by a loop that polls @Volatile flags every 50 ms. The
 * seventh carries the first ItemInfo and its file bytes. Incoming items go into
 * TransferState.items[0], and outgoing selections gathered by collectItems go into items[1]. Each
 * file after that, in either direction, uses a newly accepted connection, and onDestroy clears
 * running and closes every socket to end all loops.
 */
package com.elrelin.fileshare.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import app.fileshare.FileShareConfig
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.ItemInfo
import com.elrelin.fileshare.model.MediaModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel
import com.elrelin.fileshare.model.SubItemInfo
import com.elrelin.fileshare.service.discoverwifi.DiscoverService
import com.elrelin.fileshare.ui.transfer.TransferActivity
import app.data.FileSelection
import app.data.HistorySelection
import app.data.MediaSelection
import app.data.SongRepository
import app.data.TransferState
import app.data.VideoRepository
import app.ext.ioObservableUi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.docs.FileUtils
import app.docs.ShareHelper
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID

class FileReceiverService : Service() {
    /**
     * The only listening socket. Every channel and every per-file connection comes from accept()
     * on it, and closeConnections closes it and sets it to null.
     */
    private var serverSocket: ServerSocket? = null
    /**
     * Stream of the most recently accepted item connection. downloadFile reads the raw file bytes
     * from it after the ItemInfo object has been read.
     */
    private var inputStream: InputStream? = null
    private var objectInputStream: ObjectInputStream? = null
    private var fileOutputStream: FileOutputStream? = null

    /**
     * Position in the current parent item's sub-list that downloadFile writes next. downloadFile
     * increments it after each file, so callers look at subItemIndex - 1 for the file just
     * finished.
     */
    private var subItemIndex = 0
    /**
     * Index into TransferState.items of the item being received. It is taken from the incoming
     * ItemInfo.position and advanced by findNextWaitingIndex.
     */
    private var parentItemIndex = 0
    private var transferPath = TransferState.currentTimestamp()
    /**
     * Every accepted socket is added here so closeConnections can close them all. The list is
     * never cleared, and sockets that are already closed are skipped.
     */
    private var connectedSockets = ArrayList<Socket>()
    /**
     * Holds each background loop's subscription so onDestroy can dispose them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Cleared in onDestroy and set again in onStartCommand. Each loop checks it between
     * iterations, and errors raised once it is false are not logged, since closing the sockets
     * makes blocked reads throw.
     */
    @Volatile
    private var running = true

    /**
     * Accepts the connection used to send the click result (send more or done) to the other side.
     */
    fun startStatusClickSender() {
        // Blocks until the peer opens this channel, which is the third connection in
        // receiveInitialItem's sequence.
        val statusSocket = serverSocket?.accept()
        val outputStream = statusSocket?.getOutputStream()
        statusSocket?.let { connectedSockets.add(it) }

        val stream = DataOutputStream(outputStream)
        // The writer loop runs inside an Rx observable, and the empty error callback drops any
        // failure.
        disposables.add(
            Observable
                .fromCallable { sendStatusClickCompleted(stream) }
                .ioObservableUi()
                .subscribe({ }, { })
        )
    }

    /**
     * Adds all the selected files into one ItemInfo to send to the receiver.
     */
    fun collectItems(list: ItemInfo) {
        // Used only when the outgoing list items[1] does not exist yet. It is then appended and
        // becomes items[1], while items[0] stays the incoming list.
        val newItem = ItemInfo(UUID.randomUUID().toString(), 1, 0L, true)

        // currentItem collects sub-items across all batches, while list receives only this call's
        // batch. Example: if items[1] already holds 3 sub-items, index starts at 3 and the new
        // files get positions 3, 4, and so on.
        var currentItem = if (TransferState.items.size > 1) TransferState.items[1] else newItem
        var index = if (TransferState.items.size > 1) {
            TransferState.items[1].listSubItemInfo.size
        } else {
            TransferState.items.add(newItem)
            0
        }

        // Files
        val fileNameList = FileSelection.checkedFiles
        for (fileModel in fileNameList) {
            // Each source passes its own type code. addSelectedItem uses the same codes (11, 4, 6,
            // 8) for items taken from history.
            addFileItem(currentItem, list, fileModel.path, fileModel.name, index, 11, fileModel.typeFile)
            index++
        }

        // Medias/photos folders
        val mediaFolderList = MediaSelection.getCheckedFolders()
        for (folder in mediaFolderList) {
            val file = File(folder.name)
            // Folder entries are built from folder.name. addFileItem zips the path if it is a
            // directory.
            addFileItem(currentItem, list, file.path, file.name, index, 5)
            index++
        }

        // Individual images/photos
        val mediaFileList = MediaSelection.getCheckedMediaItems()
        for (mediaModel in mediaFileList) {
            val file = File(mediaModel.path)
            addFileItem(currentItem, list, file.path, file.name, index, 4)
            index++
        }

        // Video folders
        val videoFolderList = VideoRepository.getCheckedFolders()
        for (folder in videoFolderList) {
            val file = File(folder.name)
            addFileItem(currentItem, list, file.path, file.name, index, 7)
            index++
        }

        // Individual videos
        val videoFileList = VideoRepository.getCheckedVideos()
        for (videoModel in videoFileList) {
            val file = File(videoModel.path)
            addFileItem(currentItem, list, file.path, file.name, index, 6)
            index++
        }

        // Song folders
        val songFolderList = SongRepository.getCheckedFolders()
        for (folder in songFolderList) {
            val file = File(folder.name)
            addFileItem(currentItem, list, file.path, file.name, index, 9)
            index++
        }

        // Individual songs
        val songFileList = SongRepository.getVisibleSongs()
        for (songModel in songFileList) {
            val file = File(songModel.path)
            addFileItem(currentItem, list, file.path, file.name, index, 8)
            index++
        }

        // Items previously received
        val objectReceiveList = HistorySelection.getCheckedReceiveItems().filterIsInstance<SendSelected>()
        for (selected in objectReceiveList) {
            // index advances only when the history entry is accepted, so positions stay contiguous
            // even when some entries are skipped.
            if (addSelectedItem(selected, currentItem, list, index)) {
                index++
            }
        }

        // Items previously sent
        val objectSendList = HistorySelection.getCheckedSendItems().filterIsInstance<SendSelected>()
        for (selected in objectSendList) {
            if (addSelectedItem(selected, currentItem, list, index)) {
                index++
            }
        }

        // Clears every selection source so the next batch does not send the same files again.
        resetSources()
    }

    /**
     * Finds the next item that still needs to download. Returns position, or -2 if still busy, -1 if done.
     */
    private fun findNextWaitingIndex(): Int {
        // Scans only the incoming list items[0]. A SENDING entry met first returns -2 before any
        // later waiting entry is seen. A waiting entry returns its stored position field, not the
        // loop index.
        val subItemList = TransferState.items[0].listSubItemInfo
        for (subItem in subItemList) {
            if (subItem.statusSend == StatusSend.SENDING.value) {
                return -2
            }
            if (subItem.statusSend == StatusSend.WAITING_DOWNLOAD.value) {
                return subItem.position
            }
        }
        // If nothing is waiting, moves on to the next parent and returns 0. Example: with 2 items
        // and parentItemIndex 0, it becomes 1 and returns 0. The next call with nothing waiting
        // returns -1.
        return if (parentItemIndex < TransferState.items.size - 1) {
            parentItemIndex++
            0
        } else {
            -1
        }
    }

    /**
     * Finds the next item on my side that needs to be sent. Returns position, or -2 if busy, -1 if done.
     */
    private fun findNextSendingIndex(): Int {
        // Same scan over the outgoing list items[1], but it never advances a parent index, so -1
        // means every outgoing sub-item has been handled.
        val subItemList = TransferState.items[1].listSubItemInfo
        for (subItem in subItemList) {
            if (subItem.statusSend == StatusSend.SENDING.value) {
                return -2
            }
            if (subItem.statusSend == StatusSend.WAITING_DOWNLOAD.value) {
                return subItem.position
            }
        }
        return -1
    }

    /**
     * Sends the next waiting file of the outgoing list over a newly accepted connection.
     */
    private fun sendFile() {
        var currentSendingIndex = -1
        try {
            // Each outgoing file gets its own connection, so this blocks until the peer connects
            // for the next file.
            val fileSender = serverSocket?.accept()
            val output = fileSender?.getOutputStream()
            fileSender?.let { connectedSockets.add(it) }
            currentSendingIndex = findNextSendingIndex()

            // The sub-item index goes out first as a UTF string so the peer knows which entry the
            // following bytes belong to. An index of -1 or -2 makes the lookup on the next line
            // throw, which ends in the catch block.
            DataOutputStream(output).writeUTF(currentSendingIndex.toString())
            val file = FileInputStream(TransferState.items[1].listSubItemInfo[currentSendingIndex].path)
            val buffer = ByteArray(32_000)
            var progress = 0L
            var byt: Int

            try {
                // Reads in 32,000-byte chunks until end of file.
                while (file.read(buffer).also { byt = it } != -1) {
                    // The first chunk of a session marks the transfer as active and restarts the
                    // session clock.
                    if (!TransferState.isReceiving) {
                        TransferState.isReceiving = true
                        TransferState.startTimestamp = TransferState.currentTimestamp()
                    }

                    // The status is re-read on every chunk, so a cancel that listenCancel records
                    // mid-file stops the copy at the next chunk.
                    val status = TransferState.items[1].listSubItemInfo[currentSendingIndex].statusSend
                    if (status != StatusSend.CANCEL_FROM_APP.value) {
                        output?.write(buffer, 0, byt)
                        progress += byt
                        TransferState.pendingBytes += byt
                        TransferState.sessionBytes += byt
                        TransferState.items[1].listSubItemInfo[currentSendingIndex].progressSize += byt.toLong()
                        // Gives bytes per second. Example: 64,000 pending bytes 500 ms after
                        // lastTimestampT gives 64,000 × 1000 / 500 = 128,000.
                        TransferState.transferRate = TransferState.pendingBytes * 1000 / TransferState.millisSince(TransferState.lastTimestampT.toString())
                        transferPath = TransferState.currentTimestamp()
                        // Parent position 1 tells progress receivers that this is the outgoing
                        // list.
                        sendProgressBroadcast(1, currentSendingIndex, progress)
                    } else {
                        TransferState.items[1].listSubItemInfo[currentSendingIndex].statusSend = StatusSend.CANCEL_FROM_APP.value
                        output?.close()
                        fileSender?.close()
                        break
                    }
                }
            } finally {
                file.close()
            }

            output?.close()
            fileSender?.close()

            // A complete copy stores the byte count actually sent as the size and marks success. A
            // shorter one is marked cancelled.
            if (progress >= TransferState.items[1].listSubItemInfo[currentSendingIndex].size) {
                TransferState.items[1].listSubItemInfo[currentSendingIndex].size = progress
                TransferState.items[1].listSubItemInfo[currentSendingIndex].statusSend = StatusSend.DOWNLOAD_SUCCESS.value
            } else {
                TransferState.items[1].listSubItemInfo[currentSendingIndex].statusSend = StatusSend.CANCEL_FROM_APP.value
            }

            // Recurses for the next waiting outgoing file when findNextSendingIndex reports a
            // positive position. Each step accepts its own connection, so the broadcast below
            // fires as the chain unwinds.
            if (findNextSendingIndex() > 0) {
                sendFile()
            }

            val i = Intent("downloadSuccess")
            sendBroadcast(i)
        } catch (e: Exception) {
            Log.w(TAG, "sendFile ended", e)
            // getOrNull lets a -1 or -2 index, or a missing list, pass without a second exception.
            // Only an entry that has not already succeeded is marked cancelled.
            TransferState.items.getOrNull(1)?.listSubItemInfo?.getOrNull(currentSendingIndex)
                ?.takeIf { it.statusSend != StatusSend.DOWNLOAD_SUCCESS.value }
                ?.statusSend = StatusSend.CANCEL_FROM_APP.value
            sendBroadcast(Intent(ACTION_UPDATE_STATE_ITEM))
        }
    }

    private fun receiveInitialItem() {
        try {
            // Each of the six start calls blocks in accept(), so the peer must open its channels
            // in exactly this order (cancel, click, status, cancel-listen, update, list-info)
            // before the item connection.
            serverSocket = ServerSocket(1995)
            startCancelSender()
            startClickListener()
            startStatusClickSender()
            startCancelListener()
            startUpdateListener()
            startListInfoSender()

            // The seventh connection carries the first ItemInfo, followed by the file bytes on the
            // same stream.
            val clientSocket = serverSocket?.accept()
            clientSocket?.let { connectedSockets.add(it) }

            TransferState.startTimestamp = TransferState.currentTimestamp()
            inputStream = clientSocket?.getInputStream()
            // Deserialization goes through the class allow-list in ITEM_STREAM_CLASSES.
            objectInputStream = openItemInputStream(inputStream)
            val itemInfo = objectInputStream!!.readObject() as ItemInfo
            TransferState.totalBytesSent += itemInfo.size

            // An empty id means the connection carries only file bytes for an item already known,
            // so the current parent and sub indexes stay as they are.
            if (itemInfo.id.isEmpty()) {
                downloadFile()
            } else {
                // Flips isSend so that items the peer marked as sent are recorded here with the
                // opposite flag.
                toggleItemSend(itemInfo)
                TransferState.items.add(itemInfo)

                val transferIntent = Intent(this, TransferActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service
                // context.
                transferIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(transferIntent)

                // The peer's position is used directly as an index into TransferState.items, so it
                // must match where this item landed in the list.
                parentItemIndex = itemInfo.position
                subItemIndex = 0
                downloadFile()
            }

            // When another file is waiting, the entry before it is marked cancelled unless it
            // succeeded, and receiving continues with receiveNextItem.
            var nextDownloadFileIndex = findNextWaitingIndex()
            if (nextDownloadFileIndex >= 0) {
                if (nextDownloadFileIndex > 0) {
                    if (TransferState.items[parentItemIndex].listSubItemInfo[nextDownloadFileIndex - 1].statusSend != StatusSend.DOWNLOAD_SUCCESS.value)
                        TransferState.items[parentItemIndex].listSubItemInfo[nextDownloadFileIndex - 1].statusSend =
                            StatusSend.CANCEL_FROM_APP.value
                }
                sendBroadcast(Intent(ACTION_UPDATE_STATE_ITEM))
                receiveNextItem(nextDownloadFileIndex)
            } else {
                // subItemIndex has already been incremented by downloadFile. Example: after the
                // file at 0 it is 1, so this reads index 0, the file just written.
                val item = TransferState.items[parentItemIndex].listSubItemInfo[subItemIndex - 1]
                if (item.statusSend != StatusSend.DOWNLOAD_SUCCESS.value)
                    item.statusSend = StatusSend.CANCEL_FROM_APP.value
                sendBroadcast(Intent(ACTION_UPDATE_STATE_ITEM))
            }
        } catch (e: Exception) {
            e.message
            e.printStackTrace()
        }
    }

    /**
     * Receives the next item one by one. I accept one socket at a time.
     */
    private fun receiveNextItem(indexNextDownload: Int) {
        // One connection per file. Each further file is handled by a recursive call, so a long
        // transfer deepens the call stack.
        val clientSocket = serverSocket?.accept()
        clientSocket?.let { connectedSockets.add(it) }
        inputStream = clientSocket?.getInputStream()
        objectInputStream = openItemInputStream(inputStream)
        val itemInfo = objectInputStream!!.readObject() as ItemInfo

        // An empty id means these bytes belong to an existing item, at the index that
        // findNextWaitingIndex chose.
        if (itemInfo.id.isEmpty()) {
            subItemIndex = indexNextDownload
            downloadFile()
        } else {
            TransferState.items.add(itemInfo)
            val transferIntent = Intent(this, TransferActivity::class.java)
            transferIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(transferIntent)

            parentItemIndex = itemInfo.position
            subItemIndex = indexNextDownload
            downloadFile()
        }

        var nextDownloadFileIndex = findNextWaitingIndex()
        // Chaining stops when no file is waiting or when a click result is pending to be sent.
        if (nextDownloadFileIndex >= 0 && !statusClickPending) {
            if (nextDownloadFileIndex > 0) {
                if (TransferState.items[parentItemIndex].listSubItemInfo[nextDownloadFileIndex - 1].statusSend != StatusSend.DOWNLOAD_SUCCESS.value)
                    TransferState.items[parentItemIndex].listSubItemInfo[nextDownloadFileIndex - 1].statusSend =
                        StatusSend.CANCEL_FROM_APP.value
            }

            sendBroadcast(Intent(ACTION_UPDATE_STATE_ITEM))
            receiveNextItem(nextDownloadFileIndex)
        } else {
            sendBroadcast(Intent(ACTION_UPDATE_STATE_ITEM))
        }
    }

    /**
     * Writes the incoming data into a new file, adding a counter to the name if it already exists.
     */
    private fun downloadFile() {
        val path = TransferState
            .items[parentItemIndex]
            .listSubItemInfo[subItemIndex]
            .name
        val fileUri: File
        val appDirPath = FileShareConfig.FILE_SHARE_ROOT_PATH
        // The peer-supplied name goes through FileUtils.sanitizeFileName before it is joined to
        // the root path.
        val safeName = FileUtils.sanitizeFileName(path)
        fileUri = File("$appDirPath/$safeName")

        // Adds a counter before the last dot until the name is free. Examples: "song.mp3" becomes
        // "song(1).mp3", then "song(2).mp3". "a.tar.gz" becomes "a.tar(1).gz", and "notes" becomes
        // "notes(1)".
        val extensionDotIndex = safeName.lastIndexOf(".")
        var count = 0
        var file = fileUri
        while (file.exists()) {
            count++
            val fileName = if (extensionDotIndex >= 0) {
                safeName.replaceRange(extensionDotIndex, extensionDotIndex + 1, "($count).")
            } else {
                "$safeName($count)"
            }
            file = File("$appDirPath/$fileName")
        }
        // Records the final deduplicated path so later code can find the stored file.
        TransferState.items[0].listSubItemInfo[subItemIndex].path = file.path
        if (!file.exists()) {
            file.createNewFile()
        }
        val outputStream = FileOutputStream(file)

        val buffer = ByteArray(32_000)
        var progress = 0L
        var byt = 0

        try {
            // Reads until the peer closes its side, which returns -1. A null stream is treated as
            // end of data.
            while (inputStream?.read(buffer).also { byt = it ?: -1 } != -1) {
                if (!TransferState.isReceiving) {
                    TransferState.isReceiving = true
                    TransferState.startTimestamp = TransferState.currentTimestamp()
                }
                if (TransferState.items[0].listSubItemInfo[subItemIndex].statusSend == StatusSend.CANCEL_FROM_APP.value) {
                    // the rest is read and dropped until the sender, told of the cancel, closes: left
                    // unread, its writes would block before it sees the cancel
                    continue
                }
                outputStream.write(buffer, 0, byt)
                progress += byt
                TransferState.pendingBytes += byt
                TransferState.sessionBytes += byt
                // Progress is added to the sub-item in the current parent's list, the same entry
                // the success check below reads.
                TransferState.items[parentItemIndex].listSubItemInfo[subItemIndex].progressSize += byt.toLong()
                TransferState.transferRate =
                    TransferState.pendingBytes * 1000 / TransferState.millisSince(TransferState.lastTimestampT.toString())
                transferPath = TransferState.currentTimestamp()
                sendProgressBroadcast(parentItemIndex, subItemIndex, progress)
            }
        } finally {
            outputStream.close()
        }

        // The success test counts bytes actually written. A file that reaches its announced size
        // is marked done, and its size is set to the real byte count.
        if (progress >= TransferState.items[parentItemIndex].listSubItemInfo[subItemIndex].size) {
            TransferState.items[parentItemIndex].listSubItemInfo[subItemIndex].size = progress
            TransferState.items[parentItemIndex].listSubItemInfo[subItemIndex].statusSend =
                StatusSend.DOWNLOAD_SUCCESS.value
        } else {
            // only a file cut before its cancel came in: a cancel from the row took its bytes off (TransferAdapter)
            if (TransferState.items[parentItemIndex].listSubItemInfo[subItemIndex].statusSend != StatusSend.CANCEL_FROM_APP.value) {
                // The announced size comes off totalBytesSent, where it was added on receipt. The
                // bytes already counted come off pendingBytes and sessionBytes.
                TransferState.totalBytesSent -= TransferState.items[parentItemIndex].listSubItemInfo[subItemIndex].size
                TransferState.pendingBytes -= TransferState.items[parentItemIndex].listSubItemInfo[subItemIndex].progressSize
                TransferState.sessionBytes -= TransferState.items[parentItemIndex].listSubItemInfo[subItemIndex].progressSize
            }
            TransferState.items[parentItemIndex].listSubItemInfo[subItemIndex].statusSend = StatusSend.CANCEL_FROM_APP.value
        }

        // Moves to the next sub-item. The callers read subItemIndex - 1 to find the file just
        // finished.
        subItemIndex++
        transferPath = TransferState.currentTimestamp()
        val i = Intent("downloadSuccess")
        val bundle = Bundle()
        // The parent position is sent as a String here, unlike the Int extra in the progress
        // broadcast, so receivers must read it with getString.
        bundle.putString("parentposition", parentItemIndex.toString())
        i.putExtras(bundle)
        sendBroadcast(i)
    }

    private fun sendProgressBroadcast(parentPosition: Int, position: Int, progress: Long) {
        val progressIntent = Intent("ProgressDownLoad")
        val bundle = Bundle()
        bundle.putLong("size", progress)
        // total is the whole parent item's size (the sum of its sub-items), while size is the
        // bytes of this one file so far.
        bundle.putLong("total", TransferState.items[parentPosition].size)
        bundle.putInt("position", position)
        bundle.putInt("parentposition", parentPosition)
        progressIntent.putExtras(bundle)
        sendBroadcast(progressIntent)
    }

    /**
     * Sets up receiving end of cancel signals from the sender on socket 1995.
     */
    fun startCancelListener() {
        // Fourth connection in the startup sequence. It carries cancel messages from the peer.
        val clientSocket = serverSocket?.accept()
        val inputStream = clientSocket?.getInputStream()
        val objectInputStream = DataInputStream(inputStream)
        clientSocket?.let { connectedSockets.add(it) }
        disposables.add(
            Observable
                .fromCallable { listenCancel(objectInputStream) }
                .ioObservableUi()
                .subscribe({ }, { })
        )
    }

    /**
     * Listens for cancel messages coming from the sender.
     */
    fun listenCancel(objectInput: DataInputStream) {
        try {
            while (running) {
                // While a click result is pending, reading stops and the loop sleeps 50 ms at a
                // time.
                if (!statusClickPending) {
                    // the writers send the child index first, then the parent index
                    val position = objectInput.readUTF()
                    val parentPosition = objectInput.readUTF()
                    // Indexes arrive as decimal strings. A non-numeric or out-of-range value
                    // throws and ends the loop.
                    TransferState.items[parentPosition.toInt()].listSubItemInfo[position.toInt()].statusSend =
                        StatusSend.CANCEL_FROM_APP.value
                    if (position.toInt() == subItemIndex) {
                        FileSenderService.clearPending(position.toInt())
                    }
                    // Asks listeners to refresh the item list so the cancelled row shows its new
                    // status.
                    sendBroadcast(Intent("receiverlistinfo"))
                } else {
                    Thread.sleep(POLL_INTERVAL_MS)
                }
            }
        } catch (e: Exception) {
            if (running) {
                Log.w(TAG, "listenCancel ended", e)
            }
        }
    }

    /**
     * Listens for items the sender adds after the initial transfer.
     */
    fun startUpdateListener() {
        // Fifth connection. It carries later ItemInfo batches as serialized objects.
        val clientSocket = serverSocket?.accept()
        val inputStream = clientSocket?.getInputStream()
        // The same class allow-list applies to this stream.
        val objectInputStream = openItemInputStream(inputStream)
        clientSocket?.let { connectedSockets.add(it) }
        disposables.add(
            Observable
                .fromCallable { receiveItemInfoLoop(objectInputStream) }
                .ioObservableUi()
                .subscribe()
        )
    }

    private fun receiveItemInfoLoop(objectInput: ObjectInputStream) {
        try {
            while (running) {
                // Blocks until the peer sends another batch. Its size is added to the running
                // total before the merge.
                val itemInfo = objectInput.readObject() as ItemInfo
                TransferState.totalBytesSent += itemInfo.size
                toggleItemSend(itemInfo)

                // New sub-items are merged into the existing incoming item rather than added as a
                // new parent, and its size grows to match. Nothing is merged before the first item
                // exists.
                if (TransferState.items.size > 0) {
                    TransferState.items[0].listSubItemInfo.addAll(itemInfo.listSubItemInfo)
                    TransferState.items[0].size += itemInfo.size
                    sendBroadcast(Intent("receiverlistinfo"))
                }

                val nextDownloadFileIndex = findNextWaitingIndex()
                if (nextDownloadFileIndex >= 0) {
                    // Receiving runs on this loop's thread, so no new batch is read until the
                    // chained downloads return.
                    receiveNextItem(nextDownloadFileIndex)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Listens for the click result from the other side.
     */
    fun startClickListener() {
        // Second connection in the startup sequence. It carries the peer's click results.
        val clickSocket = serverSocket?.accept()
        val clickInputStream = clickSocket?.getInputStream()
        val clickObjectInputStream = DataInputStream(clickInputStream)
        clickSocket?.let { connectedSockets.add(it) }

    disposables.add(
        Observable
            .fromCallable { listenClickCompleted(clickObjectInputStream) }
            .ioObservableUi()
            .subscribe({ }, { })
    )
    }

    /**
     * Acts on the result of the other side completing the transfer.
     */
    private fun listenClickCompleted(objectInput: DataInputStream) {
        try {
            while (running) {
                // The wire format is a boolean, then an int, the same pair that
                // sendStatusClickCompleted writes.
                val isSuccess = objectInput.readBoolean()
                val result = objectInput.readInt()

                // Result 1 wins over the boolean and asks the UI to send more. Otherwise a true
                // flag reports completion, and anything else is ignored.
                if (result == 1) {
                    sendBroadcast(Intent("actionSendMore"))
                } else if (isSuccess) {
                    sendBroadcast(Intent("transferCompleted"))
                }
            }
        } catch (e: Exception) {
            if (running) {
                Log.w(TAG, "listenerClickCompleted ended", e)
            }
        }
    }

    private fun sendStatusClickCompleted(objectOutputStream: DataOutputStream) {
        try {
            // The loop keeps going after running turns false while a result is still pending, so
            // that last result can still be written.
            while (running || statusClickPending) {
                if (statusClickPending) {
                    // Both flags are copied and cleared before writing, so each pending result is
                    // sent once.
                    var succes = clickCompleted
                    clickCompleted = false
                    statusClickPending = false
                    objectOutputStream.writeBoolean(true)
                    // clickCompleted true is written as 1, which listenClickCompleted's format
                    // reads as "send more". false is written as 0.
                    objectOutputStream.writeInt(if (succes) 1 else 0)
                    objectOutputStream.flush()

                    // A 0 result stops the service, and onDestroy then closes every connection and
                    // ends the loops.
                    if (!succes) {
                        stopSelf()
                        break
                    }
                } else {
                    Thread.sleep(POLL_INTERVAL_MS)
                }
            }
        } catch (e: Exception) {
            if (running) {
                Log.w(TAG, "sendStatusClickCompleted ended", e)
            }
        }
    }

    /**
     * Sends cancel signals from the receiver to the sender on socket 1995.
     */
    private fun startCancelSender() {
        // Returns at once if the server socket was never opened or is already closed.
        if (serverSocket == null || serverSocket!!.isClosed) return
        val clientSocket = serverSocket?.accept()
        // Discovery is stopped as soon as the first peer connection arrives.
        stopService(Intent(this, DiscoverService::class.java))

        clientSocket?.let { connectedSockets.add(it) }
        val output = clientSocket?.getOutputStream()
        val objectOutputStream = DataOutputStream(output)
        disposables.add(
            Observable
                .fromCallable { sendCancelInfo(objectOutputStream) }
                .ioObservableUi()
                .subscribe({ }, { })
        )
    }

    /**
     * Sends a cancel message to the sender if the user cancels on this side.
     */
    private fun sendCancelInfo(objectOutput: DataOutputStream) {
        try {
            while (running) {
                // Both positions are read once and sent only when both are set. They are cleared
                // before writing, so one request produces one message.
                val position = cancelSubPosition
                val parentPosition = cancelItemPosition
                if (position != -1 && parentPosition != -1) {
                    cancelSubPosition = -1
                    cancelItemPosition = -1
                    // The child index is written before the parent, the order listenCancel reads.
                    // Example: child 2, parent 0 is sent as "2" then "0".
                    objectOutput.writeUTF(position.toString())
                    objectOutput.writeUTF(parentPosition.toString())
                    objectOutput.flush()
                } else {
                    Thread.sleep(POLL_INTERVAL_MS)
                }
            }
        } catch (e: Exception) {
            if (running) {
                Log.w(TAG, "sendInfoCancel ended", e)
            }
        }
    }

    /**
     * Sends newly selected items to the other side.
     */
    private fun startListInfoSender() {
        // Sixth connection in the startup sequence. It carries this side's new batches to the
        // peer.
        val clientSocket = serverSocket?.accept()
        clientSocket?.let { connectedSockets.add(it) }
        val output = clientSocket?.outputStream
        // The ObjectOutputStream constructor writes the stream header immediately, which the
        // peer's ObjectInputStream needs before it can read objects.
        val objectOutputStream = ObjectOutputStream(output)
        disposables.add(
            Observable
                .fromCallable { sendListInfo(objectOutputStream) }
                .ioObservableUi()
                .subscribe({ }, { })
        )
    }

    private fun sendListInfo(objectOutput: ObjectOutputStream) {
        try {
            while (running) {
                // A positive currentCount acts as the trigger for a new batch and is reset right
                // away. No batch is sent before the first incoming item exists.
                if (TransferState.currentCount > 0 && TransferState.items.size > 0) {
                    TransferState.currentCount = 0

                    val itemInfo = ItemInfo(UUID.randomUUID().toString(), 1, 0L, true)

                    // Fills itemInfo with this batch and also appends the same sub-items to
                    // items[1].
                    collectItems(itemInfo)

                    objectOutput.writeObject(itemInfo)
                    objectOutput.flush()

                    sendBroadcast(Intent("update_listinfo").apply {
                        putExtra("parentposition", itemInfo.position)
                    })
                    TransferState.totalBytesSent += itemInfo.size
                    sendBroadcast(Intent("receiverlistinfo"))

                    // Starts streaming files on this thread unless one is already SENDING, so new
                    // batches wait until that file chain returns.
                    if (findNextSendingIndex() != -2) {
                        sendFile()
                    }
                } else {
                    Thread.sleep(POLL_INTERVAL_MS)
                }
            }
        } catch (e: Exception) {
            if (running) {
                Log.w(TAG, "sendListInfoFile ended", e)
            }
        }
    }

    private fun startForegroundNotification() {
        try {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from Android O onward. IMPORTANCE_NONE keeps this
            // channel silent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    CHANNEL_ID,
                    "Check Channel",
                    NotificationManager.IMPORTANCE_NONE
                )
                channel.setShowBadge(false)
                manager.createNotificationChannel(channel)
            }

            val notification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(resources.getString(R.string.file_transfering))
                .setAutoCancel(true)

            // The connected-device service type is passed only when ShareHelper reports it is
            // supported.
            if (ShareHelper.isForegroundTypeSupported()) {
                // The notification id is the current time in milliseconds, truncated to an Int.
                startForeground(
                    System.currentTimeMillis().toInt(), notification.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
                )
            } else {
                startForeground(
                    System.currentTimeMillis().toInt(),
                    notification.build()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun resetSources() {
        FileSelection.clearAllChecked()
        MediaSelection.uncheckAllMedia()
        MediaSelection.uncheckAllFolders()
        SongRepository.uncheckAllSongs()
        SongRepository.uncheckAllFolders()
        VideoRepository.uncheckAllVideos()
        VideoRepository.uncheckAllFolders()
        HistorySelection.clearReceiveItems()
        HistorySelection.clearSendItems()
    }

    /**
     * resolveClass runs for every class descriptor in the stream, so any class outside
     * ITEM_STREAM_CLASSES is rejected with InvalidClassException before it is loaded.
     */
    private fun openItemInputStream(input: InputStream?): ObjectInputStream {
        return object : ObjectInputStream(input) {
            override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                if (desc.name !in ITEM_STREAM_CLASSES) {
                    throw InvalidClassException(desc.name, "Unexpected class in item stream")
                }
                return super.resolveClass(desc)
            }
        }
    }

    /**
     * Flips the parent flag and copies it to every child, so children always match the parent
     * afterwards. Example: an item the peer sent with isSend true is stored here as false.
     */
    private fun toggleItemSend(itemInfo: ItemInfo) {
        itemInfo.isSend = !itemInfo.isSend
        itemInfo.listSubItemInfo.forEach {
            it.isSend = itemInfo.isSend
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Goes to the foreground as soon as the service is created, before any socket work starts.
        startForegroundNotification()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        // running is cleared first, so loops stop and the errors that follow from closing sockets
        // are not logged.
        running = false
        super.onDestroy()

        // Clears any cancel request that was never sent, so it does not carry over to the next
        // run.
        cancelItemPosition = -1
        cancelSubPosition = -1

        // Errors while closing are ignored, so disposal below still runs.
        try {
            closeConnections()
        } catch (e: IOException) {
        }

        disposables.dispose()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // Closes the previous run's sockets before port 1995 is bound again by
            // receiveInitialItem.
            closeConnections()
        } catch (e: IOException) {
        }
        running = true
        TransferState.isCancelled = true
        disposables.add(
            Observable
                .fromCallable { receiveInitialItem() }
                .ioObservableUi()
                .subscribe()
        )
        // Returns the default start mode from the superclass.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Adds a selected item to both lists; returns false if its type or model isn't supported.
     */
    private fun addSelectedItem(selected: SendSelected, parentItem: ItemInfo, list: ItemInfo, index: Int): Boolean {
        val value = selected.item
        // Only types 11, 4, 6 and 8 with a matching model class are accepted. Anything else
        // returns false, and the caller then does not advance its index.
        return when (selected.type) {
            11 -> {
                if (value is FileModel) {
                    addFileItem(parentItem, list, value.path, value.name, index, 11, value.typeFile)
                    true
                } else false
            }
            4, 6 -> {
                if (value is MediaModel) {
                    // Types 4 and 6 pass the selected type through, so images and videos keep
                    // their own code.
                    addFileItem(parentItem, list, value.path, value.name, index, selected.type)
                    true
                } else false
            }
            8 -> {
                if (value is SongModel) {
                    val file = File(value.path)
                    // Songs take their name from the file path rather than from the model.
                    addFileItem(parentItem, list, file.path, file.name, index, 8)
                    true
                } else false
            }
            else -> false
        }
    }

    /**
     * Adds one file (zipped first if it is a folder) to both lists and updates their total size.
     */
    private fun addFileItem(
        parentItem: ItemInfo,
        list: ItemInfo,
        path: String,
        name: String,
        position: Int,
        type: Int,
        fileType: Int = 1,
        idUSB: String = ""
    ) {
        // The parent's size is carried forward, so after each call it holds the total of all its
        // sub-items.
        var totalSize = parentItem.size
        var nameFile = name
        var file = File(path)
        // A directory is replaced by a zip named "<name>.zip" in the zip directory, and the zip's
        // path and length are used from then on.
        if (file.isDirectory) {
            nameFile = "$name.zip"
            file = FileUtils.zipFolder(path, FileUtils.getZipDirectory(this), nameFile, false)
        }

        // The same SubItemInfo object goes into both lists, so status and progress changes show
        // through either one.
        val subItem = SubItemInfo(
            UUID.randomUUID().toString(),
            parentItem.id,
            nameFile,
            position,
            parentItem.position,
            0L,
            file.length(),
            file.path,
            0,
            true,
            type,
            fileType,
            idUSB
        )

        totalSize += file.length()

        parentItem.listSubItemInfo.add(subItem)
        list.listSubItemInfo.add(subItem)
        parentItem.size = totalSize
        // The batch item's size grows by the same length as the parent's.
        list.size += file.length()
    }

    @Throws(IOException::class)
    private fun closeConnections() {
        // The server socket is closed first, which makes any accept() still blocked throw.
        if (serverSocket != null && !serverSocket!!.isClosed) {
            serverSocket?.close()
            serverSocket = null
        }
        // Closing each socket makes reads and writes blocked on it fail, which ends the loop that
        // owns it.
        for (client in connectedSockets) {
            if (!client.isClosed) {
                client.close()
            }
        }

        inputStream?.close()
        inputStream = null

        objectInputStream?.close()
        objectInputStream = null

        fileOutputStream?.close()
        fileOutputStream = null
    }

    companion object {
        private const val TAG = "FileReceiverService"
        private const val POLL_INTERVAL_MS = 50L
        private const val CHANNEL_ID = "fileReceiverChannel"
        private const val ACTION_UPDATE_STATE_ITEM = "action_update_state_item"
        /**
         * Every class allowed through openItemInputStream. Number is included because Integer,
         * Long, Float and Double descriptors bring their superclass with them.
         */
        private val ITEM_STREAM_CLASSES = setOf(
            ItemInfo::class.java.name,
            SubItemInfo::class.java.name,
            java.util.ArrayList::class.java.name,
            java.lang.String::class.java.name,
            java.lang.Number::class.java.name,
            java.lang.Integer::class.java.name,
            java.lang.Long::class.java.name,
            java.lang.Boolean::class.java.name,
            java.lang.Float::class.java.name,
            java.lang.Double::class.java.name
        )

        /**
         * sendCancelInfo sends and resets this and cancelSubPosition once both are no longer -1.
         * onDestroy resets both.
         */
        @Volatile
        var cancelItemPosition = -1

        @Volatile
        var cancelSubPosition = -1

        /**
         * When true, sendStatusClickCompleted writes the result, listenCancel pauses, and
         * receiveNextItem stops chaining downloads.
         */
        @Volatile
        var statusClickPending = false

        /**
         * Read and cleared by sendStatusClickCompleted. true is sent as 1, false as 0.
         */
        @Volatile
        var clickCompleted = false

    }
}
