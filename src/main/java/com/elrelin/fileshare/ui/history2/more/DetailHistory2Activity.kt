/*
 * Shows one category of a history entry as a RecyclerView list, chosen by the type, send flag and
 * date passed in the intent. onCreate reads those extras, and initViews builds the four adapters
 * and, 200 ms later, calls the loader for the type. Each loader asks TransferHistoryViewModel to
 * load for that direction and date, then observes the matching LiveData, installing its adapter
 * and swapping the spinner for the list on every emission. Zip entries go through prepareUnzip, a
 * destination dialog and a non-cancelable progress dialog before the extracted folder opens.
 */
package com.elrelin.fileshare.ui.history2.more

import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ActivityDetailHistory2Binding
import app.dialog.UnzipDialog
import app.docs.UnzipHelper
import app.ext.ioSingleUi
import app.ext.openAudio
import app.ext.openFile
import app.ext.openImage
import app.ext.openVideo
import app.ext.setVisibilityOr
import app.fileshare.FileShareConfig
import app.history2.FileAdapter
import app.history2.SendAdapter
import app.history2.SongAdapter
import adapter.VideoAdapter
import app.transfer.TransferHistoryViewModel
import com.lanbenix.adsmodule.AdManager
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.base.BaseActivity

class DetailHistory2Activity : BaseActivity() {
    /**
     * Resolved on each access; ViewModelProvider returns the same instance for this activity.
     */
    val viewModel get() = ViewModelProvider(this)[TransferHistoryViewModel::class.java]

    /**
     * Wrappers compare and hash by the function they hold.
     */
    class DetailFunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {

        override fun onChanged(value: T) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean {
            if (other is DetailFunctionObserver<*>) {
                return this.function == other.function
            }
            return false
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }

    private var isSend = false
    val binding by lazy { ActivityDetailHistory2Binding.inflate(layoutInflater) }
    private lateinit var folderAdapter: SendAdapter
    /**
     * Overwritten from the intent in onCreate; any value other than 6, 8 or 11 leads to the folder
     * list.
     */
    private var type: Int = 4
    private var date: String = ""
    private var unzipDialog: UnzipDialog? = null
    private var loadingDialog: UnzipDialog? = null
    /**
     * Zip name kept from selectDestination until unZip opens the result.
     */
    private var nameToUnzip: String = ""
    private lateinit var songAdapter: SongAdapter
    private lateinit var videoAdapter: VideoAdapter
    private lateinit var fileAdapter: FileAdapter

    fun showList() {
        binding.apply {
            rcHistory.setVisibilityOr(true)
            loading.setVisibilityOr(false)
        }
    }

