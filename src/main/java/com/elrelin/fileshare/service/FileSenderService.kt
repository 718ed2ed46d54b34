/*
 * Runs the sending side of a peer-to-peer file transfer as a foreground service. It connects to
 * the peer's port 1995 once for each of six control channels, then streams file bytes over a fresh
 * socket for each file. runSendLoop opens the channels in a fixed order, sends the first batch and
 * chains sendFileAt through the rest, while sendListFileInfo's polling loop picks up later
 * batches. Lists the peer announces arrive as ItemInfo objects, and receiveFile writes each
 * announced file to disk on its own socket. Shared progress lives in TransferState, where the code
 * treats items[0] as the outgoing list and items[1] as the incoming one, and the companion's
 * volatile fields carry cancel and completion requests to the polling loops.
 */
package com.elrelin.fileshare.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import app.docs.FileUtils
import app.docs.ShareHelper
import app.ext.ioObservableUi
import app.data.FileSelection
import app.data.HistorySelection
import app.data.MediaSelection
import app.data.SongRepository
import app.data.TransferState
import app.data.VideoRepository
import app.fileshare.FileShareConfig
import app.shared.AppSignals
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.ItemInfo
import com.elrelin.fileshare.model.MediaModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel
import com.elrelin.fileshare.model.SubItemInfo
import com.elrelin.fileshare.service.discoverwifi.DiscoverService
import com.elrelin.fileshare.ui.transfer.TransferActivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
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
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketException
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Not bound, since onBind returns null: callers start it with an intent carrying the peer address
 * under EXTRA_KEY_IP, and reach it only through the companion's volatile fields and broadcasts.
 */
class FileSenderService : Service() {

