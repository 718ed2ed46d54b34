/*
 * Shows search results whose item is a FileModel, with name, size, a type icon and a checkbox. A
 * click on the box or on the row goes through toggle. toggle updates the shared FileSelection
 * store and the model's own flag, then calls onSelectionChanged.
 */
package search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemResultSearchBinding
import app.data.FileSelection
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.SearchModel

/**
 * Search results (type 11, FileModel). Ticking a row checks or unchecks the file in FileSelection,
 * then onSelectionChanged runs so the host recounts the selection.
 */
class SearchResultAdapter(
    private var data: List<SearchModel>,
    private val onSelectionChanged: () -> Unit,
) : RecyclerView.Adapter<SearchResultAdapter.ViewHolder>() {

    /**
     * Only swaps the list; nothing here notifies the adapter, so shown rows change when it is next
     * notified.
     */
    fun setItems(items: List<SearchModel>) {
        data = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemResultSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A non-FileModel item returns early, so a recycled holder keeps whatever its previous
        // bind set.
        val file = data[position].item as? FileModel ?: return
        holder.bind(file)
    }

    override fun getItemCount(): Int = data.size

    inner class ViewHolder(private val binding: ItemResultSearchBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(file: FileModel) = with(binding) {
            tvName.text = file.name
            tvSize.text = file.size
            // The photo layout is always hidden; these rows always show the icon layout.
            layoutPhoto.visibility = View.GONE
            layoutIcon.visibility = View.VISIBLE
            Glide.with(root.context).load(
                when (file.typeFile) {
                    1 -> R.drawable.ic_file_document
                    2 -> R.drawable.ic_file_ebook
                    3 -> R.drawable.ic_file_archives
                    4 -> R.drawable.ic_file_lager
                    else -> R.drawable.ic_file_other
                }
            ).into(imgApp)
            // The checkbox state comes from FileSelection, not from file.isChecked.
            cbItem.isChecked = FileSelection.isSelected(file)
            // A click on the box has already flipped isChecked, so the new state is passed on as
            // it is.
            cbItem.setOnClickListener { toggle(file, cbItem.isChecked) }
            layoutItemResult.setOnClickListener {
                // A tap elsewhere on the row flips the box by code, then applies the same toggle.
                cbItem.isChecked = !cbItem.isChecked
                toggle(file, cbItem.isChecked)
            }
        }

        private fun toggle(file: FileModel, checked: Boolean) {
            if (checked) {
                // Adds the file to checkedFiles only when isSelected reports it absent, so a
                // repeated check adds no second entry; checkFile runs in both cases.
                if (!FileSelection.isSelected(file)) FileSelection.checkedFiles.add(file)
                FileSelection.checkFile(file)
            } else {
                FileSelection.uncheckFile(file)
            }
            file.isChecked = checked
            onSelectionChanged()
        }
    }
}
