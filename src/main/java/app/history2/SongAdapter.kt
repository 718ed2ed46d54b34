/*
 * Shows SongModel rows with name, formatted size and album art, and reports taps through
 * onItemClick. Each row binds through its view-binding holder, which loads either the song's image
 * or a fallback audio icon with Glide.
 */
package app.history2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemAllSongHistoryBinding
import app.ext.setVisibilityOr
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.SongModel

class SongAdapter(data: List<SongModel>, val onItemClick: (SongModel?) -> Unit) :
    RecyclerView.Adapter<SongAdapter.SongViewHolder>() {
    /**
     * Read on every bind and count; reassigning it does not notify the RecyclerView by itself.
     */
    var songs: List<SongModel> = data

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        holder.bind(this.songs.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        val binding = ItemAllSongHistoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return SongViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return this.songs.size
    }

    inner class SongViewHolder(val binding: ItemAllSongHistoryBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        fun bind(song: SongModel) {
            binding.layoutIconMore.setVisibilityOr(false)
            binding.tvNameItem.setText(song.nameSong)
            binding.tvSizeFile.setText(song.formattedSize)
            // A song without album art gets the bundled audio icon; loading into the same
            // ImageView on every bind replaces whatever a recycled row showed before.
            if (song.image == null) {
                val requestBuilder =
                    Glide.with(binding.getRoot().getContext()).load(R.drawable.ic_audio)
                requestBuilder.into(binding.imgPhoto)
            } else {
                val requestBuilder = Glide.with(binding.getRoot().getContext()).load(song.image)
                requestBuilder.into(binding.imgPhoto)
            }

            // A new listener is set on every bind, so a recycled row reports the song it currently
            // shows.
            binding.getRoot().setOnClickListener { view -> onItemClick(song) }
        }
    }
}
