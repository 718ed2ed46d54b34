/*
 * Shows the device's videos in two switchable views: a flat three-column grid and a folder list,
 * toggled by a tab view. A select-all checkbox is kept in step with the isChecked flags on the
 * VideoRepository models. Data is filled in when videosLoadedSubject emits true, or at once if the
 * repository already holds videos: folders come from MediaLoader, and videos are copied from the
 * repository. Each selection callback recomputes the select-all box and notifies the host through
 * OnSelectionChangeListener. Each videoSelectionSubject emission resubmits both adapters and hides
 * the progress bar.
 */
package com.elrelin.fileshare.ui.sent.video

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.SentVideoBinding
import app.data.VideoRepository
import app.ext.ioObservableUi
import app.ext.ioSingleUi
import app.ext.setVisibilityOr
import app.media.MediaLoader
import app.media.OnSelectionChangeListener
import app.selection.MediaAdapter
import app.shared.AppSignals
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FolderVideo
import com.elrelin.fileshare.model.MediaModel
import com.elrelin.fileshare.ui.base.BaseFragment

class VideoFragment : BaseFragment() {
    companion object {
        fun newInstance() = VideoFragment()
    }

    /**
     * Lazy, so one binding and one root view are kept for the fragment instance's whole life, and
     * every onCreateView call returns that same root.
     */
    private val binding by lazy { SentVideoBinding.inflate(layoutInflater) }

    private lateinit var adapterVideo: MediaAdapter
    private lateinit var adapterFolder: MediaAdapter
    /**
     * Set only when the host context implements OnSelectionChangeListener; otherwise it stays null
     * and every notification is skipped.
     */
    private var listener: OnSelectionChangeListener? = null

    /**
     * Holds a copy of the repository list made in updateVideoList; the elements are the same model
     * objects, so changing isChecked here changes the repository's state too.
     */
    private var videoList: List<MediaModel> = emptyList()
    private var folderList: List<FolderVideo> = emptyList()

