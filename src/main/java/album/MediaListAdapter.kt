package album

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemPhotoAlbumBinding
import app.binding.ItemTitleAlbumBinding
import app.data.MediaSelection
import app.ext.setVisibilityOr
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.AlbumPhoto
import com.elrelin.fileshare.model.MediaModel

/**
 * Albums as a flat list: a header row per album (view type 1, full width), followed by its photos
 * (view type 2, one grid cell each) while the album is expanded. Tapping a header expands or
 * collapses it; its checkbox checks or unchecks the album and its photos in MediaSelection, then
 * onTapHeader runs. A photo tap toggles it, then onTapPhoto runs.
 */
class MediaListAdapter(
    private val onTapPhoto: (MediaModel) -> Unit,
    private val onTapHeader: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val rows = ArrayList<Any>()
    private var albums: List<AlbumPhoto> = emptyList()

    /** Rebuilds the rows from the albums (the same list may be passed again after a change). */
    @SuppressLint("NotifyDataSetChanged")
    fun submitAlbums(albums: List<AlbumPhoto>) {
        this.albums = albums
        rows.clear()
        albums.forEach { album ->
            rows.add(album)
            if (album.isExpanded) rows.addAll(album.listPhoto)
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = if (rows[position] is AlbumPhoto) TYPE_HEADER else TYPE_PHOTO

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderHolder(ItemTitleAlbumBinding.inflate(inflater, parent, false))
        } else {
            PhotoHolder(ItemPhotoAlbumBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderHolder -> holder.bind(rows[position] as AlbumPhoto)
            is PhotoHolder -> holder.bind(rows[position] as MediaModel)
        }
    }

    inner class HeaderHolder(private val binding: ItemTitleAlbumBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(album: AlbumPhoto) = with(binding) {
            rcChild.setVisibilityOr(false)
            tvNameAlbum.text = album.folderName
            tvNameAlbum.append(" (${album.listPhoto.size})")
            Glide.with(root.context).load(if (album.isExpanded) R.drawable.ic_arrow_down else R.drawable.ic_arrow_right)
                .into(imgExpand)
            cbAlbum.isChecked = album.listPhoto.isNotEmpty() && album.listPhoto.all { it.isChecked }
            lyRoot.setOnClickListener {
                album.isExpanded = !album.isExpanded
                submitAlbums(albums)
            }
            cbAlbum.setOnClickListener {
                MediaSelection.setFolderChecked(album.folderName, cbAlbum.isChecked)
                MediaSelection.setMediaCheckedInFolder(album.folderName, cbAlbum.isChecked)
                album.listPhoto.forEach { it.isChecked = cbAlbum.isChecked }
                onTapHeader()
            }
        }
    }

    inner class PhotoHolder(private val binding: ItemPhotoAlbumBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(media: MediaModel) = with(binding) {
            Glide.with(root.context).load(media.path).into(imgPhoto)
            cbPhoto.isChecked = media.isChecked
            cbPhoto.setOnClickListener {
                media.isChecked = cbPhoto.isChecked
                onTapPhoto(media)
            }
            imgPhoto.setOnClickListener {
                cbPhoto.isChecked = !cbPhoto.isChecked
                media.isChecked = cbPhoto.isChecked
                onTapPhoto(media)
            }
        }
    }

    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_PHOTO = 2
    }
}
