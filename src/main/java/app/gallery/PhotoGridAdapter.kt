/*
 * Shows path strings as a grid of image previews with one highlighted as selected. The selected
 * index starts at 0 and changes only through updateSelectedPosition, which rebinds all rows.
 * Tapping a row passes its position to onClick.
 */
package app.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImagePreviewItemBinding
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R

class PhotoGridAdapter(var data: MutableList<String>, var onClick: (Int) -> Unit) :
    RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder>() {

    private var selectedPosition: Int = 0

    fun updateSelectedPosition(position: Int) {
        selectedPosition = position
        // A full refresh redraws both the old and the new selected rows.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        holder.bind(data[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val binding = ImagePreviewItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PhotoViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class PhotoViewHolder(private val binding: ImagePreviewItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(path: String, position: Int) {
            // Both branches set the background because holders are reused; without the else, a
            // recycled row could keep the highlight.
            if (selectedPosition == position)
                binding.viewImg.setBackgroundResource(R.drawable.bg_img_selected)
            else
                binding.viewImg.background = null

            Glide.with(binding.root.context).load(path).into(binding.imgPreview)
            binding.root.setOnClickListener { onClick(position) }
        }
    }
}
