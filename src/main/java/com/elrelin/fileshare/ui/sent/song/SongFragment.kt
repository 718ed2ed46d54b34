/*
 * Shows the songs in two switchable views, a flat song list and a folder list, and lets the user
 * tick single songs, whole folders or everything at once. onViewCreated builds both adapters and
 * the tab and select-all handlers first, because the subscriptions started next use those lateinit
 * adapters. Each handler changes checked flags held in SongRepository, then recomputes the
 * select-all checkbox from the repository and refreshes the adapters. Changes are reported to the
 * host through OnSelectionChangeListener, and the lists reload whenever songsLoadedSubject emits
 * true.
 */
package com.elrelin.fileshare.ui.sent.song

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.SentSongBinding
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FolderSong
import com.elrelin.fileshare.model.SongModel
import com.elrelin.fileshare.ui.base.BaseFragment
import app.ext.ioObservableUi
import app.ext.ioSingleUi
import app.ext.setVisibilityOr
import app.media.MediaLoader
import app.media.OnSelectionChangeListener
import app.data.SongRepository
import app.shared.AppSignals
import app.songs.ui.SongFolderAdapter

class SongFragment : BaseFragment() {
    /**
     * Chooses which tab is visible. setupTabs and loadData read it again, and only onDestroy
     * resets it, so a recreated view reopens on the same tab.
     */
    private var showFolders = false
    private var listener: OnSelectionChangeListener? = null

    /**
     * Inflated once per fragment instance without a parent, so onCreateView hands back the same
     * root view every time.
     */
    private val binding: SentSongBinding by lazy {
        SentSongBinding.inflate(layoutInflater)
    }
    /**
     * Filled by loadFolders, which clears it and refills it on each load. The folder adapter is
     * always given this same list instance.
     */
    private val folders = ArrayList<FolderSong>()

    private lateinit var songAdapter: SongAdapter
    private lateinit var folderAdapter: SongFolderAdapter
    /**
     * A copy of SongRepository.songs taken in updateSongList. Until that runs it is empty, so
     * select-all then changes only the folders.
     */
    private var songs: List<SongModel> = emptyList()

    private val viewBinding get() = binding

    companion object {
        fun newInstance(): SongFragment = SongFragment()
    }

    private fun setupRecyclerViews() = viewBinding.apply {
        tvSong.text = getString(R.string.select_all)
        tvSong.append(" (0)")

        // Toggling any song may leave its folder partly ticked, so the first folder whose name
        // appears inside the song's folderName is unticked. For example, folderName "Music/Rock"
        // matches a folder named "Rock".
        songAdapter = SongAdapter(songs) { song ->
            val folder = SongRepository.folders.find { song.folderName.contains(it.name) }
            folder?.isChecked = false
            listener?.onSelectionChanged()
            cbAllSongs.isChecked = SongRepository.songs.all { it.isChecked }
        }
        // If there is no context, the list gets no layout manager or adapter.
        context?.let {
            val layoutManager = LinearLayoutManager(it)
            rcSongs.layoutManager = layoutManager
            rcSongs.adapter = songAdapter
        }

        folderAdapter = SongFolderAdapter(
            onClick = { song ->
                cbAllSongs.isChecked = SongRepository.songs.all { it.isChecked }
                val changedFolder = folders.find { it.nameFolder == song.folderName }
                changedFolder?.let {
                    // A folder counts as ticked only when every song in its listSong is ticked.
                    // With 3 of 4 songs ticked, it is stored as false.
                    SongRepository.setFolderChecked(it.nameFolder, it.listSong.all { s -> s.isChecked })
                    folderAdapter.submitFolders(folders)
                }
                listener?.onSelectionChanged()
            },
            onClickFolder = {
                listener?.onSelectionChanged()
                folderAdapter.submitFolders(folders)
            },
        )
        context?.let {
            val folderLayoutManager = LinearLayoutManager(it)
            rcFolderSong.layoutManager = folderLayoutManager
            rcFolderSong.adapter = folderAdapter
        }

        setupSelectAllButton()
        setupTabs()
    }

    private fun setupTabs() = viewBinding.apply {
        // Applies the saved tab choice to the new view before the user touches either tab.
        layoutSong.setVisibilityOr(!showFolders)
        rcFolderSong.setVisibilityOr(showFolders)

        tabView.firstTabClickListener = {
            layoutSong.setVisibilityOr(true)
            rcFolderSong.setVisibilityOr(false)
            cbAllSongs.isChecked = SongRepository.songs.size == SongRepository.getCheckedSongs().size
            notifySongAdapter()
            showFolders = false
        }

        tabView.secondTabClickListener = {
            layoutSong.setVisibilityOr(false)
            rcFolderSong.setVisibilityOr(true)
            refreshFolderAdapter()
            showFolders = true
        }
    }

