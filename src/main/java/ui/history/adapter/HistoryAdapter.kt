/*
 * Shows a transfer history as a RecyclerView list where date headers (HistoryModel, pair key 0)
 * are followed by their transfer rows (HistoryItem, pair key 1), with one holder class for each
 * kind of content. getItemViewType turns each row's transfer type into a layout code,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder passes the row's payload
 * to that holder's bind. Selection state is kept in three places that must stay in step: the
 * shared HistoryActivity.isMultiSelect flag, the isSelected flag on each SendSelected, and the
 * selectedDates map behind each header's select-all box. Taps, long presses and header boxes
 * change those flags, publish the change through AppSignals, and then ask RecyclerView to rebind
 * the affected rows.
 */
package ui.history.adapter

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding.HistoryHeaderBinding
import app.binding.ItemAllFileHistoryBinding
import app.binding.ItemAllFolderHistoryBinding
import app.binding.ItemAllPhotoHistoryBinding
import app.binding.ItemAllSongHistoryBinding
import app.data.MediaUtils
import app.ext.bindFileItem
import app.ext.bindFolderCell
import app.ext.bindFolderItem
import app.ext.bindFolderRow
import app.ext.bindSongItem
import app.ext.openAudio
import app.ext.openFile
import app.ext.openImage
import app.ext.openVideo
import app.ext.setVisibilityOr
import app.shared.AppSignals
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.ApkModel
import com.elrelin.fileshare.model.AppModel
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.HistoryItem
import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel
import com.elrelin.fileshare.ui.history.HistoryActivity
import java.io.File
import java.net.URLConnection
import kotlin.concurrent.thread

/**
 * Both callbacks receive the current tab and the chosen SendSelected. onLongClick fires when a
 * long press turns multi-select on. onDeleteItem gets 1 for the popup's clear option and 2 for its
 * delete option.
 */
