/*
 * Shows one row per history group, each with its own nested SelectedItemAdapter listing that
 * group's entries. The group checkbox is derived from whether all child items are selected.
 * Clicking it publishes the group choice on AppSignals.historyGroupCheckedSubject and puts the
 * child list into selectMode, so every child copies the checkbox state. A long-click in a child
 * list refreshes this whole adapter and then forwards the event. Visibility reads the static
 * HistoryActivity.isMultiSelect at bind time, so rows change only when they are bound again after
 * that flag is toggled.
 */
package history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemAllHistoryBinding
import app.ext.isAllItemsSelected
import app.ext.setVisibilityOr
import app.shared.AppSignals
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.history.HistoryActivity

class HistoryAdapter(
    var data: List<HistoryModel>,
    var mode: Int,
    var onLongClick: (Int, SendSelected) -> Unit,
    var onDeleteItem: (Int, SendSelected) -> Unit,
) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {
    inner class HistoryViewHolder(val binding: ItemAllHistoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(history: HistoryModel) {
            // The group checkbox shows only in multi-select mode.
            binding.cbAll.setVisibilityOr(HistoryActivity.isMultiSelect)
            // This must run before the child adapter is built, because that adapter's allSelected
            // is read from cbAll.isChecked.
            updateCheckbox(history, binding)
            binding.tvDate.text = history.date
            // The text is built as count, space, label, space, size; with fileCount 3 it starts "3
            // " and ends with formattedSize.
            binding.tvTotalFile.text = history.fileCount.toString()
            binding.tvTotalFile.append(" ")

            if (history.fileCount > 1) {
                binding.tvTotalFile.append(binding.root.context.getString(R.string.label_files_total))
            } else {
                binding.tvTotalFile.append(binding.root.context.getString(R.string.label_files_total))
            }

            binding.tvTotalFile.append(" ")
            binding.tvTotalFile.append(history.formattedSize)

            // A fresh child adapter is made on every bind with selectMode false, so children first
            // show their own isSelected; onItemClick recomputes the group checkbox after any child
            // toggle.
            val selectionAdapter = SelectedItemAdapter(
                data = history.listItem,
                mode = mode,
                selectMode = false,
                allSelected = binding.cbAll.isChecked,
                onItemClick = { updateCheckbox(history, binding) },
                onLongClick = { selectMode, obj ->
                    this@HistoryAdapter.notifyDataSetChanged()
                    onLongClick.invoke(selectMode, obj)
                },
                onDeleteItem = { isDelete, obj ->
                    onDeleteItem.invoke(isDelete, obj)
                },
            )
            val layoutManager = LinearLayoutManager(binding.root.context)
            binding.rcChild.apply {
                this.layoutManager = layoutManager
                adapter = selectionAdapter
            }
            // The signal is sent first, then the child list is forced into selectMode so each
            // child bind overwrites its isSelected with the checkbox state.
            binding.cbAll.setOnClickListener {
                AppSignals.historyGroupCheckedSubject.onNext(Triple(history, mode, binding.cbAll.isChecked))
                selectionAdapter.selectMode = true
                selectionAdapter.allSelected = binding.cbAll.isChecked
                selectionAdapter.notifyDataSetChanged()
            }
        }

        /**
         * The box is checked only when isAllItemsSelected reports true for this group's items.
         */
        private fun updateCheckbox(history: HistoryModel, binding: ItemAllHistoryBinding) {
            val isAllSelect = history.listItem.isAllItemsSelected()
            binding.cbAll.isChecked = isAllSelect
        }
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) = holder.bind(data[position])

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder = HistoryViewHolder(ItemAllHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
