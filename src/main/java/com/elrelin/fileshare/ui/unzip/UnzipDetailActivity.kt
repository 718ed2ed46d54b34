/*
 * Shows the files found under an extracted archive folder whose path arrives as an intent extra,
 * with the archive name as the toolbar title. A Single walks the folder on an io thread and turns
 * each file into an item whose type decides how it opens: a bare path string for video and image
 * files, a SongModel for audio, and a FileModel for anything else. setupRecyclerView must run
 * before subscribeToFiles because it creates the lateinit adapter that the subscriber fills. Back
 * presses show an interstitial ad and finish the activity only when its callback runs.
 */
package com.elrelin.fileshare.ui.unzip

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.UnzipDetailBinding
import app.data.MediaUtils
import app.docs.UnzipHelper
import adapter.FileAdapter
import app.ext.ioSingleUi
import app.ext.isAudioFile
import app.ext.isImageFile
import app.ext.isVideoFile
import app.ext.openAudio
import app.ext.openFile
import app.ext.openImage
import app.ext.openPackageFile
import app.ext.openVideo
import app.ext.setVisibilityOr
import com.lanbenix.adsmodule.AdManager
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel
import com.elrelin.fileshare.ui.base.BaseActivity
import io.reactivex.rxjava3.core.Single
import java.io.File

class UnzipDetailActivity : BaseActivity() {

    private val binding by lazy { UnzipDetailBinding.inflate(layoutInflater) }
    private lateinit var mAdapter: FileAdapter
    /**
     * Stays empty when the intent carries no path extra.
     */
    private var unzipPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        intent?.let {
            unzipPath = it.getStringExtra("key_unzip_PATH") ?: ""
            val nameZip = it.getStringExtra("key_name_file_zip") ?: getString(R.string.lb_unzipped)
            binding.toolbar.title = nameZip
        }
        // The adapter is lateinit and created here, so this call has to come before
        // subscribeToFiles, whose result handler uses it.
        setupRecyclerView()
        subscribeToFiles()
    }

    /**
     * The when checks video, then image, then audio, so a name several checks accept goes to the
     * first match. For example, a file isVideoFile accepts is stored only as its path string,
     * while one no check accepts becomes a FileModel with its formatted size.
     */
    private fun createFilesObservable(): Single<List<Any>> {
        return Single.create { emitter ->
            val data: MutableList<Any> = mutableListOf()
            UnzipHelper.listAllFiles(unzipPath).forEach { file ->
                val filePath = file.path
                val fileName = file.name
                when {
                    isVideoFile(fileName) -> data.add(filePath)
                    isImageFile(fileName) -> data.add(filePath)
                    isAudioFile(fileName) -> {
                        data.add(SongModel(fileName, "", filePath, MediaUtils.formatSize(file.length()), null))
                    }
                    else -> {
                        data.add(
                            FileModel(fileName, filePath, MediaUtils.formatSize(file.length()), false, 11)
                        )
                    }
                }
            }
            // The list is emitted once, after every file is processed; an empty folder yields an
            // empty list and still reaches showContentView.
            emitter.onSuccess(data)
        }
    }

    private fun subscribeToFiles() {
        // The listing runs on an io thread and the result is delivered on the main thread.
        addDisposable(createFilesObservable()
            .ioSingleUi()
            .subscribe { data ->
                mAdapter.setItems(data)
                // setItems replaces the whole list, so the entire view is redrawn rather than
                // individual rows.
                mAdapter.notifyDataSetChanged()
                // Swaps the loading indicator for the list whether or not any items arrived.
                showContentView()
            })
    }

    private fun showContentView() {
        binding.rcHistory.setVisibilityOr(true)
        binding.loading.setVisibilityOr(false)
    }

    private fun setupRecyclerView() {
        setSupportActionBar(binding.toolbar)
        showBackButton(true)
        mAdapter = FileAdapter(emptyList()) { onItemClicked(it) }
        binding.rcHistory.adapter = mAdapter
        binding.rcHistory.layoutManager = LinearLayoutManager(this)
        // The callback is enabled from the start, so it handles every back press, including the
        // toolbar home button routed through onOptionsItemSelected.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // finish runs only inside the callback handed to showInterstitial, not directly.
                AdManager.getInstance().showInterstitial(this@UnzipDetailActivity) {
                    finish()
                }
            }
        })
    }

    /**
     * Dispatches on the item type created in createFilesObservable. A String path is opened as a
     * video when its name passes isVideoFile and as an image otherwise, because only those two
     * kinds are stored as strings.
     */
    private fun onItemClicked(item: Any) {
        when(item) {
            is String -> {
                val path = item as String
                val fileName = File(path).name
                if (isVideoFile(fileName)) {
                    openVideo(path)
                } else {
                    openImage(path)
                }
            }
            is SongModel -> openAudio(item as SongModel)
            is FileModel -> openFile(item as FileModel)
            is SendSelected -> openPackageFile(item as SendSelected)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Going through the dispatcher makes the toolbar arrow follow the same
            // interstitial-then-finish path as the system back button.
            onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
