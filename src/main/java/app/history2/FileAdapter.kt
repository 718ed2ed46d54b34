/*
 * Binds a list of FileModel entries to history rows in a RecyclerView, inflating one
 * ItemAllFileHistoryBinding per holder. onBindViewHolder takes the entry at the given position
 * from data and passes it to the holder's bind. bind calls setVisibilityOr(false) on the more-icon
 * layout, loads a type-based icon through Glide, fills the name and size text, and routes row taps
 * to onClick.
 */
package app.history2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemAllFileHistoryBinding
import app.ext.setVisibilityOr
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FileModel

/**
 * data is a var, but the adapter sends no change notification when it is reassigned, while
 * getItemCount and binding read it directly.
 */
class FileAdapter(
    var data: List<FileModel>,
    val onClick: (FileModel) -> Unit
) : RecyclerView.Adapter<FileAdapter.FileViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val binding = ItemAllFileHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FileViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount() = data.size

    inner class FileViewHolder(val binding: ItemAllFileHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(file: FileModel) {
            binding.layoutIconMore.setVisibilityOr(false)
            // Icon chosen by the file's type code
            val iconRes = when (file.typeFile) {
                1 -> R.drawable.ic_file_document
                2 -> R.drawable.ic_file_ebook
                3 -> R.drawable.ic_file_archives
                4 -> R.drawable.ic_file_lager
                else -> R.drawable.ic_file_other
            }
            Glide.with(binding.root.context).load(iconRes).into(binding.imgFile)
            binding.tvNameItem.text = file.name
            binding.tvSizeFile.text = file.size
            // A new listener is set on every bind, so a recycled row reports its current file, not
            // an earlier one.
            binding.root.setOnClickListener {
                onClick.invoke(file)
            }
        }
    }
}