    private fun setupSelectAllButton() = viewBinding.apply {
        lySelected.setOnClickListener {
            // The checkbox is flipped first, because selectAllSongs and checkAllFolders both read
            // its new value.
            cbAllSongs.isChecked = !cbAllSongs.isChecked
            selectAllSongs()
            SongRepository.checkAllFolders(cbAllSongs.isChecked)
            refreshFolderAdapter()
            listener?.onSelectionChanged()
        }
    }

    private fun selectAllSongs() {
        for (i in songs.indices) {
            val binding = songs[i]
            binding.isChecked = viewBinding.cbAllSongs.isChecked
            // Update visible rows directly, rebind the others
            val holder = getSongViewHolder(i)
            if (holder != null) {
                holder.setChecked(viewBinding.cbAllSongs.isChecked)
            } else {
                songAdapter.notifyItemChanged(i)
            }
        }
    }

    /**
     * Returns null for rows that are not currently laid out, and selectAllSongs rebinds those rows
     * instead.
     */
    private fun getSongViewHolder(position: Int): SongAdapter.SongViewHolder? {
        return viewBinding.rcSongs.findViewHolderForAdapterPosition(position) as? SongAdapter.SongViewHolder
    }

    private fun refreshFolderAdapter() {
        folderAdapter.submitFolders(folders)
    }

    private fun notifySongAdapter() {
        songAdapter.notifyDataSetChanged()
    }

    private fun observeSelectAll() {
        addDisposable(
            AppSignals.songSelectionSubject.ioObservableUi()
                .subscribe {
                    // Selection can change outside this screen, so the checkbox and both lists are
                    // rebuilt from the repository, and the spinner is hidden.
                    viewBinding.cbAllSongs.isChecked = SongRepository.songs.all { it.isChecked }
                    notifySongAdapter()
                    refreshFolderAdapter()
                    viewBinding.progress.setVisibilityOr(false)
                },
        )
    }

    private fun loadData() {
        viewBinding.progress.setVisibilityOr(true)

        // When songs are already cached, they are shown at once instead of waiting for the load
        // signal.
        if (SongRepository.songs.isNotEmpty()) {
            viewBinding.apply {
                layoutSong.setVisibilityOr(!showFolders)
                rcFolderSong.setVisibilityOr(showFolders)
                loadFolders()
                updateSongList()
            }
        }

        addDisposable(
            AppSignals.songsLoadedSubject.ioObservableUi()
                .subscribe { isApplySource ->
                    if (isApplySource) {
                        viewBinding.apply {
                            layoutSong.setVisibilityOr(!showFolders)
                            rcFolderSong.setVisibilityOr(showFolders)
                            loadFolders()
                            updateSongList()
                        }
                    }
                },
        )
    }

    private fun updateSongList() = viewBinding.apply {
        // Copies the repository's song references, so the adapter keeps this snapshot until the
        // next update.
        val songLists = ArrayList<SongModel>()
        songLists.addAll(SongRepository.songs)

        tvSong.text = getString(R.string.select_all)
        tvSong.append(" (${songLists.size})")

        songs = songLists
        songAdapter.data = songs
        notifySongAdapter()
        // With 10 songs and 7 checked, the sizes differ and select-all is cleared. With 10 of 10
        // checked, it is set.
        cbAllSongs.isChecked = SongRepository.songs.size == SongRepository.getCheckedSongs().size
        progress.setVisibilityOr(false)
    }

    private fun loadFolders() {
        addDisposable(
            MediaLoader.getSongFolders()
                .ioSingleUi()
                .subscribe { songFolders ->
                    folders.clear()
                    // Replaces the old contents, so repeated loads never add the same folders
                    // twice.
                    folders.addAll(songFolders)
                    folderAdapter.submitFolders(folders)
                    refreshFolderAdapter()
                    viewBinding.progress.setVisibilityOr(false)
                },
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement the interface, and then every listener?. call is
        // skipped.
        listener = context as? OnSelectionChangeListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = viewBinding.root

    override fun onDestroy() {
        super.onDestroy()
        showFolders = false
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first, because loadData and the signal handlers use songAdapter and
        // folderAdapter.
        setupRecyclerViews()
        observeSelectAll()
        loadData()
    }
}
