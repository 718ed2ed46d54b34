/*
 * Lists history groups, each row showing a date, a file count with formatted size, a select-all
 * checkbox and a nested HistoryItemAdapter list. The checkbox reflects whether every item in the
 * group is selected. Ticking it publishes on AppSignals.historyGroupCheckedSubject and pushes the
 * state into the nested adapter, while nested item changes re-derive the checkbox, keeping both in
 * sync.
 */
package com.elrelin.fileshare.ui.history.app

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.fileshare.R
import app.ext.setVisibilityOr
import app.ext.isAllItemsSelected
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.history.HistoryActivity
import databinding.ItemHistoryBinding
import app.shared.AppSignals

/**
 * data and selectedMode are read on each bind, so rows pick up new values only after a
 * notifyDataSetChanged.
 */
class AppHistoryAdapter(
    var data: List<HistoryModel>,
    var selectedMode: Int,
    var onLongClick: (Int, SendSelected) -> Unit,
    var onDeleteItem: (Int, SendSelected) -> Unit
) :
    RecyclerView.Adapter<AppHistoryAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(
            binding
        )
    }

    inner class ViewHolder(private val binding: ItemHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(history: HistoryModel) {
            val cbSelectAll = binding.cbAll
            // Visibility follows HistoryActivity.isMultiSelect.
            cbSelectAll.setVisibilityOr(HistoryActivity.isMultiSelect)
            // Derived from the items rather than stored, so a rebound row always shows the group's
            // current selection.
            cbSelectAll.isChecked = history.listItem.isAllItemsSelected()

            binding.tvDate.text = history.date

            binding.tvFileCount.text = "${history.fileCount}"
            binding.tvFileCount.append(" ")
            if (history.fileCount > 1)
                binding.tvFileCount.append(binding.root.context.getString(R.string.label_files_total))
            else
                binding.tvFileCount.append(binding.root.context.getString(R.string.label_files_total))
            binding.tvFileCount.append(" ")
            binding.tvFileCount.append(history.formattedSize)

            // A fresh nested adapter is built on every bind; its first callback re-derives the
            // checkbox after an item toggle, the second refreshes this outer list before
            // forwarding a long click, and the third forwards deletes unchanged.
            val mAdapter = HistoryItemAdapter(
                history.listItem,
                selectedMode,
                false,
                cbSelectAll.isChecked,
                { cbSelectAll.isChecked = history.listItem.isAllItemsSelected() },
                { id, item ->
                    notifyDataSetChanged()
                    onLongClick.invoke(id, item)
                },
                { option, obj -> onDeleteItem.invoke(option, obj) }
            )

            val linearLayoutManager = LinearLayoutManager(binding.root.context)
            binding.rvItems.apply {
                layoutManager = linearLayoutManager
                adapter = mAdapter
            }

            // The signal carries the group, selectedMode and the new checked state; the final
            // notifyDataSetChanged rebinds all rows so each checkbox is re-derived.
            cbSelectAll.setOnClickListener {
                AppSignals.historyGroupCheckedSubject.onNext(Triple(history, selectedMode, cbSelectAll.isChecked))
                mAdapter.setSelectAllChanged(true)
                mAdapter.onClearAll(cbSelectAll.isChecked)
                notifyDataSetChanged()
            }
        }
    }
}
