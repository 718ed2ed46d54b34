/*
 * Shows a sent-history list in a RecyclerView, where date strings act as group headers and
 * SendSelected entries become checkable rows for apps, APKs, media, songs, files or folders.
 * getItemViewType picks a view-type code from each entry, onCreateViewHolder turns that code into
 * a holder class, and onBindViewHolder hands the entry to that holder's bind. Every row writes its
 * checkbox state straight into the shared SendSelected object and reports the entry's date group
 * through onClick. Header checkboxes report their new state and date through onClickAll.
 */
package com.elrelin.fileshare.ui.sent.history

import android.content.pm.PackageManager
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemHistoryChildBinding
import app.binding.SentHistoryHeaderBinding
import app.data.HistorySelection
import app.docs.FileUtils
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.ApkModel
import com.elrelin.fileshare.model.AppModel
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.FolderRoot
import com.elrelin.fileshare.model.MediaModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel

/**
 * data mixes String headers with SendSelected rows in display order; selectionEnabled is only read
 * when deciding whether a header checkbox starts checked.
 */
class HistoryAdapter(
    var data: List<Any>,
    var selectionEnabled: Boolean = false,
    var onClickAll: (Boolean, String) -> Unit,
    private var onClick: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    // Date headers are -1; selected items map their request type to a row layout.
    override fun getItemViewType(position: Int): Int {
        // Entries that are neither String nor SendSelected get type 3 and land in FileViewHolder,
        // whose bind then leaves the row untouched.
        val item = data[position]

        if (item is String) {
            return -1
        } else {
            // AppModel and ApkModel payloads are matched by class before the numeric type is read,
            // so their type value never affects the layout.
            if (item is SendSelected && item.item is AppModel) return 1
            if (item is SendSelected && item.item is ApkModel) return 2
            val type: Int = if (item is SendSelected) item.type else 3
            // Example: a SendSelected with type 8 returns 4 and is built as a SongViewHolder,
            // while type 6 returns 0 for MediaViewHolder. Type 3, and any value not listed here,
            // has no case of its own in onCreateViewHolder and falls to FileViewHolder.
            return when (type) {
                4,
                6 -> 0
                5,
                7,
                9 -> 7
                8 -> 4
                else -> 3
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        // The holder was created from this position's view type, so matching on the holder class
        // also decides which payload checks run inside bind.
        if (holder is HeaderViewHolder) {
            holder.bind(item)
        } else if (holder is AppViewHolder) {
            holder.bind(item)
        } else if (holder is ApkViewHolder) {
            holder.bind(item)
        } else if (holder is MediaViewHolder) {
            holder.bind(item)
        } else if (holder is SongViewHolder) {
            holder.bind(item)
        } else if (holder is FileViewHolder) {
            holder.bind(item)
        } else if (holder is FolderViewHolder) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row type inflates the same child layout; only the holder class, and so the binding
        // logic, differs. Headers use their own layout.
        return when (viewType) {
            -1 -> {
                val binding = SentHistoryHeaderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                HeaderViewHolder(binding)
            }
            0 -> {
                val binding = ItemHistoryChildBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                MediaViewHolder(binding)
            }
            4 -> {
                val binding = ItemHistoryChildBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                SongViewHolder(binding)
            }
            1 -> {
                val binding = ItemHistoryChildBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                AppViewHolder(binding)
            }
            2 -> {
                val binding = ItemHistoryChildBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                ApkViewHolder(binding)
            }
            7 -> {
                val binding = ItemHistoryChildBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                FolderViewHolder(binding)
            }
            else -> {
                val binding = ItemHistoryChildBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                FileViewHolder(binding)
            }
        }
    }

    inner class AppViewHolder(private val binding: ItemHistoryChildBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setChecked(check: Boolean) {
            binding.cbItem.isChecked = check
        }

        /**
         * The checkbox and click listeners are set even when the payload is not an AppModel, so
         * the row stays selectable.
         */
        fun bind(item: Any) {
            if (item is SendSelected) {
                val selected = item
                val `object` = selected.item
                setChecked(selected.isSelected)
                if (`object` is AppModel) {
                    bindApp(binding, `object`)
                }
                bindClicks(binding, selected)
            }
        }
    }

    /**
     * Looks up an installed package by name to get its icon and label. If the package is missing,
     * NameNotFoundException is caught and the row's views are not updated by this call.
     */
    private fun bindApp(binding: ItemHistoryChildBinding, item: AppModel) {
        try {
            val info = binding.root.context.packageManager
                .getApplicationInfo(item.packageName, 0)
            val imgIcon = info.loadIcon(binding.root.context.packageManager)
            // A white background and zero padding are set here for app icons only; no other binder
            // resets them.
            binding.imgFolder.setBackgroundColor(Color.WHITE)
            binding.imgFolder.setPadding(0, 0, 0, 0)
            Glide.with(binding.root.context).load(imgIcon).into(binding.imgFolder)
            binding.tvNameItem.text = FileUtils.ensureApkExtension(
                info.loadLabel(binding.root.context.packageManager).toString()
            )
            binding.tvSizeFile.text = item.formattedSize
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    inner class MediaViewHolder(private val binding: ItemHistoryChildBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setChecked(check: Boolean) {
            binding.cbItem.isChecked = check
        }

        fun bind(item: Any) {
            if (item is SendSelected) {
                val selected = item
                val `object` = selected.`item`
                // This writes the checkbox directly; it has the same effect as calling setChecked.
                binding.cbItem.isChecked = selected.isSelected
                if (`object` is MediaModel) {
                    // Glide loads the thumbnail from the media path, cropped to fill the image
                    // view.
                    Glide.with(itemView.context).load(`object`.path)
                        .centerCrop().into(binding.imgFolder)
                    binding.tvNameItem.text = `object`.name
                    binding.tvSizeFile.text = `object`.formattedSize
                }
                bindClicks(binding, selected)
            }
        }
    }

    inner class SongViewHolder(private val binding: ItemHistoryChildBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setChecked(check: Boolean) {
            binding.cbItem.isChecked = check
        }

        fun bind(item: Any) {
            if (item is SendSelected) {
                val selected = item
                val `object` = selected.`item`
                setChecked(selected.isSelected)
                if (`object` is SongModel) {
                    bindSong(binding, `object`)
                }
                bindClicks(binding, selected)
            }
        }
    }

    inner class FileViewHolder(private val binding: ItemHistoryChildBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setChecked(check: Boolean) {
            binding.cbItem.isChecked = check
        }

        fun bind(item: Any) {
            if (item is SendSelected) {
                val selected = item
                val `object` = selected.`item`
                setChecked(selected.isSelected)
                if (`object` is FileModel) {
                    bindFile(binding, `object`)
                }
                bindClicks(binding, selected)
            }
        }
    }

    private fun bindFile(binding: ItemHistoryChildBinding, item: FileModel) {
        // typeFile values 1 to 4 choose an icon; any other value leaves the image view as it was.
        when (item.typeFile) {
            1 -> {
                binding.imgFolder.setImageResource(R.drawable.ic_document_internal)
            }
            2 -> {
                binding.imgFolder.setImageResource(R.drawable.ic_ebooks_internal)
            }
            3 -> {
                binding.imgFolder.setImageResource(R.drawable.ic_archives_internal)
            }
            4 -> {
                binding.imgFolder.setImageResource(R.drawable.ic_large_internal)
            }
        }
        binding.tvNameItem.text = item.name
        binding.tvSizeFile.text = item.size
    }

    inner class FolderViewHolder(private val binding: ItemHistoryChildBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setChecked(check: Boolean) {
            binding.cbItem.isChecked = check
        }

        fun bind(item: Any) {
            if (item is SendSelected) {
                val selected = item
                setChecked(selected.isSelected)
                // bindFolder casts the payload to FolderRoot without checking. This relies on
                // getItemViewType sending only types 5, 7 and 9 here, and those entries must carry
                // a FolderRoot.
                bindFolder(binding, selected)
                bindClicks(binding, selected)
            }
        }
    }

    private fun bindFolder(binding: ItemHistoryChildBinding, selected: SendSelected) {
        val `object` = selected.`item`
        binding.tvNameItem.text = (`object` as FolderRoot).name
        // The size comes from the SendSelected wrapper, not from the FolderRoot itself.
        binding.tvSizeFile.text = selected.formattedSize
        binding.imgFolder.setImageResource(R.drawable.ic_folder)
    }

    inner class HeaderViewHolder(private val binding: SentHistoryHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setChecked(check: Boolean) {
            binding.cbAll.isChecked = check
        }

        fun bind(item: Any) {
            if (item is String) {
                binding.tvDate.text = item.toString()
                // The box starts checked only when hasUnselectedOnDate returns false for this date
                // with the adapter's selectionEnabled flag.
                setChecked(!HistorySelection.hasUnselectedOnDate(item, selectionEnabled))

                // The listener reads isChecked after the click has toggled the box, so onClickAll
                // receives the new state together with the date string.
                binding.cbAll.setOnClickListener { _ ->
                    onClickAll.invoke(binding.cbAll.isChecked, item as String)
                }
            }
        }
    }

    // A tap on the row toggles the checkbox; both report the item's date group.
    private fun bindClicks(binding: ItemHistoryChildBinding, item: SendSelected) {
        // A tap on the row does not toggle the checkbox by itself. The code flips the box, then
        // copies the result into the shared SendSelected so the state survives when the view is
        // recycled and rebound.
        binding.layoutItem.setOnClickListener {
            binding.cbItem.isChecked = !binding.cbItem.isChecked
            item.isSelected = binding.cbItem.isChecked
            onClick.invoke(item.strDate)
        }
        // The checkbox has already toggled itself when this runs, so the code only copies its
        // state.
        binding.cbItem.setOnClickListener {
            // Each bind replaces both listeners, so a recycled view always updates the entry it
            // currently shows.
            item.isSelected = binding.cbItem.isChecked
            onClick.invoke(item.strDate)
        }
    }

    inner class ApkViewHolder(private val binding: ItemHistoryChildBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setChecked(check: Boolean) {
            binding.cbItem.isChecked = check
        }

        fun bind(item: Any) {
            if (item is SendSelected) {
                val selected = item
                val `object` = selected.`item`
                setChecked(selected.isSelected)
                if (`object` is ApkModel) {
                    bindApk(binding, `object`)
                }
                bindClicks(binding, selected)
            }
        }
    }

    /**
     * Reads package data from the APK file instead of the installed package list.
     */
    private fun bindApk(binding: ItemHistoryChildBinding, item: ApkModel) {
        try {
            // If the archive cannot be parsed, getPackageArchiveInfo returns null and the row is
            // left unchanged.
            val packageInfo = binding.root.context.packageManager.getPackageArchiveInfo(item.filePath, 0)
            if (packageInfo != null) {
                // Pointing sourceDir and publicSourceDir at the file lets loadIcon and loadLabel
                // read resources from the uninstalled archive.
                packageInfo.applicationInfo?.sourceDir = item.filePath
                packageInfo.applicationInfo?.publicSourceDir = item.filePath
                val imgIcon = packageInfo.applicationInfo?.loadIcon(binding.root.context.packageManager)

                Glide.with(binding.root.context).load(imgIcon).into(binding.imgFolder)
                binding.tvNameItem.text = FileUtils.ensureApkExtension(
                    (packageInfo.applicationInfo?.loadLabel(binding.root.context.packageManager)).toString()
                )
                binding.tvSizeFile.text = item.formattedSize
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun bindSong(binding: ItemHistoryChildBinding, item: SongModel) {
        binding.tvNameItem.text = item.nameSong
        binding.tvSizeFile.text = item.formattedSize
        val songImage = item.image
        // The load is started only when image is non-null; a null image gets the audio icon from
        // the else branch.
        if (songImage != null && Glide.with(binding.root.context).load(songImage)
                .centerCrop().into(binding.imgFolder) != null
        ) {
        } else {
            binding.imgFolder.setImageResource(R.drawable.ic_audio)
        }
    }
}
