/*
 * Shows a flat, date-grouped list of header and photo rows and tracks their selection. Photo rows
 * toggle the selection flag on their data, publish it through AppSignals and then refresh their
 * header. Header checkboxes select a whole date and read their checked state from a per-date
 * cache. Multi-select mode is the shared HistoryActivity.isMultiSelect flag, which a long-press
 * turns on. The constructor data does not fill the cache, so headers bind unchecked until setItems
 * or a refresh runs.
 */
package ui.history.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.HistoryPhotoChildBinding
import app.binding.ItemPhotoHistoryHeaderBinding
import app.ext.openImage
import app.ext.setVisibilityOr
import app.shared.AppSignals
import com.bumptech.glide.Glide
import com.elrelin.fileshare.model.HistoryItem
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.ui.history.HistoryActivity

/**
 * mode is sent with every selection signal and passed to onLongClick; openFile acts only when it
 * is 0.
 */
class HistoryAdapter(
    data: List<Pair<Int, Any>>, var mode: Int,
    var onLongClick: (Int, SendSelected) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must match the first element of each pair in items; onCreateViewHolder inflates any other
     * value as a photo row.
     */
    private val HEADER_TYPE = 0
    private val ITEM_TYPE = 1

    // Each entry pairs a view type with its HistoryModel (header) or HistoryItem (photo).
    private var items: List<Pair<Int, Any>> = data

    /**
     * Header checkbox state keyed by date string; a date with no entry binds as unchecked.
     */
    private val selectedByDate = LinkedHashMap<String, Boolean>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].first
    }

    fun setItems(value: List<Pair<Int, Any>>) {
        this.items = value
        // Builds each header's entry from its own listItem, not from the photo rows; an empty
        // listItem gives true, because all() on nothing is true. Entries for dates that are gone
        // stay in the map, and nothing is redrawn here.
        items.filter { it.first == HEADER_TYPE }.map { it.second }.map { it as HistoryModel }
            .forEach {
                selectedByDate[it.date] = it.listItem.all { it.isSelected }
            }

    }

    /**
     * Recomputes the date's cache entry before redrawing its header, so the header binds the new
     * all-selected state.
     */
    private fun refreshItem(item: HistoryItem) {
        refreshDateSelected(item.date)
        notifyItemChanged(indexOfDate(item.date))
    }

    /**
     * Linear scan that returns the first header with this date, or -1 if none matches.
     */
    private fun indexOfDate(date: String): Int {
        items.forEachIndexed { index, pair ->
            if (pair.first == HEADER_TYPE && (pair.second as HistoryModel).date == date) {
                return index
            }
        }
        return -1
    }

    /**
     * Mutates the shared data object, emits (data, mode, selected), then refreshes the header so
     * its checkbox follows whether every photo of that date is now selected.
     */
    private fun setItemSelected(selected: Boolean, item: HistoryItem) {
        item.data.isSelected = selected
        AppSignals.historyItemCheckedSubject.onNext(Triple(item.data, mode, selected))
        refreshItem(item)
    }

    /**
     * Updates both places that hold the flag: the header's listItem and the data of every photo
     * row with the same date.
     */
    private fun setDateSelected(model: HistoryModel, selected: Boolean) {
        model.listItem.forEach { it.isSelected = selected }
        items.forEach {
            if (it.first == ITEM_TYPE) {
                (it.second as HistoryItem).apply {
                    if (this.date == model.date) {
                        this.data.isSelected = selected
                    }
                }
            }
        }
    }

    private fun refreshDateSelected(s: String) {

        // Derives the entry from photo rows only: three rows on a date with two selected gives
        // false, and a date with no photo rows gives true.
        items.filter { it.first == ITEM_TYPE }.map { it.second }.map { it as HistoryItem }
            .filter { it.date == s }.apply {
                selectedByDate[s] = this.all { it.data.isSelected }
            }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The payload's type is checked inside bind; a row whose payload does not match its holder
        // is left unbound.
        if (holder is HeaderViewHolder) {
            holder.bind(item.second)
        } else if (holder is ItemViewHolder) {
            holder.bind(item.second)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER_TYPE) {
            HeaderViewHolder(
                ItemPhotoHistoryHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else
            ItemViewHolder(
                HistoryPhotoChildBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
    }

    fun openFile(context: Context, o: Any?) {
        // Only a String payload in mode 0 opens an image; any other combination is ignored.
        if (mode == 0 && o is String) {
            context.openImage(o)
        }
    }

    inner class ItemViewHolder(val binding: HistoryPhotoChildBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(obj: Any) {
            when (obj) {
                is HistoryItem -> {
                    binding.apply {
                        val adapter = this@HistoryAdapter
                        // The checkbox shows only in multi-select, and the cover only when the
                        // item is also selected.
                        cbPhoto.setVisibilityOr(HistoryActivity.isMultiSelect)
                        cbPhoto.isChecked = obj.data.isSelected
                        viewCover.setVisibilityOr(
                            obj.data.isSelected && HistoryActivity.isMultiSelect
                        )
                        // Outside multi-select the stale flag is cleared, so rows come back
                        // unselected when selection mode ends.
                        if (!HistoryActivity.isMultiSelect) {
                            obj.data.isSelected = false
                        }

                        val item = obj.data.item
                        if (item is String) {
                            Glide.with(root.context)
                                .load(item)
                                .into(imgPhoto)
                        }
                        // In multi-select a tap on the row toggles the checkbox by hand; otherwise
                        // it opens the photo.
                        root.setOnClickListener {
                            if (HistoryActivity.isMultiSelect) {
                                cbPhoto.isChecked = !cbPhoto.isChecked
                                viewCover.setVisibilityOr(
                                    cbPhoto.isChecked && HistoryActivity.isMultiSelect
                                )
                                adapter.setItemSelected(cbPhoto.isChecked, obj)
                            } else {
                                val context = root.context
                                openFile(context, item)
                            }
                        }
                        adapter.bindPhotoLongClick(binding, obj)
                        // The checkbox has already toggled itself when this runs, so isChecked is
                        // the new state.
                        cbPhoto.setOnClickListener {
                            viewCover.setVisibilityOr(cbPhoto.isChecked)
                            adapter.setItemSelected(cbPhoto.isChecked, obj)
                        }
                    }
                }
            }
        }

    }

    inner class HeaderViewHolder(val binding: ItemPhotoHistoryHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Any) {
            when (item) {
                is HistoryModel -> {
                    binding.apply {
                        cbAll.setVisibilityOr(HistoryActivity.isMultiSelect)
                        tvDate.text = item.date
                        // Publishes the group signal, marks every row of the date, recomputes the
                        // cache and redraws all rows, since many rows change at once.
                        cbAll.setOnClickListener {
                            AppSignals.historyGroupCheckedSubject.onNext(
                                Triple(
                                    item, mode,
                                    cbAll.isChecked
                                )
                            )
                            this@HistoryAdapter.setDateSelected(item, cbAll.isChecked)
                            this@HistoryAdapter.refreshDateSelected(item.date)
                            notifyDataSetChanged()

                        }
                        this@HistoryAdapter.apply {

                            // Set after the listener is attached; a setChecked call does not fire
                            // the click listener.
                            cbAll.isChecked = selectedByDate[item.date] ?: false

                        }
                    }
                }
            }
        }

    }

    /**
     * Each bind replaces the previous long-press listener, so the holder acts on the item it is
     * currently showing.
     */
    fun bindPhotoLongClick(binding: HistoryPhotoChildBinding, item: HistoryItem) {
        binding.root.setOnLongClickListener { view -> onLongClickItem(item, this, view) }
    }

    companion object {
        fun onLongClickItem(
            item: HistoryItem,
            adapter: HistoryAdapter,
            view: View
        ): Boolean {
            val historyActivity = HistoryActivity
            // The first long press enters multi-select: it selects the pressed item, sets the
            // shared flag, reports mode and data, and redraws all rows so the checkboxes appear.
            // Later long presses change nothing, but returning true still consumes the event.
            if (!historyActivity.isMultiSelect) {
                item.data.isSelected = true
                historyActivity.isMultiSelect = true
                adapter.onLongClick.invoke(adapter.mode, item.data)
                adapter.notifyDataSetChanged()
                adapter.refreshItem(item)
            }
            return true
        }
    }

}
