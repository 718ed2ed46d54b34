/*
 * Lists songs as rows that show the title, the singer, the formatted size and a checkbox for
 * picking the song. RecyclerView inflates a row in onCreateViewHolder, then onBindViewHolder
 * passes the song at each position to the holder's bind, which fills the text, sets the checkbox
 * and attaches the listeners. The selected state is kept in each SongModel's isChecked flag, so a
 * recycled row gets it back when it is bound again. Every toggle updates that flag before it
 * passes the song to onClick.
 */
package com.elrelin.fileshare.ui.sent.song

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SongItemBinding2
import com.elrelin.fileshare.model.SongModel

class SongAdapter(
    var data: List<SongModel>,
    var onClick: (SongModel) -> Unit
) : RecyclerView.Adapter<SongAdapter.SongViewHolder>() {

    inner class SongViewHolder(private val itemBinding: SongItemBinding2) :
        RecyclerView.ViewHolder(itemBinding.root) {


        fun setChecked(isChecked: Boolean) {
            itemBinding.cbSong.isChecked = isChecked
        }
        
        fun bind(song : SongModel){
            itemBinding.tvNameSong.text = song.nameSong
            itemBinding.txtDetail.text = song.singer
            // append adds to the singer text set on the line above, so the order matters; the
            // other way round, setting text would wipe out the size.
            itemBinding.txtDetail.append("  "+song.formattedSize)
            setChecked(song.isChecked)

            // Listeners are attached again on every bind so that they capture this song and not
            // the one the recycled holder showed before.
            attachClickListeners(itemBinding.cbSong, itemBinding.layoutItemSong, song)
        }


    }



    // Tapping the row toggles the checkbox; both report the new state
    private fun attachClickListeners(checkBox: android.widget.CheckBox, layout: androidx.constraintlayout.widget.ConstraintLayout, item: SongModel) {
        layout.setOnClickListener {
            checkBox.isChecked = !checkBox.isChecked
            item.isChecked = checkBox.isChecked
            onClick.invoke(item)
        }

        checkBox.setOnClickListener {
            // A click on the checkbox has already flipped it, so only the model has to follow.
            item.isChecked = checkBox.isChecked
            onClick.invoke(item)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        return SongViewHolder(
            SongItemBinding2.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

}
