/*
 * Shows photo history entries, each with a date, a header checkbox and a three-column grid of its
 * photos. The checkbox and grid taps read and write the shared HistorySelection store, using the
 * send list when mode is 0 and the receive list otherwise. Every change is reported through
 * onItemClick.
 */
package com.elrelin.fileshare.ui.history.photo

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ext.getAllSelected
import app.ext.setVisibilityOr
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.history.HistoryActivity

import app.data.HistorySelection

import databinding.PhotoHistoryItemBinding

/**
 * onItemClick takes two values. Grid taps pass the nested adapter's action and item, while header
 * taps pass this adapter's mode and the entry's first item.
 */
class PhotoHistoryAdapter(
    var data: List<HistoryModel>,
    var mode: Int,
    var onItemClick: (mode: Int, item: SendSelected) -> Unit
) :
    RecyclerView.Adapter<PhotoHistoryAdapter.ViewHolder>() {

    override fun getItemCount() = data.size

    // Adds every item of the entry to the current selection, skipping ones already selected
    private fun addToSelection(model: HistoryModel) {
        // Builds a new list from the current selection plus the entry's unselected photos, then
        // swaps it in. Selection [P1] with entry [P1, P2] becomes [P1, P2], with no duplicates.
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
     * Removes every photo of this entry from the chosen selection through a copy, which then
     * replaces the stored list. Photos from other dates stay selected.
     */
    private fun removeFromSelection(model: HistoryModel) {
        val listModel = ArrayList<SendSelected>()
        if (mode == 0) {
            listModel.addAll(HistorySelection.selectedSendItems)
            listModel.removeAll(model.listItem)
            HistorySelection.replaceSelectedSendItems(listModel)
        } else {
            listModel.addAll(HistorySelection.selectedReceiveItems)
            listModel.removeAll(model.listItem)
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
        val binding = PhotoHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: PhotoHistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(history: HistoryModel) {
            binding.run {

                tvDate.text = history.date
                cbAll.setVisibilityOr(HistoryActivity.isMultiSelect)
                // The header is checked only when getAllSelected reports the whole entry selected
                // for this mode, and this is read again on each bind.
                cbAll.isChecked = history.listItem.getAllSelected(mode)

                // Each bind creates a fresh grid adapter over the entry's photos. Its callback
                // reads the header state again and, when sectionAdapter is true, rebinds every row
                // of this outer adapter.
                val photoAdapter = SelectablePhotoAdapter(history.listItem, mode) { sectionAdapter, action, item ->
                    cbAll.isChecked = history.listItem.getAllSelected(mode)
                    if (sectionAdapter) notifyDataSetChanged()
                    onItemClick.invoke(action, item)
                }
                // Photos are laid out three per row.
                val layoutManager = GridLayoutManager(root.context, 3)

                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = photoAdapter

                // isChecked already holds the toggled value here, so it decides whether the entry
                // is added or removed.
                cbAll.setOnClickListener {
                    if (cbAll.isChecked) addToSelection(history)
                    else removeFromSelection(history)
                    // Rebind this row so the grid shows the new selection. Reading listItem[0]
                    // afterwards requires a non-empty entry.
                    notifyItemChanged(adapterPosition)
                    onItemClick.invoke(mode, history.listItem[0])
                }
            }
        }
    }
}
