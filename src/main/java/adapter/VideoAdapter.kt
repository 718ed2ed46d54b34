package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AllVideoHistoryItemBinding
import app.data.MediaUtils
import app.ext.setVisibilityOr
import com.bumptech.glide.Glide
import java.io.File

/** Video or image paths of one history day: thumbnail, name and size; a tap hands the path to onClick. */
class VideoAdapter(
    private var data: List<String>,
    private val onClick: (String) -> Unit,
) : RecyclerView.Adapter<VideoAdapter.ViewHolder>() {

    /** Replaces the list and redraws it. */
    fun bindData(list: List<String>) {
        data = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(AllVideoHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val path = data[position]
        with(holder.binding) {
            Glide.with(root.context).load(path).into(imgVideo)
            tvNameItem.text = File(path).name
            tvSizeFile.text = MediaUtils.formatSize(File(path).length())
            layoutIconMore.setVisibilityOr(false)
            cbItem.setVisibilityOr(false)
            iconCheck.setVisibilityOr(false)
            root.setOnClickListener { onClick(path) }
        }
    }

    override fun getItemCount(): Int = data.size

    class ViewHolder(val binding: AllVideoHistoryItemBinding) : RecyclerView.ViewHolder(binding.root)
}
