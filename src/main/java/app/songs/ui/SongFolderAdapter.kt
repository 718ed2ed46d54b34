/*
 * Shows song folders as a list in which each folder row can expand to show its songs beneath it,
 * and in which songs or whole folders can be checked. submitFolders flattens folder models into
 * rows. Tapping a folder row calls toggleFolderSongs, which edits a copy of the current list and
 * resubmits it so that ListAdapter diffs the change in. Song checked state lives on the SongModel
 * objects and folder checked state in SongRepository; clicks update that state, then report
 * through onClick or onClickFolder. Each FolderSong's mutable isExpanded flag is read at bind time
 * and flipped on click.
 */
package app.songs.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FolderSong
import com.elrelin.fileshare.model.SongModel
import app.binding.ItemAlbumBinding
import app.binding.SongItemBinding2
import app.data.SongRepository

class SongFolderAdapter(
    var onClick: (SongModel) -> Unit,
    var onClickFolder: () -> Unit,
) :
    ListAdapter<ShareListItem, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    companion object {
        const val TYPE_FOLDER = 1
        const val TYPE_SONG = 2
    }

    /**
     * The when is exhaustive over the sealed ShareListItem, so each row maps to one of the two
     * constants above.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ShareListItem.FolderItem -> TYPE_FOLDER
            is ShareListItem.SongItem -> TYPE_SONG
        }
    }

    // Inserts the folder's songs right below its row, or removes them again
    @SuppressLint("NotifyDataSetChanged")
    fun toggleFolderSongs(isExpand: Boolean, folder: ShareListItem.FolderItem) {
        // The copy is edited while the original is iterated, so the indices from currentList stay
        // fixed during the loop.
        val temp = currentList.toMutableList()
        currentList.forEachIndexed { index, item ->
            if (item is ShareListItem.FolderItem) {
                if (folder.folder.nameFolder == item.folder.nameFolder) {
                    if (isExpand) {
                        // Expanding folder A with two songs in [A, B] gives [A, S1, S2, B],
                        // because the songs go at index + 1.
                        temp.addAll(
                            index + 1,
                            folder.folder.listSong.map { ShareListItem.SongItem(it) })
                    } else {
                        // Collapsing removes every song row whose path matches one of the folder's
                        // songs, wherever it sits in the list.
                        for (song in folder.folder.listSong) {
                            temp.removeAll { it is ShareListItem.SongItem && it.song.path == song.path }
                        }
                    }
                }
            }
        }
        // submitList diffs against the old list, so only the inserted or removed rows are
        // animated.
        submitList(temp)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is FolderViewHolder -> {
                if (item is ShareListItem.FolderItem) {
                    holder.bind(item.folder)
                }
            }

            is SongViewHolder -> {
                if (item is ShareListItem.SongItem) holder.bind(item.song)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemAlbumBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Only TYPE_FOLDER gets a folder holder; any other view type falls through to a song
        // holder.
        if (viewType == TYPE_FOLDER) return FolderViewHolder(binding)
        val bindingSong =
            SongItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
        return SongViewHolder(bindingSong)
    }

    private fun ImageView.showArrowRight(layout: ConstraintLayout) {
        Glide.with(layout.context).load(R.drawable.ic_arrow_right).into(this)
        layout.setBackgroundColor(Color.WHITE)
    }

    /**
     * Each bind replaces both click listeners, so a recycled row reports the song it currently
     * shows.
     */
    private fun CheckBox.bindSongItem(layout: ConstraintLayout, musicInfo: SongModel) {
        val checkBox = this
        // Tapping the row outside the box does not toggle the CheckBox, so it is flipped here
        // before the new value is copied to the song.
        layout.setOnClickListener {
            checkBox.isChecked = !checkBox.isChecked
            musicInfo.isChecked = checkBox.isChecked
            onClick.invoke(musicInfo)
        }
        // A tap on the box itself has already toggled it, so this only copies the state and
        // reports it.
        setOnClickListener {
            musicInfo.isChecked = checkBox.isChecked
            onClick.invoke(musicInfo)
        }
    }

    inner class FolderViewHolder(private val binding: ItemAlbumBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(folderSong: FolderSong) {
            // The arrow follows isExpanded on every bind; the collapsed branch also resets the row
            // background to white.
            if (folderSong.isExpanded) {
                Glide.with(itemView.context).load(R.drawable.ic_arrow_down)
                    .into(binding.imgExpand)
            } else {
                binding.imgExpand.showArrowRight(binding.lyRoot)
            }
            binding.tvNameAlbum.text = folderSong.nameFolder
            // The title reads like "Rock (12)", where the number is the count of songs in the
            // folder.
            binding.tvNameAlbum.append(" (${folderSong.listSong.size})")
            // The box is unchecked when SongRepository has no folder with this name.
            setChecked(SongRepository.folders.find { it.name == folderSong.nameFolder }?.isChecked == true)
            binding.lyRoot.setOnClickListener {
                // This passes the flag from before the flip on the last line of the listener, so a
                // collapsed folder expands and an expanded one collapses.
                toggleFolderSongs(
                    !folderSong.isExpanded,
                    ShareListItem.FolderItem(folderSong)
                )
                if (!folderSong.isExpanded) {
                    Glide.with(itemView.context).load(R.drawable.ic_arrow_down)
                        .into(binding.imgExpand)
                } else {
                    Glide.with(itemView.context).load(R.drawable.ic_arrow_right)
                        .into(binding.imgExpand)
                    binding.lyRoot.setBackgroundColor(Color.WHITE)
                }
                // Flipping only after the list update keeps the next click and the next bind
                // consistent with the rows now shown.
                folderSong.isExpanded = !folderSong.isExpanded
            }
            binding.cbAlbum.setOnClickListener {
                // The folder's own flag and each of its songs' flags are set in the repository
                // before the callback, so the listener sees the updated state.
                SongRepository.setFolderChecked(folderSong.nameFolder, binding.cbAlbum.isChecked)
                SongRepository.setSongsCheckedByFolder(
                    folderSong.nameFolder,
                    binding.cbAlbum.isChecked
                )
                onClickFolder.invoke()
            }
        }

        fun setChecked(isChecked: Boolean) {
            binding.cbAlbum.isChecked = isChecked
        }
    }

    inner class SongViewHolder(private val binding: SongItemBinding2) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(song: SongModel) {
            binding.tvNameSong.text = song.nameSong
            binding.txtDetail.text = song.singer
            binding.txtDetail.append("  ${song.formattedSize}")
            setChecked(song.isChecked)
            binding.cbSong.bindSongItem(binding.layoutItemSong, song)
        }

        fun setChecked(isChecked: Boolean) {
            binding.cbSong.isChecked = isChecked
        }

    }

    /**
     * Rows are keyed by song path or folder name. A row of one type never matches a row of the
     * other type.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<ShareListItem>() {
        override fun areItemsTheSame(
            oldItem: ShareListItem,
            newItem: ShareListItem
        ): Boolean {
            return when {
                oldItem is ShareListItem.SongItem && newItem is ShareListItem.SongItem -> {
                    // Matched by path, because the ShareListItem subclasses are not data classes
                    // and == would compare instances.
                    oldItem.song.path == newItem.song.path
                }

                oldItem is ShareListItem.FolderItem && newItem is ShareListItem.FolderItem -> {
                    oldItem.folder.nameFolder == newItem.folder.nameFolder
                }

                else -> false
            }
        }

        override fun areContentsTheSame(
            oldItem: ShareListItem,
            newItem: ShareListItem
        ): Boolean {
            return when {
                // This compares the same keys as areItemsTheSame, so matching rows always count as
                // unchanged even when their checked or expanded flags differ.
                oldItem is ShareListItem.SongItem && newItem is ShareListItem.SongItem -> {
                    oldItem.song.path == newItem.song.path
                }

                oldItem is ShareListItem.FolderItem && newItem is ShareListItem.FolderItem -> {
                    oldItem.folder.nameFolder == newItem.folder.nameFolder
                }

                else -> false
            }
        }

        /**
         * DiffUtil asks for a payload only for rows that match but differ in contents. The Boolean
         * returned tells whether the checked or expanded flag is equal.
         */
        override fun getChangePayload(
            oldItem: ShareListItem,
            newItem: ShareListItem
        ): Any? {
            return if (oldItem is ShareListItem.SongItem && newItem is ShareListItem.SongItem) {
                oldItem.song.isChecked == newItem.song.isChecked
            } else if (oldItem is ShareListItem.FolderItem && newItem is ShareListItem.FolderItem) {
                oldItem.folder.isExpanded == newItem.folder.isExpanded
            } else {
                false
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitFolders(list: List<FolderSong>) {
        val items = mutableListOf<ShareListItem>()
        list.forEach { folder ->
            items.add(ShareListItem.FolderItem(folder))
            if (folder.isExpanded) {
                items.addAll(folder.listSong.map { ShareListItem.SongItem(it) })
            }
        }
        submitList(items)
    }

}
