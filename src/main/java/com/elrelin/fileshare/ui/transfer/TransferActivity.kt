/*
 * Shows the rows and summary figures of a running file transfer session, and ends the session.
 * Receivers registered in onCreate listen for ten broadcast actions. Each one either updates one
 * row's progress text, rebuilds the whole list from itemInfos, or refreshes the size, time and
 * completion views. Progress and completion are read from the shared TransferState object. Stop,
 * complete and cancel requests are written into static fields of FileSenderService and
 * FileReceiverService. Rows and texts are built in RxJava Singles passed through ioSingleUi, and
 * their disposables go to addDisposable. Every exit goes through finishTransfer, which saves
 * history, opens the completion screen and finishes; onDestroy then unregisters all receivers and
 * stops the three services.
 */
package com.elrelin.fileshare.ui.transfer

import app.binding.TransferActivityBinding
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.recyclerview.widget.LinearLayoutManager
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.HeaderTransfer
import com.elrelin.fileshare.model.ItemInfo
import com.elrelin.fileshare.model.ItemTransfer
import com.elrelin.fileshare.model.SubItemInfo
import com.elrelin.fileshare.service.AndroidWebSeverService
import com.elrelin.fileshare.service.CancelUploadEvent
import com.elrelin.fileshare.service.FileReceiverService
import com.elrelin.fileshare.service.FileSenderService
import com.elrelin.fileshare.service.StatusSend
import com.elrelin.fileshare.ui.base.BaseActivity
import com.elrelin.fileshare.ui.sent.SentActivity
import com.elrelin.fileshare.ui.transfercomplete.TransferCompleteActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dao.ApkRepository
import app.dao.AppRepository
import app.dao.FileRepository
import app.dao.FolderRepository
import app.dao.MediaRepository
import app.library.DocumentItem
import app.library.FileItem
import app.library.FolderItem
import app.library.MediaItem
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.io.File
import java.text.DecimalFormat
import app.docs.StorageUtils
import app.data.TransferState
import app.shared.EventBus
import app.data.FileSelection
import app.ext.ioSingleUi
import app.ext.setVisibilityOr

/**
 * The rows on screen come from itemInfos, while completion checks and saveHistory read
 * TransferState.items directly. The two can differ until onCreate or an update_listinfo broadcast
 * copies one into the other.
 */
class TransferActivity : BaseActivity() {
    /**
     * Inflated on the first getBinding call, which onCreate makes before setContentView; every
     * later call returns this same binding.
     */
    private val bindingLazy: TransferActivityBinding by lazy {
        TransferActivityBinding.inflate(layoutInflater)
    }
    private lateinit var mTransferAdapter: TransferAdapter
    /**
     * The five repositories are created in onCreate and used only by saveHistory. While one is
     * null, its existsById call yields null rather than false, so that kind of file is not
     * inserted.
     */
    private var sendHelper: ApkRepository? = null
    private var dialogHelper: AppRepository? = null
    private var permissionHelper: FileRepository? = null
    private var wifiHelper: FolderRepository? = null
    private var networkHelper: MediaRepository? = null
    private var exitDialogBuilder: MaterialAlertDialogBuilder? = null
    /**
     * Lets webListInfoReceiver rebuild the list only once per stretch of finished state; any
     * unfinished broadcast clears it again.
     */
    private var isWebDone = false
    /**
     * Set by listInfoReceiver and cleared in observeCompletion's result handler, so
     * receiverlistinfo broadcasts that arrive while a check is pending are dropped.
     */
    private var isReceivingInfo = false
    private val filePaths = ArrayList<String>()
    /**
     * Filled from TransferState.items. The copy holds the same ItemInfo objects, so status changes
     * made on them show on the next reload even without a new copy.
     */
    private val itemInfos = ArrayList<ItemInfo>()
    /**
     * Sum of File.length over the selected files; a path with no file adds 0.
     */
    private var totalSize: Long = 0

