/*
 * Shows each song folder as a row with a title, an expand arrow, a folder checkbox and a nested
 * vertical song list. Unlike the album rows, every bind forces the row and its
 * FolderSong.isExpanded flag back to collapsed. So folders reopen closed after scrolling. The
 * folder tick on bind comes from the folder's own listSong. Song taps and folder-checkbox taps
 * both write the resulting state to SongRepository and then call onClick or onClickFolder. The
 * arrow icons are loaded through Glide.
 */
package com.elrelin.fileshare.ui.sent.song

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import app.ext.setVisibilityOr
import com.elrelin.fileshare.model.FolderSong
import databinding.ItemAlbumBinding
import app.data.SongRepository

/**
 * Each row shows one song folder with a nested song list; tick state is read from and written to
 * SongRepository.
 */
class FolderSongAdapter(var data: List<FolderSong>, var onClick: () -> Unit , var onClickFolder: () -> Unit) : RecyclerView.Adapter<FolderSongAdapter.ViewHolder>() {

    inner class ViewHolder(val itemBinding: ItemAlbumBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Setting isChecked in code does not fire the checkbox's click listener, so this updates
         * only the view.
         */
        fun setChecked(isChecked: Boolean) {
            itemBinding.cbFolder.isChecked = isChecked
        }

        fun bind(folder: FolderSong) {
            // Every bind resets the row to the collapsed look and marks the folder collapsed.
            // Recycled rows therefore never keep an open list from another folder.
            collapseFolder(itemBinding.rcChild, itemBinding.imgExpand, itemBinding.lyRoot)
            // This keeps the flag in step with the collapsed look just applied, so the first tap
            // on the row expands it.
            folder.isExpanded = false
            itemBinding.tvTitle.text = folder.nameFolder
            // A folder "Music" with 5 songs reads "Music (5)".
            itemBinding.tvTitle.append(" (${folder.listSong.size})")


            // Ticked when this folder has songs and every one of them is checked.
            setChecked(
                folder.listSong.isNotEmpty() && folder.listSong.all { it.isChecked }
            )

            // The callback recomputes the folder tick from every song's state, then saves it to
            // SongRepository before onClick runs.
            var songAdapter = SongListAdapter(folder.listSong ){
                itemBinding.cbFolder.isChecked= folder.listSong.all { it.isChecked }
                SongRepository.setFolderChecked(folder.nameFolder, itemBinding.cbFolder.isChecked)
                onClick.invoke()
            }

            itemBinding.rcChild.apply {
                overScrollMode = View.OVER_SCROLL_NEVER

                layoutManager = LinearLayoutManager(itemBinding.root.context)
                adapter = songAdapter
                isNestedScrollingEnabled = false
            }
            /**
             * Expand or collapse folder
             */
            itemBinding.lyRoot.setOnClickListener {
                // The arrow is picked from the flag before it flips: a closed folder being opened
                // gets the down arrow.
                if (!folder.isExpanded) // Expand folder
                    Glide.with(itemView.context).load(R.drawable.ic_arrow_down).into(itemBinding.imgExpand)
                else { // Collapse folder
                    Glide.with(itemView.context).load(R.drawable.ic_arrow_right).into(itemBinding.imgExpand)
                    itemBinding.lyRoot.setBackgroundColor(Color.WHITE)
                }
                // The list is shown or hidden from the old flag, and only then is the flag
                // flipped; swapping these lines would invert the behaviour.
                itemBinding.rcChild.setVisibilityOr(!folder.isExpanded)
                folder.isExpanded = !folder.isExpanded
            }

            itemBinding.cbFolder.setOnClickListener {
                // The folder state and every song in that folder are updated in the repository
                // before the song list is redrawn from that data.
                SongRepository.setFolderChecked(folder.nameFolder, itemBinding.cbFolder.isChecked)
                SongRepository.setSongsCheckedByFolder(folder.nameFolder, itemBinding.cbFolder.isChecked)
                songAdapter.notifyDataSetChanged()
                onClickFolder.invoke()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemViewBinding = ItemAlbumBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemViewBinding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Used at the start of each bind. It hides the song list with GONE so it takes no space, shows
     * the right arrow and resets the background to white.
     */
    private fun collapseFolder(recyclerView: RecyclerView, arrowIcon: ImageView, linearLayout: ConstraintLayout) {
        recyclerView.visibility = View.GONE
        Glide.with(linearLayout.context).load(R.drawable.ic_arrow_right).into(arrowIcon)
        linearLayout.setBackgroundColor(Color.WHITE)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }
}
