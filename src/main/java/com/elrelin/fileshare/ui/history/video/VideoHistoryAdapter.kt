/*
 * Shows video history groups as rows with date, a file-count and size line, a group checkbox and a
 * nested VideoItemAdapter list. Clicking the group checkbox publishes the group, displayMode and
 * the new checked state on AppSignals.historyGroupCheckedSubject, then switches the nested list
 * into selection mode and selects or clears all of its items. Long clicks in the nested list
 * redraw every outer row before reaching onLongClick. Delete requests pass straight through to
 * onDeleteItem.
 */
package com.elrelin.fileshare.ui.history.video

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.fileshare.R
import app.ext.isAllItemsSelected
import app.ext.setVisibilityOr
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.history.HistoryActivity
import t6.ItemHistoryBinding
import app.shared.AppSignals

class VideoHistoryAdapter(
    var data: List<HistoryModel>,
    var displayMode: Int,
    var onLongClick: (Int, SendSelected) -> Unit,
    var onDeleteItem: (Int, SendSelected) -> Unit,
) : RecyclerView.Adapter<VideoHistoryAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(history: HistoryModel) {
            binding.cbAll.setVisibilityOr(HistoryActivity.isMultiSelect)
            binding.tvDate.text = history.date
            // For example, a fileCount of 3 gives "3 " plus the plural label plus " " plus the
            // size. A count of 1 or 0 takes the singular label.
            binding.tvCount.text = history.fileCount.toString().plus(" ").plus(
                if (history.fileCount > 1) binding.root.context.getString(R.string.label_files_total)
                else binding.root.context.getString(R.string.label_file_total)
            ).plus(" ").plus(history.formattedSize)
            // cbAll is first set from this group's items, and the inner list starts with that state.
            binding.cbAll.isChecked = history.listItem.isAllItemsSelected()
            // A new nested adapter is built on each bind and receives displayMode and the group
            // box's current state.
            val adapter = VideoItemAdapter(
                history.listItem,
                displayMode,
                false,
                binding.cbAll.isChecked,
                {
                    // Called back from the nested list so the group box follows its items'
                    // selection.
                    binding.cbAll.isChecked = history.listItem.isAllItemsSelected()
                },
                { type, item ->
                    this@VideoHistoryAdapter.notifyDataSetChanged()
                    // The full redraw before this call rebinds every group, so their checkboxes
                    // and nested lists are refreshed together.
                    this@VideoHistoryAdapter.onLongClick(type, item)
                },
                { option, item ->
                    this@VideoHistoryAdapter.onDeleteItem(option, item)
                }
            )
            val layoutManager = LinearLayoutManager(binding.root.context)
            binding.recycler.layoutManager = layoutManager
            binding.recycler.adapter = adapter
            binding.cbAll.setOnClickListener {
                // isChecked is read after the click has toggled it, so subscribers get the new
                // state before the nested list changes.
                AppSignals.historyGroupCheckedSubject.onNext(Triple(history, displayMode, binding.cbAll.isChecked))
                adapter.setSelectionMode(true)
                adapter.setSelectAll(binding.cbAll.isChecked)
                // Without this redraw the nested rows would keep their old checked look after
                // setSelectAll.
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemHistoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

}
