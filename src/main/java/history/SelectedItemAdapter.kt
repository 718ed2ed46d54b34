/*
 * Lists the files of one history group, and each row either acts on its file or toggles selection,
 * depending on the static HistoryActivity.isMultiSelect. A selection change writes
 * SendSelected.isSelected, publishes an (item, mode, selected) triple on
 * AppSignals.historyItemCheckedSubject, and then calls onItemClick so the parent row can recompute
 * its checkbox. mode picks the controls: 0 shows the more menu and allows opening files, while 1
 * shows a check icon and opening does nothing. A long-click turns on multi-select for every list.
 * The popup menu routes open, share, and two delete codes to the callbacks.
 */
package history

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemAllFileHistoryBinding
import app.ext.openFile
import app.ext.setVisibilityOr
import app.ext.bindFileItem
import app.shared.AppSignals
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.history.HistoryActivity
import java.io.File
import java.net.URLConnection

class SelectedItemAdapter(
    var data: List<SendSelected>,
    var mode: Int,
    var selectMode: Boolean,
    var allSelected: Boolean,
    var onItemClick: () -> Unit,
    var onLongClick: (Int, SendSelected) -> Unit,
    var onDeleteItem: (Int, SendSelected) -> Unit,
) : RecyclerView.Adapter<SelectedItemAdapter.SelectedItemViewHolder>() {
    inner class SelectedItemViewHolder(val binding: ItemAllFileHistoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(obj: SendSelected) {
            // With mode 0 only the more icon shows and with mode 1 only the check icon; in
            // multi-select both are hidden and the checkbox shows instead, and any other mode
            // shows no icon.
            binding.iconMore.setVisibilityOr(mode == 0 && !HistoryActivity.isMultiSelect)
            binding.iconCheck.setVisibilityOr(mode == 1 && !HistoryActivity.isMultiSelect)
            binding.cbItem.setVisibilityOr(HistoryActivity.isMultiSelect)

            // Outside multi-select every bind clears the selection, so leaving multi-select and
            // rebinding drops earlier choices.
            if (HistoryActivity.isMultiSelect.not()) {
                obj.isSelected = false
            }

            // After the parent row toggled all items, every child follows that state.
            if (selectMode) {
                // This overwrites isSelected without publishing to historyItemCheckedSubject; only
                // the parent's group click sends a signal for this change.
                binding.cbItem.isChecked = allSelected
                obj.isSelected = allSelected
            } else {
                binding.cbItem.isChecked = obj.isSelected
            }

            (obj.item as? FileModel)?.let {
                // Only FileModel items fill in the file details.
                binding.bindFileItem(it)
            }

            // Listeners are attached again on every bind so they capture the item now in this
            // holder.
            binding.root.setOnClickListener {
                onRowClick(binding, obj)
            }
            setupMoreClick(binding, obj)
            setupLongClick(binding, obj)

            binding.cbItem.setOnClickListener {
                onCheckClick(binding, obj)
            }
        }

        private fun onRowClick(
            binding: ItemAllFileHistoryBinding,
            fileModel: SendSelected,
        ) {
            // Outside multi-select a row tap opens the item; inside it, the tap flips the checkbox
            // by hand and records the new state.
            if (HistoryActivity.isMultiSelect.not()) {
                openItem(binding.root.context, fileModel)
                return
            }
            binding.cbItem.isChecked = !binding.cbItem.isChecked
            selectItem(binding.cbItem.isChecked, fileModel)
        }

        private fun onCheckClick(
            binding: ItemAllFileHistoryBinding,
            fileModel: SendSelected,
        ) {
            // The checkbox has already toggled itself when this runs, so isChecked is the new
            // state.
            selectItem(binding.cbItem.isChecked, fileModel)
        }
    }

    private fun selectItem(
        isSelect: Boolean,
        fileModel: SendSelected,
    ) {
        // The model is updated before onItemClick, because the parent recomputes its group
        // checkbox from these isSelected values.
        fileModel.isSelected = isSelect
        AppSignals.historyItemCheckedSubject.onNext(Triple(fileModel, mode, isSelect))
        onItemClick.invoke()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedItemViewHolder {
        val binding = ItemAllFileHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SelectedItemViewHolder(binding)
    }

    private fun setupMoreClick(binding: ItemAllFileHistoryBinding, fileModel: SendSelected) {
        binding.iconMore.setOnClickListener { view ->
            val context = binding.root.context
            showPopupMenu(view, context, fileModel)
        }
    }

    private fun setupLongClick(binding: ItemAllFileHistoryBinding, fileModel: SendSelected) {
        // The listener acts only when multi-select is off: it marks this item, turns on the static
        // flag, notifies the parent, and rebinds this list. It always returns true and consumes
        // the event, so no click follows.
        binding.root.setOnLongClickListener {
            if (HistoryActivity.isMultiSelect.not()) {
                fileModel.isSelected = true
                HistoryActivity.isMultiSelect = true
                onLongClick.invoke(mode, fileModel)
                notifyDataSetChanged()
            }
            true
        }
    }

    private fun openItem(
        context: Context,
        fileModel: SendSelected,
    ) {
        // Only mode 0 opens files; in mode 1 both the row tap and the menu's open option do
        // nothing.
        if (mode == 0) {
            (fileModel.item as? FileModel)?.let {
                context.openFile(it)
            }
        }
    }

    private fun showPopupMenu(
        view: View?,
        context: Context,
        fileModel: SendSelected,
    ) {
        val popup = PopupMenu(context, view)
        popup.inflate(R.menu.menu_item_all_history)
        popup.setOnMenuItemClickListener { item ->
            when (item?.itemId) {
                R.id.option_open -> {
                    openItem(context, fileModel)
                    true
                }
                R.id.option_share -> {
                    shareItem(context, fileModel)
                    true
                }
                R.id.option_clear -> {
                    // onDeleteItem receives 1 for the clear option and 2 for the delete option; an
                    // unknown menu id returns false.
                    onDeleteItem.invoke(1, fileModel)
                    true
                }
                R.id.option_delete -> {
                    onDeleteItem.invoke(2, fileModel)
                    true
                }
                else -> false
            }
        }
        popup.show()
    }

    private fun shareItem(
        context: Context,
        fileModel: SendSelected,
    ) {
        val shareIntent =
                Intent()
            .apply {
                action = Intent.ACTION_SEND
            }
        // Only FileModel items get a stream and type; for any other item the chooser is launched
        // with a bare ACTION_SEND.
        val file = fileModel.item

        if (file is FileModel) {
            val sharedFile = File(file.path)
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the provider's configured paths.
            val uri: Uri =
                FileProvider.getUriForFile(
                    context,
                    "com.elrelin.fileshare.provider",
                    sharedFile,
                )
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // The read grant lets the app that receives the share open the content URI.
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val contentType = URLConnection.guessContentTypeFromName(sharedFile.name)
            shareIntent.type = contentType ?: "*/*"
        }
        context.startActivity(Intent.createChooser(shareIntent, ""))
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: SelectedItemAdapter.SelectedItemViewHolder, position: Int) = holder.bind(data[position])
}
