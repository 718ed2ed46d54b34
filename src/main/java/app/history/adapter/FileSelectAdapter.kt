/*
 * Shows the files of one history group as rows with a Glide thumbnail, file name and formatted
 * size, and offers open, share, clear and delete from a popup menu. Selection depends on the
 * shared HistoryActivity.isMultiSelect flag. A long click turns it on, marks the row and reports
 * it, and after that taps toggle the row checkbox instead of opening the file. Each toggle writes
 * isSelected on the item, publishes (item, mode, checked) on AppSignals.historyItemCheckedSubject,
 * then calls onItemClick so the owner can refresh. The owner can force every row to one state by
 * setting selectMode and allSelected and then rebinding.
 */
package app.history.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemAllPhotoHistoryBinding
import app.data.MediaUtils
import app.ext.openVideo
import app.ext.setVisibilityOr
import app.shared.AppSignals
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.history.HistoryActivity
import java.io.File
import java.net.URLConnection

/**
 * When selectMode is true, every bind overwrites both the row checkbox and item.isSelected with
 * allSelected. When it is false, each item keeps its own isSelected.
 */
class FileSelectAdapter(
    var data: List<SendSelected>,
    var mode: Int,
    var selectMode: Boolean,
    var allSelected: Boolean,
    var onItemClick: () -> Unit,
    var onLongClick: (Int, SendSelected) -> Unit,
    var onDeleteItem: (Int, SendSelected) -> Unit
) :
    RecyclerView.Adapter<FileSelectAdapter.FileViewHolder>() {


    /**
     * The listener returns true for the four known ids and false for any other, which leaves
     * unknown menu items unhandled.
     */
    private fun showPopupMenu(view: View, context: Context, item: SendSelected) {
        PopupMenu(context, view).apply {
            inflate(R.menu.menu_item_all_history)
            setOnMenuItemClickListener { menuItem ->
                when (menuItem?.itemId) {
                    R.id.option_open -> {
                        openFile(context, item)
                        true
                    }

                    R.id.option_share -> {
                        shareFile(context, item)
                        true
                    }

                    R.id.option_clear -> {
                        // Clear passes 1 and delete passes 2 to onDeleteItem. The adapter does not
                        // change data itself, so any removal is up to the callback owner.
                        onDeleteItem(1, item)
                        true
                    }

                    R.id.option_delete -> {
                        onDeleteItem(2, item)
                        true
                    }

                    else -> false
                }
            }
            show()
        }
    }

    private fun toggleSelection(checked: Boolean, item: SendSelected) {
        // The flag is written before publishing, so subscribers and onItemClick already see the
        // new state.
        item.isSelected = checked
        AppSignals.historyItemCheckedSubject.onNext(Triple(item, mode, checked))
        onItemClick()
    }

    private fun openFile(context: Context, item: SendSelected) {
        // Opening only happens in mode 0 when item.item is a String path. In any other case the
        // call starts nothing.
        if (mode == 0) {
            (item.item as? String)?.let {
                context.openVideo(it)
            }
        }
    }

    /**
     * Shares through a FileProvider content URI. getUriForFile throws IllegalArgumentException if
     * the path lies outside the provider's configured roots.
     */
    fun shareFile(context: Context, item: SendSelected) {
        Intent().apply {
            action = Intent.ACTION_SEND
            (item.item as? String)?.let {
                val file = File(it)
                val fileUri = FileProvider.getUriForFile(
                    context,
                    "com.elrelin.fileshare.provider",
                    file
                )
                val fileExt = URLConnection.guessContentTypeFromName(file.name)
                type = fileExt ?: "*/*"
                putExtra(Intent.EXTRA_STREAM, fileUri)
                context.startActivity(
                    Intent.createChooser(this, "")
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun loadThumbnail(binding: ItemAllPhotoHistoryBinding, item: Any?) {
        (item as? String)?.let {
            Glide.with(binding.root.context).load(it).into(binding.imgPhoto)
            val file = File(it)
            binding.tvNameItem.text = file.name
            // File.length() returns 0 for a missing file, so a deleted path shows a zero size
            // rather than failing.
            binding.tvSizeFile.text = MediaUtils.formatSize(file.length())
        }
    }

    fun bindMoreClick(binding: ItemAllPhotoHistoryBinding, item: SendSelected) {
        binding.iconMore.setOnClickListener {
            showPopupMenu(
                it,
                binding.root.context,
                item
            )
        }
    }

    fun bindLongClick(binding: ItemAllPhotoHistoryBinding, item: SendSelected) {
        // The listener only acts when multi-select is off. A long click during multi-select is
        // still consumed by returning true, but it changes nothing.
        binding.root.setOnLongClickListener {
            val currentSelect = HistoryActivity.isMultiSelect
            if (!currentSelect) {
                item.isSelected = true
                HistoryActivity.isMultiSelect = true
                onLongClick(
                    mode,
                    item
                )
                // Every row is rebound so checkboxes replace the icons and the long-pressed item
                // shows as checked.
                notifyDataSetChanged()
            }
            true
        }
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        return FileViewHolder(
            ItemAllPhotoHistoryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }


    inner class FileViewHolder(val binding: ItemAllPhotoHistoryBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ) {
        fun bind(item: SendSelected) {
            binding.run {
                // The more icon shows only in mode 0 and the check icon only in mode 1, both
                // outside multi-select. The checkbox shows only inside multi-select.
                iconMore.setVisibilityOr(mode == 0 && !HistoryActivity.isMultiSelect)
                iconCheck.setVisibilityOr(mode == 1 && !HistoryActivity.isMultiSelect)
                cbItem.setVisibilityOr(HistoryActivity.isMultiSelect)


                // Leaving multi-select clears leftover selections as rows rebind.
                if (!HistoryActivity.isMultiSelect) {
                    item.isSelected = false
                }
                // For example, after the group checkbox is checked, each row binds checked with
                // isSelected true. It keeps doing so on later binds, because selectMode stays
                // true.
                if (selectMode) {
                    cbItem.isChecked = allSelected
                    item.isSelected = allSelected
                } else {
                    cbItem.isChecked = item.isSelected
                }

                loadThumbnail(binding, item.item)
                root.setOnClickListener {
                    if (HistoryActivity.isMultiSelect) {
                        // A row tap does not toggle the checkbox widget, so it is flipped here
                        // before the new state is reported.
                        binding.cbItem.isChecked = !binding.cbItem.isChecked
                        toggleSelection(binding.cbItem.isChecked, item)
                    } else {
                        openFile(root.context, item)
                    }
                }
                bindMoreClick(binding, item)
                bindLongClick(binding, item)
                // A checkbox click has already flipped isChecked, so the new value is read
                // directly.
                binding.cbItem.setOnClickListener {
                    toggleSelection(binding.cbItem.isChecked, item)
                }

            }
        }
    }
}
