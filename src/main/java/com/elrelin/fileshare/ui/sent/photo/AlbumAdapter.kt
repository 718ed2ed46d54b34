/*
 * Shows each photo album as a row with a title, an expand arrow, a folder checkbox and a nested
 * three-column photo grid. Each row's open or closed state is kept in AlbumPhoto.isExpanded, so a
 * recycled row shows the state of the album it now holds. The folder checkbox starts from
 * MediaSelection.mediaItems. A tap on a photo in the grid recomputes the tick from album.listPhoto
 * and writes it back to MediaSelection. A tap on the folder checkbox pushes its state to
 * MediaSelection, redraws the grid and then calls onClickFolder.
 */
package com.elrelin.fileshare.ui.sent.photo

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.fileshare.R
import app.ext.setVisibilityOr
import com.elrelin.fileshare.model.AlbumPhoto
import databinding.ItemAlbumBinding
import app.data.MediaSelection

class AlbumAdapter(var data: List<AlbumPhoto>, var onClickPhoto: () -> Unit , var onClickFolder: () -> Unit) :
    RecyclerView.Adapter<AlbumAdapter.ViewHolder>() {
    inner class ViewHolder(val binding: ItemAlbumBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(album: AlbumPhoto) {
            // Visibility follows the stored flag, not the row's previous look, so expansion
            // survives scrolling.
            binding.rcChild.setVisibilityOr(album.isExpanded)

            if (album.isExpanded) binding.imgExpand.setImageResource(R.drawable.ic_arrow_down)
            else binding.imgExpand.setImageResource(R.drawable.ic_arrow_right)

            // For a folder "Camera" holding 12 photos, the title reads "Camera (12)".
            binding.tvTitle.text = "${album.folderName} (${album.listPhoto.size})"

            // Ticked when this album's folder has at least one selected media item and every
            // such item is checked. The folder name must match exactly.
            binding.cbFolder.isChecked = MediaSelection.mediaItems
                .filter { it.folderName == album.folderName }.let { items -> items.isNotEmpty() && items.all { it.isChecked } }

            // A new grid adapter is built on every bind. After a photo tap, the tick is taken from
            // listPhoto, where all on an empty list gives true. It is then saved to MediaSelection
            // before onClickPhoto runs, so the listener sees the updated selection.
            val photoAdapter = PhotoGridAdapter(album.listPhoto) {
                binding.cbFolder.isChecked = album.listPhoto.all{it.isChecked}
                MediaSelection.setFolderChecked(album.folderName,binding.cbFolder.isChecked)
                onClickPhoto.invoke()
            }
            binding.rcChild.apply {
                overScrollMode = View.OVER_SCROLL_NEVER
                layoutManager = GridLayoutManager(binding.root.context, 3)
                adapter = photoAdapter
                // The inner grid does not scroll by itself, so the outer list handles scrolling.
                isNestedScrollingEnabled = false
            }

            /**
             * Expand or collapse folder
             */
            binding.lyRoot.setOnClickListener {
                binding.rcChild.apply {
                    // The flag is read before it is flipped, so the grid takes the opposite of its
                    // old visibility.
                    setVisibilityOr(!album.isExpanded)
                    if (!album.isExpanded) {
                        binding.imgExpand.setImageResource(R.drawable.ic_arrow_down)
                        album.isExpanded = true
                    } else { // Collapse folder
                        binding.imgExpand.setImageResource(R.drawable.ic_arrow_right)
                        // Only collapsing resets the background to white; expanding leaves it as
                        // it is.
                        binding.lyRoot.setBackgroundColor(Color.WHITE)
                        album.isExpanded = false
                    }
                }
            }

            binding.cbFolder.setOnClickListener {
                // A CheckBox has already toggled when its click listener runs, so isChecked here
                // is the new state.
                MediaSelection.setFolderChecked(album.folderName,binding.cbFolder.isChecked)
                MediaSelection.setMediaCheckedInFolder(album.folderName,binding.cbFolder.isChecked)

                // A full redraw lets every photo cell show the check state just written for the
                // whole folder.
                photoAdapter.notifyDataSetChanged()
                onClickFolder.invoke()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemAlbumBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