    /**
     * Bundle.getInt and getLong return 0 for a missing key, so these values are null only when the
     * intent has no extras at all. size and total are read only for that null check.
     */
    private val progressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "ProgressDownLoad") {
                val extras = intent.extras
                val position = extras?.getInt("position")
                val size = extras?.getLong("size")
                val total = extras?.getLong("total")
                val parentPosition = extras?.getInt("parentposition")

                if (size != null && total != null && parentPosition != null) {
                    position?.let {
                        // Updates the one visible row in place instead of rebuilding the whole
                        // list; the summary texts are refreshed after it.
                        refreshItemProgress(parentPosition, it)
                    }
                    updateSummary()
                }
            }
        }
    }

    private val listInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only one completion check runs at a time; the flag is reset when observeCompletion
            // delivers its result.
            if (intent.action == "receiverlistinfo" && !isReceivingInfo) {
                isReceivingInfo = true
                observeCompletion()
            }
        }
    }

    private val webListInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "receiverlistinfoWeb") {
                getBinding().apply {
                    // When everything is finished, the toolbar shows the complete text and the
                    // list is rebuilt once. Each unfinished broadcast rebuilds it and rearms that
                    // single rebuild.
                    if (isAllFinished()) {
                        tvToolbar.text = resources.getString(R.string.complete)
                        if (!isWebDone) {
                            reloadItems()
                            isWebDone = true
                        }
                    } else {
                        isWebDone = false
                        reloadItems()
                    }
                }
            }
        }
    }

    private val webDownloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Same handling as downloadReceiver, for downloads reported through the web server.
            if (intent?.action == "downloadSuccessWithWeb") {
                getBinding().txtSize.text = StorageUtils.formatSize(TransferState.sessionBytes)
                notifyAdapter()
                if (isAllFinished()) {
                    updateSummaryViews()
                }
            }
        }
    }

    private val listUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // getIntExtra falls back to -1, so an update_listinfo broadcast without a
            // parentposition extra is ignored.
            if (intent.action == "update_listinfo" &&
                intent.getIntExtra("parentposition", -1) != -1
            ) {
                // This is the only receiver that recopies TransferState.items. It picks up groups
                // added since the last copy before rows are rebuilt.
                itemInfos.clear()
                itemInfos.addAll(TransferState.items)
                reloadItems()
            }
        }
    }

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The size text is set straight from TransferState.sessionBytes. The completion layout
            // is switched on only once no item is waiting or sending.
            if (intent?.action == "downloadSuccess") {
                getBinding().txtSize.text = StorageUtils.formatSize(TransferState.sessionBytes)
                notifyAdapter()
                if (isAllFinished()) {
                    updateSummaryViews()
                }
            }
        }
    }

    private val stateUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "action_update_state_item") {
                // Rebuilds from itemInfos as it stands; TransferState.items is not recopied here.
                reloadItems()
            }
        }
    }

    private val completedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "transferCompleted") {
                // The sending side reports the end of the session, so the screen closes without
                // asking.
                finishTransfer()
            }
        }
    }

    private val cancelWebReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "cancelFromWeb") {
                reloadItems()
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(getBinding().root)
        setupStatusBar(true)

        // Registered before any other setup. onDestroy unregisters each receiver unconditionally,
        // and unregistering one that was never registered throws IllegalArgumentException.
        // Broadcasts to these receivers run on the main thread after onCreate returns, so the
        // adapter below exists by then.
        registerReceivers()

        // Starts the transfer animation; finishTransfer pauses it.
        setLoading(true)
        sendHelper = ApkRepository(this)
        dialogHelper = AppRepository(this)
        permissionHelper = FileRepository(this)
        wifiHelper = FolderRepository(this)
        networkHelper = MediaRepository(this)

        createExitDialog()
        registerBackHandler()

        loadFileSizes()

        // Placeholder texts until the first progress broadcast brings real figures.
        getBinding().txtSize.text = "0.0 MB"
        getBinding().txtTimeComplete.text = "0.0 Sec"

        // Must be assigned before any reloadItems call. reloadItems writes mTransferAdapter.data,
        // and reading a lateinit property before assignment throws.
        mTransferAdapter =
            TransferAdapter(emptyList()) { parent, child ->
                onItemCancel(parent, child)
            }
        getBinding().rclFileDownload.layoutManager = LinearLayoutManager(this)
        getBinding().rclFileDownload.adapter = mTransferAdapter

        // If the transfer already has groups when the screen opens, the list is filled at once
        // instead of waiting for update_listinfo.
        if (itemInfos.size == 0 && TransferState.getItemCount() > 0) {
            itemInfos.clear()
            itemInfos.addAll(TransferState.items)
            reloadItems()
        }

        getBinding().txtComplete.setOnClickListener(::onExitClick)
        getBinding().txtSendMore.setOnClickListener(::onSentClick)
        getBinding().txtSendComplete.setOnClickListener(::onSentEnableClick)
        getBinding().imgClose.setOnClickListener(::onDoneClick)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Unregisters all ten receivers from registerReceivers. It then clears isTransferring and
        // stops the sender, receiver and web server services, whichever path led here.
        unregisterReceiver(progressReceiver)
        unregisterReceiver(listInfoReceiver)
        unregisterReceiver(downloadReceiver)
        unregisterReceiver(listUpdateReceiver)
        unregisterReceiver(stateUpdateReceiver)
        unregisterReceiver(completedReceiver)
        unregisterReceiver(cancelWebReceiver)
        unregisterReceiver(webListInfoReceiver)
        unregisterReceiver(webDownloadReceiver)
        unregisterReceiver(sendMoreReceiver)

        isTransferring = false

        stopService(Intent(this, FileSenderService::class.java))
        stopService(Intent(this, FileReceiverService::class.java))
        stopService(Intent(this, AndroidWebSeverService::class.java))

        super.onDestroy()
    }

    override fun applyWindowInsets(
        view: View,
        insets: Insets,
    ) {
        // The root keeps the left, right and bottom insets as padding. The top inset goes to the
        // toolbar through setToolbarTopInset instead.
        view.setPadding(insets.left, 0, insets.right, insets.bottom)
        val toolbar = getBinding().toolbar
        setToolbarTopInset(toolbar, insets.top)
    }

    private fun registerReceivers() {
        // Each receiver is registered RECEIVER_NOT_EXPORTED, so broadcasts from other apps do not
        // reach it. Each filter holds the one action that its onReceive also checks.
        ContextCompat.registerReceiver(this, progressReceiver, IntentFilter("ProgressDownLoad"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, listInfoReceiver, IntentFilter("receiverlistinfo"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, downloadReceiver, IntentFilter("downloadSuccess"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, listUpdateReceiver, IntentFilter("update_listinfo"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(
            this,
            stateUpdateReceiver,
            IntentFilter("action_update_state_item"),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        ContextCompat.registerReceiver(this, completedReceiver, IntentFilter("transferCompleted"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, cancelWebReceiver, IntentFilter("cancelFromWeb"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(
            this,
            webListInfoReceiver,
            IntentFilter("receiverlistinfoWeb"),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        ContextCompat.registerReceiver(
            this,
            webDownloadReceiver,
            IntentFilter("downloadSuccessWithWeb"),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        ContextCompat.registerReceiver(this, sendMoreReceiver, IntentFilter("actionSendMore"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun createExitDialog() {
        // The builder is kept, and show() creates a new dialog on each call. setCancelable(false)
        // makes the user pick cancel or OK, and OK runs stopTransfer.
        exitDialogBuilder =
            MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
                .setTitle(R.string.exit_transmission)
                .setMessage(R.string.detail_wifi_mode_dialog)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }.setPositiveButton(android.R.string.ok) { dialog, _ ->
                    stopTransfer()
                    dialog.dismiss()
                }
    }

    private fun registerBackHandler() {
        // Back closes at once when no item is waiting or sending, and otherwise asks first. The
        // finishing and destroyed checks keep the dialog off a window that is going away.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (isAllFinished()) {
                        // Unlike onDoneClick, this calls finishTransfer directly and sets no
                        // service flags.
                        finishTransfer()
                    } else {
                        if (!isFinishing && !isDestroyed) {
                            exitDialogBuilder?.show()
                        }
                    }
                }
            },
        )
    }

    fun stopTransfer() {
        // With TransferState.isSending, the active service is flagged first: the receiver service
        // when isReceiving is also set, else the sender service. Both services are stopped after
        // CLOSE_DELAY_MS, leaving that long to act on the flag. Without isSending, only the web
        // server service is stopped. In both cases finishTransfer runs right away.
        if (TransferState.isSending) {
            if (TransferState.isReceiving) {
                // This pair is pending true with completed false. onSentEnableClick sets both of
                // the same fields to true.
                FileReceiverService.statusClickPending = true
                FileReceiverService.clickCompleted = false
            } else {
                FileSenderService.statusPending = true
                FileSenderService.statusValue = false
            }

            // The Handler is bound to the main looper, not to this activity, so the delayed stop
            // still runs after finish. onDestroy also stops both services.
            Handler(Looper.getMainLooper()).postDelayed(
                { stopServices() },
                CLOSE_DELAY_MS,
            )
        } else {
            stopService(Intent(this@TransferActivity, AndroidWebSeverService::class.java))
        }
        finishTransfer()
    }

    fun finishTransfer() {
        // History is written from TransferState before the completion screen opens. finish then
        // leads to onDestroy, which stops the services.
        setLoading(false)
        saveHistory()
        startActivity(Intent(this, TransferCompleteActivity::class.java))
        finish()
    }

    /**
     * Writes each file of this transfer to the history tables once (by its id): done files as sent
     * or received, the others as unfinished.
     */
    private fun saveHistory() {
        // One timestamp for every row this call writes.
        val now = System.currentTimeMillis()
        for (info in TransferState.items) {
            for (sub in info.listSubItemInfo) {
                // Any status other than DOWNLOAD_SUCCESS marks the file unfinished.
                val unfinished = sub.statusSend != StatusSend.DOWNLOAD_SUCCESS.value
                when (sub.typeItem) {
                    // typeItem 4, 6 and 8 become MediaItem rows in networkHelper, skipped when
                    // that id is already stored.
                    4, 6, 8 -> if (networkHelper?.existsById(sub.id) == false) {
                        networkHelper?.insert(MediaItem(0, sub.id, sub.typeItem, sub.path, sub.size, sub.progressSize, now, sub.isSend, unfinished, sub.name))
                    }
                    // typeItem 5, 7 and 9 become FolderItem rows in wifiHelper. This insert has no
                    // existsById check and takes no sub item id.
                    5, 7, 9 -> wifiHelper?.insert(FolderItem(0, sub.typeItem, sub.name, sub.progressSize, now, sub.isSend, unfinished, sub.size, sub.path))
                    else -> if (sub.name.endsWith(".apk", ignoreCase = true)) {
                        if (sendHelper?.existsById(sub.id) == false) {
                            sendHelper?.insert(FileItem(0, sub.id, sub.path, sub.name, sub.size, sub.progressSize, now, sub.isSend, unfinished))
                        }
                    } else if (permissionHelper?.existsById(sub.id) == false) {
                        permissionHelper?.insert(DocumentItem(0, sub.id, sub.name, sub.path, sub.size, sub.progressSize, sub.typeDocument, now, sub.isSend, unfinished))
                    }
                }
            }
        }
    }

    fun reloadItems() {
        // Rebuilds all rows from itemInfos, swaps them into the adapter, redraws the whole list,
        // then refreshes the summary views.
        val disposable =
            createItemList().ioSingleUi().subscribe { listItem: List<ItemTransfer> ->
                mTransferAdapter.data = listItem
                notifyAdapter()
                updateSummaryViews()
            }
        addDisposable(disposable)
    }

    fun notifyAdapter() {
        mTransferAdapter.notifyDataSetChanged()
    }

    fun observeCompletion() {
        val disposable =
            checkAllFinished().ioSingleUi().subscribe { isFinished: Boolean ->
                if (isFinished) {
                    getBinding().tvToolbar.text = resources.getString(R.string.complete)
                    reloadItems()
                    TransferState.currentCount = 0
                } else {
                    reloadItems()
                }
                // Cleared last, so the next receiverlistinfo broadcast can start a new check.
                isReceivingInfo = false
            }
        addDisposable(disposable)
    }

    fun updateSummary() {
        val disposable =
            calculateSummary().ioSingleUi().subscribe { pair: Pair<String, String> ->
                getBinding().txtSize.text = pair.second
                getBinding().txtTimeComplete.text = pair.first
            }
        addDisposable(disposable)
    }

    fun updateSummaryViews() {
        getBinding().apply {
            // Switches to the completion layout only while isAllFinished holds, and nothing here
            // switches back. txtTime gets the formatted session size on every call.
            if (isAllFinished()) { // done
                lyProgress.setVisibilityOr(false)
                lyComplete.setVisibilityOr(true)
                txtSendComplete.setVisibilityOr(true)
                lyCompleteAction.setVisibilityOr(true)
                txtSendMore.setVisibilityOr(false)

                imgClose.setImageResource(R.drawable.ic_back)
                // Runs on each completed call. estimateObservable adds the running segment's time
                // only while TransferState.isReceiving is set.
                updateEstimateText()
            }
            txtTime.text = StorageUtils.formatSize(TransferState.sessionBytes)
        }
    }

    fun setLoading(start: Boolean) {
        getBinding().apply {
            if (start) {
                aniTransfer.playAnimation()
            } else {
                aniTransfer.pauseAnimation()
            }
        }
    }

    fun refreshItemProgress(
        parentPosition: Int,
        position: Int,
    ) {
        // A sub item missing from TransferState is skipped. If its row is off screen or is not a
        // FileViewHolder, the Single fails and the empty error handler drops it, so the row
        // changes only at the next full reload.
        TransferState.getSubItem(parentPosition, position)?.let { info ->
            val disposable =
                createItemProgress(info, parentPosition, position)
                    .ioSingleUi()
                    .subscribe(
                        { pair -> ProgressConsumer(info).accept(pair) },
                        { },
                    )
            addDisposable(disposable)
        }
    }

    fun createItemProgress(
        info: SubItemInfo,
        parentPosition: Int,
        position: Int,
    ): Single<Pair<TransferAdapter.FileViewHolder, String>> =
        Single.create { emitter: SingleEmitter<Pair<TransferAdapter.FileViewHolder, String>> ->
            try {
                val progressText =
                    StringBuilder()
                        .append(StorageUtils.formatSize(info.progressSize))
                        .append("/")
                        .append(StorageUtils.formatSize(info.size))
                        .toString()
                // Maps the group index and child index to the adapter row, counting headers,
                // through computeItemPosition.
                val adapterPosition = computeItemPosition(parentPosition, position)
                val holder = getBinding().rclFileDownload.findViewHolderForAdapterPosition(adapterPosition)
                val fileHolder = holder as? TransferAdapter.FileViewHolder
                if (fileHolder != null) {
                    emitter.onSuccess(Pair(fileHolder, progressText))
                    return@create
                }
                emitter.onError(Throwable("holder is null!"))
                return@create
            } catch (_: Exception) {
                emitter.onError(Throwable("holder is null!"))
            }
        }

    fun createItemList(): Single<List<ItemTransfer>> {
        // The copy is made when createItemList is called, so later changes to itemInfos do not
        // reach this build.
        val snapshot = ArrayList(itemInfos)
        return Single.create { emitter: SingleEmitter<List<ItemTransfer>> ->
            val items = ArrayList<ItemTransfer>()
            if (snapshot.isNotEmpty()) {
                for (info in snapshot) {
                    // A group with sub items adds a header carrying size, the isSend flag and the
                    // sub item count, followed by its sub items; an empty group adds no rows.
                    // Groups holding 2, 0 and 3 sub items give 3 + 0 + 4 = 7 rows, the layout
                    // computeItemPosition counts.
                    if (info.listSubItemInfo.isNotEmpty()) {
                        items.add(
                            HeaderTransfer(
                                info.size,
                                info.isSend,
                                info.listSubItemInfo.size,
                            ),
                        )
                        for (subInfo in info.listSubItemInfo) {
                            items.add(subInfo)
                        }
                    }
                }
            }
            emitter.onSuccess(items)
        }
    }

    fun isAllFinished(): Boolean {
        // Reads TransferState.items through copies of each list, so iteration runs over a
        // snapshot. Only WAITING_DOWNLOAD and SENDING count as unfinished. No groups, or only
        // empty ones, gives true.
        val items = ArrayList<ItemInfo>()
        items.addAll(TransferState.items)
        for (info in items) {
            val listSubItem = ArrayList<SubItemInfo>()
            listSubItem.addAll(info.listSubItemInfo)
            if (listSubItem.isEmpty()) {
                continue
            }
            for (subInfo in listSubItem) {
                if (subInfo.statusSend == StatusSend.WAITING_DOWNLOAD.value ||
                    subInfo.statusSend == StatusSend.SENDING.value
                ) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Wraps isAllFinished in a Single so observeCompletion can run it through ioSingleUi.
     */
    fun checkAllFinished(): Single<Boolean> =
        Single.create { emitter: SingleEmitter<Boolean> ->
            emitter.onSuccess(isAllFinished())
        }

    // Adapter position of a sub item, counting the header rows in front of it
    fun computeItemPosition(
        parentPosition: Int,
        position: Int,
    ): Int {
        // Counts over itemInfos, the list createItemList builds rows from, so the result matches
        // the screen as of the last reloadItems.
        if (!itemInfos.isEmpty()) {
            return if (parentPosition > 0) {
                // Each group's header row comes before its sub items. If the first group holds 4
                // sub items, parentPosition 1 and position 0 give 4 + 1 + 0 + 1 = 6: header 0,
                // rows 1-4, header 5, row 6. Every earlier group with sub items counts its rows
                // plus its header.
                itemInfos.take(parentPosition).sumOf { if (it.listSubItemInfo.isEmpty()) 0 else it.listSubItemInfo.size + 1 } + position + 1
            } else {
                // In the first group the header is row 0, so sub item 0 sits at row 1.
                position + parentPosition + 1
            }
        }
        // With no groups the result is 0. No FileViewHolder is found there, and the progress
        // update is dropped.
        return 0
    }

    private fun onItemCancel(
        parentPosition: Int,
        position: Int,
    ) {
        // While TransferState.isSending, the cancel is left as positions on static service fields.
        // They go to the receiver service when the sender service is not running, and otherwise
        // become the sender's pending positions.
        if (TransferState.isSending) {
            if (!FileSenderService.isRunning()) {
                FileReceiverService.cancelSubPosition = position
                FileReceiverService.cancelItemPosition = parentPosition
            } else {
                FileSenderService.pendingPosition = position
                FileSenderService.pendingParentPosition = parentPosition
            }
            updateSummaryViews()
        } else {
            val info = TransferState.getSubItem(parentPosition, position)
            if (info != null) {
                // Outside that mode, a sub item being sent gets an action_cancel broadcast with
                // both positions. Any other sub item redraws the list and posts
                // CancelUploadEvent(true) on EventBus. A missing sub item does neither.
                if (info.isSend) {
                    val cancelSend = Intent("action_cancel")
                    cancelSend.putExtra("parentposition", parentPosition)
                    cancelSend.putExtra("position", position)
                    sendBroadcast(cancelSend)
                } else {
                    notifyAdapter()
                    EventBus.post(CancelUploadEvent(true))
                }
            }
            updateSummaryViews()
        }
    }

    private fun onExitClick(view: View) {
        if (!isFinishing && !isDestroyed) {
            // Click listeners already run on the main thread, so runOnUiThread runs this block at
            // once.
            runOnUiThread {
                showExitDialog()
            }
        }
    }

    private fun showExitDialog() {
        exitDialogBuilder?.show()
    }

    private fun onSentClick(view: View) {
        startActivity(Intent(this@TransferActivity, SentActivity::class.java))
    }

    private fun onSentEnableClick(view: View) {
        // Sets both flags of the active service to true, unlike the mixed pair in stopTransfer.
        // SentActivity then opens on top without finishing this screen, so its receivers stay
        // registered.
        if (TransferState.isSending) {
            if (TransferState.isReceiving) {
                FileReceiverService.clickCompleted = true
                FileReceiverService.statusClickPending = true
            } else {
                FileSenderService.statusValue = true
                FileSenderService.statusPending = true
            }
        }
        startActivity(Intent(this@TransferActivity, SentActivity::class.java))
    }

    private fun onDoneClick(view: View) {
        // Once everything is finished, this goes through stopTransfer, which also flags and stops
        // services. Back calls only finishTransfer.
        if (isAllFinished()) {
            stopTransfer()
        } else {
            if (!isFinishing && !isDestroyed) {
                exitDialogBuilder?.show()
            }
        }
    }

    private fun stopServices() {
        // Posted with CLOSE_DELAY_MS from stopTransfer.
        stopService(Intent(this, FileSenderService::class.java))
        stopService(Intent(this, FileReceiverService::class.java))
    }

    fun scanMediaFile(path: String) {
        // Asks the media scanner to index the file at path, given as a file Uri.
        sendBroadcast(
            Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                Uri.fromFile(File(path)),
            ),
        )
    }

    fun calculateAverageSpeed(): Double {
        val state = TransferState
        // The formula depends on which of transferRate and transferSpeed is zero. With
        // transferRate 0, only the received side counts. With both nonzero, the larger side wins.
        // With transferSpeed 0, only the sent side counts. Example: totalBytesSent 1,200,000,
        // sentBytesThisTime 0 and transferRate 10 give 1,200,000 / 600 = 2000.0.
        val spd =
            if (state.transferRate == 0L) {
                (state.totalBytesReceived - state.pendingBytes).toDouble() /
                    (60 * state.transferSpeed)
            } else if (state.transferSpeed != 0L) {
                Math.max(
                    (state.totalBytesSent - state.sentBytesThisTime).toDouble() /
                        (60 * state.transferRate),
                    (state.totalBytesReceived - state.pendingBytes).toDouble() /
                        (60 * state.transferSpeed),
                )
            } else {
                (state.totalBytesSent - state.sentBytesThisTime).toDouble() /
                    (60 * state.transferRate)
            }
        return spd
    }

    fun updateEstimateText() {
        val disposable =
            estimateObservable()
                .ioSingleUi()
                .subscribe { pair: Pair<String, String> ->
                    getBinding().labelSpeed.text = pair.first
                    getBinding().labelData.text = pair.second
                }
        addDisposable(disposable)
    }

    fun estimateObservable(): Single<Pair<String, String>> =
        Single.create { emitter: SingleEmitter<Pair<String, String>> ->
            val state = TransferState
            // Whole seconds of the running segment. The millisSince value goes through integer
            // division by 1000, so 1999 gives 1.
            val rate = state.millisSince(state.startTimestamp.toString()) / 1000
            // The running segment's time is added to the stored total once: the receiving flag is
            // cleared below, so later calls while nothing moves show the same total.
            if (state.isReceiving) state.totalSize = state.totalSize + rate
            val total = state.totalSize
            // Clearing the receiving flag sends later stopTransfer and onSentEnableClick calls
            // down their sender branch.
            state.isReceiving = false

            val valueStr: String
            val unit: String
            // Over 60 seconds the text shows minutes with one decimal: 150 gives "2.5" with
            // min_time, and 120 gives "2". Otherwise the seconds stay as they are, so 45 gives
            // "45" with sec_time.
            if (total > 60) {
                valueStr = DecimalFormat("#.#").format(total.toDouble() / 60)
                unit = resources.getString(R.string.min_time)
            } else {
                valueStr = total.toString()
                unit = resources.getString(R.string.sec_time)
            }
            emitter.onSuccess(Pair(valueStr, unit))
        }

    // Remaining time from the average speed so far, paired with the transferred size
    fun calculateSummary(): Single<Pair<String, String>> =
        Single.create { emitter: SingleEmitter<Pair<String, String>> ->
            val state = TransferState
            // Seconds elapsed: the stored totalSize plus the running segment. Zero becomes 1
            // because Long division by zero throws.
            val elapsed = state.totalSize + state.millisSince(state.startTimestamp.toString()) / 1000
            val seconds = if (elapsed == 0L) 1L else elapsed
            val bytesPerSecond = state.sessionBytes / seconds
            // Remaining bytes over bytes per minute. For example, sessionBytes 6,000,000 over 60
            // seconds gives 100,000 per second. Sent plus received of 18,000,000 leaves 12,000,000
            // bytes, which is 12,000,000 / 6,000,000 = 2 minutes.
            val minutes =
                (state.totalBytesSent + state.totalBytesReceived - state.sessionBytes).toDouble() /
                    (bytesPerSecond * 60)
            val size = StorageUtils.formatSize(state.sessionBytes)
            // Under one minute the text is whole seconds, so 0.5 gives "30 Sec". Above 180 minutes
            // it is capped at "180+". Otherwise it shows up to two decimals, such as "2 Min".
            val remaining =
                if (minutes < 1.0) {
                    "${(minutes * 60).toInt()} Sec"
                } else if (minutes > 180.0) {
                    "180+"
                } else {
                    DecimalFormat("#.##").format(minutes) + " Min"
                }
            emitter.onSuccess(Pair(remaining, size))
        }

    /**
     * Returns the lazily inflated binding that every view access in this screen goes through.
     */
    fun getBinding(): TransferActivityBinding = bindingLazy

    fun loadFileSizes() {
        // Called once from onCreate; a second call would append every path and add every size
        // again.
        for (model in FileSelection.fileList) {
            filePaths.add(model.path)
            val file = File(model.path)
            totalSize += file.length()
        }
    }

    /**
     * Although declared after the other receivers, it is built with the object, before onCreate
     * registers it. A send-more broadcast hides the send-complete button.
     */
    private val sendMoreReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "actionSendMore") {
                getBinding().txtSendComplete.setVisibilityOr(false)
            }
        }
    }

    companion object {
        /**
         * Cleared in onDestroy. CLOSE_DELAY_MS is the wait in milliseconds in stopTransfer before
         * both services are stopped.
         */
        var isTransferring: Boolean = false
        const val CLOSE_DELAY_MS = 2000L
    }
}