    fun initViews() {
        setSupportActionBar(binding.toolbar)
        displayHomeAsUp(true)

        songAdapter = SongAdapter(emptyList()) { file ->
            file?.let { this.openAudio(it) }
        }
        // A clicked entry opens as a video for type 6 and as an image otherwise.
        videoAdapter = VideoAdapter(emptyList()) { file ->
            if (type == 6) {
                this.openVideo(file)
            } else {
                this.openImage(file)
            }
        }
        fileAdapter = FileAdapter(emptyList()) {
            if (it.name.endsWith(".zip")) {
                selectDestination(it.name, it.path, it.size)
            } else {
                this.openFile(it)
            }
        }
        // Only String items ending in .zip react to a click; all others are ignored.
        folderAdapter = SendAdapter(emptyList()) { fileShareModel ->
            if (fileShareModel.item is String) {
                if ((fileShareModel.item as String).endsWith(".zip"))
                    prepareSend(fileShareModel)
            }
        }
        binding.rcHistory.layoutManager = LinearLayoutManager(this)

        // Type 6 lists videos, 8 music and 11 files; any other type lists folders
        Handler().postDelayed({
            when (type) {
                6 -> loadVideo()
                8 -> loadMusic()
                11 -> loadFiles()
                else -> loadFolder()
            }
        }, 200)

        // Back shows an interstitial and finishes only from its callback.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                AdManager.getInstance().showInterstitial(this@DetailHistory2Activity) {
                    this@DetailHistory2Activity.finish()
                }
            }
        })
    }

    fun loadFiles() {
        viewModel.loadFilesForDate(isSend, date)
        // Each emission replaces the adapter data and reattaches the adapter before the list is
        // shown.
        viewModel.files.observe(this, DetailFunctionObserver { installedModels ->
            fileAdapter.data = installedModels
            binding.rcHistory.adapter = fileAdapter
            showList()
        })
    }

    fun loadFolder() {
        viewModel.loadSendSelectedForDate(isSend, date)

        viewModel.nonEmptySendSelected.observe(this, DetailFunctionObserver {
            folderAdapter.data = it
            binding.rcHistory.adapter = folderAdapter
            showList()
        })
    }

    fun prepareSend(model: SendSelected) {
        // Sent zips are not opened; received ones are looked up under
        // EXTERNAL_STORAGE_ROOT/FileShare.
        if (isSend) {
            return
        }
        val fileName = model.item as String
        val nameFile = FileShareConfig.EXTERNAL_STORAGE_ROOT + "/FileShare/" + fileName
        selectDestination(fileName, nameFile, model.formattedSize ?: model.size.toString())
    }

    fun loadMusic() {
        viewModel.loadSongsForDate(isSend, date)
        viewModel.songs.observe(this, DetailFunctionObserver { song ->
            songAdapter.songs = song
            binding.rcHistory.adapter = songAdapter
            showList()
        })
    }

    fun loadVideo() {
        // The video list is fed from loadTextsForDate and the texts LiveData.
        viewModel.loadTextsForDate(isSend, date)

        viewModel.texts.observe(this, DetailFunctionObserver { text ->
            videoAdapter.bindData(text)
            binding.rcHistory.adapter = videoAdapter
            showList()
        })
    }

    private fun showUnzipDialog(destination: String, name: String, key: String) {
        unzipDialog = UnzipDialog.create(this)
            .setCancelable(true)
            .setPath(getString(R.string.lb_path) + destination)
            .setOnUnzip {

                unZip(destination, name, key)
            }
        unzipDialog?.show()
    }

    /**
     * nameToUnzip is stored before prepareUnzip so that unZip can open the result under this name.
     */
    private fun selectDestination(filename: String, path: String, sizeZip: String) {
        nameToUnzip = filename
        UnzipHelper.prepareUnzip(this, filename, sizeZip) { pathLocation, key ->
            showUnzipDialog(pathLocation, path, key)
        }
    }

    /**
     * A false result only closes the loading dialog.
     */
    private fun unZip(destination: String, path: String, key: String) {
        showLoadingDialog()
        val disposable =
            UnzipHelper.unzipAsync(this, path, destination, key)
                .ioSingleUi()
                .subscribe { isUnzip ->
                    loadingDialog?.dismiss()
                    if (isUnzip) {
                        UnzipHelper.openUnzipDetail(this, destination, nameToUnzip)
                    }
                }
        addDisposable(disposable)
    }

    private fun showLoadingDialog() {
        loadingDialog = UnzipDialog.create(this)
            .setCancelable(false)
            .showUnzipping()
        loadingDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Extras are read before initViews because the adapters and the delayed loader use type,
        // isSend and date. A missing date becomes the text "null" through toString.
        intent?.let {
            type = it.getIntExtra("key_type_history", 0)
            isSend = it.getBooleanExtra("key_type_send", false)
            date = it.getStringExtra("key_date").toString()
        }

        initViews()
    }

    /**
     * Dialogs still open are dismissed before the window goes away.
     */
    override fun onDestroy() {
        unzipDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow goes through the dispatcher so the interstitial callback runs too.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


}
