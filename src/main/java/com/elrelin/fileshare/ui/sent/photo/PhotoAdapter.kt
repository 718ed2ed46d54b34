/*
 * Shows media items as Glide-loaded thumbnails, each with a checkbox for picking it. RecyclerView
 * inflates a row in onCreateViewHolder, then onBindViewHolder passes the item at that position to
 * the holder's bind, which loads the image, sets the checkbox from the model and attaches the
 * listeners. The selected state is kept in each MediaModel's isChecked flag, so a recycled row
 * shows the right state when it is bound again. Every toggle writes that flag before it passes the
 * item to onClick.
 */
package com.elrelin.fileshare.ui.sent.photo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemPhotoBinding
import com.bumptech.glide.Glide
import com.elrelin.fileshare.model.MediaModel

class PhotoAdapter(
    var data: List<MediaModel>,
    private var onClick: (MediaModel) -> Unit
) : RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>() {

    inner class PhotoViewHolder(val binding: ItemPhotoBinding) :
        RecyclerView.ViewHolder(binding.root) {


        fun setChecked(isChecked: Boolean) {
            binding.cbPhoto.isChecked = isChecked
        }


        fun bind(photo: MediaModel) {
            Glide.with(itemView.context)
                .load(photo.path)
                .into(binding.imgPhoto)
            // Holders are recycled, so the checkbox has to be reset from the model on every bind,
            // or it would keep the previous item's state.
            setChecked(photo.isChecked)
            // Listeners are attached again on every bind so that they capture this item and not
            // the one the holder showed before.
            attachClickListeners(binding.imgPhoto, binding.cbPhoto, photo)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        return PhotoViewHolder(
            ItemPhotoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    // Tapping the image toggles the checkbox; both report the new state
    private fun attachClickListeners(imageView: android.widget.ImageView, checkBox: android.widget.CheckBox, item: MediaModel) {
        imageView.setOnClickListener {
            checkBox.isChecked = !checkBox.isChecked
            item.isChecked = checkBox.isChecked
            onClick.invoke(item)
        }

        checkBox.setOnClickListener {
            // A checkbox click has already flipped the box, so only the model has to follow it.
            item.isChecked = checkBox.isChecked
            onClick.invoke(item)
        }
    }

}
