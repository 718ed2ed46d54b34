/*
 * Shows each path string in a mutable list as one image row in a RecyclerView. The holder passes
 * its path to Glide, which loads it into the preview image.
 */
package app.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageSliderItemBinding
import com.bumptech.glide.Glide

class ImageStripAdapter(private val imageList: MutableList<String>) : RecyclerView.Adapter<ImageStripAdapter.ImageViewHolder>() {

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bind(imageList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(ImageSliderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        // The count is the list's current size, and each bind reads the entry at that position.
        return imageList.size
    }

    inner class ImageViewHolder(private val binding: ImageSliderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(path: String) {
            Glide.with(binding.root.context).load(path).into(binding.imgPreview)
        }
    }

}
