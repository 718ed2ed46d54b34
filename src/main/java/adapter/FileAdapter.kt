package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.ItemAllFileHistoryBinding
import app.binding.ItemAllPhotoHistoryBinding
import app.binding.ItemAllSongHistoryBinding
import app.data.MediaUtils
import app.ext.bindFileItem
import app.ext.bindSongItem
import app.ext.setVisibilityOr
import com.bumptech.glide.Glide
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.SongModel
import java.io.File

/**
 * A plain list of unzipped files: image and video paths (String), songs and other files. A tap
 * hands the item to onClick. The caller notifies the adapter after setItems.
 */
class FileAdapter(
    private var data: List<Any>,
    private val onClick: (Any) -> Unit,
) : RecyclerView.Adapter<FileAdapter.ViewHolder>() {

    fun setItems(items: List<Any>) {
        data = items
    }

    override fun getItemViewType(position: Int): Int = when (data[position]) {
        is SongModel -> TYPE_SONG
        is FileModel -> TYPE_FILE
        else -> TYPE_MEDIA
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(
            when (viewType) {
                TYPE_SONG -> ItemAllSongHistoryBinding.inflate(inflater, parent, false)
                TYPE_FILE -> ItemAllFileHistoryBinding.inflate(inflater, parent, false)
                else -> ItemAllPhotoHistoryBinding.inflate(inflater, parent, false)
            }
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        when (val binding = holder.binding) {
            is ItemAllSongHistoryBinding -> {
                binding.bindSongItem(item as SongModel)
                binding.layoutIconMore.setVisibilityOr(false)
                binding.cbItem.setVisibilityOr(false)
                binding.iconCheck.setVisibilityOr(false)
            }
            is ItemAllFileHistoryBinding -> {
                binding.bindFileItem(item as FileModel)
                binding.layoutIconMore.setVisibilityOr(false)
                binding.cbItem.setVisibilityOr(false)
                binding.iconCheck.setVisibilityOr(false)
            }
            is ItemAllPhotoHistoryBinding -> {
                val path = item as String
                Glide.with(binding.root.context).load(path).into(binding.imgPhoto)
                binding.tvNameItem.text = File(path).name
                binding.tvSizeFile.text = MediaUtils.formatSize(File(path).length())
                binding.layoutIconMore.setVisibilityOr(false)
                binding.cbItem.setVisibilityOr(false)
                binding.iconCheck.setVisibilityOr(false)
            }
        }
        holder.binding.root.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = data.size

    class ViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val TYPE_MEDIA = 0
        private const val TYPE_SONG = 1
        private const val TYPE_FILE = 2
    }
}
