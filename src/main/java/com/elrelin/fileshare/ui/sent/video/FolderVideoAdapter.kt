/*
 * Shows video folders as collapsible rows, each with a nested three-column grid of the folder's
 * videos and a folder checkbox. Expansion is read from and written to each FolderVideo's
 * isExpanded. Checked flags are shared through VideoRepository. Checking a video recomputes the
 * folder box and calls onClick. Checking the folder box pushes its state to the repository and
 * calls onClickFolder.
 */
package com.elrelin.fileshare.ui.sent.video

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.fileshare.R
import app.ext.setVisibilityOr
import com.elrelin.fileshare.model.FolderVideo
import databinding.ItemAlbumBinding
import app.data.VideoRepository

class FolderVideoAdapter(
    var data: List<FolderVideo>,
    var onClick: () -> Unit,
    var onClickFolder: () -> Unit,
) : RecyclerView.Adapter<FolderVideoAdapter.ViewHolder>() {

    inner class ViewHolder(val itemBinding: ItemAlbumBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun setUpView(folder: FolderVideo) {
            val rcChild = itemBinding.rcChild
            rcChild.setVisibilityOr(folder.isExpanded)

            if (folder.isExpanded) {
                itemBinding.imgArrow.setImageResource(R.drawable.ic_arrow_down)
            } else {
                itemBinding.imgArrow.setImageResource(R.drawable.ic_arrow_right)
            }

            itemBinding.tvFolderName.text = folder.folderName
            // The count is appended after the name, so a folder "Clips" with four videos reads
            // "Clips (4)".
            itemBinding.tvFolderName.append(" (${folder.listVideo.size})")

            val listMedia = folder.listVideo

            // The folder is checked when every known video of this folder is checked
            val listMediaSelect = VideoRepository.videos
                .filter { it.folderName == folder.folderName }
            // all() is true on an empty list, so a folder with no matching repository videos shows
            // as checked.
            itemBinding.cbFolder.isChecked = listMediaSelect.all { it.isChecked }

            // A new child adapter is built on every bind, so its callback always captures the
            // folder and checkbox of the current binding.
            val mAdapter = SongListAdapter(listMedia) {
                // This recomputes from folder.listVideo rather than from the repository list used
                // above.
                itemBinding.cbFolder.isChecked = folder.listVideo.all { it.isChecked }

                VideoRepository.setFolderChecked(folder.folderName, itemBinding.cbFolder.isChecked)
                onClick.invoke()
            }
            rcChild.layoutManager =
                GridLayoutManager(itemBinding.root.context, 3)
            rcChild.adapter = mAdapter
            rcChild.isNestedScrollingEnabled = false

            itemBinding.layoutFolder.setOnClickListener {
                itemBinding.imgArrow.setImageDrawable(null)
                // Writing isExpanded back to the item lets the checks at the top of setUpView
                // restore the same state when the row is rebound.
                if (!folder.isExpanded) {
                    rcChild.visibility = View.VISIBLE
                    itemBinding.imgArrow.setImageResource(R.drawable.ic_arrow_down)
                    folder.isExpanded = true
                } else {
                    rcChild.visibility = View.GONE
                    itemBinding.imgArrow.setImageResource(R.drawable.ic_arrow_right)
                    itemBinding.layoutFolder.setBackgroundColor(Color.WHITE)
                    folder.isExpanded = false
                }
            }

            itemBinding.cbFolder.setOnClickListener {
                // A CheckBox has already toggled when its click listener runs, so isChecked holds
                // the new state.
                VideoRepository.setFolderChecked(folder.folderName, itemBinding.cbFolder.isChecked)
                VideoRepository.setVideosCheckedByFolder(folder.folderName, itemBinding.cbFolder.isChecked)
                // This redraws the child grid so its cells reflect the repository update.
                mAdapter.notifyDataSetChanged()
                onClickFolder.invoke()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemAlbumBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val folder = data[position]
        holder.setUpView(folder)
    }

    override fun getItemCount(): Int = data.size
}