    /**
     * Fields here are shared by every worker thread; the stream loops are static helpers that take
     * the service explicitly and stop once its running flag drops.
     */
    companion object {
        const val TAG = "FileSenderService"
        const val EXTRA_KEY_IP = "key_ip"
        const val CHANNEL_ID = "fileSenderChannel"
        /**
         * Sleep between checks in the loops that poll the companion flags and TransferState, so a
         * request set from a screen is picked up within about this long.
         */
        const val POLL_INTERVAL_MS = 50L
        /**
         * Used by openConnection for the six channel sockets; the per-file data sockets pass their
         * own 20,000 ms timeout instead.
         */
        const val CONNECT_TIMEOUT_MS = 10_000

        /**
         * Sub-item position of a requested cancel, with -1 meaning no request; sendCancelInfo acts
         * only when this and pendingParentPosition are both set, and resets both before writing.
         */
        @Volatile
        var pendingPosition = -1

        /**
         * Index into TransferState.items of the list that holds the cancelled sub-item, sent
         * second on the cancel channel.
         */
        @Volatile
        var pendingParentPosition = -1

        /**
         * Set from outside to ask sendStatusClickCompleted to write one status pair; that loop
         * clears it once it has taken statusValue.
         */
        @Volatile
        var statusPending = false

        /**
         * Chooses the int in the status pair: true writes 1, false writes 0, and a 0 also stops
         * the service after it is written.
         */
        @Volatile
        var statusValue = false

        /**
         * Set when the cancel channel is opened and cleared in onDestroy.
         */
        @Volatile
        var sending = false
        /**
         * Cleared once a completion status has been sent, which suppresses the connection-error
         * signal for later failures of that session; each start sets it again.
         */
        @Volatile
        var notifyOnError = true

        // true from onStartCommand to onDestroy: screens ask it before starting another sender
        @Volatile
        private var active = false

        fun isRunning(): Boolean = active

        /**
         * Changes only the flag, not the service; onStartCommand and onDestroy also write the flag
         * directly.
         */
        fun setRunning(running: Boolean) {
            active = running
        }

        /** Drops a pending cancel of this position: the peer has cancelled that file already. */
        fun clearPending(position: Int) {
            // A request for a different position is left in place. Example: with pendingPosition
            // 3, clearPending(3) resets both fields to -1, while clearPending(2) changes nothing.
            if (pendingPosition == position) {
                pendingPosition = -1
                pendingParentPosition = -1
            }
        }

        /**
         * Reads the lists the peer announces, one ItemInfo per pass, and opens one file receiver
         * socket for each. It blocks in readObject; a closed socket, end of stream or a class
         * rejected by modelObjectInputStream throws, which ends the loop with the trace printed.
         */
        private fun receiveItemInfos(service: FileSenderService, objectInputStream: ObjectInputStream) {
            try {
                while (service.running) {
                    val itemInfo = objectInputStream.readObject() as ItemInfo

                    // Flips isSend on the list and copies the flipped value to each of its
                    // sub-items.
                    service.toggleSendState(itemInfo)

                    // Exactly two lists means the incoming list already sits at index 1, so the
                    // new sub-items and size are merged into it. Any other size appends: with only
                    // the outgoing list present the received one becomes items[1], and on an empty
                    // list it lands at index 0.
                    if (TransferState.items.size == 2) {
                        TransferState.items[1].listSubItemInfo.addAll(itemInfo.listSubItemInfo)
                        TransferState.items[1].size += itemInfo.size
                    } else {
                        TransferState.items.add(itemInfo)
                    }

                    // The list position goes out as an int under "parentposition", so a listener
                    // can refresh that row.
                    val updateIntent = Intent("update_listinfo")
                    updateIntent.putExtra("parentposition", itemInfo.position)
                    service.sendBroadcast(updateIntent)
                    service.sendBroadcast(Intent("receiverlistinfo"))

                    // Adds the announced size to the shared byte total, then opens one receiver
                    // socket for this announcement.
                    TransferState.totalBytesSent += itemInfo.size
                    service.startFileReceiver()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Reads status pairs in the format sendStatusClickCompleted writes: a boolean, then an
         * int. An int of 1 broadcasts actionSendMore and skips the completed check; otherwise a
         * true boolean broadcasts transferCompleted. Failures are logged only while the service
         * runs, so the socket closes in onDestroy end it quietly.
         */
        private fun listenClickCompleted(service: FileSenderService, dataInputStream: DataInputStream) {
            try {
                while (service.running) {
                    val completed = dataInputStream.readBoolean()
                    val isSendMore = dataInputStream.readInt()

                    if (isSendMore == 1) {
                        service.sendBroadcast(Intent("actionSendMore"))
                        continue
                    }

                    if (completed) {
                        service.sendBroadcast(Intent("transferCompleted"))
                    }
                }
            } catch (e: Exception) {
                if (service.running) {
                    Log.w(TAG, "listenerClickCompleted ended", e)
                }
            }
        }

        /**
         * Polls the two pending fields and writes each complete cancel request to the peer. Both
         * fields are reset before the write, so each request goes out once.
         */
        private fun sendCancelInfo(service: FileSenderService, dataOutputStream: DataOutputStream) {
            try {
                while (service.running) {
                    val position = pendingPosition
                    val parentPosition = pendingParentPosition
                    if (position == -1 || parentPosition == -1) {
                        Thread.sleep(POLL_INTERVAL_MS)
                        continue
                    }
                    pendingPosition = -1
                    pendingParentPosition = -1
                    // Sent as two UTF strings, position first, then the parent position; the
                    // peer's readers take them in the same order.
                    dataOutputStream.writeUTF(position.toString())
                    dataOutputStream.writeUTF(parentPosition.toString())
                    dataOutputStream.flush()
                }
            } catch (e: Exception) {
                if (service.running) {
                    Log.w(TAG, "sendInfoCancel ended", e)
                }
            }
        }

        /**
         * Watches for later batches: a positive TransferState.currentCount together with a
         * non-empty list starts one, while a first batch, which finds the list empty, is left to
         * runSendLoop. The count is zeroed first so the same batch is not taken twice. The new
         * sub-items are then merged into items[0] and announced to the peer as one ItemInfo.
         */
        private fun sendListFileInfo(service: FileSenderService, objectOutputStream: ObjectOutputStream) {
            try {
                while (service.running) {
                    if (TransferState.currentCount > 0 && TransferState.items.size > 0) {
                        TransferState.currentCount = 0
                        val id = UUID.randomUUID().toString()
                        val itemInfo = ItemInfo(id, 0, 0, true)

                        service.addItemsToList(itemInfo)
                        objectOutputStream.writeObject(itemInfo)
                        objectOutputStream.flush()
                        service.sendBroadcast(Intent("receiverlistinfo"))

                        // -2 means a sub-item ahead of any waiting one is still sending; that
                        // chain reaches the new sub-items through its own findNextSendIndex call,
                        // so no second chain starts here. Otherwise sendFileAt runs the chain on
                        // this loop's thread, which stops polling until the chain ends.
                        val firstWaitingIndex = service.findNextSendIndex()
                        if (firstWaitingIndex != -2) {
                            service.sendFileAt(service.findNextSendIndex())
                        }
                        continue
                    }
                    Thread.sleep(POLL_INTERVAL_MS)
                }
            } catch (e: Exception) {
                if (service.running) {
                    Log.w(TAG, "sendInfoOfListFile ended", e)
                }
            }
        }

        /**
         * Writes the status the screens request through statusPending and statusValue as a boolean
         * true followed by 1 or 0. The loop keeps going while a status is pending even after
         * running is cleared, so a request made just before shutdown can still be written. Writing
         * clears notifyOnError, and a 0 stops the service and ends the loop.
         */
        private fun sendStatusClickCompleted(service: FileSenderService, dataOutputStream: DataOutputStream) {
            try {
                while (service.running || statusPending) {
                    if (!statusPending) {
                        Thread.sleep(POLL_INTERVAL_MS)
                        continue
                    }
                    val clickCompleteInt = if (statusValue)  1 else 0

                    statusValue = false
                    statusPending = false
                    notifyOnError = false

                    dataOutputStream.writeBoolean(true)
                    dataOutputStream.writeInt(clickCompleteInt)
                    dataOutputStream.flush()
                    if (clickCompleteInt == 0) {
                        service.stopSelf()
                        break
                    }
                }
            } catch (e: Exception) {
                if (service.running) {
                    Log.w(TAG, "sendStatusClickCompleted ended", e)
                }
            }
        }

        /**
         * Drives a session: opens the six channels, then the first data socket, and sends the
         * first batch if TransferState.currentCount is positive. Each start call connects a new
         * socket to the same host and port, and nothing written tells the sockets apart, so the
         * order of these calls is the only thing that distinguishes them. A failed connect skips
         * the remaining steps and, unless notifyOnError has been cleared, raises
         * AppSignals.connectionErrorSubject.
         */
        private fun runSendLoop(service: FileSenderService) {
            try {
                service.startCancelReceiver()
                service.startStatusSender()
                service.startClickCompletedStream()
                service.startCancelSender()
                service.startListFileSender()
                service.startItemInfoReceiver()

                // The first file's data socket uses its own 20,000 ms timeout rather than
                // CONNECT_TIMEOUT_MS.
                val sock1 = Socket()
                sock1.bind(null)
                sock1.connect(InetSocketAddress(service.hostAddress, 1995), 20_000)
                val out1 = sock1.getOutputStream()
                val mObjectOut1 = ObjectOutputStream(out1)
                TransferState.startTimestamp = TransferState.currentTimestamp()
                service.sockets.add(sock1)

                TransferState.currentCount.toString()

                // With no pending count this socket stays open until onDestroy closes it, and the
                // method ends; later batches come through sendListFileInfo.
                if (TransferState.currentCount > 0) {
                    TransferState.currentCount = 0
                    val id = UUID.randomUUID().toString()
                    val subIndex = TransferState.items.size
                    // On an empty list the position is 0, which is where addItemsToList places the
                    // new batch.
                    val itemInfo1 = ItemInfo(id, subIndex, 0, true)

                    service.parentIndex = TransferState.items.size
                    service.addItemsToList(itemInfo1)
                    // Sub-item 0 is marked sending before any bytes go out, so findNextSendIndex
                    // returns -2 in the meantime and no other chain starts.
                    TransferState.items[0].listSubItemInfo[0].statusSend = StatusSend.SENDING.value
                    service.childIndex = 0
                    // The whole first list goes out on the data socket, ahead of the first file's
                    // bytes.
                    mObjectOut1.writeObject(itemInfo1)

                    // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
                    // service context.
                    val goToDownLoadingIntent = Intent(service, TransferActivity::class.java)
                    goToDownLoadingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    service.startActivity(goToDownLoadingIntent)

                    val sourceFileName =
                        TransferState.items[service.parentIndex].listSubItemInfo[0].path
                    val fis = FileInputStream(sourceFileName)
                    val buffer = ByteArray(32_000)

                    var numberOfBytes = 0L
                    var len1: Int
                    var previousBytes = numberOfBytes
                    // previousBytes is taken in the loop condition before each read, so the rate
                    // below comes out as the chunk length times 1000; a full 32,000-byte chunk
                    // gives 32,000,000.
                    while ((fis.read(buffer).also { previousBytes = numberOfBytes; len1 = it }) != -1) {
                        // The first chunk of a transfer restarts the session clock.
                        if (!TransferState.isReceiving) {
                            TransferState.isReceiving = true
                            TransferState.startTimestamp = TransferState.currentTimestamp()
                        }
                        // A CANCEL_FROM_APP status set while streaming is seen at the next chunk;
                        // the socket is closed, and the short byte count below then marks the file
                        // cancelled.
                        if (TransferState.items[service.parentIndex].listSubItemInfo[service.childIndex].statusSend
                            == StatusSend.CANCEL_FROM_APP.value
                        ) {
                            out1?.close()
                            sock1.close()
                            break
                        } else {
                            out1?.write(buffer, 0, len1)
                            numberOfBytes += len1
                            TransferState.pendingBytes += len1
                            TransferState.sessionBytes += len1
                            TransferState.items[service.parentIndex].listSubItemInfo[service.childIndex].progressSize =
                                TransferState.items[service.parentIndex].listSubItemInfo[service.childIndex].progressSize + len1
                            TransferState.transferRate = (numberOfBytes - previousBytes) * 1000
                            service.statusText = TransferState.currentTimestamp()
                            service.broadcastProgress(service.parentIndex, service.childIndex, numberOfBytes)
                        }
                    }

                    // After a cancel break these closes repeat the ones above; closing an already
                    // closed socket has no effect.
                    fis.close()
                    out1?.close()
                    sock1.close()

                    val successIntent = Intent("downloadSuccess")
                    service.sendBroadcast(successIntent)

                    // Success is judged by count: at least the recorded size marks
                    // DOWNLOAD_SUCCESS and stores the real count, and fewer bytes mark
                    // CANCEL_FROM_APP. Example: a 100,000-byte file cut off at 64,000 bytes ends
                    // cancelled.
                    if (numberOfBytes >= TransferState.items[service.parentIndex].listSubItemInfo[0].size) {
                        TransferState.items[service.parentIndex].listSubItemInfo[0].size = numberOfBytes
                        TransferState.items[service.parentIndex].listSubItemInfo[0].statusSend =
                            StatusSend.DOWNLOAD_SUCCESS.value
                    } else {
                        TransferState.items[service.parentIndex].listSubItemInfo[0].statusSend =
                            StatusSend.CANCEL_FROM_APP.value
                    }
                    service.statusText = TransferState.currentTimestamp()

                    // A waiting sub-item is handed to sendFileAt, which chains through the rest of
                    // the batch on this thread; -1 or -2 ends the first batch here.
                    val nextIndex = service.findNextSendIndex()
                    if (nextIndex >= 0) {
                        service.sendBroadcast(Intent("action_update_state_item"))
                        service.sendFileAt(nextIndex)
                    } else {
                        if (TransferState.items[service.parentIndex].listSubItemInfo[service.childIndex].statusSend
                            != StatusSend.DOWNLOAD_SUCCESS.value
                        ) {
                            TransferState.items[service.parentIndex].listSubItemInfo[service.childIndex].statusSend =
                                StatusSend.CANCEL_FROM_APP.value
                        }
                        service.sendBroadcast(Intent("action_update_state_item"))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.message
                if (notifyOnError) {
                    AppSignals.connectionErrorSubject.onNext(true)
                }
            }
        }

        /**
         * Writes one incoming file. It reads the sub-item index as a UTF string, picks a free name
         * under FILE_SHARE_ROOT_PATH, and copies the stream into that file until the peer ends it
         * or the sub-item is cancelled. DataInputStream does not buffer, so the file bytes are
         * read from the underlying stream right after the index. A failure outside the copy, such
         * as an index that does not parse or lies outside items[1], is printed and the file is
         * skipped.
         */
        private fun receiveFile(
            contentIndex: DataInputStream,
            stream: InputStream?,
            service: FileSenderService
        ) {
            try {
                val reIndex = contentIndex.readUTF()
                val fileName =
                    TransferState.items[1].listSubItemInfo[Integer.parseInt(reIndex)].name
                val rootPath = FileShareConfig.FILE_SHARE_ROOT_PATH
                val sanitizedName = FileUtils.sanitizeFileName(fileName)
                var path =
                    File(rootPath + "/" + sanitizedName)
                val lastIndex =
                    sanitizedName.lastIndexOf(".")
                var newNameIndex = 0
                var newFileName: String

                // Pick a free name by inserting "(n)" before the extension
                while (path.exists()) {
                    newNameIndex += 1
                    // The last dot is replaced, so "a.b.txt" becomes "a.b(1).txt", then
                    // "a.b(2).txt"; a name with no dot, such as "notes", becomes "notes(1)".
                    newFileName = if (lastIndex >= 0) {
                        sanitizedName.replaceRange(
                            lastIndex,
                            lastIndex + 1,
                            "($newNameIndex)."
                        )
                    } else {
                        "$sanitizedName($newNameIndex)"
                    }
                    path =
                        File(rootPath + "/" + newFileName)
                }

                val fos = FileOutputStream(path)
                val buf = ByteArray(32_000)
                var fileReadByte = 0L
                try {
                    var n: Int
                    var len: Int
                    var previousBytes = fileReadByte
                    // A null stream counts as -1, so nothing is copied and the file stays empty.
                    while (stream?.read(buf)
                            .also { n = it ?: -1; len = n } != -1
                    ) {
                        if (!TransferState.isReceiving) {
                            TransferState.isReceiving = true
                            TransferState.startTimestamp = TransferState.currentTimestamp()
                        }

                        // A cancel stops the copy at the next chunk, and the partial file stays on
                        // disk.
                        if (TransferState.items[1].listSubItemInfo[Integer.parseInt(reIndex)].statusSend == StatusSend.CANCEL_FROM_APP.value) {
                            break
                        }

                        fos.write(buf, 0, n)
                        fileReadByte += len.toLong()
                        TransferState.pendingBytes += len
                        TransferState.sessionBytes += len
                        TransferState.items[1].listSubItemInfo[Integer.parseInt(reIndex)].progressSize =
                            TransferState.items[1].listSubItemInfo[Integer.parseInt(reIndex)].progressSize + len.toLong()
                        // previousBytes moves at the end of each pass, so this is the chunk length
                        // times 1000.
                        TransferState.transferRate = (fileReadByte - previousBytes) * 1000
                        service.statusText = TransferState.currentTimestamp()
                        service.broadcastProgress(1, Integer.parseInt(reIndex), fileReadByte)
                        previousBytes = fileReadByte
                    }
                } catch (e: SocketException) {
                    e.printStackTrace()
                    TransferState.items[1].listSubItemInfo[Integer.parseInt(reIndex)].statusSend =
                        StatusSend.CANCEL_FROM_APP.value
                } catch (e: IOException) {
                    e.printStackTrace()
                    TransferState.items[1].listSubItemInfo[Integer.parseInt(reIndex)].statusSend =
                        StatusSend.CANCEL_FROM_APP.value
                }
                fos.close()

                // Uses the same count rule as the sending side: reaching the recorded size wins
                // over an earlier cancel mark.
                if (fileReadByte >= TransferState.items[1].listSubItemInfo[Integer.parseInt(reIndex)].size) {
                    TransferState.items[1].listSubItemInfo[Integer.parseInt(reIndex)].size = fileReadByte
                    TransferState.items[1].listSubItemInfo[Integer.parseInt(reIndex)].statusSend =
                        StatusSend.DOWNLOAD_SUCCESS.value
                } else {
                    TransferState.items[1].listSubItemInfo[Integer.parseInt(reIndex)].statusSend =
                        StatusSend.CANCEL_FROM_APP.value
                }
                service.statusText = TransferState.currentTimestamp()

                // The parent position goes out here as the string "1" in a Bundle, while
                // update_listinfo carries it as an int.
                val intentTask = Intent("downloadSuccess")
                val b = Bundle()
                b.putString("parentposition", "1")
                intentTask.putExtras(b)
                service.sendBroadcast(intentTask)

                // Only a waiting sub-item at a position above 0 opens another receiver; -1
                // (nothing waiting), -2 (one in progress) and position 0 open none. Each receiver
                // socket carries one file.
                if (service.findNextDownloadIndex() > 0) {
                    service.startFileReceiver()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Applies the peer's cancels, read as position then parent position in UTF strings, the
         * order sendCancelInfo writes them. It marks that sub-item CANCEL_FROM_APP, so a copy loop
         * running on it stops at its next chunk. A bad number or index throws and ends the whole
         * loop, not just that request.
         */
        private fun receiveCancelStatus(
            service: FileSenderService,
            dataInputStream: DataInputStream
        ) {
            try {
                while (service.running) {
                    val position = dataInputStream.readUTF()
                    val parentPosition = dataInputStream.readUTF()
                    TransferState.items[Integer.parseInt(parentPosition)].listSubItemInfo[Integer.parseInt(
                        position
                    )].statusSend = StatusSend.CANCEL_FROM_APP.value
                    service.sendBroadcast(Intent("receiverlistinfo"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Every socket the service opens, kept so onDestroy can close them all; copy-on-write lets
     * worker threads add sockets while onDestroy iterates.
     */
    private val sockets = CopyOnWriteArrayList<Socket>()
    /**
     * Holds every worker subscription, disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set in onStartCommand and cleared only in onDestroy; the loops check it between steps, and
     * the socket closes in onDestroy unblock any pending reads.
     */
    @Volatile
    private var running = true

    /**
     * Index into TransferState.items of the list being sent; set in runSendLoop and read by
     * sendFileAt.
     */
    private var parentIndex = 0
    /**
     * Sub-item currently being sent, updated by sendFileAt under the service lock.
     */
    private var childIndex = 0


    /**
     * Timestamp text, refreshed on every chunk and at the end of each file.
     */
    private var statusText: String = TransferState.currentTimestamp()
    /**
     * Peer address that every socket connects to, set from the start intent.
     */
    var hostAddress = ""




    /**
     * Enters the foreground at creation, before any socket work begins.
     */
    override fun onCreate() {
        super.onCreate()
        startForegroundNotification()
    }

    /**
     * Clearing running first lets the polling loops exit on their next check, and the pending
     * cancel request is dropped so a later session does not send it. Closing the sockets unblocks
     * workers waiting in reads, and the loops that log failures stay silent because running is
     * already false.
     */
    override fun onDestroy() {
        running = false
        active = false
        disposables.dispose()
        pendingParentPosition = -1
        pendingPosition = -1
        sending = false
        for (socket in sockets) {
            closeSocket(socket)
        }
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * A missing extra gives the text "null", since toString on a null String? returns "null". Each
     * start resets the session flags and stops DiscoverService before runSendLoop is launched
     * through ioObservableUi.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        hostAddress = intent?.getStringExtra(EXTRA_KEY_IP).toString()
        running = true
        active = true
        notifyOnError = true
        TransferState.isReceiving = true
        TransferState.isFinished = true
        TransferState.isCancelled = false
        stopService(Intent(this, DiscoverService::class.java))
        disposables.add(
            io.reactivex.rxjava3.core.Observable.fromCallable {
                runSendLoop(this)
            }.ioObservableUi().subscribe()
        )

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Reads through modelObjectInputStream, so the peer's list objects can resolve only model,
     * java.lang and ArrayList classes.
     */
    private fun startItemInfoReceiver() {
        val socket = openConnection()
        val inputStream = socket.getInputStream()
        sockets.add(socket)

        val objectInputStream = modelObjectInputStream(inputStream)
        disposables.add(
            io.reactivex.rxjava3.core.Observable.fromCallable {
                Companion.receiveItemInfos(this, objectInputStream)
            }.ioObservableUi().subscribe()
        )
    }

    /**
     * Checks each class name in the stream before resolving it: names under ItemInfo's package,
     * java.lang.* and java.util.ArrayList pass, and anything else throws InvalidClassException,
     * ending receiveItemInfos. The prefix keeps its trailing dot, so a package such as
     * com.elrelin.fileshare.modelx does not match, and a java.util.HashMap is rejected.
     */
    private fun modelObjectInputStream(inputStream: InputStream): ObjectInputStream {
        val modelPackage = ItemInfo::class.java.name.substringBeforeLast('.') + "."
        return object : ObjectInputStream(inputStream) {
            override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                val name = desc.name
                if (!name.startsWith(modelPackage) &&
                    !name.startsWith("java.lang.") &&
                    name != java.util.ArrayList::class.java.name
                ) {
                    throw InvalidClassException(name, "Unexpected class in stream")
                }
                return super.resolveClass(desc)
            }
        }
    }

    /**
     * Status pairs from the peer arrive here; stream errors are logged through the subscribe error
     * handler.
     */
    private fun startClickCompletedStream() {
        val socket = openConnection()
        val inputStream = socket.getInputStream()
        sockets.add(socket)

        val dataInputStream = DataInputStream(inputStream)
        disposables.add(
            io.reactivex.rxjava3.core.Observable.fromCallable {
                Companion.listenClickCompleted(
                    this,
                    dataInputStream
                )
            }.ioObservableUi().subscribe({ }) { throwable ->
                Log.w(TAG, "listenerClickCompleted stream", throwable)
            }
        )
    }

    /**
     * Opens the channel for outgoing cancel requests and sets sending before the worker starts.
     */
    private fun startCancelSender() {
        val socket = openConnection()
        sending = true
        val dataOutputStream = DataOutputStream(socket.getOutputStream())
        sockets.add(socket)

        disposables.add(
            io.reactivex.rxjava3.core.Observable.fromCallable {
                Companion.sendCancelInfo(this, dataOutputStream)
            }.ioObservableUi().subscribe({ }) { throwable ->
                Log.w(TAG, "sendInfoCancel stream", throwable)
            }
        )
    }

    /**
     * Creating the ObjectOutputStream writes the serialization header at once, before any later
     * batch exists.
     */
    private fun startListFileSender() {
        val socket = openConnection()
        val objectOutputStream = ObjectOutputStream(socket.getOutputStream())
        sockets.add(socket)

        disposables.add(
            io.reactivex.rxjava3.core.Observable.fromCallable {
                Companion.sendListFileInfo(this, objectOutputStream)
            }.ioObservableUi().subscribe({ }) { throwable ->
                Log.w(TAG, "sendInfoOfListFile stream", throwable)
            }
        )
    }

    /**
     * Public, unlike the other channel starters, and each call opens a new cancel channel.
     */
    fun startCancelReceiver() {
        val socket = openConnection()
        val inputStream = socket.getInputStream()
        sockets.add(socket)

        val dataInputStream = DataInputStream(inputStream)
        disposables.add(
            io.reactivex.rxjava3.core.Observable.fromCallable {
                receiveCancelStatus(this, dataInputStream)
            }.ioObservableUi().subscribe()
        )
    }

    /**
     * Carries the status pairs that sendStatusClickCompleted writes.
     */
    private fun startStatusSender() {
        val socket = openConnection()
        val outputStream = socket.getOutputStream()
        sockets.add(socket)

        val dataOutputStream = DataOutputStream(outputStream)
        disposables.add(
            Observable.fromCallable {
                sendStatusClickCompleted(this, dataOutputStream)
            }.ioObservableUi().subscribe({ }) { throwable ->
                Log.w(TAG, "sendStatusClickCompleted stream", throwable)
            }
        )
    }

    /**
     * A refused or timed-out connect throws into the caller's catch; for the channel starters that
     * is runSendLoop's.
     */
    private fun openConnection(): Socket {
        val socket = Socket()
        socket.connect(InetSocketAddress(hostAddress, 1995), CONNECT_TIMEOUT_MS)
        return socket
    }

    /**
     * Sends one file on a fresh data socket, then calls itself for the next waiting sub-item. A
     * whole batch is therefore sent as a chain on one thread. An exception marks the current file
     * cancelled and, while the service runs, the chain goes on with the next waiting one.
     */
    private fun sendFileAt(firstWaitingIndex: Int) {
        try {
            // The check and the claim run under the service lock because two threads can start
            // chains, runSendLoop's and sendListFileInfo's. Only a WAITING_DOWNLOAD sub-item is
            // claimed; any other state returns at once and ends that chain.
            synchronized(this) {
                if (TransferState.items[0].listSubItemInfo[firstWaitingIndex].statusSend
                    != StatusSend.WAITING_DOWNLOAD.value
                ) return
                childIndex = firstWaitingIndex
                TransferState.items[0].listSubItemInfo[firstWaitingIndex].statusSend = StatusSend.SENDING.value
            }
            val sock = Socket()
            sock.bind(null)
            sock.connect(InetSocketAddress(hostAddress, 1995), 20_000)
            val out = sock.getOutputStream()
            val mObjectOut = ObjectOutputStream(out)
            sockets.add(sock)

            // This header object carries only the parent index, with an empty id.
            val itemInfo = ItemInfo("", parentIndex, 0, true)
            mObjectOut.writeObject(itemInfo)
            val sourceFileName =
                TransferState.items[parentIndex].listSubItemInfo[childIndex].path

            val fis = FileInputStream(sourceFileName)
            val buffer = ByteArray(32_000)

            var numberOfBytes = 0L
            var len1: Int
            while ((fis.read(buffer).also { len1 = it }) != -1) {
                if (!TransferState.isReceiving) {
                    TransferState.isReceiving = true
                    TransferState.startTimestamp = TransferState.currentTimestamp()
                }
                // The cancel check reads items[0] at firstWaitingIndex, the sub-item claimed
                // above.
                if (TransferState.items[0].listSubItemInfo[firstWaitingIndex].statusSend
                    == StatusSend.CANCEL_FROM_APP.value
                ) {
                    TransferState.items[parentIndex].listSubItemInfo[childIndex].statusSend =
                        StatusSend.CANCEL_FROM_APP.value
                    out?.close()
                    sock.close()
                    break
                }

                out?.write(buffer, 0, len1)
                numberOfBytes += len1
                TransferState.pendingBytes += len1
                TransferState.sessionBytes += len1
                TransferState.items[parentIndex].listSubItemInfo[childIndex].progressSize =
                    TransferState.items[parentIndex].listSubItemInfo[childIndex].progressSize + len1
                // pendingBytes times 1000 divided by millisSince's result; a result of 0 throws
                // ArithmeticException, which the catch below treats like any other failure.
                TransferState.transferRate = TransferState.pendingBytes * 1000 / TransferState.millisSince(TransferState.lastTimestampT.toString())
                statusText = TransferState.currentTimestamp()
                broadcastProgress(parentIndex, childIndex, numberOfBytes)
            }

            fis.close()
            out?.close()
            sock.close()

            if (numberOfBytes >= TransferState.items[parentIndex].listSubItemInfo[childIndex].size) {
                TransferState.items[parentIndex].listSubItemInfo[childIndex].size = numberOfBytes
                TransferState.items[parentIndex].listSubItemInfo[childIndex].statusSend =
                    StatusSend.DOWNLOAD_SUCCESS.value
            } else {
                TransferState.items[parentIndex].listSubItemInfo[childIndex].statusSend =
                    StatusSend.CANCEL_FROM_APP.value
            }
            statusText = TransferState.currentTimestamp()

            // The recursive call finishes the rest of the batch before this call goes on, so each
            // file adds a stack frame, and each call's downloadSuccess below goes out only after
            // the whole chain ends. Example: for three files, all three broadcasts are sent
            // together once the third is done.
            val nextIndex = findNextSendIndex()
            if (nextIndex >= 0) {
                sendBroadcast(Intent("action_update_state_item"))
                sendFileAt(nextIndex)
            } else {
                if (TransferState.items[parentIndex].listSubItemInfo[childIndex].statusSend
                    != StatusSend.DOWNLOAD_SUCCESS.value
                ) {
                    TransferState.items[parentIndex].listSubItemInfo[childIndex].statusSend =
                        StatusSend.CANCEL_FROM_APP.value
                }
                sendBroadcast(Intent("action_update_state_item"))
            }
            sendBroadcast(Intent("downloadSuccess"))
        } catch (e: Exception) {
            Log.w(TAG, "sendFileAt failed", e)
            // getOrNull keeps a bad index from throwing again here. Only a sub-item still SENDING
            // is marked cancelled and skipped; any other state ends the chain.
            val subItem = TransferState.items.getOrNull(0)?.listSubItemInfo?.getOrNull(firstWaitingIndex)
            if (subItem != null && subItem.statusSend == StatusSend.SENDING.value) {
                subItem.statusSend = StatusSend.CANCEL_FROM_APP.value
                sendBroadcast(Intent("action_update_state_item"))
                val nextIndex = findNextSendIndex()
                if (running && nextIndex >= 0) {
                    sendFileAt(nextIndex)
                }
            }
        }
    }

    /**
     * Scans items[0] in list order and returns at the first sub-item that is SENDING (-2) or
     * WAITING_DOWNLOAD (its position); -1 means neither occurs. Example: success, sending, waiting
     * gives -2, while waiting, sending gives the first one's position. Callers use the position as
     * a list index, which matches because addItemsToList numbers sub-items from the current count;
     * an empty items list throws.
     */
    private fun findNextSendIndex(): Int {
        for (item in TransferState.items[0].listSubItemInfo) {
            item.statusSend.toString()
            if (item.statusSend == StatusSend.SENDING.value) {
                return -2
            } else if (item.statusSend == StatusSend.WAITING_DOWNLOAD.value) {
                return item.position
            }
        }

        return -1
    }

    /**
     * Same scan over the incoming list items[1].
     */
    private fun findNextDownloadIndex(): Int {
        for (item in TransferState.items[1].listSubItemInfo) {
            if (item.statusSend == StatusSend.SENDING.value) {
                return -2
            } else if (item.statusSend == StatusSend.WAITING_DOWNLOAD.value) {
                return item.position
            }
        }

        return -1
    }

    /**
     * One socket per incoming file, closed when receiveFile returns; receiveFile catches its own
     * exceptions, so the close runs either way.
     */
    private fun startFileReceiver() {
        val socket = openConnection()
        val inputStream = socket.getInputStream()
        sockets.add(socket)

        val dataInputStream = DataInputStream(inputStream)
        disposables.add(
            io.reactivex.rxjava3.core.Observable.fromCallable {
                Companion.receiveFile(dataInputStream, inputStream, this)
                closeSocket(socket)
            }.ioObservableUi().subscribe()
        )
    }

    /**
     * Closes sockets without removing them from the list; an IOException from any close stops the
     * loop and reaches the caller.
     */
    @Throws(IOException::class)
    fun closeAllSockets() {
        for (socket in sockets) {
            if (!socket.isClosed) {
                socket.close()
            }
        }
    }

    /**
     * Accepts null and prints close failures instead of throwing, so onDestroy can go through
     * every socket.
     */
    private fun closeSocket(socket: Socket?) {
        try {
            socket?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Collects the current picks into sendItem, numbering sub-items on from the size of items[0]
     * so that each position equals its index once merged. Example: with three sub-items already in
     * items[0] and two files checked, the new ones get positions 3 and 4. The batch becomes
     * items[0] on an empty list and is merged into it otherwise, then the picks are cleared so the
     * next batch does not collect them again.
     */
    private fun addItemsToList(sendItem: ItemInfo) {
        var sumSubIndex = if (TransferState.items.size != 0) {
            TransferState.items[0].listSubItemInfo.size
        } else {
            0
        }

        // The number passed as type is stored on each sub-item unchanged.
        FileSelection.checkedFiles.forEach {
            addSubItem(
                sendItem,
                it.path,
                it.name,
                sumSubIndex++,
                11,
                typeFile = it.typeFile
            )
        }

        for (folder in MediaSelection.getCheckedFolders()) {
            val dir = File(folder.name)
            addSubItem(
                sendItem,
                dir.path,
                dir.getName(),
                sumSubIndex++,
                5
            )
        }

        for (media in MediaSelection.getCheckedMediaItems()) {
            val f = File(media.path)
            addSubItem(
                sendItem,
                f.path,
                f.getName(),
                sumSubIndex++,
                4
            )
        }

        for (folder in VideoRepository.getCheckedFolders()) {
            val dir = File(folder.name)
            addSubItem(sendItem, dir.path, dir.getName(), sumSubIndex++, 7)
        }

        for (video in VideoRepository.getCheckedVideos()) {
            val f = File(video.path)
            addSubItem(sendItem, f.path, f.getName(), sumSubIndex++, 6)
        }
        for (folder in SongRepository.getCheckedFolders()) {
            val dir = File(folder.name)
            addSubItem(sendItem, dir.path, dir.getName(), sumSubIndex++, 9)
        }
        for (song in SongRepository.getVisibleSongs()) {
            val f = File(song.path)
            addSubItem(sendItem, f.path, f.getName(), sumSubIndex++, 8)
        }
        // History picks advance the counter only when addSelectedItem accepts them, so skipped
        // entries leave no gap in the positions.
        HistorySelection.getCheckedReceiveItems().filterIsInstance<SendSelected>()
            .forEach {
                if (addSelectedItem(it, sendItem, sumSubIndex)) sumSubIndex++
            }

        HistorySelection.getCheckedSendItems().filterIsInstance<SendSelected>()
            .forEach {
                if (addSelectedItem(it, sendItem, sumSubIndex)) sumSubIndex++
            }

        if (TransferState.items.size == 0) {
            TransferState.items.add(sendItem)
        } else {
            TransferState.items[0].listSubItemInfo.addAll(sendItem.listSubItemInfo)
            TransferState.items[0].size += sendItem.size
        }

        TransferState.totalBytesSent += sendItem.size
        resetSources()
    }

    /**
     * Adds one history pick when its type code and model class agree: 4 and 6 need a MediaModel, 8
     * a SongModel, and 11 a FileModel. Any other code, or a mismatched class, adds nothing and
     * returns false.
     */
    private fun addSelectedItem(
        item: SendSelected,
        sendItem: ItemInfo,
        sumSubIndex: Int
    ): Boolean {
        val data = item.item
        when (item.type) {
            4 -> return if (data is MediaModel) {
                val f = File(data.path)
                addSubItem(sendItem, f.path, f.getName(), sumSubIndex, item.type)
                true
            } else false

            6 -> {
                if (data is MediaModel) {
                    val f = File(data.path)
                    addSubItem(sendItem, f.path, f.getName(), sumSubIndex, item.type)
                    return true
                }
            }

            8 -> {
                if (data is SongModel) {
                    val f = File(data.path)
                    addSubItem(sendItem, f.path, f.getName(), sumSubIndex, 8)
                    return true
                }
            }

            11 -> {
                if (data is FileModel) {
                    addSubItem(
                        sendItem,
                        data.path,
                        data.name,
                        sumSubIndex,
                        11,
                        typeFile = data.typeFile
                    )
                    return true
                }
            }
        }
        return false
    }

    /**
     * Directories are zipped first and sent as name.zip, so the recorded size and path are those
     * of the archive. File.length returns 0 for a path that does not exist, so such an entry is
     * recorded with size 0. Each sub-item gets a new random id plus the parent's id and position,
     * and its size is added to the parent's running total.
     */
    private fun addSubItem(
        itemInfo: ItemInfo,
        subItemPath: String,
        subItemName: String,
        subIndex: Int,
        type: Int,
        typeFile: Int = 1,
        pathVideo: String = "",
    ) {
        var sumSize = itemInfo.size
        var subItemPathZip: File = File(subItemPath)
        var name = subItemName
        if (subItemPathZip.isDirectory) {
            name = "$subItemName.zip"
            subItemPathZip = FileUtils.zipFolder(
                subItemPath,
                FileUtils.getZipDirectory(this),
                name,
                false
            )
        }
        val idSubItem = UUID.randomUUID().toString()
        sumSize += subItemPathZip.length()
        val subItemInfo =
            SubItemInfo(
                idSubItem,
                itemInfo.id,
                name,
                subIndex,
                itemInfo.position,
                0,
                subItemPathZip.length(),
                subItemPathZip.path,
                0,
                true,
                type,
                typeFile,
                pathVideo
            )
        itemInfo.listSubItemInfo.add(subItemInfo)
        itemInfo.size = sumSize
    }

    /**
     * The total extra is the size of the whole list at parentPosition, not of this one file.
     */
    private fun broadcastProgress(parentPosition: Int, position: Int, size: Long) {
        val progressIntent = Intent("ProgressDownLoad")
        val b = Bundle()
        b.putLong("size", size)
        b.putLong("total", TransferState.items[parentPosition].size)
        b.putInt("position", position)
        b.putInt("parentposition", parentPosition)
        progressIntent.putExtras(b)
        sendBroadcast(progressIntent)
    }

    /**
     * The channel is created only on Android O and later, where channels exist, with
     * IMPORTANCE_NONE. The CONNECTED_DEVICE foreground type is passed only where ShareHelper
     * reports support, and any failure here is printed, leaving the service running without a
     * foreground notification.
     */
    private fun startForegroundNotification() {
        try {
            val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(
                    CHANNEL_ID,
                    "Check Channel", NotificationManager.IMPORTANCE_NONE
                )
                notificationChannel.setShowBadge(false)
                mNotificationManager.createNotificationChannel(notificationChannel)
            }

            val notificationBuilder = androidx.core.app.NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(resources.getString(R.string.file_transfering))
                .setAutoCancel(true)
            if (ShareHelper.supportsForegroundServiceType()) {
                // The notification id is the current time truncated to Int.
                this.startForeground(
                    System.currentTimeMillis().toInt(),
                    notificationBuilder.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
                )
            } else {
                this.startForeground(
                    System.currentTimeMillis().toInt(),
                    notificationBuilder.build()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A list that arrives with isSend true is kept with false, and every sub-item takes the list's
     * new value.
     */
    private fun toggleSendState(itemInfo: ItemInfo) {
        itemInfo.isSend = !itemInfo.isSend
        for (subItemInfo in itemInfo.listSubItemInfo) {
            subItemInfo.isSend = itemInfo.isSend
        }
    }

    /**
     * Unchecks the selections in each pick source, so the next batch starts with no picks.
     */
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
}
