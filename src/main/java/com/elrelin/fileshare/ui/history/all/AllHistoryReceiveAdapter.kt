package com.elrelin.fileshare.ui.history.all

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elrelin.fileshare.R
import com.elrelin.fileshare.extension.isSelected
import com.elrelin.fileshare.extension.setVisibleIf
import com.elrelin.fileshare.extension.totalSize
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.history.HistoryActivity

import util.FileSizeFormatter
import util.SelectionManager

import databinding.AllHistoryItemBinding

/**
 * Shows each history entry with a nested list of its items and a select-all checkbox. mode picks
 * the shared set: 0 uses the selected files, any other value the selected photos.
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
        val listModel = ArrayList<SendSelected>()
        if (mode == 0) {
            listModel.addAll(SelectionManager.getSelectedFiles())
            for (item in model.listItem) {
                // The check reads the stored selection, not listModel, so an item repeated within
                // the entry is added once per occurrence.
                if (!SelectionManager.getSelectedFiles().contains(item)) listModel.add(item)
            }
            SelectionManager.setSelectedFiles(listModel)
        } else {
            listModel.addAll(SelectionManager.getSelectedPhotos())
            for (item in model.listItem) {
                if (!SelectionManager.getSelectedPhotos().contains(item)) listModel.add(item)
            }
            SelectionManager.setSelectedPhotos(listModel)
        }
    }

    private fun removeFromSelection(model: HistoryModel) {
        val listModel = ArrayList<SendSelected>()
        if (mode == 0) {
            listModel.addAll(SelectionManager.getSelectedFiles())
            // removeAll matches by equals and drops every occurrence, so an item stored twice
            // leaves the selection entirely.
            listModel.removeAll(model.listItem.toList())
            SelectionManager.setSelectedFiles(listModel)
        } else {
            listModel.addAll(SelectionManager.getSelectedPhotos())
            listModel.removeAll(model.listItem.toList())
            SelectionManager.setSelectedPhotos(listModel)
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
                cbAll.setVisibleIf(HistoryActivity.isSelectMode)
                // Set on every bind because recycled holders keep the previous entry's checkbox
                // state.
                cbAll.isChecked = history.listItem.isSelected(mode)
                tvDate.text = history.date
                tvCount.text = history.listItem.size.toString()
                tvCount.append(" ")
                if (history.listItem.size > 1) tvCount.append(root.context.getString(R.string.label_files_total))
                else tvCount.append(root.context.getString(R.string.label_files_total))
                tvCount.append(" ")
                tvCount.append(FileSizeFormatter.format(root.context.totalSize(history.listItem)))

                val adapter = SelectableItemAdapter(history.listItem, mode) { mode, sectionAdapter, action, item ->
                    cbAll.isChecked = history.listItem.isSelected(mode)

                    // The selection is shared across entries, so a change reported by the nested
                    // adapter rebinds every row to refresh their checkboxes.
                    if (sectionAdapter) notifyDataSetChanged()
                    onItemClick.invoke(mode, action, item)
                }
                recyclerView.layoutManager = LinearLayoutManager(root.context)
                recyclerView.adapter = adapter

                cbAll.setOnClickListener {
                    // isChecked already holds the toggled state when the listener runs, so checked
                    // means add.
                    if (cbAll.isChecked) addToSelection(history)
                    else removeFromSelection(history)
                    notifyItemChanged(adapterPosition)
                    // Reports action 0 with the entry's first item; listItem[0] throws if the
                    // entry is empty.
                    onItemClick.invoke(mode, 0, history.listItem[0])
                }
            }
        }
    }
}
