/*
 * Runs a NanoHTTPD server that gives a web client a home page, icons and routes for moving files
 * both ways between that client and the device. To send from the device, /get/download_info turns
 * the current selections into sub-items under a send parent in TransferState.items, then the
 * client fetches that list and pulls each file from /download_file by parent and child index. To
 * receive, the client first announces its files on /list_info, which places them under a receive
 * parent, then posts each one to /upload, where it is copied into FILE_SHARE_ROOT_PATH.
 * TransferState.items is expected to hold a send and a receive parent at indexes 0 and 1, and the
 * fields position, parentPosition, itemIndex and lastResponse link later requests to earlier ones.
 * Progress, completion and cancel events reach the UI as broadcasts, and start must run before
 * stop so the cancel receiver is registered.
 */
package com.elrelin.fileshare.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.elrelin.fileshare.service.DownloadCallback
import app.data.HistorySelection
import app.data.FileSelection
import app.data.MediaSelection
import app.data.SongRepository
import app.data.TransferState
import app.data.VideoRepository
import app.docs.FileUtils
import app.ext.getFileTypeCode
import app.ext.getMediaType
import app.fileshare.FileShareConfig
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.ItemInfo
import com.elrelin.fileshare.model.MediaModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel
import com.elrelin.fileshare.model.SubItemInfo
import com.elrelin.fileshare.ui.transfer.TransferActivity
import com.elrelin.fileshare.ui.webshare.connectsuccess.ConnectSuccessActivity
import com.elrelin.fileshare.ui.webshare.wifi.WifiModeActivity
import com.google.gson.Gson
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.json.JSONArray
import org.nanohttpd.protocols.http.IHTTPSession
import org.nanohttpd.protocols.http.NanoHTTPD
import org.nanohttpd.protocols.http.response.Response
import org.nanohttpd.protocols.http.response.Status
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class AndroidWebServer(val context: Context, port: Int) : NanoHTTPD(port) {
    /**
     * Child index of the sub-item most recently served by serveFileWithProgress; the cancel
     * receiver compares incoming cancels against it.
     */
    var position = 0
    /**
     * Response from the latest /download_file request, kept so the cancel receiver can act on the
     * transfer now in progress.
     */
    var lastResponse: Response? = null
    /**
     * Index into TransferState.items of the send parent chosen by /get/download_info;
     * serveFileWithProgress also overwrites it with the parent of each download it starts.
     */
    var parentPosition = 0
    /**
     * Index of the receive parent chosen by the last /list_info; receiveUploadedFile looks for
     * uploaded items only under this parent, so an upload must follow the announcement that listed
     * it.
     */
    var itemIndex = 0
    /**
     * Disposed in stop; once disposed, a CompositeDisposable immediately disposes anything added
     * to it later.
     */
    var disposables = CompositeDisposable()
    /**
     * Set false while /get/download_info builds a send batch and back to true by resetSharingState
     * once the selections are cleared.
     */
    var isReady = true
    /**
     * Ensures ConnectSuccessActivity is launched at most once for each start of the server.
     */
    private val connectSuccessShown = AtomicBoolean(false)

    /**
     * super.start opens the listening socket first; the flag is reset so the next home page
     * request can show the connect screen again.
     */
    override fun start() {
        super.start()
        connectSuccessShown.set(false)
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, so only this app's
        // ACTION_CANCEL intents reach cancelReceiver.
        ContextCompat.registerReceiver(context, cancelReceiver, IntentFilter(ACTION_CANCEL), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Besides stopping the socket, this marks the Wi-Fi mode service as not started, which keeps
     * serveHome from launching the connect screen.
     */
    override fun stop() {
        super.stop()
        WifiModeActivity.isServiceStarted = false
        disposables.dispose()
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example when stop runs twice or without start; that case is only logged.
        try {
            context.unregisterReceiver(cancelReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Matches a cancel against the download served last. Both extras default to -1 when missing,
     * which matches no real index. Example: a cancel for parent 0, position 2 while the last
     * download was 0/2 calls L0(true) on lastResponse; if the client has since asked for 0/3, the
     * cancel is ignored.
     */
    private val cancelReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == ACTION_CANCEL) {
                    val parentPos = intent.getIntExtra(EXTRA_PARENT_POSITION, -1)
                    val position = intent.getIntExtra(EXTRA_POSITION, -1)
                    if (parentPos == parentPosition && position == this@AndroidWebServer.position) {
                        val response = lastResponse
                        response?.L0(true)
                    }
                }
            }
        }

    /**
     * Routes on the exact URI path, so query parameters do not affect the match, and any unlisted
     * path gets 404. The result can be null when /download_file cannot open its file.
     */
    public override fun serve(session: IHTTPSession): Response? {
        val dialogs: Map<String, String>
        when (session.uri) {
            "",
            "/",
            "/index.html",
            -> return serveHome()
            "/icon/icon_dragfile" -> return assetImage("upload_cloud_flat.webp")
            "/common/down" -> return commonImage("cloud_download.png")
            "/common/error" -> return commonImage("warning.webp")
            "/common/cancel" -> return assetImage("cancel.webp")
            "/common/comp" -> return commonImage("checked.webp")
            "/upload/photo" -> return assetImage("ic_image.webp")
            "/upload/song" -> return assetImage("ic_song.webp")
            "/upload/video" -> return assetImage("ic_video.webp")
            "/upload/archives" -> return assetImage("ic_archives.webp")
            "/upload/document" -> return assetImage("ic_document.webp")
            "/upload/ebook" -> return assetImage("ic_ebook.webp")
            "/upload/apk", "/upload/app_install" -> return assetImage("ic_app.webp")
            "/upload/large" -> return assetImage("ic_file_large.webp")
            "/upload/other" -> return assetImage("ic_file_other.webp")
            "/icon/ic_app" -> return assetImage("ic_launcher.webp")
            "/fileshare.apk" -> {
                // Serves the APK this app was installed from, read from the package's
                // publicSourceDir.
                val packageName = context.packageName
                val applicationInfo: ApplicationInfo? = context.packageManager?.getApplicationInfo(packageName, 0)
                val filePath = applicationInfo?.publicSourceDir.toString()
                return serveFile(File(filePath))
            }
            "/get/download_info" -> {
                // A new send batch is built only while TransferState.currentCount is positive.
                // Zeroing the count here means later polls of this route just return the existing
                // list.
                if (TransferState.currentCount > 0) {
                    TransferState.lastTimestampT = TransferState.currentTimestamp()
                    TransferState.currentCount = 0
                    isReady = false
                    val parentItem: ItemInfo
                    // Choosing the send parent: with no items a new one is created at index 0;
                    // with one item it is reused if it is a send parent, otherwise a new send
                    // parent is appended at 1; with two or more, whichever of indexes 0 and 1 is
                    // not at 0 as a send parent is taken to be at 1. The second ItemInfo argument
                    // matches the index it is stored at.
                    if (TransferState.items.size == 0) {
                        parentItem =
                            ItemInfo(
                                UUID.randomUUID().toString(),
                                0,
                                0L,
                                true,
                            )
                        parentPosition = 0
                        TransferState.items.add(parentItem)
                    } else if (TransferState.items.size == 1) {
                        if (TransferState.getItem(0).isSend) {
                            parentItem = TransferState.getItem(0)
                            parentPosition = 0
                        } else {
                            parentItem =
                                ItemInfo(
                                    UUID.randomUUID().toString(),
                                    1,
                                    0L,
                                    true,
                                )
                            parentPosition = 1
                            TransferState.items.add(parentItem)
                        }
                    } else {
                        if (TransferState.getItem(0).isSend) {
                            parentItem = TransferState.getItem(0)
                            parentPosition = 0
                        } else {
                            parentItem = TransferState.getItem(1)
                            parentPosition = 1
                        }
                    }
                    // parentItem is already stored in TransferState.items, so the sub-items added
                    // here show up in the list returned below.
                    addSharedItems(parentItem)
                    // start transfer activity
                    val intent = Intent(this.context, TransferActivity::class.java)
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that
                    // is not an Activity, such as this server's.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)

                    // update list item info
                    val updateListInfoIntent = Intent(ACTION_UPDATE_LISTINFO)
                    // Tells the transfer screen which parent's list changed.
                    updateListInfoIntent.putExtra(EXTRA_PARENT_POSITION, parentPosition)
                    context.sendBroadcast(updateListInfoIntent)
                }
                // Replies with the send parent's sub-items as a Gson JSON array, or with empty
                // text when the parent at parentPosition is a receive parent. When no parent
                // exists yet, the index lookup throws IndexOutOfBoundsException and the reply is
                // also empty.
                return try {
                    if (TransferState.items[parentPosition].isSend) {
                        val gson = Gson()
                        val listInfo = gson.toJson(TransferState.items[parentPosition].listSubItemInfo)
                        context.sendBroadcast(Intent(ACTION_RECEIVER_LIST_INFO_WEB))
                        Response.newFixedLengthResponse(Status.OK, "text/plain", listInfo)
                    } else {
                        Response.newFixedLengthResponse(Status.OK, "text/plain", "")
                    }
                } catch (e: IndexOutOfBoundsException) {
                    Response.newFixedLengthResponse(Status.OK, "text/plain", "")
                }
            }
            "/download_file" -> {
                // Both indexes come from the query and refer to TransferState.items and that
                // parent's sub-item list.
                dialogs = session.getParms()
                var filePath: String
                // When either parameter is missing, the reply is an empty 200. An index out of
                // range leaves the path empty, so the file open inside serveFileWithProgress fails
                // and it returns null.
                if (dialogs["parentposition"] != null && dialogs["position"] != null) {
                    try {
                        filePath = TransferState.items[Integer.parseInt(dialogs["parentposition"])]
                            .listSubItemInfo[Integer.parseInt(dialogs["position"])].path
                    } catch (e: IndexOutOfBoundsException) {
                        filePath = ""
                    }
                    // Stored so that cancelReceiver can reach the transfer that is running.
                    lastResponse = serveFileWithProgress(
                        File(filePath), Integer.parseInt(dialogs["parentposition"]), Integer.parseInt(dialogs["position"]))
                    return lastResponse
                }
                return Response.newFixedLengthResponse(Status.OK, "text/plain", "")
            }
            "/upload" -> {
                return handleUpload(session)
            }
            "/list_info" -> {
                // The first announcement into an empty list starts the transfer clock.
                if (TransferState.items.size == 0) {
                    TransferState.startTimestamp = TransferState.currentTimestamp()
                }
                // jsonstring is a JSON array whose elements are strings, each a serialized
                // SubItemInfo. Each element's type is recomputed from its name, a document code is
                // added for type 11, and the sizes are summed into totalItemSize.
                val info = session.getParms()["jsonstring"]
                val jsonArray = JSONArray(info)
                val result = ArrayList<SubItemInfo>()
                var totalItemSize: Long = 0
                for (i in 0 until jsonArray.length()) {
                    val jsonItem = jsonArray.getString(i)
                    val itemInfo = Gson().fromJson(jsonItem, SubItemInfo::class.java)
                    totalItemSize += itemInfo.size
                    itemInfo.typeItem = getMediaType(itemInfo.name)
                    if (itemInfo.typeItem == 11) {
                        itemInfo.typeDocument = (itemInfo.name.getFileTypeCode())
                    }
                    // Provisionally points each entry at the index a newly appended parent would
                    // get; updateSubItemPositions corrects this when the entries are merged into
                    // an existing receive parent.
                    itemInfo.parentPosition = TransferState.items.size
                    result.add(itemInfo)
                }
                // The parent id is taken from the first announced entry, so all entries in one
                // announcement are treated as sharing it.
                val parentId = result[0].parentId
                // A new receive parent (isSend false) holding the entries; it is stored only when
                // it is appended below.
                val parentItem = ItemInfo(
                    parentId,
                    0,
                    totalItemSize,
                    false,
                    result
                )

                // Placement: an empty list gets the new parent at 0; a single send parent gets it
                // appended at 1; otherwise the entries merge into the existing receive parent at 0
                // or 1. Example of a merge: a receive parent with 3 entries and size 500 that is
                // given 2 entries of 100 bytes each numbers them 3 and 4 and grows to 700.
                when (TransferState.items.size) {
                    0 -> {
                        TransferState.items.add(parentItem)
                        itemIndex = 0
                    }
                    1 -> {
                        if (TransferState.getItem(0).isSend) {
                            parentItem.position = 1
                            TransferState.items.add(parentItem)
                            itemIndex = 1
                        } else {
                            itemIndex = 0
                            updateSubItemPositions(0, result)
                            TransferState.getItem(0).listSubItemInfo.addAll(result)
                            TransferState.getItem(0).size = TransferState.getItem(0).size + totalItemSize
                        }
                    }
                    else -> {
                        if (TransferState.getItem(0).isSend) {
                            itemIndex = 1
                            updateSubItemPositions(1, result)
                            TransferState.getItem(1).listSubItemInfo.addAll(result)
                            TransferState.getItem(1).size = TransferState.getItem(1).size + totalItemSize
                        } else {
                            itemIndex = 0
                            updateSubItemPositions(0, result)
                            TransferState.getItem(0).listSubItemInfo.addAll(result)
                            TransferState.getItem(0).size =
                                TransferState.getItem(0).size + totalItemSize
                        }
                    }
                }

                // Counts the announced bytes, before any of them have actually arrived.
                TransferState.totalBytesReceived = TransferState.totalBytesReceived + totalItemSize

                // start transfer activity
                val intent = Intent(this.context, TransferActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)

                // update list item info
                val updateListInfoIntent = Intent(ACTION_UPDATE_LISTINFO)
                updateListInfoIntent.putExtra(
                    EXTRA_PARENT_POSITION,
                    itemIndex
                )
                // The first broadcast names the parent that changed; the second carries no extras.
                context.sendBroadcast(updateListInfoIntent)
                context.sendBroadcast(Intent(ACTION_RECEIVER_LIST_INFO_WEB))
                return Response.newFixedLengthResponse(Status.OK, "text/plain", "success")
            }
            "/common/uploadsussess" -> {
                // Marks an uploaded item as finished. The search takes the first parent whose id
                // matches and stops there even if the item id is not found in it. The broadcast is
                // sent even when nothing matched.
                dialogs = session.getParms()
                var subItemInfo: SubItemInfo? = null
                val id = dialogs["item_id"]
                val parentId = dialogs["parentid"]
                TransferState.lastTimestampS = TransferState.currentTimestamp()
                for (itemInfo in TransferState.items) {
                    if (parentId == itemInfo.id) {
                        for (sub in itemInfo.listSubItemInfo) {
                            if (sub.id == id) {
                                subItemInfo = sub
                                break
                            }
                        }
                        break
                    }
                }
                if (subItemInfo != null) {
                    subItemInfo.statusSend = (StatusSend.DOWNLOAD_SUCCESS.value)
                    // Adds only the bytes not yet counted. Example: size 1000 with 600 already
                    // recorded raises sessionBytes by 400 and sets progressSize to 1000.
                    TransferState.sessionBytes = (
                        TransferState.sessionBytes - subItemInfo.progressSize + subItemInfo.size
                    )
                    subItemInfo.progressSize = (subItemInfo.size)
                }

                val intent =
                    Intent(ACTION_DOWNLOAD_SUCCESS_WITH_WEB)
                intent.putExtra(EXTRA_PARENT_POSITION, subItemInfo?.parentPosition)
                context.sendBroadcast(intent)
                return Response.newFixedLengthResponse(Status.OK, "text/plain", "")
            }
            "/common/sussess" -> {
                // Success report for a file the client downloaded, addressed by parent and child
                // index rather than by id.
                dialogs = session.getParms()
                if (dialogs["parentposition"] != null && dialogs["position"] != null) {
                    val path =
                        TransferState.items[Integer.parseInt(dialogs["parentposition"])]
                            .listSubItemInfo[Integer.parseInt(dialogs["position"])].path
                    // Once downloaded, .vcf and .zip files stored under FILE_SHARE_DIR are deleted
                    // from disk; the sub-item keeps its path.
                    if (path.endsWith(".vcf") || path.endsWith(".zip")) {
                        if (path.startsWith(FileShareConfig.FILE_SHARE_DIR)) {
                            val file = File(path)
                            if (file.exists()) {
                                file.delete()
                            }
                        }
                    }
                    TransferState.items[Integer.parseInt(dialogs["parentposition"])]
                        .listSubItemInfo[Integer.parseInt(dialogs["position"])]
                        .statusSend = (StatusSend.DOWNLOAD_SUCCESS.value)
                    val progress =
                        TransferState.items[Integer.parseInt(dialogs["parentposition"])]
                            .listSubItemInfo[Integer.parseInt(dialogs["position"])].progressSize
                    val total =
                        TransferState.items[Integer.parseInt(dialogs["parentposition"])]
                            .listSubItemInfo[Integer.parseInt(dialogs["position"])].size
                    // Same arithmetic as the upload case: sessionBytes gains size minus the
                    // progress already counted, and progressSize is raised to the full size.
                    TransferState.sessionBytes = TransferState.sessionBytes - progress + total
                    TransferState.items[Integer.parseInt(dialogs["parentposition"])]
                        .listSubItemInfo[Integer.parseInt(dialogs["position"])]
                        .progressSize = (total)

                    val intent =
                        Intent(ACTION_DOWNLOAD_SUCCESS_WITH_WEB)
                    intent.putExtra(EXTRA_PARENT_POSITION, Integer.parseInt(dialogs["parentposition"]))
                    context.sendBroadcast(intent)
                }
                return Response.newFixedLengthResponse(Status.OK, "text/plain", "")
            }
            "/cancel_item" -> {
                // Cancels one entry. position is the entry's rank among siblings whose parentId
                // equals item_id, not its raw list index. Example: entries [a(X), b(Y), c(X)] with
                // item_id X and position "1" cancel c. Only parents whose list is longer than
                // position are scanned, and the search stops after the first parent with a match.
                dialogs = session.getParms()
                val itemId = dialogs["item_id"]
                val position = dialogs["position"]
                if (position != null && TransferState.items.size > 0) {
                    for (parent in TransferState.items) {
                        var isBreak = false
                        if (parent.listSubItemInfo.size > 0 &&
                            Integer.parseInt(position) < parent.listSubItemInfo.size
                        ) {
                            var index = 0
                            for (itemInfo in parent.listSubItemInfo) {
                                if (itemInfo.parentId == itemId) {
                                    if (index.toString() == position) {
                                        itemInfo.statusSend = (StatusSend.CANCEL_FROM_WEB.value)
                                        // Removes the cancelled entry's full size from the sent
                                        // total and its counted progress from sessionBytes.
                                        TransferState.totalBytesSent = TransferState.totalBytesSent - itemInfo.size
                                        TransferState.sessionBytes = TransferState.sessionBytes - itemInfo.progressSize
                                        isBreak = true
                                    }
                                    index += 1
                                }
                            }
                        }
                        if (isBreak) {
                            break
                        }
                    }
                }
                // Sent whether or not any entry matched.
                context.sendBroadcast(Intent(ACTION_CANCEL_FROM_WEB))
                return Response.newFixedLengthResponse(Status.OK, "text/plain", "success")
            }
            else -> return Response.newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "Not Found")
        }
    }

    /**
     * Appends every checked selection to parentItem with consecutive positions, in this order:
     * files, photo albums, images, video folders, videos, song folders, songs, then history send
     * and receive items. Numbering starts after the existing sub-items of the parent at
     * parentPosition, or of item 0 when that item is a send parent. Example: a send parent holding
     * 2 entries gets new positions 2, 3 and so on.
     */
    fun addSharedItems(parentItem: ItemInfo) {
        // Snapshot of the field, so this method numbers against the parent chosen before it was
        // called.
        val parentPosition = parentPosition
        var position = TransferState.getItem(parentPosition).listSubItemInfo.size
        if (TransferState.items.size > 0 && TransferState.getItem(0).isSend) {
            position = TransferState.getItem(0).listSubItemInfo.size
        }

        // type codes: 4 image, 5 photo album, 6 video, 7 video album, 8 song, 9 song album, 11 file
        for (fileEntity in FileSelection.checkedFiles) {
            addSubItem(
                parentItem,
                fileEntity.path,
                fileEntity.name,
                position,
                11,
                fileEntity.typeFile,
            )
            position++
        }

        // Folder entries are built from their name used as a path; when that path is a directory,
        // addSubItem sends it as a zip archive.
        for (albumEntity in MediaSelection.getCheckedFolders()) {
            val file = File(albumEntity.name)
            addSubItem(
                parentItem,
                file.path,
                file.name,
                position,
                5,
            )
            position++
        }

        for (media in MediaSelection.getCheckedMediaItems()) {
            val file = File(media.path)
            addSubItem(
                parentItem,
                file.path,
                file.name,
                position,
                4,
            )
            position++
        }

        for (folderEntity in VideoRepository.getCheckedFolders()) {
            val file = File(folderEntity.name)
            addSubItem(
                parentItem,
                file.path,
                file.name,
                position,
                7,
            )
            position++
        }

        for (video in VideoRepository.getCheckedVideos()) {
            val file = File(video.path)
            addSubItem(
                parentItem,
                file.path,
                file.name,
                position,
                6,
            )
            position++
        }

        for (folderEntity in SongRepository.getCheckedFolders()) {
            val file = File(folderEntity.name)
            addSubItem(
                parentItem,
                file.path,
                file.name,
                position,
                9,
            )
            position++
        }

        for (szSong in SongRepository.getCheckedSongs()) {
            val file = File(szSong.path)
            addSubItem(
                parentItem,
                file.path,
                file.name,
                position,
                8,
            )
            position++
        }

        // Only SendSelected entries are used, and position advances only when addSelectedItem
        // accepted the entry, so positions stay consecutive.
        for (item in HistorySelection.getCheckedSendItems().filterIsInstance<SendSelected>()) {
            if (addSelectedItem(item, parentItem, position)) {
                position++
            }
        }

        for (item in HistorySelection.getCheckedReceiveItems().filterIsInstance<SendSelected>()) {
            if (addSelectedItem(item, parentItem, position)) {
                position++
            }
        }

        // Adds the parent's size as it stands after all additions.
        TransferState.totalBytesSent = TransferState.totalBytesSent + parentItem.size
        // Clearing the selections keeps the next batch from sending the same entries again.
        resetSharingState()
    }

    /**
     * Adds a history entry when its type code and payload class agree: 4 or 6 with MediaModel, 11
     * with FileModel (keeping its typeFile), and 8 with SongModel (named after its file). Any
     * other code, or a payload of the wrong class, adds nothing and returns false.
     */
    fun addSelectedItem(
        item: SendSelected,
        parentItem: ItemInfo,
        position: Int,
    ): Boolean {
        when (item.type) {
            4,
            6,
            -> {
                val entity = item.item as? MediaModel ?: return false
                addSubItem(
                    parentItem,
                    entity.path,
                    entity.name,
                    position,
                    item.type,
                )
                return true
            }
            11 -> {
                val entity = item.item as? FileModel ?: return false
                addSubItem(
                    parentItem,
                    entity.path,
                    entity.name,
                    position,
                    11,
                    entity.typeFile,
                )
                return true
            }
            8 -> {
                val entity = item.item as? SongModel ?: return false
                val file = File(entity.path)
                addSubItem(
                    parentItem,
                    file.path,
                    file.name,
                    position,
                    8,
                )
                return true
            }
        }
        return false
    }

    /**
     * Creates one send sub-item and grows the parent's size by the file's length. A directory is
     * first zipped into the zip directory with ".zip" appended to its name, so both the size and
     * the path are those of the archive. Example: a parent of size 500 given a 200-byte file gets
     * a sub-item of size 200 and becomes 700. The sub-item gets a fresh UUID, the parent's id and
     * position, status 0, and isSender true.
     */
    fun addSubItem(
        parentItem: ItemInfo,
        fileOrFolder: String,
        name: String,
        position: Int,
        typeItem: Int,
        descriptionType: Int = 1,
        packageName: String = "",
    ) {
        var name = name
        var totalSize = parentItem.size
        var fileSend = File(fileOrFolder)
        // folders are sent as a zip archive
        if (fileSend.isDirectory) {
            name += ".zip"
            fileSend = FileUtils.zipFolder(fileOrFolder, FileUtils.getZipDirectory(context), name, false)
        }

        totalSize += fileSend.length()
        val subItemInfo =
            SubItemInfo(
                id = UUID.randomUUID().toString(),
                parentId = parentItem.id,
                name = name,
                typeItem = typeItem,
                parentPosition = parentItem.position,
                progressSize = 0L,
                size = fileSend.length(),
                path = fileSend.path,
                position = position,
                statusSend = 0,
                isSender = true,
                typeDocument = descriptionType,
                packageName = packageName,
            )
        parentItem.listSubItemInfo.add(subItemInfo)
        parentItem.size = totalSize
    }

    /**
     * Renumbers announced entries so they continue after the target parent's existing sub-items.
     * It reads the current size, so it must run before addAll. Example: a target with 2 entries
     * numbers a list of 3 as 2, 3 and 4.
     */
    fun updateSubItemPositions(parentPosition: Int, list: ArrayList<SubItemInfo>) {
        var position = TransferState.getItem(parentPosition).listSubItemInfo.size
        for (info in list) {
            info.parentPosition = parentPosition
            info.position = position
            position++
        }
    }

    /**
     * Sends the file as a fixed-length octet stream, with file.length() as the declared length.
     */
    fun serveFile(file: File): Response {
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(file)
        } catch (ignored: FileNotFoundException) {
        }
        return Response.newFixedLengthResponse(Status.OK, "application/octet-stream", fis, file.length())
    }

    /**
     * The fields are set before the file is opened, so cancelReceiver refers to this request even
     * when the open fails. Response.R is given the stream, both indexes, the file length and a
     * callback that passes each reported size to notifyDownloadProgress. Any exception during
     * setup returns null.
     */
    fun serveFileWithProgress(
        file: File,
        parentPosition: Int,
        position: Int,
    ): Response? {
        try {
            this.parentPosition = parentPosition
            this.position = position
            val fis = FileInputStream(file)
            return Response.R(
                Status.OK,
                "application/octet-stream",
                fis,
                fis.available(),
                parentPosition,
                position,
                file.length(),
            ) { size -> notifyDownloadProgress(parentPosition, position, this@AndroidWebServer, size) }
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * home.html is read from assets on every request; when it cannot be read, the reply is a
     * plain-text 500.
     */
    @Throws(IOException::class)
    private fun serveHome(): Response {

        val html = try {
            context.resources.assets.open("home.html").bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            return Response.newFixedLengthResponse(
                Status.INTERNAL_ERROR, "text/plain",
                "cannot load home.html"
            )
        }
        // compareAndSet lets only the first home page request after start launch the connect
        // screen, even when several requests arrive at once, and only while the Wi-Fi mode service
        // is marked as started.
        if (
            WifiModeActivity.isServiceStarted &&
            connectSuccessShown.compareAndSet(false, true)
        ) {
            val intent = Intent(context, ConnectSuccessActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        return Response.newFixedLengthResponse(Status.OK, "text/html", html)
    }

    /**
     * Every asset is labelled image/png, including the webp files. The length comes from
     * available() on the asset stream. When context.assets is null, the reply is an empty body.
     */
    private fun assetImage(name: String): Response {
        val stream = context.assets?.open(name)
        val size = stream?.available()?.toLong()
        return if (size != null) {
            Response.newFixedLengthResponse(Status.OK, "image/png", stream, size)
        } else {
            Response.newFixedLengthResponse(Status.OK, "image/png", null, 0L)
        }
    }

    // like assetImage, but answers with empty text when the asset is unavailable
    private fun commonImage(name: String): Response {
        val stream = context.assets?.open(name)
        return if (stream != null) {
            Response.newFixedLengthResponse(Status.OK, "image/png", stream, stream.available().toLong())
        } else {
            Response.newFixedLengthResponse(Status.OK, "text/plain", "")
        }
    }

    /**
     * A null session gets a 200. Any exception thrown by receiveUploadedFile becomes
     * TRANSFER_ERROR. The body text is the same in every case, so the client can only tell the
     * outcomes apart by status.
     */
    fun handleUpload(session: IHTTPSession?): Response {
        println("received HTTP post with upload body...")
        try {
            if (session != null) {
                return receiveUploadedFile(session)
            }
        } catch (e: java.lang.Exception) {
            println("We have other problems...")
            return Response.newFixedLengthResponse(Status.TRANSFER_ERROR, "application/json", "[\"no prob\"]")
        }
        return Response.newFixedLengthResponse(Status.OK, "application/json", "[\"no prob\"]")
    }

    /**
     * Receives one uploaded file for an entry announced earlier through /list_info. Without a
     * position parameter nothing is read and the reply is 200; otherwise only its presence
     * matters, and the entry is found by item_id under the receive parent at itemIndex.
     */
    fun receiveUploadedFile(session: IHTTPSession): Response {
        TransferActivity.isTransferring = false
        var fileName = ""
        // Holds the entry's expected total size, which is used to decide whether a progress report
        // is still partial.
        var progressSize: Long = 0
        var itemPosition = 0
        var parentItemPosition = 0
        var isStatus = true

        val files: MutableMap<String, String?> = HashMap<String, String?>()
        val fileShareRootPath = FileShareConfig.FILE_SHARE_ROOT_PATH
        val params = session.getParms()
        val itemId = params["item_id"]
        val position = params["position"]
        if (position != null) {
            itemPosition = 0
            for (info in TransferState.items[itemIndex].listSubItemInfo) {
                if (info.id == itemId) {
                    fileName = File(info.name).name
                    parentItemPosition = itemIndex
                    break
                }
                itemPosition++
            }

            // reject items that are already sending or were cancelled
            val statusSend =
                TransferState.items[parentItemPosition]
                    .listSubItemInfo[itemPosition]
                    .statusSend

            // A repeat request for an entry already SENDING gets 204, and an entry cancelled from
            // either side gets TRANSFER_ERROR, before any of the body is read.
            if (statusSend == StatusSend.SENDING.value) {
                return Response.newFixedLengthResponse(
                    Status.NO_CONTENT,
                    "application/json",
                    "[\"no prob\"]",
                )
            } else if (TransferState.items[parentItemPosition]
                    .listSubItemInfo[itemPosition]
                    .statusSend == StatusSend.CANCEL_FROM_WEB.value ||
                TransferState.items[parentItemPosition]
                    .listSubItemInfo[itemPosition]
                    .statusSend == StatusSend.CANCEL_FROM_APP.value
            ) {
                return Response.newFixedLengthResponse(
                    Status.TRANSFER_ERROR,
                    "application/json",
                    "[\"no prob\"]",
                )
            }

            // Marked SENDING before the body is read, so a parallel request for the same entry
            // takes the 204 path above.
            TransferState.items[parentItemPosition]
                .listSubItemInfo[itemPosition]
                .statusSend = StatusSend.SENDING.value
            val subItem = TransferState.getSubItem(parentItemPosition, itemPosition)
            if (subItem != null) {
                progressSize = subItem.size
            }

            try {
                // session.b is given the files map and a callback. Progress is recorded on each
                // report, but a broadcast is sent only while the count is below the expected size.
                // The first partial report also starts the receiving clock. onCancel marks the
                // entry CANCEL_FROM_APP and turns the reply into TRANSFER_ERROR.
                session.b(
                    files,
                    object : DownloadCallback {
                        override fun onProgress(l: Long) {
                            TransferState.updateDownloadProgress(parentItemPosition, itemPosition, l)
                            if (l < progressSize) {
                                if (!TransferState.isReceiving) {
                                    TransferState.isReceiving = true
                                    TransferState.startTimestamp = TransferState.currentTimestamp()
                                }
                                val intent = Intent(ACTION_PROGRESS_DOWNLOAD)
                                val bundle = Bundle()

                                bundle.putLong(EXTRA_SIZE, progressSize)
                                bundle.putLong(EXTRA_TOTAL, TransferState.items[parentItemPosition].size)
                                bundle.putInt(EXTRA_POSITION, itemPosition)
                                bundle.putInt(EXTRA_PARENT_POSITION, parentItemPosition)
                                intent.putExtras(bundle)
                                context.sendBroadcast(intent)
                            }
                        }

                        override fun onCancel() {
                            isStatus = false
                            subItem?.statusSend = StatusSend.CANCEL_FROM_APP.value
                        }
                    },
                )

                if (!isStatus) {
                    isStatus = true
                    return Response.newFixedLengthResponse(
                        Status.TRANSFER_ERROR,
                        "application/json",
                        "[\"no prob\"]",
                    )
                }
            } catch (e: NanoHTTPD.ResponseException) {
                // Restores the status seen before this request, so the entry can be uploaded
                // again.
                e.printStackTrace()
                TransferState.items[parentItemPosition]
                    .listSubItemInfo[itemPosition]
                    .statusSend = statusSend
                return Response.newFixedLengthResponse(
                    Status.TRANSFER_ERROR,
                    "application/json",
                    "[\"no prob\"]",
                )
            }
            // pick a destination name that does not exist yet
            var result = File("$fileShareRootPath/$fileName")
            // Uses the last dot. Example: if "photo.jpg" exists, the name becomes "photo(1).jpg",
            // then "photo(2).jpg"; "a.tar.gz" becomes "a.tar(1).gz", and a name with no dot
            // becomes "notes(1)".
            val dotPosition = fileName.lastIndexOf(".")
            var index = 0
            while (result.exists()) {
                index++
                var newFileName = fileName
                newFileName = if (dotPosition >= 0) {
                    newFileName.replaceRange(dotPosition, dotPosition + 1, "($index).")
                } else {
                    "$newFileName($index)"
                }
                result = File("$fileShareRootPath/$newFileName")
            }
            // The destination must resolve to a file directly inside the share root; any other
            // location is answered with TRANSFER_ERROR.
            if (result.canonicalFile.parentFile != File("$fileShareRootPath/").canonicalFile) {
                return Response.newFixedLengthResponse(
                    Status.TRANSFER_ERROR,
                    "application/json",
                    "[\"no prob\"]",
                )
            }
            // Records the final path, with a type recomputed from the saved name and a document
            // code for type 11.
            val itemInfo = TransferState.items[parentItemPosition].listSubItemInfo[itemPosition]
            itemInfo.path = result.path
            itemInfo.typeItem = resolveItemType(File(itemInfo.path).name, result.path)
            itemInfo.packageName = ""
            if (itemInfo.typeItem == 11) {
                itemInfo.typeDocument = (result.path.getFileTypeCode())
            }
            try {
                // files["file"] is the location recorded for the form field named file. When that
                // key is missing, the path becomes the text "null", the open fails, and the
                // IOException branch below runs.
                val srcFile =
                    File(
                        files["file"].toString(),
                    )
                val dir =
                    File(
                        FileShareConfig.FILE_SHARE_ROOT_PATH,
                    )
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // Copies in 64 KiB chunks; use closes both streams even when a read or write
                // throws.
                FileInputStream(srcFile).use { fis ->
                    FileOutputStream(result).use { fos ->
                        val buf = ByteArray(1024 * 64)
                        var len: Int
                        while (fis.read(buf).also { len = it } > 0) {
                            fos.write(buf, 0, len)
                        }
                    }
                }
            } catch (e: IOException) {
                // Restores the earlier status and deletes the partly written destination.
                e.printStackTrace()
                itemInfo.statusSend = statusSend
                result.delete()
                return Response.newFixedLengthResponse(
                    Status.TRANSFER_ERROR,
                    "application/json",
                    "[\"no prob\"]",
                )
            }
        }

        // The entry stays SENDING here; /common/uploadsussess is the route that marks it
        // DOWNLOAD_SUCCESS.
        return Response.newFixedLengthResponse(Status.OK, "application/json", "[\"no prob\"]")
    }

    /**
     * Guesses the MIME type from the name's extension via URLConnection. Names containing ".svg"
     * or ".aab" in any case give 11 even when a type is guessed. Image, video and audio types give
     * 4, 6 and 8, and every other result, including no guess, gives 11.
     */
    fun resolveItemType(name: String, path: String): Int {
        val mimeType = java.net.URLConnection.guessContentTypeFromName(name)
        if (mimeType != null) {
            if (name.lowercase(Locale.ROOT).contains(".svg") ||
                name.lowercase(Locale.ROOT).contains(".aab")) {
                return 11
            }

            when {
                mimeType.contains("image", ignoreCase = true) -> return 4
                mimeType.contains("video", ignoreCase = true) -> return 6
                mimeType.contains("audio", ignoreCase = true) -> return 8
                else -> isNotApkFile(path)
            }
        }
        return 11
    }

    /**
     * Case-insensitive substring test, so "Game.APK" gives false, and so does any path with ".apk"
     * anywhere in it.
     */
    fun isNotApkFile(path: String): Boolean {
        return !path.contains(".apk", ignoreCase = true)
    }

    /**
     * Broadcast action names and extra keys. EXTRA_POSITION, EXTRA_PARENT_POSITION, EXTRA_ITEM_ID
     * and EXTRA_PARENT_ID share their text with the query parameter names read in serve.
     */
    companion object {
        const val ACTION_UPDATE_LISTINFO =
            "update_listinfo"
        const val ACTION_CANCEL = "action_cancel"
        const val ACTION_RECEIVER_LIST_INFO =
            "receiverlistinfo"
        const val ACTION_DOWNLOAD_FILE_RECEIVER =
            "downloadFileReceiver"
        const val ACTION_RECEIVER_LIST_INFO_WEB =
            "receiverlistinfoWeb"
        const val ACTION_CANCEL_FROM_WEB =
            "cancelFromWeb"
        const val ACTION_TRANSFER_COMPLETED =
            "transferCompleted"
        const val ACTION_PROGRESS_DOWNLOAD = "ProgressDownLoad"
        const val ACTION_DOWNLOAD_SUCCESS = "downloadSuccess"
        const val ACTION_DOWNLOAD_SUCCESS_WITH_WEB = "downloadSuccessWithWeb"
        const val ACTION_SEND_MORE = "actionSendMore"
        const val EXTRA_POSITION = "position"
        const val EXTRA_PARENT_POSITION = "parentposition"
        const val EXTRA_SIZE = "size"
        const val EXTRA_ITEM_ID = "item_id"
        const val EXTRA_PARENT_ID = "parentid"
        const val EXTRA_TOTAL = "total"

        /**
         * Called from the callback given to Response.R while the client downloads a file. It
         * records the count both as upload progress and as the sub-item's progress. A missing
         * sub-item counts as total 0, so it never broadcasts. Example: for a 1000-byte entry, a
         * report of 400 broadcasts, while a report of 1000 does not.
         */
        fun notifyDownloadProgress(
            parentPosition: Int,
            position: Int,
            server: AndroidWebServer,
            uploadSize: Long,
        ) {
            TransferState.updateUploadProgress(parentPosition, position, uploadSize)
            TransferState.setSubItemProgress(parentPosition, position, uploadSize)
            val subItem = TransferState.getSubItem(parentPosition, position)
            val total = subItem?.size ?: 0L
            if (uploadSize < total) {
                if (!TransferState.isReceiving) {
                    TransferState.isReceiving = true
                    TransferState.startTimestamp = TransferState.currentTimestamp()
                }
                val intent = Intent(ACTION_PROGRESS_DOWNLOAD)
                val bundle = Bundle()

                // EXTRA_SIZE carries the entry's full size and EXTRA_TOTAL carries the whole
                // parent's size, not the bytes sent so far.
                bundle.putLong(EXTRA_SIZE, total)
                bundle.putLong(EXTRA_TOTAL, TransferState.items[parentPosition].size)
                bundle.putInt(EXTRA_POSITION, position)
                bundle.putInt(EXTRA_PARENT_POSITION, parentPosition)
                intent.putExtras(bundle)
                server.context.sendBroadcast(intent)
            }
        }
    }

    /**
     * Unchecks every selection source that addSharedItems reads, so the next batch starts empty,
     * then marks the server ready again.
     */
    private fun resetSharingState() {
        FileSelection.clearAllChecked()
        MediaSelection.uncheckAllFolders()
        MediaSelection.uncheckAllMedia()
        SongRepository.uncheckAllSongs()
        SongRepository.uncheckAllFolders()
        VideoRepository.uncheckAllFolders()
        VideoRepository.uncheckAllVideos()
        HistorySelection.clearSendItems()
        HistorySelection.clearReceiveItems()
        isReady = true
    }
}
