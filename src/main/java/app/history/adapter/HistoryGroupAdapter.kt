/*
 * Lists history groups. Each row shows the date, the file count with a singular or plural label,
 * the formatted size, and a nested FileSelectAdapter for the group's files. The group checkbox is
 * visible only in multi-select mode and mirrors whether every file in the group is selected. Child
 * toggles recompute it through onItemClick. Long-click and delete callbacks from the children are
 * forwarded to this adapter's owner, and a child long click first rebinds every group so their
 * checkboxes appear.
 */
package app.history.adapter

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

class HistoryGroupAdapter(
    var data: List<HistoryModel>,
    var mode: Int,
    var onLongClick: (Int, SendSelected) -> Unit,
    var onDeleteItem: (Int, SendSelected) -> Unit
) :
    RecyclerView.Adapter<HistoryGroupAdapter.HistoryGroupViewHolder>() {
    override fun onBindViewHolder(holder: HistoryGroupViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryGroupViewHolder {
        return HistoryGroupViewHolder(
            ItemAllHistoryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }


    inner class HistoryGroupViewHolder(val binding: ItemAllHistoryBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ) {
        /**
         * Each bind creates a new child adapter and layout manager, so child state such as
         * selectMode goes back to false whenever the group row rebinds.
         */
        fun bind(history: HistoryModel) {
            binding.run {
                cbAll.setVisibilityOr(HistoryActivity.isMultiSelect)
                cbAll.isChecked = history.listItem.isAllItemsSelected()
                tvDate.text = history.date
                tvTotalFile.text = history.fileCount.toString()
                tvTotalFile.append(" ")
                // A count of 0 or 1 takes the singular label. For example, 3 files with a size
                // string S renders as "3 <plural label> S".
                if (history.fileCount > 1) {
                    val files = root.context.getString(R.string.label_files_total)
                    tvTotalFile.append(files)
                } else {
                    val file = root.context.getString(R.string.label_file_total)
                    tvTotalFile.append(file)
                }
                tvTotalFile.append(" ")
                tvTotalFile.append(history.formattedSize)
                // allSelected is seeded from cbAll, but selectMode starts false, so it has no
                // effect until the group checkbox is clicked.
                var fileAdapter = FileSelectAdapter(
                    history.listItem, mode, selectMode = false,
                    allSelected = binding.cbAll.isChecked,
                    onItemClick = {
                        binding.cbAll.isChecked = history.listItem.isAllItemsSelected()
                    },
                    onLongClick = { type, item ->
                        notifyDataSetChanged()
                        onLongClick(type, item)
                    },
                    onDeleteItem = { type, item ->
                        onDeleteItem(type, item)
                    })
                val layoutManager = LinearLayoutManager(root.context)
                rcChild.layoutManager = layoutManager
                rcChild.adapter = fileAdapter
                // Apply the group checkbox state to every item of the group
                cbAll.setOnClickListener {
                    // The group state is published first. Then the child is switched to
                    // selectMode, so its rebinding rows overwrite each item's isSelected with the
                    // checkbox value.
                    AppSignals.historyGroupCheckedSubject.onNext(
                        Triple(
                            history,
                             mode,
                            binding.cbAll.isChecked

                        )
                    )
                    fileAdapter.selectMode = true
                    fileAdapter.allSelected = binding.cbAll.isChecked
                    fileAdapter.notifyDataSetChanged()
                }
            }


        }
    }

}
