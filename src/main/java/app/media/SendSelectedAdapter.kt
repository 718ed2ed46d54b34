/*
 * A RecyclerView adapter listing the items chosen for sending, with one row layout for every item.
 * The row's look and size depend on the integer `type` and the model class inside each
 * `SendSelected`. The delete icon calls `removeItem`, which clears the item's selection state in
 * its repository or model and emits the matching `AppSignals` subject. It then removes the row and
 * reports the freed byte count through `onSelectionChanged`.
 */
package app.media

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SendSelectedItemBinding
import app.data.FileSelection
import app.data.MediaSelection
import app.data.MediaUtils
import app.data.SongRepository
import app.data.VideoRepository
import app.docs.FileUtils
import app.fileshare.FileShareConfig
import app.shared.AppSignals
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.ApkModel
import com.elrelin.fileshare.model.AppModel
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.FolderRoot
import com.elrelin.fileshare.model.MediaModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel
import java.io.File

class SendSelectedAdapter(
    data: ArrayList<SendSelected>,
    onClick: (Boolean, Int, Long) -> Unit,
) : RecyclerView.Adapter<SendSelectedAdapter.SendViewHolder>() {
    /**
     * Receives (list now empty, type, bytes). The type is 4 for `FileModel` removals and 0 for
     * every other model.
     */
    var onSelectionChanged: (Boolean, Int, Long) -> Unit = onClick
    /**
     * Holds the same `ArrayList` passed in, so `removeItem` also shrinks the caller's list.
     */
    var items = data

    override fun getItemCount(): Int = items.size


    inner class SendViewHolder(val binding: SendSelectedItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(send: SendSelected) {
            val data = send.item
            val type = send.type
            // Types 4 and 6 are media, with 6 getting the video error image. Types 5 and 7 are
            // folder roots, 8 is a song, 9 is a song folder shown by name, and 12 is a directory.
            // Any other type is bound by the item's class.
            when (type) {
                4, 6 -> {
                    if (data is MediaModel) {
                        if (send.type == 6) {
                            Glide.with(itemView.context).load(data.path)
                                .error(R.drawable.ic_video_error).centerCrop()
                                .into(binding.imgFolder)
                        } else {
                            Glide.with(itemView.context).load(data.path)
                                .centerCrop().into(binding.imgFolder)
                        }
                        binding.tvNameItem.text = data.name
                        binding.tvSizeFile.text = data.formattedSize
                    }
                }

                5, 7 -> {
                    if (data is FolderRoot) {
                        bindFolderRootItem(binding, data)
                    }
                }

                8 -> {
                    if (data is SongModel) {
                        bindSongItem(binding, data)
                    }
                }

                9 -> {
                    if (data is FolderRoot) {
                        bindFolderNameItem(binding, data.name)
                    }
                }

                12 -> {
                    // Assumes a `FileModel`; any other item with type 12 throws
                    // `ClassCastException`.
                    bindDirectoryItem(binding, data as FileModel)
                }

                else -> {
                    if (data is FileModel) {
                        bindFileItem(binding, data)
                    } else if (data is AppModel) {
                        bindAppItem(binding, data)
                    } else if (data is ApkModel) {
                        bindApkItem(binding, data)
                    }
                }
            }
            // The position is read at click time, not bind time. The range check skips clicks
            // while the holder has no position (-1) or the list has already shrunk.
            binding.icDeleteItem.setOnClickListener {
                if (adapterPosition < items.size && adapterPosition >= 0) {
                    removeItem(send, adapterPosition)
                }
            }
        }
    }

    private fun bindSongItem(
        binding: SendSelectedItemBinding,
        data: SongModel,
    ) {
        binding.tvNameItem.text = data.nameSong
        binding.tvSizeFile.text = data.formattedSize
        Glide.with(binding.root.context)
            .load(R.drawable.ic_audio)
            .into(binding.imgFolder)
    }

    private fun bindFileItem(
        binding: SendSelectedItemBinding,
        data: FileModel,
    ) {
        when (data.typeFile) {
            1 -> binding.imgFolder.setImageResource(R.drawable.ic_document)
            2 -> binding.imgFolder.setImageResource(R.drawable.ic_ebooks)
            3 -> binding.imgFolder.setImageResource(R.drawable.ic_archives)
            4 -> binding.imgFolder.setImageResource(R.drawable.ic_large_file)
            5 -> binding.imgFolder.setImageResource(R.drawable.ic_internalfile)
        }
        binding.tvNameItem.text = data.name
        binding.tvSizeFile.text = data.size
    }

    private fun bindDirectoryItem(
        binding: SendSelectedItemBinding,
        data: FileModel,
    ) {
        binding.imgFolder.setImageResource(R.drawable.ic_folder_internal)
        // The directory size is recomputed from disk on every bind.
        binding.tvSizeFile.text = MediaUtils.formatSize(MediaUtils.directorySize(File(data.path)))
        binding.tvNameItem.text = data.name
    }


    private fun bindFolderRootItem(
        binding: SendSelectedItemBinding,
        data: FolderRoot,
    ) {
        binding.tvNameItem.text = data.name

        // Names containing ".zip" show as a file sized by `zipFileSize`. Other names show as a
        // folder with their item count.
        if (data.name.contains(".zip")) {
            binding.imgFolder.setImageResource(R.drawable.ic_internalfile)
            binding.tvSizeFile.text =
                MediaUtils.formatSize(binding.root.context.zipFileSize(data.name))
        } else {
            binding.imgFolder.setImageResource(R.drawable.ic_folder_internal)
            // For example, "Camera" with count 12 becomes "Camera (12)".
            binding.tvNameItem.append(" (" + data.count.toString() + ")")
            binding.tvSizeFile.text = data.sizeFormat
        }
    }

    private fun bindFolderNameItem(
        binding: SendSelectedItemBinding,
        folderName: String,
    ) {
        // Size and count only grow for checked songs inside the folder. The zip branch leaves
        // count at 0 and adds no suffix.
        var size = 0L
        var count = 0
        binding.tvNameItem.text = folderName

        if (folderName.contains(".zip")) {
            binding.imgFolder.setImageResource(R.drawable.ic_internalfile)
            val zipSize = binding.root.context.zipFileSize(folderName)
            size = zipSize
        } else {
            binding.imgFolder.setImageResource(R.drawable.ic_folder_internal)
            SongRepository.getCheckedSongs().forEach {
                if (FileUtils.isInFolder(folderName, it.path)) {
                    val songFile = File(it.path)
                    size += songFile.length()
                    count++
                }
            }
            // For example, two checked songs of 3 MB and 2 MB in the folder give "(2)" and a size
            // of about 5 MB.
            binding.tvNameItem.append(" ($count)")
        }

        binding.tvSizeFile.text = MediaUtils.formatSize(size)
    }

    /**
     * The caller must pass a position inside `items`; the click listener checks this first.
     */
    fun removeItem(send: SendSelected, position: Int) {
        send.isSelected = false
        var size = 0L
        var type = 0
        val data = send.item
        // `FileModel` has no branch here; it is handled below by `send.type`.
        when (data) {
            is AppModel -> {
                data.checked = false
                data.let { size = File(it.path).length() }
                AppSignals.appSelectionSubject.onNext(true)
            }

            is ApkModel -> {
                data.checked = false
                data.let { size = File(it.filePath).length() }
                AppSignals.appSelectionSubject.onNext(true)
            }

            is SongModel -> {
                data.isChecked = false
                data.let { size = File(it.path).length() }
                AppSignals.songSelectionSubject.onNext(true)
            }

            is FolderRoot -> {
                data.isChecked = false
                // `folderSize` also unchecks the folder's contents and emits the signal for its
                // type.
                data.let { size = folderSize(send.type, it) }
            }

            is MediaModel -> {
                data.isChecked = false
                data.let { size = File(it.path).length() }
                if (send.type == 6) {
                    AppSignals.videoSelectionSubject.onNext(true)
                } else {
                    AppSignals.imageSelectionSubject.onNext(true)
                }
            }
        }
        // Type 12 measures the whole directory, while any other `FileModel` uses its own file
        // length. Both report type 4.
        if (send.type == 12) {
            if (data is FileModel) {
                if (FileSelection.isSelected(data)) {
                    FileSelection.uncheckFile(data)
                }
                size = MediaUtils.directorySize(File(data.path))
                type = 4
            }
        } else {
            if (data is FileModel) {
                if (FileSelection.isSelected(data)) {
                    FileSelection.uncheckFile(data)
                }
                size = File(data.path).length()
                type = 4
            }
        }
        items.removeAt(position)
        notifyItemRemoved(position)
        // When items remain, a full rebind follows the removal so every row's click handler reads
        // its new position.
        if (items.size == 0) {
            onSelectionChanged(true, type, size)
        } else {
            notifyDataSetChanged()
            onSelectionChanged(false, type, size)
        }

    }

    /**
     * Type 5 unchecks images and type 7 unchecks videos in the folder, each returning the stored
     * `folder.size`. Type 9 sums song file lengths before unchecking them. Any other type returns
     * 0 and changes nothing.
     */
    private fun folderSize(type: Int, folder: FolderRoot): Long {
        when (type) {
            5 -> {
                MediaSelection.setMediaCheckedInFolder(folder.name, false)
                val data = folder.size
                AppSignals.imageSelectionSubject.onNext(true)
                return data
            }

            7 -> {
                VideoRepository.setVideosCheckedByFolder(folder.name, false)
                val data = folder.size
                AppSignals.videoSelectionSubject.onNext(true)
                return data
            }

            9 -> {
                var size = 0L
                SongRepository.getCheckedSongs().forEach {
                    // Counts only checked songs located in this folder.
                    if (FileUtils.isInFolder(folder.name, it.path)) {
                        val songFile = File(it.path)
                        size += songFile.length()
                    }
                }
                // The sum is taken first, while `getCheckedSongs` still includes this folder's
                // songs as checked.
                SongRepository.setSongsCheckedByFolder(folder.name, false)
                AppSignals.songSelectionSubject.onNext(true)
                return size
            }

            else -> {
                return 0
            }
        }
    }

    override fun onBindViewHolder(holder: SendViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    /**
     * Only one view type exists, so every row inflates `SendSelectedItemBinding`.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SendViewHolder {
        val binding =
            SendSelectedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SendViewHolder(binding)
    }

    private fun bindAppItem(binding: SendSelectedItemBinding, data: AppModel) {
        try {
            binding.imgFolder.setBackgroundColor(Color.WHITE)
            Glide.with(binding.root.context).load(data.icon)
                .into(binding.imgFolder)
            binding.tvNameItem.text = data.name
            binding.tvSizeFile.text = data.formattedSize
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun bindApkItem(binding: SendSelectedItemBinding, data: ApkModel) {
        Glide.with(binding.root.context).load(data.icon)
            .into(binding.imgFolder)
        binding.tvNameItem.text = data.name
        binding.tvSizeFile.text = data.formattedSize
    }

    /**
     * The app's private "Zip" directory under `filesDir` is checked first, then
     * `FILE_SHARE_ROOT_PATH`. If neither file exists, the size is 0.
     */
    private fun Context.zipFileSize(name: String): Long {
        val zipDir = File(filesDir, "Zip/$name")
        return if (zipDir.exists()) {
            zipDir.length()
        } else {
            val rootPath = FileShareConfig.FILE_SHARE_ROOT_PATH
            val localPath = File("$rootPath/$name")
            if (localPath.exists()) {
                localPath.length()
            } else {
                0
            }
        }
    }
}