class HistoryAdapter(
    data: List<Pair<Int, Any>>,
    tab: Int,
    onLongClick: (Int, SendSelected) -> Unit,
    onDeleteItem: (Int, SendSelected) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new list recomputes every header's select-all state. The constructor's value is
     * set by the property initializer, which does not run this setter, so selectedDates starts
     * empty and headers read as unchecked until the first assignment or the first row toggle.
     */
    var items: List<Pair<Int, Any>> = data
        set(value) {
            field = value
            refreshDateSelections()
        }


    /**
     * On tab 0 rows can be opened and show the overflow icon. On tab 1 they show the check icon
     * instead and ignore open requests. The value is also sent with every selection signal.
     */
    var tab: Int = tab
    var onLongClick = onLongClick
    var onDeleteItem = onDeleteItem
    /**
     * Holds one entry per header date, true only when every row of that date is selected. Reads
     * fall back to false, so a date not yet computed shows an unchecked header.
     */
    private val selectedDates = mutableMapOf<String, Boolean>() // key = date, value = isSelected

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The cast below assumes that every non-header pair carries a HistoryItem. Example: transfer
     * type 8 gives view type 4, a SongViewHolder. Types 4 and 6 give 0 (ImageViewHolder), 5 gives
     * TextViewHolder, 7 gives AppViewHolder and 9 gives ArchiveViewHolder. Any other type gives 3,
     * which onCreateViewHolder handles in its else branch as a FileViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val (type, data) = items[position]

        return when (type) {
            0 -> -1
            else -> {
                val item = data as HistoryItem
                // Map the transfer type of the item to its row layout
                when (item.data.type) {
                    4, 6 -> 0
                    5 -> 5
                    7 -> 6
                    8 -> 4
                    9 -> 7
                    else -> 3
                }
            }
        }
    }

    /**
     * The codes here must match the ones getItemViewType returns. Codes 5, 6 and 7 all inflate the
     * same folder row binding and differ only in which bind helper their holder calls.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            -1 -> {
                val binding = HistoryHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DateViewHolder(binding)
            }

            0 -> {
                val binding = ItemAllPhotoHistoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ImageViewHolder(binding)
            }

            4 -> {
                val binding = ItemAllSongHistoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SongViewHolder(binding)
            }

            5 -> {
                val binding = ItemAllFolderHistoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TextViewHolder(binding)
            }

            7 -> {
                val binding = ItemAllFolderHistoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ArchiveViewHolder(binding)
            }

            6 -> {
                val binding = ItemAllFolderHistoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AppViewHolder(binding)
            }

            else -> {
                val binding = ItemAllFileHistoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                FileViewHolder(binding)
            }
        }
    }

    /**
     * The holder's class decides which bind runs. Each bind returns at once if the payload is of
     * the wrong kind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (_, data) = items[position]

        if (holder is DateViewHolder) {
            holder.bind(data)
            return
        }

        if (holder is ImageViewHolder) {
            holder.bind(data)
            return
        }

        if (holder is SongViewHolder) {
            holder.bind(data)
            return
        }

        if (holder is FileViewHolder) {
            holder.bind(data)
            return
        }

        if (holder is TextViewHolder) {
            holder.bind(data)
            return
        }

        if (holder is ArchiveViewHolder) {
            holder.bind(data)
            return
        }

        if (holder is AppViewHolder) {
            holder.bind(data)
            return
        }
    }

    /**
     * All six row holders call this. The flag given for the overflow icon is true only on tab 0
     * outside multi-select, and the one for the check icon only on tab 1 outside multi-select. The
     * checkbox's flag is true only in multi-select. The box reads the model before the flag is
     * cleared, so once multi-select has ended, rebinding a row that was selected drops that
     * selection from the model.
     */
    private fun bindCheckState(
        view: CheckBox,
        iconMore: ImageView,
        iconCheck: ImageView,
        item: SendSelected
    ) {
        iconMore.setVisibilityOr(
            tab == 0 && !HistoryActivity.isMultiSelect,
        )
        iconCheck.setVisibilityOr(
            tab == 1 && !HistoryActivity.isMultiSelect,
        )
        view.setVisibilityOr(HistoryActivity.isMultiSelect)
        view.isChecked = item.isSelected
        if (!HistoryActivity.isMultiSelect) {
            item.isSelected = false
        }
    }

    /**
     * Writes the new state into the row's model and publishes (model, tab, state) on
     * historyItemCheckedSubject, so code outside the adapter can track the selection. It then
     * recomputes and redraws the row's date header.
     */
    private fun toggleSelection(isSelected: Boolean, item: HistoryItem) {
        item.data.isSelected = isSelected

        AppSignals.historyItemCheckedSubject.onNext(
            Triple(
                item.data, tab, isSelected
            )
        )
        refreshItem(item)
    }

    /**
     * Scans the whole list for rows with this date on every call. all() is true for an empty
     * group. Example: three rows share a date and two are selected, giving false. Checking the
     * third gives true, and the header box turns checked on its next bind.
     */
    private fun updateDateSelected(date: String) {
        val group = items.filter { it.first == 1 }
            .map { it.second as HistoryItem }
            .filter { it.date == date }

        val allSelected = group.all { it.data.isSelected }
        selectedDates[date] = allSelected
    }

    /**
     * Only the header row is notified; the toggled row is not rebound here. findModelPosition
     * returns -1 when no header carries this date.
     */
    private fun refreshItem(item: HistoryItem) {
        updateDateSelected(item.date)
        notifyItemChanged(findModelPosition(item.date))
    }

    /**
     * Only a long press in normal mode does anything. While multi-select is on, this returns at
     * once. The global flag is set before notifyDataSetChanged, so every rebound row takes the
     * checkbox layout through bindCheckState. The pressed row is marked before that rebind, so its
     * box comes up checked.
     */
    private fun selectItem(item: HistoryItem) {
        if (HistoryActivity.isMultiSelect) {
            return
        }

        item.data.isSelected = true

        HistoryActivity.isMultiSelect = true
        onLongClick(tab, item.data)

        notifyDataSetChanged()

        refreshItem(item)
    }

    /**
     * Open and share act at once. Clear and delete go to onDeleteItem as codes 1 and 2. Returning
     * false for any other id leaves that click unhandled.
     */
    private fun showPopupMenu(view: View, context: Context, selected: SendSelected) {
        val popupMenu = PopupMenu(context, view)
        popupMenu.inflate(R.menu.menu_item_all_history)

        popupMenu.setOnMenuItemClickListener { menuItem: MenuItem? ->
            return@setOnMenuItemClickListener when (menuItem?.itemId) {
                R.id.option_open -> {
                    openSelectedItem(context, selected)
                    true
                }

                R.id.option_share -> {
                    shareItem(context, selected)
                    true
                }

                R.id.option_clear -> {
                    onDeleteItem(1, selected)
                    true
                }

                R.id.option_delete -> {
                    onDeleteItem(2, selected)
                    true
                }

                else -> false
            }
        }

        popupMenu.show()
    }

    /**
     * Works only on tab 0. It handles types 4, 6, 8 and 11, each only if the payload has the
     * expected class: a path string for images and videos, a SongModel, or a FileModel. Any other
     * type or payload does nothing.
     */
    private fun openSelectedItem(context: Context, selected: SendSelected) {
        if (tab != 0) {
            return
        }

        val item = selected.item
        when (selected.type) {
            4 -> {
                if (item is String) {
                    context.openImage(item)
                }
            }

            6 -> {
                if (item is String) {
                    context.openVideo(item)
                }
            }

            8 -> {
                if (item is SongModel) {
                    context.openAudio(item)
                }
            }

            11 -> {
                if (item is FileModel) {
                    context.openFile(item)
                }
            }
        }
    }

    /**
     * Shares one item through the system chooser, using a FileProvider content URI for the item's
     * file. FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
     * the provider's configured paths.
     */
    private fun shareItem(context: Context, selected: SendSelected) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        val item = selected.item

        when (selected.type) {
            4, 6 -> {
                if (item is String) {
                    val file = File(item)
                    val uri = FileProvider.getUriForFile(context, "com.elrelin.fileshare.provider", file)
                    // The MIME type is guessed from the file name's extension, */* when it is unknown.
                    sendIntent.type = URLConnection.guessContentTypeFromName(file.name) ?: "*/*"
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                }
            }

            8 -> {
                if (item is SongModel) {
                    val uri = FileProvider.getUriForFile(context, "com.elrelin.fileshare.provider", File(item.path))
                    sendIntent.type = "audio/*"
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                }
            }

            11 -> {
                if (item is FileModel) {
                    val file = File(item.path)
                    val uri = FileProvider.getUriForFile(context, "com.elrelin.fileshare.provider", file)
                    // Only file items add the read-URI grant flag. The image, video and song
                    // branches do not set it.
                    sendIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    sendIntent.type = URLConnection.guessContentTypeFromName(file.name) ?: "*/*"
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                }
            }
        }

        context.startActivity(Intent.createChooser(sendIntent, ""))
    }

    /**
     * Rebuilds selectedDates from each header's own listItem flags, not from the row entries.
     * setGroupSelected keeps both sets of flags in step. Entries for dates that are no longer in
     * the list stay in the map.
     */
    private fun refreshDateSelections() {
        items.filter { it.first == 0 }
            .map { it.second as HistoryModel }
            .forEach {
                selectedDates[it.date] = it.listItem.all { item -> item.isSelected }
            }
    }

    /**
     * Sets the flag both in the header's own list and on every row entry with the same date, so
     * refreshDateSelections and updateDateSelected agree whichever of the two they read.
     */
    private fun setGroupSelected(group: HistoryModel, selected: Boolean) {
        group.listItem.forEach { it.isSelected = selected }

        items.forEach {
            if (it.first == 1) {
                val data = it.second as HistoryItem

                if (data.date == group.date) {
                    data.data.isSelected = selected
                }
            }
        }
    }

    /**
     * Makes a linear scan for the first header whose date matches. It returns -1 when none
     * matches.
     */
    private fun findModelPosition(date: String): Int {
        items.forEachIndexed { index, it ->
            if (it.first == 0) {
                val group = it.second as HistoryModel

                if (group.date == date) {
                    return index
                }
            }
        }

        return -1
    }

    inner class DateViewHolder(private val binding: HistoryHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The summary reads count, label, size, each separated by a space. For example, 3 files of
         * "2 MB" give "3 " + label + " 2 MB".
         */
        fun bind(item: Any?) {
            if (item !is HistoryModel) {
                return
            }

            binding.cbAll.setVisibilityOr(HistoryActivity.isMultiSelect)

            binding.tvDate.text = item.date
            binding.tvTotalFile.text = item.fileCount.toString()
            binding.tvTotalFile.append(" ")

            if (item.fileCount > 1) {
                binding.tvTotalFile.append(binding.root.context.getString(R.string.label_files_total))
            } else {
                binding.tvTotalFile.append(binding.root.context.getString(R.string.label_files_total))
            }

            binding.tvTotalFile.append(" ")
            binding.tvTotalFile.append(item.formattedSize)

            // Tapping the box publishes (group, tab, new state) on historyGroupCheckedSubject and
            // marks every row of that date. It then recomputes the header state and rebinds the
            // whole list, so every row checkbox shows the new state.
            binding.cbAll.setOnClickListener {
                AppSignals.historyGroupCheckedSubject.onNext(
                    Triple(
                        item,
                        tab,
                        binding.cbAll.isChecked
                    )
                )

                setGroupSelected(item, binding.cbAll.isChecked)
                updateDateSelected(item.date)
                notifyDataSetChanged()
            }

            // Runs after the listener is attached. Setting isChecked does not fire an
            // OnClickListener, so restoring the box does not publish a signal.
            binding.cbAll.isChecked = selectedDates[item.date] ?: false
        }
    }

    inner class ImageViewHolder(private val binding: ItemAllPhotoHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: Any?) {
            if (data !is HistoryItem) {
                return
            }

            bindCheckState(binding.cbItem, binding.iconMore, binding.iconCheck, data.data)

            val item = data.data.item

            // For image and video rows the payload is a file path, which Glide loads straight into
            // the thumbnail.
            if (item is String) {
                Glide.with(itemView.context).load(item).into(binding.imgPhoto)

                val file = File(item)
                binding.tvNameItem.text = file.name

                // The path goes into the size label's tag and the text is cleared before the
                // background thread reads the file length. The result is posted to the main thread
                // and written only if the tag still matches, so a recycled holder that now shows
                // another file is not overwritten with a stale size.
                binding.tvSizeFile.tag = item
                binding.tvSizeFile.text = ""
                thread {
                    val sizeText = MediaUtils.formatSize(file.length())
                    Handler(Looper.getMainLooper()).post {
                        if (binding.tvSizeFile.tag == item) {
                            binding.tvSizeFile.text = sizeText
                        }
                    }
                }
            }

            // In multi-select a tap flips the box and the selection. Otherwise, on tab 0, a type 4
            // row opens as an image. Every other row here opens as a video; getItemViewType sends
            // only type 6 here besides 4.
            binding.root.setOnClickListener {
                if (HistoryActivity.isMultiSelect) {
                    binding.cbItem.isChecked = !binding.cbItem.isChecked
                    toggleSelection(binding.cbItem.isChecked, data)
                    return@setOnClickListener
                }

                if (tab != 0) {
                    return@setOnClickListener
                }

                if (!(item is String)) {
                    return@setOnClickListener
                }

                val context = binding.root.context

                if (data.data.type == 4) {
                    context.openImage(item)
                    return@setOnClickListener
                }

                context.openVideo(item)
            }

            binding.iconMore.setOnClickListener {
                showPopupMenu(it, binding.root.context, data.data)
            }

            binding.root.setOnLongClickListener {
                // selectItem itself marks this row, so no flag is set here first.
                selectItem(data)
                return@setOnLongClickListener true
            }

            // By the time the click listener runs, the checkbox has already changed its checked
            // state, so isChecked holds the new selection.
            binding.cbItem.setOnClickListener {
                toggleSelection(binding.cbItem.isChecked, data)
                refreshItem(data)
            }
        }
    }

    inner class SongViewHolder(private val binding: ItemAllSongHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: Any?) {
            if (data !is HistoryItem) {
                return
            }

            bindCheckState(binding.cbItem, binding.iconMore, binding.iconCheck, data.data)

            val item = data.data.item

            if (item is SongModel) {
                binding.bindSongItem(item)
            }

            // Clicks are taken on layoutItemChild, not the root. Outside multi-select on tab 0, a
            // SongModel payload opens through openAudio.
            binding.layoutItemChild.setOnClickListener {
                if (HistoryActivity.isMultiSelect) {
                    binding.cbItem.isChecked = !binding.cbItem.isChecked
                    toggleSelection(binding.cbItem.isChecked, data)
                    return@setOnClickListener
                }

                if (tab != 0) {
                    return@setOnClickListener
                }

                if (!(item is SongModel)) {
                    return@setOnClickListener
                }

                val context = binding.root.context
                context.openAudio(item)
            }

            binding.root.setOnLongClickListener {
                // The row is marked here even when multi-select is already on and selectItem
                // returns at once.
                data.data.isSelected = true
                selectItem(data)
                return@setOnLongClickListener true
            }

            binding.iconMore.setOnClickListener {
                showPopupMenu(it, binding.root.context, data.data)
            }

            binding.cbItem.setOnClickListener {
                toggleSelection(binding.cbItem.isChecked, data)
                refreshItem(data)
            }
        }
    }

    inner class FileViewHolder(private val binding: ItemAllFileHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: Any?) {
            if (data !is HistoryItem) {
                return
            }

            bindCheckState(binding.cbItem, binding.iconMore, binding.iconCheck, data.data)

            val item = data.data.item

            // File payloads use bindFileItem. AppModel and ApkModel payloads get the fixed app
            // icon with their own name and size.
            if (item is FileModel) {
                binding.bindFileItem(item)
            }
            // Apps and apks (types 0, 2 and 3) share this row: the app icon, name and size.
            if (item is AppModel) {
                Glide.with(binding.root.context).load(R.drawable.ic_tab_app).into(binding.imgFile)
                binding.tvNameItem.text = item.name
                binding.tvSizeFile.text = item.formattedSize
            }
            if (item is ApkModel) {
                Glide.with(binding.root.context).load(R.drawable.ic_tab_app).into(binding.imgFile)
                binding.tvNameItem.text = item.name
                binding.tvSizeFile.text = item.formattedSize
            }

            // Only FileModel payloads open on a plain tap. App and apk rows do nothing outside
            // multi-select.
            binding.root.setOnClickListener {
                if (HistoryActivity.isMultiSelect) {
                    binding.cbItem.isChecked = !binding.cbItem.isChecked
                    toggleSelection(binding.cbItem.isChecked, data)
                    return@setOnClickListener
                }

                if (tab != 0) {
                    return@setOnClickListener
                }

                if (!(item is FileModel)) {
                    return@setOnClickListener
                }

                val context = binding.root.context
                context.openFile(item)
            }

            binding.root.setOnLongClickListener {
                data.data.isSelected = true
                selectItem(data)
                return@setOnLongClickListener true
            }

            binding.iconMore.setOnClickListener {
                showPopupMenu(it, binding.root.context, data.data)
            }

            binding.cbItem.setOnClickListener {
                toggleSelection(binding.cbItem.isChecked, data)
                refreshItem(data)
            }
        }
    }

    inner class TextViewHolder(private val binding: ItemAllFolderHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: Any?) {
            if (data !is HistoryItem) {
                return
            }

            bindCheckState(binding.cbItem, binding.iconMore, binding.iconCheck, data.data)

            val item = data.data.item

            // The bind helper takes the whole SendSelected, not just the path string checked here.
            if (item is String) {
                binding.bindFolderItem(data.data)
            }

            // Outside multi-select a tap does nothing. The popup's open option handles no type
            // that maps to this holder either.
            binding.root.setOnClickListener {
                if (HistoryActivity.isMultiSelect) {
                    binding.cbItem.isChecked = !binding.cbItem.isChecked
                    toggleSelection(binding.cbItem.isChecked, data)
                }
            }

            binding.root.setOnLongClickListener {
                data.data.isSelected = true
                selectItem(data)
                return@setOnLongClickListener true
            }

            binding.iconMore.setOnClickListener {
                showPopupMenu(it, binding.root.context, data.data)
            }

            binding.cbItem.setOnClickListener {
                toggleSelection(binding.cbItem.isChecked, data)
                refreshItem(data)
            }
        }
    }

    inner class ArchiveViewHolder(private val binding: ItemAllFolderHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: Any?) {
            if (data !is HistoryItem) {
                return
            }

            bindCheckState(binding.cbItem, binding.iconMore, binding.iconCheck, data.data)

            val item = data.data.item

            if (item is String) {
                // Differs from TextViewHolder only in calling bindFolderRow.
                binding.bindFolderRow(data.data)
            }

            binding.root.setOnClickListener {
                if (HistoryActivity.isMultiSelect) {
                    binding.cbItem.isChecked = !binding.cbItem.isChecked
                    toggleSelection(binding.cbItem.isChecked, data)
                }
            }

            binding.root.setOnLongClickListener {
                data.data.isSelected = true
                selectItem(data)
                return@setOnLongClickListener true
            }

            binding.iconMore.setOnClickListener {
                showPopupMenu(it, binding.root.context, data.data)
            }

            binding.cbItem.setOnClickListener {
                toggleSelection(binding.cbItem.isChecked, data)
                refreshItem(data)
            }
        }
    }

    inner class AppViewHolder(private val binding: ItemAllFolderHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: Any?) {
            if (data !is HistoryItem) {
                return
            }

            bindCheckState(binding.cbItem, binding.iconMore, binding.iconCheck, data.data)

            val item = data.data.item

            if (item is String) {
                // Rows here come from transfer type 7 (view type 6) and are filled by
                // bindFolderCell. Otherwise they behave like TextViewHolder rows.
                binding.bindFolderCell(data.data)
            }

            binding.root.setOnClickListener {
                if (HistoryActivity.isMultiSelect) {
                    binding.cbItem.isChecked = !binding.cbItem.isChecked
                    toggleSelection(binding.cbItem.isChecked, data)
                }
            }

            binding.root.setOnLongClickListener {
                data.data.isSelected = true
                selectItem(data)
                return@setOnLongClickListener true
            }

            binding.iconMore.setOnClickListener {
                showPopupMenu(it, binding.root.context, data.data)
            }

            binding.cbItem.setOnClickListener {
                toggleSelection(binding.cbItem.isChecked, data)
                refreshItem(data)
            }
        }
    }
}
