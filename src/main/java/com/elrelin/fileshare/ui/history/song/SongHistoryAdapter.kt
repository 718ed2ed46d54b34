/*
 * Lists history groups, one row per HistoryModel, with the group's items in a nested
 * SelectedItemAdapter. Binding writes the date and a count-and-size summary, derives the check-all
 * state from listItem and uses it to seed the nested adapter. Nested clicks recompute that box,
 * and clicking the box emits (history, historyType, checked) on
 * AppSignals.historyGroupCheckedSubject before forcing the nested selection flags. Nested long
 * clicks redraw all outer rows and then reach onLongClick. Nested deletes pass straight to
 * onDeleteItem.
 */
package com.elrelin.fileshare.ui.history.song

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
import app.binding.ItemAllHistoryBinding as ItemHistoryBinding
import history.SelectedItemAdapter
import app.shared.AppSignals

/**
 * One row per HistoryModel, each with its own nested SelectedItemAdapter; swapping data has no effect
 * until the adapter is notified.
 */
class SongHistoryAdapter(
    var data: List<HistoryModel>,
    var historyType: Int,
    var onLongClick: (Int, SendSelected) -> Unit,
    var onDeleteItem: (Int, SendSelected) -> Unit
) : RecyclerView.Adapter<SongHistoryAdapter.ViewHolder>() {

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * The position indexes data directly, so it stays valid only while the list matches what
     * getItemCount last reported.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user: HistoryModel = data[position]
        holder.bind(user)

    }

    /**
     * Inner so the nested callbacks can call this adapter's notifyDataSetChanged and constructor
     * callbacks.
     */
    inner class ViewHolder(val binding: ItemHistoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(history: HistoryModel) {
            binding.apply {
                // All rows share HistoryActivity.isMultiSelect, so the check-all boxes appear or vanish
                // together.
                cbAll.setVisibilityOr(HistoryActivity.isMultiSelect)
                tvDate.text = history.date
                // The summary becomes count, space, the label_files_total string, space,
                // formattedSize, for example "1 <label> 500 KB". Both branches append that same
                // resource.
                tvTotalFile.text = history.fileCount.toString()
                tvTotalFile.append(" ")
                if (history.fileCount > 1) {
                    tvTotalFile.append(root.context.getString(R.string.label_files_total))
                } else {
                    tvTotalFile.append(root.context.getString(R.string.label_files_total))
                }
                tvTotalFile.append(" ")
                tvTotalFile.append(history.formattedSize)

                // Set before the nested adapter is built because its value seeds that adapter's
                // fourth argument.
                cbAll.isChecked = history.listItem.isAllItemsSelected()
                // Built anew on each bind. onItemClick rechecks whether every item in listItem is
                // selected, so one unchecked item clears cbAll.
                val adapter = SelectedItemAdapter(
                    history.listItem,
                    historyType,
                    false,
                    cbAll.isChecked,
                    onItemClick = {
                        cbAll.isChecked = history.listItem.isAllItemsSelected()
                    }, onLongClick = { type, obj ->
                        this@SongHistoryAdapter.notifyDataSetChanged()
                        this@SongHistoryAdapter.onLongClick(type, obj)
                    }, onDeleteItem = { option, obj ->
                        this@SongHistoryAdapter.onDeleteItem(option, obj)
                    })
                val layoutManager = LinearLayoutManager(root.context)
                rcChild.layoutManager = layoutManager
                rcChild.adapter = adapter

                // Publish the check-all state and apply it to every nested item
                cbAll.setOnClickListener {
                    // By this point the click has already toggled cbAll, so the emitted flag is
                    // the box's new state.
                    AppSignals.historyGroupCheckedSubject.onNext(Triple(history, historyType, cbAll.isChecked))
                    // The two flags are set directly and only take effect on screen after the
                    // notify below rebinds the nested rows.
                    adapter.selectMode = true
                    adapter.allSelected = cbAll.isChecked
                    adapter.notifyDataSetChanged()
                }

            }
        }
    }
}
