/*
 * Shows history entries as rows, each with a date, a file count and total size, a nested list of
 * its items, and a header checkbox that selects or clears the whole entry. Selection lives in the
 * shared HistorySelection store: mode 0 uses the send list and any other value uses the receive
 * list. Both header checkbox clicks and nested item clicks update the row, then report through
 * onItemClick.
 */
package com.elrelin.fileshare.ui.history.all

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elrelin.fileshare.R
import app.ext.getAllSelected
import app.ext.setVisibilityOr
import app.ext.calculateTotalSize
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.history.HistoryActivity

import app.data.MediaUtils
import app.data.HistorySelection

import databinding.AllHistoryItemBinding

/**
 * Each bind reads data by position, and mode picks which shared selection list every read and
 * write uses. onItemClick receives the nested adapter's mode, an action code and the affected
 * item.
 */
class AllHistoryReceiveAdapter(
    var data: List<HistoryModel>,
    var mode: Int,
    var onItemClick: (mode: Int, action: Int, item: SendSelected) -> Unit
) :
    RecyclerView.Adapter<AllHistoryReceiveAdapter.ViewHolder>() {

    override fun getItemCount() = data.size

    // Adds every item of the entry to the current selection, skipping ones already selected
    private fun addToSelection(model: HistoryModel) {
        // The current selection is copied into a fresh list, and the result is stored through
        // replaceSelected…, so the shared list is never edited in place. For example, selection
        // [A, B] with entry [B, C] gives [A, B, C].
        val listModel = ArrayList<SendSelected>()
        if (mode == 0) {
            listModel.addAll(HistorySelection.selectedSendItems)
            for (item in model.listItem) {
                if (!HistorySelection.selectedSendItems.contains(item)) listModel.add(item)
            }
            HistorySelection.replaceSelectedSendItems(listModel)
        } else {
            listModel.addAll(HistorySelection.selectedReceiveItems)
            for (item in model.listItem) {
                if (!HistorySelection.selectedReceiveItems.contains(item)) listModel.add(item)
            }
            HistorySelection.replaceSelectedReceiveItems(listModel)
        }
    }

    /**
     * Drops every item of the entry from the chosen selection by copying it, removing all matches
     * and storing the copy. Items of other entries stay selected, so [A, B, C] minus entry [B, C]
     * leaves [A].
     */
    private fun removeFromSelection(model: HistoryModel) {
        val listModel = ArrayList<SendSelected>()
        if (mode == 0) {
            listModel.addAll(HistorySelection.selectedSendItems)
            listModel.removeAll(model.listItem.toList())
            HistorySelection.replaceSelectedSendItems(listModel)
        } else {
            listModel.addAll(HistorySelection.selectedReceiveItems)
            listModel.removeAll(model.listItem.toList())
            HistorySelection.replaceSelectedReceiveItems(listModel)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val binding = AllHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: AllHistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(history: HistoryModel) {
            binding.run {
                cbAll.setVisibilityOr(HistoryActivity.isMultiSelect)
                // The header is checked from the shared selection, so a recycled row shows the
                // current state, not the state of the entry it held before.
                cbAll.isChecked = history.listItem.getAllSelected(mode)
                tvDate.text = history.date
                // The count text is built as count, space, label, space, then the formatted total
                // size, which calculateTotalSize works out over the entry's items.
                tvCount.text = history.listItem.size.toString()
                tvCount.append(" ")
                if (history.listItem.size > 1) tvCount.append(root.context.getString(R.string.label_files_total))
                else tvCount.append(root.context.getString(R.string.label_files_total))
                tvCount.append(" ")
                tvCount.append(MediaUtils.formatSize(root.context.calculateTotalSize(history.listItem)))

                // A new nested adapter is built on every bind. Its callback gets its own mode,
                // which shadows the adapter's mode, and it refreshes the header checkbox before
                // forwarding the event unchanged.
                val adapter = SelectableItemAdapter(history.listItem, mode) { mode, sectionAdapter, action, item ->
                    cbAll.isChecked = history.listItem.getAllSelected(mode)

                    // When the nested adapter sets this flag, this outer adapter rebinds every
                    // row, so each header and nested list is checked again against the updated
                    // selection.
                    if (sectionAdapter) notifyDataSetChanged()
                    onItemClick.invoke(mode, action, item)
                }
                recyclerView.layoutManager = LinearLayoutManager(root.context)
                recyclerView.adapter = adapter

                // A CheckBox has already toggled when its click listener runs, so isChecked holds
                // the new state: checked adds the whole entry and unchecked removes it.
                cbAll.setOnClickListener {
                    if (cbAll.isChecked) addToSelection(history)
                    else removeFromSelection(history)
                    // Rebinding this row makes its nested list read the selection again. The
                    // report that follows uses action 0 and the entry's first item, so listItem
                    // must not be empty.
                    notifyItemChanged(adapterPosition)
                    onItemClick.invoke(mode, 0, history.listItem[0])
                }
            }
        }
    }
}
