/*
 * Renders the items of one history group. Each row shows a progress percentage, plus an icon, name
 * and size chosen by the item's numeric type. A row shows either a checkbox (in multi-select) or a
 * delete icon. The adapter keeps no selection of its own: every change copies
 * SendSelectionStore.selected, edits the copy and replaces the stored list. Callers learn of
 * changes through onItemClick, with code 0 after a selection change and 2 for delete, and through
 * onLongClick when a long press starts multi-select.
 */
package ui.share

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.ApkModel
import com.elrelin.fileshare.model.AppModel
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel
import com.elrelin.fileshare.ui.history.HistoryActivity
import app.data.SendSelectionStore
import app.binding.UnfinishedTaskChildBinding
import app.ext.DimensionUtils

class SendSelectedAdapter @JvmOverloads constructor(
    var items: List<SendSelected>,
    var onItemClick: (postion: Int, item: SendSelected) -> Unit,
    var onLongClick: (item: SendSelected) -> Unit
) : RecyclerView.Adapter<SendSelectedAdapter.ItemViewHolder>() {

    inner class ItemViewHolder(val binding: UnfinishedTaskChildBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(selected: SendSelected) {
            // The checkbox state comes from the shared store on every bind, so a recycled row
            // shows the right state; outside multi-select the row shows its delete icon instead.
            if (HistoryActivity.isMultiSelect) {
                binding.iconDelete.visibility = View.GONE
                binding.cbItem.visibility = View.VISIBLE
                binding.cbItem.isChecked = SendSelectionStore.selected.contains(selected)
            } else {
                binding.iconDelete.visibility = View.VISIBLE
                binding.cbItem.visibility = View.GONE
            }
            val item = selected.item
            // For example, progress 45 produces "45%" and a bar at 45.
            binding.tvProgress.text = selected.progress.toString()

            binding.tvProgress.append("%")
            binding.progressBar.progress = selected.progress
            // Types other than 0, 2, 3, 4, 6, 8 and 11 leave the icon and texts as they are. Types
            // 0, 2, 3, 8 and 11 also need the matching model class, or nothing is bound.
            when (selected.type) {
                0, 2 -> {
                    if (item is AppModel) {
                        bindApp(binding, item, selected.formattedSize.orEmpty())
                    }
                }

                3 -> {
                    if (item is ApkModel) {
                        bindApk(binding, item, selected.formattedSize.orEmpty())
                    }
                }

                4, 6 -> {
                    bindGenericItem(binding, selected, selected.formattedSize.orEmpty())
                }


                8 -> {
                    if (item is SongModel) {
                        bindSong(binding, item, selected.formattedSize.orEmpty())
                    }
                }

                11 -> {
                    if (item is FileModel) {
                        bindFile(binding, item, selected.formattedSize.orEmpty())
                    }
                }
            }
            // Outside multi-select a row tap does nothing. Inside it, the tap toggles the same
            // selection the checkbox does.
            binding.layoutItem.setOnClickListener {
                if (HistoryActivity.isMultiSelect) {
                    toggleCheckBox(binding.cbItem, selected)
                }

            }
            // Listeners are reattached on every bind because their closures capture this row's
            // item, and holders are reused.
            setLongClickListener(binding, selected)
            setCheckBoxListener(binding.cbItem, selected)
            setClickListener(binding, selected)

        }
    }

    override fun onBindViewHolder(
        holder: SendSelectedAdapter.ItemViewHolder,
        position: Int
    ) {
        // The item is fetched by position from the list given at construction.
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): SendSelectedAdapter.ItemViewHolder {
        val binding = UnfinishedTaskChildBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemViewHolder(binding)
    }

    override fun getItemCount() = items.size


    /**
     * typeFile 1 to 5 pick an icon. Any other value leaves the icon as it was, while name and size
     * are still set.
     */
    private fun bindFile(
        binding: UnfinishedTaskChildBinding,
        file: FileModel,
        result: String,
    ) {
        when (file.typeFile) {
            1 -> {
                binding.imgIcon.setImageResource(R.drawable.ic_file_document)
            }

            2 -> {
                binding.imgIcon.setImageResource(R.drawable.ic_file_ebook)
            }

            3 -> {
                binding.imgIcon.setImageResource(R.drawable.ic_file_archives)
            }

            4 -> {
                binding.imgIcon.setImageResource(R.drawable.ic_file_lager)
            }

            5 -> {
                binding.imgIcon.setImageResource(R.drawable.ic_file_other)
            }

        }
        binding.tvNameItem.text = file.name
        binding.tvSizeFile.text = result
    }

    /**
     * Binds only when the payload is a String, which is used as the displayed name. Type 6 gets
     * the video icon and any other type (here 4) the image icon. Both are tinted with the primary
     * color and padded 2 dp on each side.
     */
    private fun bindGenericItem(
        binding: UnfinishedTaskChildBinding,
        selectedItem: SendSelected,
        result: String,
    ) {
        val any = selectedItem.item
        val context = binding.root.context
        if (any is String) {
            if (selectedItem.type == 6) {
                binding.imgIcon.setImageResource(R.drawable.ic_tab_video)
            } else {
                binding.imgIcon.setImageResource(R.drawable.ic_tab_image)
            }
            binding.imgIcon.setColorFilter(ContextCompat.getColor(context, R.color.color_primary))
            binding.imgIcon.setPadding(
                DimensionUtils.dpToPx(2, context),
                DimensionUtils.dpToPx(2, context),
                DimensionUtils.dpToPx(2, context),
                DimensionUtils.dpToPx(2, context)
            )
            binding.tvNameItem.text = any
            binding.tvSizeFile.text = result
        }
    }

    /**
     * Loads the audio icon through Glide with no tint or padding change, then shows the song name
     * and size.
     */
    private fun bindSong(
        binding: UnfinishedTaskChildBinding,
        selectedItem: SongModel,
        result: String,
    ) {
        Glide.with(binding.root.context)
            .load(R.drawable.ic_audio)
            .into(binding.imgIcon)
        binding.tvNameItem.text =
            selectedItem.nameSong
        binding.tvSizeFile.text = result
    }


    /**
     * Shows the app icon tinted with the primary color, but unlike bindApk it sets no padding.
     */
    fun bindApp(
        binding: UnfinishedTaskChildBinding,
        selectedItem: AppModel,
        result: String,
    ) {
        Glide.with(binding.root.context)
            .load(R.drawable.ic_tab_app)
            .into(binding.imgIcon)
        binding.imgIcon.setColorFilter(
            ContextCompat.getColor(
                binding.root.context,
                R.color.color_primary
            )
        )
        binding.tvNameItem.text =
            selectedItem.name
        binding.tvSizeFile.text = result
    }

    /**
     * Same icon and tint as bindApp, plus 2 dp padding on each side.
     */
    fun bindApk(
        binding: UnfinishedTaskChildBinding,
        selectedItem: ApkModel,
        result: String,
    ) {
        val context = binding.root.context
        Glide.with(binding.root.context)
            .load(R.drawable.ic_tab_app)
            .into(binding.imgIcon)
        binding.imgIcon.setColorFilter(ContextCompat.getColor(context, R.color.color_primary))
        binding.imgIcon.setPadding(
            DimensionUtils.dpToPx(2, context),
            DimensionUtils.dpToPx(2, context),
            DimensionUtils.dpToPx(2, context),
            DimensionUtils.dpToPx(2, context)
        )
        binding.tvNameItem.text = selectedItem.name
        binding.tvSizeFile.text = result
    }

    /**
     * The checkbox has already flipped when this runs. If now checked, the item is appended
     * without first checking whether the store already holds it. If unchecked, one equal entry is
     * removed.
     */
    private fun setCheckBoxListener(checkBox: CheckBox, selectedBox: SendSelected) {
        checkBox.setOnClickListener { v ->
            val currentSelection = mutableListOf<SendSelected>()
            if (checkBox.isChecked) {
                currentSelection.addAll(SendSelectionStore.selected)
                currentSelection.add(selectedBox)

            } else {
                currentSelection.addAll(SendSelectionStore.selected)
                currentSelection.remove(selectedBox)
            }
            SendSelectionStore.replaceSelected(currentSelection)
            onItemClick.invoke(0, selectedBox)
        }
    }

    /**
     * Used for row taps. Setting isChecked in code does not fire the checkbox's OnClickListener,
     * so the store is updated only once. When selecting, the item goes first in the new list,
     * ahead of the earlier selection. The checkbox listener instead appends it.
     */
    private fun toggleCheckBox(checkBox: CheckBox, selectedBox: SendSelected) {
        val currentSelection = mutableListOf<SendSelected>()
        if (checkBox.isChecked) {
            checkBox.isChecked = false
            currentSelection.addAll(SendSelectionStore.selected)
            currentSelection.remove(selectedBox)
        } else {
            checkBox.isChecked = true
            currentSelection.add(selectedBox)
            currentSelection.addAll(SendSelectionStore.selected)
        }
        SendSelectionStore.replaceSelected(currentSelection)
        onItemClick.invoke(0, selectedBox)

    }

    /**
     * The long-click listener always returns true, consuming the press so no click follows. Only
     * outside multi-select does it replace the whole selection with this one item, set
     * HistoryActivity.isMultiSelect, and then call onLongClick. The flag is set before the
     * callback so views refreshed by it see multi-select.
     */
    private fun setLongClickListener(
        binding: UnfinishedTaskChildBinding,
        selected: SendSelected
    ) {
        binding.layoutItem.setOnLongClickListener { view ->
            if (!HistoryActivity.isMultiSelect) {
                val currentSelection = mutableListOf<SendSelected>()
                currentSelection.add(selected)
                SendSelectionStore.replaceSelected(currentSelection)
                HistoryActivity.isMultiSelect = true
                onLongClick.invoke(selected)
            }
            true
        }
    }

    /**
     * The delete icon reports code 2 with this row's item. Selection is not changed here.
     */
    private fun setClickListener(
        binding: UnfinishedTaskChildBinding,
        selected: SendSelected
    ) {
        binding.iconDelete.setOnClickListener { v ->
            onItemClick.invoke(2, selected)
        }

    }
}
