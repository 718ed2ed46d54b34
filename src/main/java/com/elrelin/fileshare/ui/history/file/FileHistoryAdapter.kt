/*
 * Shows history groups as rows, each holding a nested list of that group's items. onBindViewHolder
 * hands data[position] to ViewHolder.bind, which fills the date and summary text, sets a check-all
 * box and builds a fresh SelectionAdapter over the group's listItem. Selection flows both ways:
 * nested checks update the row's box, and a click on the box publishes a Triple on
 * AppSignals.historyGroupCheckedSubject and pushes that state into the nested adapter. Long clicks
 * and deletes from nested rows reach the constructor callbacks with their type and SendSelected
 * value.
 */
package com.elrelin.fileshare.ui.history.file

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
import databinding.ItemHistoryBinding
import app.shared.AppSignals

/**
 * The list and callbacks are vars read on every call, so after replacing data the caller must
 * notify this adapter before rows are bound again.
 */
class FileHistoryAdapter(
    var data: List<HistoryModel>,
    var historyType: Int,
    var onLongClick: (Int, SendSelected) -> Unit,
    var onDeleteItem: (Int, SendSelected) -> Unit
) : RecyclerView.Adapter<FileHistoryAdapter.ViewHolder>() {

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user: HistoryModel = data[position]
        holder.bind(user)
    }

    /**
     * Inner so the nested adapter's lambdas can reach this adapter's callbacks and
     * notifyDataSetChanged.
     */
    inner class ViewHolder(val binding: ItemHistoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(history: HistoryModel) {
            binding.apply {
                // Visibility follows the shared HistoryActivity.isMultiSelect flag, so every row shows or
                // hides its check-all box together.
                cbAll.setVisibilityOr(HistoryActivity.isMultiSelect)
                // Recomputed from the group's listItem on each bind, so a recycled row never keeps
                // the previous group's checked state.
                cbAll.isChecked = history.listItem.isAllItemsSelected()
                date.text = history.date
                // Text is built as count, space, the label_files_total string, space,
                // formattedSize; a group of 3 files with formattedSize "2 MB" reads "3 <label> 2
                // MB". Both branches append that same resource.
                fileCount.text = history.fileCount.toString()
                fileCount.append(" ")
                if (history.fileCount > 1) {
                    fileCount.append(root.context.getString(R.string.label_files_total))
                } else {
                    fileCount.append(root.context.getString(R.string.label_files_total))
                }
                fileCount.append(" ")
                fileCount.append(history.formattedSize)

                // Rebuilt on every bind and seeded from cbAll, which was set from this group above. A
                // nested check sets cbAll only when every item is checked, and a long click redraws
                // all outer rows before the callback runs.
                val adapter = SelectionAdapter(
                    history.listItem,
                    historyType,
                    false,
                    cbAll.isChecked,
                    onItemCheck = {
                        cbAll.isChecked = history.listItem.isAllItemsSelected()
                    },
                    longClickListener = { type, obj ->
                        this@FileHistoryAdapter.notifyDataSetChanged()
                        this@FileHistoryAdapter.onLongClick(type, obj)
                    },
                    deleteListener = { option, obj ->
                        this@FileHistoryAdapter.onDeleteItem(option, obj)
                    }
                )
                // A new layout manager and adapter replace whatever the recycled holder's inner
                // list showed before.
                val layoutManager = LinearLayoutManager(root.context)
                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = adapter

                // Publish the check-all state and apply it to every nested item
                cbAll.setOnClickListener {
                    // cbAll already holds its new value here, because a CheckBox toggles before
                    // its click listener runs. The signal is sent before the nested rows are
                    // redrawn.
                    AppSignals.historyGroupCheckedSubject.onNext(Triple(history, historyType, cbAll.isChecked))
                    adapter.setAllToggled(true)
                    adapter.setAllChecked(cbAll.isChecked)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
