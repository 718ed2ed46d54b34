/*
 * Shows history groups as rows, each with its date, a group checkbox and a nested
 * UnfinishedItemAdapter list of that group's items. Clicking the group checkbox rewrites
 * SendSelectionStore.selected for every item in the group, rebinds the row and reports through
 * onItemClick with option 0. Callbacks from the nested list either refresh the group checkbox or
 * redraw the whole outer list, then forward to onItemClick.
 */
package com.elrelin.fileshare.ui.history.unfinished

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext.getAllSelected
import app.ext.setVisibilityOr
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.history.HistoryActivity
import app.data.SendSelectionStore
import t6.ItemUnfinishedTaskBinding

class UnfinishedTaskAdapter(
    var data: List<HistoryModel>,
    var onItemClick: (Int, SendSelected) -> Unit
) : RecyclerView.Adapter<UnfinishedTaskAdapter.ViewHolder>() {

    // Adds the history's items to the shared selection, or removes them from it
    private fun updateSelectedItems(history: HistoryModel, isAll: Boolean) {
        // A fresh list is built and assigned whole at the end, so SendSelectionStore.selected is
        // replaced rather than edited in place.
        val listSelected = ArrayList<SendSelected>()
        listSelected.addAll(SendSelectionStore.selected)
        history.listItem.forEach {
            if (isAll) {
                // The check runs against the old store, so an already selected item is not added
                // twice: a store of [a] and a group of [a, b] gives [a, b].
                if (!SendSelectionStore.selected.contains(it)) listSelected.add(it)
            } else {
                listSelected.remove(it)
            }
        }
        SendSelectionStore.selected = listSelected
    }

    inner class ViewHolder(val binding: ItemUnfinishedTaskBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(history: HistoryModel) {
            binding.tvDate.text = history.date
            binding.cbAll.setVisibilityOr(HistoryActivity.isMultiSelect)
            // The group box is recomputed from the items on each bind, so it picks up selection
            // changes made elsewhere once the row is rebound.
            binding.cbAll.isChecked = history.listItem.getAllSelected(2)
            // A new nested adapter is built on every bind; its first callback refreshes only this
            // row's group box, and its second redraws every outer row.
            val adapter = UnfinishedItemAdapter(history.listItem, { option, obj ->
                binding.cbAll.isChecked = history.listItem.getAllSelected(2)
                this@UnfinishedTaskAdapter.onItemClick.invoke(option, obj)
            }, {
                this@UnfinishedTaskAdapter.notifyDataSetChanged()
                this@UnfinishedTaskAdapter.onItemClick.invoke(0, it)
            })
            val layoutManager = LinearLayoutManager(binding.root.context)
            binding.recycler.layoutManager = layoutManager
            binding.recycler.adapter = adapter

            binding.cbAll.setOnClickListener { _ ->
                if (binding.cbAll.isChecked) {
                    updateSelectedItems(history, true)
                } else {
                    updateSelectedItems(history, false)
                }
                // Rebinding this row rebuilds the nested list and re-reads the group box from the
                // updated selection.
                notifyItemChanged(adapterPosition)
                // Expects at least one item in the group, since an empty listItem would throw
                // here.
                this@UnfinishedTaskAdapter.onItemClick.invoke(0, history.listItem[0])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemUnfinishedTaskBinding.inflate(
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
