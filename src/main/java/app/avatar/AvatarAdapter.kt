/*
 * Shows each avatar id in data as an image item and passes taps to onAvatarClick. onBindViewHolder
 * hands the id at the position to bind, which loads the image, shows the marker only for the id
 * matching the app's stored avatar, and sets the click listener.
 */
package app.avatar

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.binding.AvatarProfileItemBinding
import app.ext.appInstance
import app.ext.getUserAvatarRes
import app.ext.setVisibilityOr

import com.bumptech.glide.Glide

class AvatarAdapter(
    var data: List<Int>,
    val onAvatarClick: (Int) -> Unit
) : RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder>() {

    inner class AvatarViewHolder(val binding: AvatarProfileItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(avatarId: Int) {
            Glide.with(binding.root.context)
                .load(getUserAvatarRes(avatarId))
                .into(binding.imgAvatar)

            // The match is checked only when an item is bound, so a changed stored avatar shows on
            // an item only after that item is bound again.
            binding.imgSelected.setVisibilityOr(
                avatarId == binding.root.context.appInstance.getAvatar()
            )

            // The listener is replaced on each bind, so a recycled view reports the id it now
            // shows.
            binding.layoutAvatar.setOnClickListener {
                onAvatarClick(avatarId)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder {
        val binding = AvatarProfileItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return AvatarViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int = data.size
}