    /**
     * Survives view recreation while the instance lives, so the last chosen tab is restored by
     * setupTabs and loadData.
     */
    private var isFolderShown = false // trạng thái hiển thị folder/video

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OnSelectionChangeListener
    }

    override fun onDestroy() {
        super.onDestroy()
        isFolderShown = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapters must exist before loadData and observeSelection run, because both submit to
        // them, possibly right away when the repository is already filled.
        setupRecyclerViews()
        loadData()
        observeSelection()
    }

    private fun setupRecyclerViews() = with(binding) {
        // Placeholder title with a zero count; updateVideoList replaces it once data arrives.
        tvVideo.text = getString(R.string.video)
        tvVideo.append(" (0)")

        adapterVideo = MediaAdapter(
            onClickItem = { video -> onVideoItemClick(video) },
            onClick = { video -> onVideoItemChecked(video) },
            onClickFolder = { listener?.onSelectionChanged() }
        )
        // Without a context the lists get no layout manager or adapter, but the adapters are still
        // created, so later submits do not touch an uninitialized lateinit.
        context?.let {
            rcVideos.layoutManager = GridLayoutManager(it, 3)
            rcVideos.adapter = adapterVideo
        }

        adapterFolder = MediaAdapter(
            onClickItem = { video -> onFolderItemClick(video) },
            onClick = { video -> onFolderItemChecked(video) },
            onClickFolder = { onFolderChanged() }
        )
        context?.let {
            val gridLayoutManager = GridLayoutManager(it, 3)
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // View type 1 takes one of the three columns, so three such items share a row;
                    // any other type fills the whole row.
                    return if (adapterFolder.getItemViewType(position) == 1) {
                        1
                    } else {
                        3
                    }
                }
            }
            rcFolder.layoutManager = gridLayoutManager
            rcFolder.adapter = adapterFolder
        }

        setupTabs()
        setupListeners()
    }

    private fun setupListeners() = with(binding) {
        lySelected.setOnClickListener { onSelectAllClick() }
    }

    /**
     * The box is toggled first because the new state is then pushed to every video in videoList
     * and to every folder flag in the repository, before the folders redraw and the host is
     * notified.
     */
    private fun SentVideoBinding.onSelectAllClick() {
        cbAllVideo.isChecked = !cbAllVideo.isChecked
        selectAllVideos()
        VideoRepository.checkAllFolders(cbAllVideo.isChecked)
        refreshFolders()
        listener?.onSelectionChanged()
    }

    private fun setupTabs() = with(binding) {
        layoutVideos.setVisibilityOr(!isFolderShown)
        rcFolder.setVisibilityOr(isFolderShown)

        tabView.firstTabClickListener = { onVideoTabClick() }
        tabView.secondTabClickListener = { onFolderTabClick() }
    }

    private fun SentVideoBinding.onVideoTabClick() {
        isFolderShown = false
        layoutVideos.setVisibilityOr(true)
        rcFolder.setVisibilityOr(false)
        // Recomputed because the folder tab may have changed checks; all on an empty list is true,
        // so with no videos the box shows checked.
        cbAllVideo.isChecked = VideoRepository.videos.all { it.isChecked }
        updateVideoAdapter()
    }

    private fun SentVideoBinding.onFolderTabClick() {
        isFolderShown = true
        layoutVideos.setVisibilityOr(false)
        rcFolder.setVisibilityOr(true)
        refreshFolders()
    }

    // --- video adapter callbacks ---
    private fun onVideoItemClick(video: MediaModel) {
        // Matched by substring: the first repository folder whose name appears anywhere in the
        // video's folderName has its own flag cleared.
        val parentFolder = VideoRepository.folders.firstOrNull { folder ->
            video.folderName.contains(folder.name)
        }
        parentFolder?.isChecked = false
        listener?.onSelectionChanged()
        binding.cbAllVideo.isChecked = VideoRepository.videos.all { it.isChecked }
    }

    private fun onVideoItemChecked(item: MediaModel) {
        binding.cbAllVideo.isChecked = VideoRepository.videos.all { it.isChecked }
        listener?.onSelectionChanged()
    }

    // --- folder adapter callbacks ---
    private fun onFolderItemClick(video: MediaModel) {
        // The folder flag becomes true only when every video in it is checked; for example, 3 of 4
        // checked gives false.
        folderList.firstOrNull { it.folderName == video.folderName }?.let { folder ->
            VideoRepository.setFolderChecked(
                folder.folderName,
                folder.listVideo.all { it.isChecked })
            adapterFolder.submitFolders(folderList)
        }
        binding.cbAllVideo.isChecked = VideoRepository.videos.all { it.isChecked }
        listener?.onSelectionChanged()
    }

    private fun onFolderItemChecked(item: MediaModel) {
        binding.cbAllVideo.isChecked = VideoRepository.videos.all { it.isChecked }
        listener?.onSelectionChanged()
    }

    private fun onFolderChanged() {
        listener?.onSelectionChanged()
        adapterFolder.submitFolders(folderList)
    }

    private fun refreshFolders() {
        val folders = folderList.map { folder ->
            folder.listVideo.map { it }
            folder
        }
        // Resubmitted from the cached folderList so that folder check marks redraw after
        // repository changes.
        adapterFolder.submitFolders(folders)
    }

    private fun observeSelection() {
        addDisposable(
            AppSignals.videoSelectionSubject
                .ioObservableUi()
                .subscribe {
                    binding.cbAllVideo.isChecked =
                        VideoRepository.videos.all { it.isChecked }
                    // With videos already copied, they are just resubmitted; otherwise the
                    // repository is copied first, which also refreshes the title count.
                    if (videoList.isNotEmpty()) {
                        adapterVideo.submitVideos(videoList)
                        updateVideoAdapter()
                    } else {
                        updateVideoList()
                    }
                    refreshFolders()
                    binding.progress.setVisibilityOr(false)
                }
        )
    }

    private fun loadData() = with(binding) {
        progress.setVisibilityOr(true)
        // Fills the UI at once when videos were loaded before this view existed; the subscription
        // below still handles later loads.
        if (VideoRepository.videos.isNotEmpty()) {
            layoutVideos.setVisibilityOr(!isFolderShown)
            rcFolder.setVisibilityOr(isFolderShown)
            loadFolderList()
            updateVideoList()
        }

        addDisposable(
            AppSignals.videosLoadedSubject
                .ioObservableUi()
                .subscribe {
                    // Only a true emission reloads; false leaves the progress bar as it is.
                    if (it) {
                        layoutVideos.setVisibilityOr(!isFolderShown)
                        rcFolder.setVisibilityOr(isFolderShown)
                        loadFolderList()
                        updateVideoList()
                    }
                }
        )
    }

    private fun loadFolderList() = with(binding) {
        // Replaces folderList with the loaded result before submitting, since the later callbacks
        // and refreshFolders read the cached list.
        addDisposable(
            MediaLoader.getVideoFolders().ioSingleUi()
                .subscribe { list ->
                    folderList = list
                    adapterFolder.submitFolders(
                        folderList.map { f ->
                            f.listVideo.map { v -> v }
                            f
                        }
                    )
                    progress.setVisibilityOr(false)
                }
        )
    }

    private fun updateVideoList() = with(binding) {
        // The copy fixes the list's membership at this moment; videos added to the repository
        // later appear only after the next call.
        val listVideo = ArrayList(VideoRepository.videos)
        tvVideo.text = getString(R.string.videos)
        tvVideo.append(" (${listVideo.size})")

        videoList = listVideo
        adapterVideo.submitVideos(videoList)
        updateVideoAdapter()
        // Checked when the checked count equals the total; with zero videos, 0 equals 0, so it is
        // checked.
        cbAllVideo.isChecked =
            VideoRepository.videos.size == VideoRepository.getCheckedVideos().size
        progress.setVisibilityOr(false)
    }

    /**
     * Because the models are shared, setting every copied video to the box state also updates the
     * repository.
     */
    private fun selectAllVideos() {
        for (video in videoList) {
            video.isChecked = binding.cbAllVideo.isChecked
        }
        updateVideoAdapter()
        updateVideoAdapter()
    }

    private fun updateVideoAdapter() {
        adapterVideo.submitVideos(videoList)
    }
}
