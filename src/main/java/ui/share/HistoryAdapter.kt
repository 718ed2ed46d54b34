/*
 * Lists history entries as dated groups, each with a select-all checkbox and a nested list of its
 * items. Each group gets its own SendSelectedAdapter. The group checkbox and that child adapter
 * both read and replace the shared SendSelectionStore selection. The checkbox shows only while
 * HistoryActivity.isMultiSelect is set. Every selection change or long press is passed to the
 * caller's onItemClick.
 */
package ui.share

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.history.HistoryActivity
import app.data.SendSelectionStore
import app.binding.UnfinishedTaskBinding
import app.ext.getAllSelected
import app.ext.setVisibilityOr

class HistoryAdapter @JvmOverloads constructor(
    var historyList: List<HistoryModel>,
    var onItemClick: (postion: Int, item: SendSelected) -> Unit
) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    /**
     * Builds a fresh list from the store's current selection, then replaces the stored selection
     * in a single call. Selecting adds only the group's items the store does not already hold, so
     * repeating a select-all adds no duplicates. Deselecting removes one equal entry per group
     * item.
     */
    private fun updateSelection(model: HistoryModel, isSelect: Boolean) {
        val currentSelection = mutableListOf<SendSelected>()
        currentSelection.addAll(SendSelectionStore.selected)
        model.listItem.forEach { item ->
            if (isSelect) {
                if (!SendSelectionStore.selected.contains(item)) {
                    currentSelection.add(item)
                }
            } else {
                currentSelection.remove(item)
            }
        }
        SendSelectionStore.replaceSelected(currentSelection)
    }


    inner class HistoryViewHolder(
        val binding: UnfinishedTaskBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: HistoryModel) {
            binding.tvDate.text = item.date
            binding.cbAll.setVisibilityOr(HistoryActivity.isMultiSelect)
            // Recomputed from the group's items on every bind, so a recycled holder never keeps
            // another group's state.
            binding.cbAll.isChecked = item.listItem.getAllSelected(2)
            // A new child adapter is created on each bind. A child click re-syncs this group's
            // checkbox before forwarding. A long click in the child switches on multi-select, so
            // the whole list is refreshed to show every group's checkbox.
            val adapter = SendSelectedAdapter(
                item.listItem,
                { postion, model ->
                    binding.cbAll.isChecked = item.listItem.getAllSelected(2)
                    onItemClick.invoke(postion, model)
                },
                onLongClick = { model ->
                    notifyDataSetChanged()
                    onItemClick.invoke(0, model)
                })
            val layoutManager = LinearLayoutManager(binding.root.context)
            binding.rcChild.run {
                this.layoutManager = layoutManager
                this.adapter = adapter
            }
            // By the time the click listener runs, isChecked already holds the new state.
            binding.cbAll.setOnClickListener {
                if (binding.cbAll.isChecked) {
                    updateSelection(item, true)
                } else {
                    updateSelection(item, false)
                }
                // Rebinds this group so its child rows re-read their checked state from the store.
                notifyItemChanged(adapterPosition)
                // Reports with the group's first item, so the group's listItem must not be empty.
                onItemClick.invoke(0, item.listItem[0])
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HistoryViewHolder {
        val binding = UnfinishedTaskBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return HistoryViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: HistoryViewHolder,
        position: Int
    ) {
        // Each call rebinds the group, which also rebuilds its child adapter.
        val item = historyList[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = historyList.size
}
