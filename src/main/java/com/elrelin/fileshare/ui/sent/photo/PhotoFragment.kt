/*
 * Shows the shared photo selection either as a flat three-column grid or as an album list,
 * switched by a two-tab view, and keeps the "all photos" checkbox, folder check flags and the
 * host's listener in step. onViewCreated builds both adapters first, then fills them from
 * MediaSelection when it already has items or when photosLoadedSubject emits true, and re-renders
 * both lists on each imageSelectionSubject event. Each tap path recomputes cbAllPhotos from
 * MediaSelection.mediaItems and then calls listener.onSelectionChanged. Every subscription is
 * handed to addDisposable.
 */
package com.elrelin.fileshare.ui.sent.photo

import album.MediaListAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.SentPhotoBinding
import app.data.MediaSelection
import app.ext.ioObservableUi
import app.ext.ioSingleUi
import app.ext.setVisibilityOr
import app.media.MediaLoader
import app.media.OnSelectionChangeListener
import app.shared.AppSignals
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.AlbumPhoto
import com.elrelin.fileshare.model.MediaModel
import com.elrelin.fileshare.ui.base.BaseFragment

/**
 * Chỉ chịu trách nhiệm hiển thị Photos / Albums
 */
class PhotoFragment : BaseFragment() {

    /**
     * Inflated once, on first access, so each onCreateView call returns the same root view.
     */
    private val binding by lazy { SentPhotoBinding.inflate(layoutInflater) }
    private lateinit var photoAdapter: PhotoAdapter
    private lateinit var albumAdapter: MediaListAdapter

    private var showAlbums = false
    private var listener: OnSelectionChangeListener? = null

    companion object {
        fun newInstance() = PhotoFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host does not implement OnSelectionChangeListener, and then every
        // onSelectionChanged call is skipped.
        listener = context as? OnSelectionChangeListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * Cleared and refilled in place by loadAlbums, so the onTapPhoto callback searches the same
     * list instance that the adapter was given.
     */
    private val albums = arrayListOf<AlbumPhoto>()
    /**
     * Holds a copy of the list but the same MediaModel objects as MediaSelection.mediaItems, so
     * setting isChecked here also changes the shared selection.
     */
    private var photos: List<MediaModel> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the next two calls, because they use photoAdapter and albumAdapter,
        // which are lateinit and would throw if not yet assigned.
        setupViews()
        checkStorageAccess()
        observeSelectionState()
    }

