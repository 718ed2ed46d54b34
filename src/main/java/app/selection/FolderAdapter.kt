/*
 * Shows each FolderVideo as a row with an expand arrow, its name followed by a video count, and a
 * checkbox. The checkbox state is worked out on each bind from VideoRepository.videos. Tapping the
 * checkbox writes the new state back to the repository for the folder and its videos, then invokes
 * onClickFolder so the host can refresh.
 */
package app.selection

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemAlbumBinding
import app.data.VideoRepository
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FolderVideo

class FolderAdapter(
  var folders: List<FolderVideo>,
  var onClick: () -> Unit,
  var onClickFolder: () -> Unit
) : RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {
  override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
    holder.bind(folders[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
    val binding = ItemAlbumBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false
    )
    return FolderViewHolder(binding)
  }

  inner class FolderViewHolder(val binding: ItemAlbumBinding) : RecyclerView.ViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    fun bind(folder: FolderVideo) {
      val adapter = this@FolderAdapter
      // The arrow follows the stored isExpanded flag: down when expanded, right when collapsed.
      if (folder.isExpanded) {
        Glide.with(binding.imgExpand)
          .load(R.drawable.ic_arrow_down)
          .into(binding.imgExpand)
      } else {
        Glide.with(binding.imgExpand)
          .load(R.drawable.ic_arrow_right)
          .into(binding.imgExpand)
      }
      binding.tvNameAlbum.text = folder.folderName
      binding.tvNameAlbum.append(" (${folder.listVideo.size})")
      // A video counts toward this folder when its folderName contains this folder's name as a
      // substring, so a folder named "Cam" also takes in videos whose folder is "Camera".
      val totalVideos = VideoRepository.videos.filter { video ->
        video.folderName.contains(folder.folderName)
      }

      // all() is true for an empty list, so a folder with no matching videos shows as checked.
      binding.cbAlbum.isChecked = totalVideos.all { video -> video.isChecked }

      binding.lyRoot.setOnClickListener {
        // Clearing the drawable first leaves the arrow blank until Glide delivers the new one;
        // this tap changes only the flag and the arrow, not the adapter's list.
        binding.imgExpand.setImageDrawable(null)
        if (!folder.isExpanded) {
          Glide.with(binding.imgExpand)
            .load(R.drawable.ic_arrow_down)
            .into(binding.imgExpand)
          folder.isExpanded = true
        } else {
          Glide.with(binding.imgExpand)
            .load(R.drawable.ic_arrow_right)
            .into(binding.imgExpand)
          binding.lyRoot.setBackgroundColor(Color.WHITE)
          folder.isExpanded = false
        }
      }

      binding.cbAlbum.setOnClickListener {
        VideoRepository.setFolderChecked(folder.folderName, binding.cbAlbum.isChecked)
        VideoRepository.setVideosCheckedByFolder(folder.folderName,binding.cbAlbum.isChecked)
        adapter.onClickFolder.invoke()
      }
    }

  }

  override fun getItemCount(): Int {
    return folders.size
  }
}
