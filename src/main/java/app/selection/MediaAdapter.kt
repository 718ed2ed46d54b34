/*
 * Renders one flat list of SelectionItem entries, folder headers and video rows, through
 * ListAdapter, so every change goes through submitList and a DiffUtil pass. submitFolders builds
 * the list with each expanded folder's videos placed right after its header, while submitVideos
 * shows videos alone. Tapping a header calls setFolderExpanded, which splices that folder's videos
 * in or out. DiffCallback supplies a Boolean payload that the payload overload of onBindViewHolder
 * uses to choose between a partial and a full rebind.
 */
package app.selection

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemAlbumBinding
import app.binding.ItemVideoBinding
import app.data.VideoRepository
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FolderVideo
import com.elrelin.fileshare.model.MediaModel

class MediaAdapter(
  onClickItem: (MediaModel) -> Unit,
  onClick: (MediaModel) -> Unit,
  onClickFolder: () -> Unit
) : ListAdapter<SelectionItem, RecyclerView.ViewHolder>(DiffCallback()) {

  private val onClickItem: (MediaModel) -> Unit = onClickItem
  private var onClick: (MediaModel) -> Unit = onClick
  private var onClickFolder: () -> Unit = onClickFolder

  companion object {
    const val VIEW_TYPE_VIDEO = 1
    const val VIEW_TYPE_FOLDER = 2
  }

  /**
   * The when has no else branch, so it relies on MediaItem and FolderItem being the only
   * SelectionItem cases.
   */
  override fun getItemViewType(position: Int): Int {
    return when (getItem(position)) {
      is SelectionItem.MediaItem -> VIEW_TYPE_VIDEO
      is SelectionItem.FolderItem -> VIEW_TYPE_FOLDER
    }
  }

  @SuppressLint("SetTextI18n")
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = ItemVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    return if (viewType == VIEW_TYPE_VIDEO) {
      VideoItemViewHolder(view)
    } else {
      val viewHolder =
        ItemAlbumBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      FolderItemViewHolder(viewHolder)
    }
  }

  @SuppressLint("NotifyDataSetChanged")
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = getItem(position)

    if (holder is VideoItemViewHolder && item is SelectionItem.MediaItem) {
      holder.bindVideo(item)
    } else if (holder is FolderItemViewHolder && item is SelectionItem.FolderItem) {
      holder.bind(item)
    }
  }

  inner class FolderItemViewHolder(val binding: ItemAlbumBinding) : RecyclerView.ViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    fun bind(folder: SelectionItem.FolderItem) {
      val adapter = this@MediaAdapter
      bindFolder(folder)

      // new is read before the flag is flipped below, so setFolderExpanded gets the target state;
      // the branch then reads the old flag, e.g. a collapsed folder gets the down arrow and
      // isExpanded becomes true.
      binding.lyRoot.setOnClickListener {
        binding.imgExpand.setImageDrawable(null)
        val new = !folder.folder.isExpanded
        adapter.setFolderExpanded(new, folder)
        if (!folder.folder.isExpanded) {
          Glide.with(binding.imgExpand)
            .load(R.drawable.ic_arrow_down)
            .into(binding.imgExpand)
          folder.folder.isExpanded = true
        } else {
          Glide.with(binding.imgExpand)
            .load(R.drawable.ic_arrow_right)
            .into(binding.imgExpand)
          binding.lyRoot.setBackgroundColor(Color.WHITE)
          folder.folder.isExpanded = false
        }
      }

      // The checkbox has already toggled itself when this runs, so isChecked is the new value
      // written to the folder and its videos before onClickFolder runs.
      binding.cbAlbum.setOnClickListener {
        VideoRepository.setFolderChecked(folder.folder.folderName, binding.cbAlbum.isChecked)
        VideoRepository.setVideosCheckedByFolder(
          folder.folder.folderName,
          binding.cbAlbum.isChecked
        )
        adapter.onClickFolder.invoke()
      }
    }

    fun bindFolder(folder: SelectionItem.FolderItem) {
      if (folder.folder.isExpanded) {
        Glide.with(binding.imgExpand)
          .load(R.drawable.ic_arrow_down)
          .into(binding.imgExpand)
      } else {
        Glide.with(binding.imgExpand)
          .load(R.drawable.ic_arrow_right)
          .into(binding.imgExpand)
      }

      // The checked state comes from the repository entry whose name equals the folder name
      // exactly; with no such entry the box is unchecked.
      binding.cbAlbum.isChecked = VideoRepository.folders.find {
        it.name == folder.folder.folderName
      }?.isChecked ?: false
      binding.tvNameAlbum.text = folder.folder.folderName
      binding.tvNameAlbum.append(" (${folder.folder.listVideo.size})")

    }
  }

  inner class VideoItemViewHolder(val binding: ItemVideoBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindVideo(ob: SelectionItem.MediaItem) {
      val adapter = this@MediaAdapter
      binding.tvSize.text = ob.mediaModel.formattedSize
      binding.tvNameVideo.text = ob.mediaModel.name

      Glide
        .with(binding.root.context)
        .load(ob.mediaModel.path)
        .error(R.drawable.ic_video_error)
        .into(binding.imgThumbnail)

      adapter.bindClickListeners(binding.imgThumbnail, binding.cbVideo, ob.mediaModel)

      // Assigning isChecked in code does not fire the click listeners set just before, so binding
      // does not notify onClickItem.
      setChecked(ob.mediaModel.isChecked)
    }


    fun setChecked(checked: Boolean) {
      binding.cbVideo.isChecked = checked
    }
  }

  private fun bindClickListeners(
    view: ImageView,
    box: CheckBox,
    model: MediaModel
  ) {
    // A thumbnail tap flips the checkbox by hand and copies its new state into the model; a tap on
    // the checkbox itself is toggled by the widget first, so that listener only copies the state.
    view.setOnClickListener {
      box.isChecked = !box.isChecked
      model.isChecked = box.isChecked
      onClickItem.invoke(model)
    }
    box.setOnClickListener {
      model.isChecked = box.isChecked
      onClickItem.invoke(model)
    }
  }


  fun getOnClick(): (MediaModel) -> Unit {
    return onClick
  }

  fun setOnClick(onClick: (MediaModel) -> Unit) {
    this.onClick = onClick
  }

  fun getOnClickFolder(): () -> Unit {
    return onClickFolder
  }

  fun setOnClickFolder(onClickFolder: () -> Unit) {
    this.onClickFolder = onClickFolder
  }

  /**
   * Example: folders A (expanded, videos a1 and a2) and B (collapsed) produce [A, a1, a2, B].
   */
  fun submitFolders(list: List<FolderVideo>) {
    val items = mutableListOf<SelectionItem>()
    list.forEach { folder ->
      items.add(SelectionItem.FolderItem(folder))
      if (folder.isExpanded) {
        items.addAll(folder.listVideo.map(SelectionItem::MediaItem))
      }
    }
    submitList(items)
  }

  /**
   * Works on a copy because ListAdapter diffs the submitted list against currentList. Expanding
   * inserts the videos right after the matching header, using that header's index in the unchanged
   * currentList. Collapsing removes every MediaItem whose path matches one of the folder's videos,
   * wherever it sits.
   */
  fun setFolderExpanded(expanded: Boolean, folder: SelectionItem.FolderItem) {
    val newList = currentList.toMutableList()
    currentList.forEachIndexed { index, current ->
      if (current is SelectionItem.FolderItem && folder.folder.folderName == current.folder.folderName) {
        if (expanded) {
          newList.addAll(index + 1, folder.folder.listVideo.map(SelectionItem::MediaItem))
        } else {
          for (media in folder.folder.listVideo) {
            newList.removeIf { item -> item.matchesMedia(media) }
          }
        }
      }
    }
    submitList(newList)
  }

  fun submitVideos(list: List<MediaModel>) {
    submitList(list.map(SelectionItem::MediaItem))
  }
  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int,
    payloads: MutableList<Any>
  ) {
    // A false first payload means the checked or expanded flag differs, so only that state is
    // rebound; an empty payload list or a true value falls back to a full bind through super.
    if (payloads.getOrNull(0) == false) {
      val item = getItem(position)
      if (holder is VideoItemViewHolder && item is SelectionItem.MediaItem) {
        holder.setChecked(item.mediaModel.isChecked)
      } else if (holder is FolderItemViewHolder && item is SelectionItem.FolderItem) {
        holder.bindFolder(item)
      }
    } else {
      super.onBindViewHolder(holder, position, payloads)
    }
  }

  /**
   * Media rows are identified by path and folder rows by folder name; an item never matches one of
   * the other kind.
   */
  class DiffCallback : DiffUtil.ItemCallback<SelectionItem>() {
    override fun areContentsTheSame(oldItem: SelectionItem, newItem: SelectionItem): Boolean {
      // Equal contents also require SelectionItem's own equals to hold, not just the matching key.
      return when {
        oldItem is SelectionItem.MediaItem && newItem is SelectionItem.MediaItem ->
          oldItem == newItem && oldItem.mediaModel.path == newItem.mediaModel.path

        oldItem is SelectionItem.FolderItem && newItem is SelectionItem.FolderItem ->
          oldItem == newItem && oldItem.folder.folderName == newItem.folder.folderName

        else -> false
      }
    }

    override fun areItemsTheSame(oldItem: SelectionItem, newItem: SelectionItem): Boolean {
      return when {
        oldItem is SelectionItem.MediaItem && newItem is SelectionItem.MediaItem ->
          oldItem.mediaModel.path == newItem.mediaModel.path

        oldItem is SelectionItem.FolderItem && newItem is SelectionItem.FolderItem ->
          oldItem.folder.folderName == newItem.folder.folderName

        else -> false
      }
    }

    /**
     * DiffUtil asks for this only when the items are the same but their contents differ; it
     * returns true when the checked or expanded flag is unchanged, which leads to a full bind.
     */
    override fun getChangePayload(oldItem: SelectionItem, newItem: SelectionItem): Any? {
      return when {
        oldItem is SelectionItem.MediaItem && newItem is SelectionItem.MediaItem ->
          oldItem.mediaModel.isChecked == newItem.mediaModel.isChecked

        oldItem is SelectionItem.FolderItem && newItem is SelectionItem.FolderItem ->
          oldItem.folder.isExpanded == newItem.folder.isExpanded

        else -> false
      }
    }
  }
}

/**
 * Used when collapsing a folder: only media rows can match, and only by path.
 */
private fun SelectionItem.matchesMedia(model: MediaModel): Boolean {
  return this is SelectionItem.MediaItem && mediaModel.path == model.path
}