    private fun setupViews() {
        binding.tvPhotos.text = getString(R.string.label_photo)
        binding.tvPhotos.append(" (0)")
        // all() returns true on an empty list, so the box starts checked while nothing is loaded.
        binding.cbAllPhotos.isChecked = MediaSelection.mediaItems.all{it.isChecked }

        // Photos tab adapter
        photoAdapter = PhotoAdapter(photos) { media ->
            // Nếu snapshot -> uncheck -> bỏ check folder tương ứng
            val folder = MediaSelection.folders.firstOrNull { media.folderName.contains(it.name) }
            // Matches by substring and takes only the first folder whose name appears in the
            // photo's folderName.
            folder?.isChecked = false
            listener?.onSelectionChanged()
            binding.cbAllPhotos.isChecked = MediaSelection.mediaItems.all{it.isChecked }
        }

        context?.let {
            binding.rcPhoto.layoutManager = GridLayoutManager(it, 3)
            binding.rcPhoto.adapter = photoAdapter
        }

        // Album adapter
        albumAdapter = MediaListAdapter(
            onTapPhoto = { media ->
                // Tap photo trong album -> folder update -> báo activity
                binding.cbAllPhotos.isChecked = MediaSelection.mediaItems.all{it.isChecked }
                albums.find { it.folderName == media.folderName }?.let { album ->
                    // cập nhật checked folder theo snapshot
                    MediaSelection.setFolderChecked(
                        album.folderName,
                        album.listPhoto.all { it.isChecked }
                    )
                    // Resubmits the same list so the album headers redraw with the folder state
                    // just computed.
                    albumAdapter.submitAlbums(albums)
                }
                listener?.onSelectionChanged()
            },
            onTapHeader = {
                // Tap header folder -> báo activity, cập nhật lại album
                listener?.onSelectionChanged()
                albumAdapter.submitAlbums(albums)
            }
        )

        context?.let {
            binding.rcAlbum.setLayoutManager(
                GridLayoutManager(it, 3).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // view type 2 chiếm 1 cột, các loại khác chiếm cả hàng
                        override fun getSpanSize(position: Int): Int {
                            // With a span count of 3, each type 2 item fills one column, giving
                            // three per row, while every other type fills the whole row.
                            return if (albumAdapter.getItemViewType(position) == 2)
                                1
                            else
                                3
                        }
                    }
                })
            binding.rcAlbum.adapter = albumAdapter
        }


        setupTabs()
        setupSelectAll()
    }

    fun setAllChecked(checked: Boolean) {
        try {
            // Above 400 photos it skips the per-item holder lookup and does one full refresh; for
            // example, 500 photos give a single notifyDataSetChanged call.
            if (photos.size > 400) {
                photos.forEach { it.isChecked = checked }
                notifyPhotoAdapter()
                return
            }

            photos.forEachIndexed { index, media ->
                media.isChecked = checked
                val holder = findPhotoViewHolder(index)
                // A visible holder is updated directly, and any position without a bound holder is
                // marked changed so it shows the new state once it is bound again.
                holder?.setChecked(checked) ?: photoAdapter.notifyItemChanged(index)
            }
        } catch (e: RuntimeException) {
            // Any RuntimeException from the per-item path falls back to setting every flag and
            // doing one full refresh.
            photos.forEach { it.isChecked = checked }
            notifyPhotoAdapter()
        }
    }

    fun findPhotoViewHolder(position: Int): PhotoAdapter.PhotoViewHolder? {
        // Returns null when that position has no laid-out holder or the holder is of another type.
        return binding.rcPhoto.findViewHolderForAdapterPosition(position) as? PhotoAdapter.PhotoViewHolder
    }

    // ==== Storage/Album/Photos ====
    private fun checkStorageAccess() {
        // Hidden again only by loadAlbums or refreshPhotos, so it stays visible until either one
        // runs.
        binding.progress.setVisibilityOr(true)

        // Covers media loaded before this view existed, while the subscription below handles loads
        // that finish later.
        if (MediaSelection.mediaItems.isNotEmpty()) {
            binding.layoutPhotos.setVisibilityOr(!showAlbums)
            binding.rcAlbum.setVisibilityOr(showAlbums)

            loadAlbums()
            refreshPhotos()
        }

        val disposable = AppSignals.photosLoadedSubject.ioObservableUi()
            .subscribe({
                if (it == true) {
                    binding.layoutPhotos.setVisibilityOr(!showAlbums)
                    binding.rcAlbum.setVisibilityOr(showAlbums)

                    loadAlbums()
                    refreshPhotos()
                }
            }, { it.printStackTrace() })
        addDisposable(disposable)
    }

    private fun loadAlbums() {
        val calls = MediaLoader.getPhotoAlbums().ioSingleUi()
            .subscribe { result ->
                albums.clear()
                albums.addAll(result)
                albumAdapter.submitAlbums(albums)
                binding.progress.setVisibilityOr(false)

            }

        addDisposable(calls)
    }

    private fun refreshPhotos() {
        // Copies the current items, so items added to or removed from MediaSelection do not reach
        // photos until the next refresh; for example, 12 items give the title suffix " (12)".
        val listPhotos = arrayListOf<MediaModel>()
        listPhotos.addAll(MediaSelection.mediaItems)
        binding.tvPhotos.text =   getString(R.string.btn_photos)
        binding.tvPhotos.append(" (" + listPhotos.size.toString() + ")")

        photos = listPhotos
        photoAdapter.data = photos
        notifyPhotoAdapter()

        binding.progress.setVisibilityOr(false)
    }

    // ==== Lắng nghe trạng thái chọn ====
    private fun observeSelectionState() {
        val d = AppSignals.imageSelectionSubject.ioObservableUi()
            .subscribe {
                binding.cbAllPhotos.isChecked = MediaSelection.mediaItems.all{it.isChecked }
                // An empty photos list means nothing was loaded yet, so the list is rebuilt from
                // MediaSelection instead of only being redrawn.
                if (photos.isNotEmpty()) {
                    photoAdapter.data = photos
                    notifyPhotoAdapter()
                } else {
                    refreshPhotos()
                }
                if (albums.isNotEmpty()) {
                    refreshAlbumAdapter()
                } else {
                    loadAlbums()
                }
                binding.progress.setVisibilityOr(false)
            }
        addDisposable(d)
    }

    // ==== Tabs ====
    private fun setupTabs() {
        binding.layoutPhotos.setVisibilityOr(!showAlbums)
        binding.rcAlbum.setVisibilityOr(showAlbums)

        binding.tabView.apply {
            // The selection may have changed in the album tab, so the checkbox is recomputed and
            // the whole grid is redrawn.
            firstTabClickListener = {
                binding.layoutPhotos.setVisibilityOr(true)
                binding.rcAlbum.setVisibilityOr(false)

                binding.cbAllPhotos.isChecked = MediaSelection.mediaItems.all{it.isChecked }
                notifyPhotoAdapter()
            }
            secondTabClickListener = {
                binding.layoutPhotos.setVisibilityOr(false)
                binding.rcAlbum.setVisibilityOr(true)

                refreshAlbumAdapter()
            }
        }
    }

    // ==== Select All ====
    private fun setupSelectAll() {
        binding.lySelected.setOnClickListener {
            // Flips the box first, then applies the new value to photos and folders, so an
            // unchecked box checks everything.
            binding.cbAllPhotos.isChecked = !binding.cbAllPhotos.isChecked
            setAllChecked(binding.cbAllPhotos.isChecked)
            MediaSelection.setAllFolderChecked(binding.cbAllPhotos.isChecked)
            listener?.onSelectionChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        showAlbums = false
    }

    // ==== helpers ====
    private fun refreshAlbumAdapter() {
        albumAdapter.submitAlbums(albums)
    }

    private fun notifyPhotoAdapter() {
        photoAdapter.notifyDataSetChanged()
    }
}
