package com.elrelin.fileshare.ui.history.photo

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elrelin.fileshare.extension.isSelected
import com.elrelin.fileshare.extension.setVisibleIf
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.history.HistoryActivity

import util.SelectionManager

import databinding.PhotoHistoryItemBinding

/**
 * Shows each history entry as a three-column photo grid with a select-all checkbox. mode 0 uses
 * the selected files, any other value the selected photos.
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
            listModel.removeAll(model.listItem)
            SelectionManager.setSelectedFiles(listModel)
        } else {
            listModel.addAll(SelectionManager.getSelectedPhotos())
            listModel.removeAll(model.listItem)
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
        val binding = PhotoHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: PhotoHistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(history: HistoryModel) {
            binding.run {

                tvDate.text = history.date
                cbAll.setVisibleIf(HistoryActivity.isSelectMode)
                // Set on every bind because recycled holders keep the previous entry's checkbox
                // state.
                cbAll.isChecked = history.listItem.isSelected(mode)

                val photoAdapter = SelectablePhotoAdapter(history.listItem, mode) { sectionAdapter, action, item ->
                    cbAll.isChecked = history.listItem.isSelected(mode)
                    // The selection is shared across entries, so a change from the grid rebinds
                    // every row to refresh their checkboxes.
                    if (sectionAdapter) notifyDataSetChanged()
                    onItemClick.invoke(action, item)
                }
                val layoutManager = GridLayoutManager(root.context, 3)

                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = photoAdapter

                cbAll.setOnClickListener {
                    // isChecked already holds the toggled state when the listener runs, so checked
                    // means add.
                    if (cbAll.isChecked) addToSelection(history)
                    else removeFromSelection(history)
                    notifyItemChanged(adapterPosition)
                    // Uses the entry's first item; listItem[0] throws if the entry is empty.
                    onItemClick.invoke(mode, history.listItem[0])
                }
            }
        }
    }
}
