/*
 * Shows a list of FileModel entries as two kinds of rows: name-only title rows and checkable file
 * rows. Each FileModel's size string picks the row type: an empty size makes a title row.
 * Selection lives in the shared FileSelection.checkedFiles collection, so a file row's checkbox
 * state comes from that collection and outlasts view recycling. Each toggle also writes isChecked
 * on the matching data entry and then calls onClickListener, so the owner can react after every
 * selection change.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemFileBinding
import app.binding.TitleItemBinding
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FileModel
import app.data.FileSelection

/**
 * data is read by position on every bind and click, mode is the same image source loaded into
 * every file row, and onClickListener takes no arguments because the owner reads the new selection
 * from FileSelection.
 */
class FileListAdapter(
    var data: List<FileModel>,
    var mode: Int,
    var onClickListener: () -> Unit,
) : RecyclerView.Adapter<FileListAdapter.BaseViewHolder<*>>() {

    /**
     * The view type is itself a layout resource id, so it is inflated directly; any id other than
     * the two known layouts falls back to a title row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val view = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        return when (viewType) {
            FILE_LAYOUT -> FileViewHolder(ItemFileBinding.bind(view))
            TITLE_LAYOUT -> TitleViewHolder(TitleItemBinding.bind(view))
            else -> TitleViewHolder(TitleItemBinding.bind(view))
        }
    }

    /**
     * Both holders take a FileModel, so the same data item is passed on whichever holder type was
     * created.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = data[position]
        when (holder) {
            is TitleViewHolder -> holder.bind(item, position)
            is FileViewHolder -> holder.bind(item, position)
        }
    }

    override fun getItemCount(): Int = data.size
    /**
     * A size of "" gives a title row, while a size such as "12 KB" gives a file row, so headers
     * are FileModels that carry only a name.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position].size.isEmpty()) {
            TITLE_LAYOUT
        } else {
            FILE_LAYOUT
        }
    }

    abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: T, position: Int)
    }

    inner class FileViewHolder(val binding: ItemFileBinding) :
        BaseViewHolder<FileModel>(binding.root) {
        /**
         * Every bind first sets the checkbox from FileSelection.checkedFiles rather than from
         * item.isChecked, because a recycled view may still show the previous row's state.
         */
        override fun bind(item: FileModel, position: Int) {


            Glide.with(itemView).load(mode).into(binding.imgFile)
            binding.txtTitle.text = item.name
            binding.txtSize.text = item.size
            binding.ckbSelected.isChecked = FileSelection.checkedFiles.contains(item)



            // Clicking the checkbox has already toggled it by the time this runs, so isChecked
            // here is the new state.
            binding.ckbSelected.setOnClickListener {
                if (binding.ckbSelected.isChecked) {
                    FileSelection.checkedFiles.add(item)
                    data[position].isChecked=true
                } else {
                    FileSelection.checkedFiles.remove(item)
                    FileSelection.uncheckFile(item)
                    data[position].isChecked=false
                }
                onClickListener.invoke()
            }

            itemView.setOnClickListener {
                if (binding.ckbSelected.isChecked) {
                    FileSelection.checkedFiles.remove(item)
                    FileSelection.uncheckFile(item)
                    data[position].isChecked=false
                    binding.ckbSelected.isChecked=false
                }else{
                    FileSelection.checkedFiles.add(item)
                    FileSelection.checkedFiles.add(item)
                    data[position].isChecked=true
                    binding.ckbSelected.isChecked=true
                }
                onClickListener.invoke()
            }

            // The listeners below replace the ones set above.
            binding.ckbSelected.setOnClickListener {
                if (binding.ckbSelected.isChecked) {
                    FileSelection.checkedFiles.add(item)
                    data[position].isChecked=true
                } else {
                    FileSelection.checkedFiles.remove(item)
                    FileSelection.uncheckFile(item)
                    data[position].isChecked=false
                }
                onClickListener.invoke()
            }

            // A row tap does not toggle the checkbox by itself, so both branches flip it in code;
            // data[position] uses the position captured when this row was bound.
            itemView.setOnClickListener {
                if (binding.ckbSelected.isChecked) {
                    FileSelection.uncheckFile(item)
                    data[position].isChecked=false
                    binding.ckbSelected.isChecked=false
                }else{
                    FileSelection.checkedFiles.add(item)
                    data[position].isChecked=true
                    binding.ckbSelected.isChecked=true
                }
                onClickListener.invoke()
            }

        }

    }

    inner class TitleViewHolder(val binding: TitleItemBinding) :
        BaseViewHolder<FileModel>(binding.root) {
        override fun bind(item: FileModel, position: Int) {
            binding.txtTitle.text = item.name

        }

    }

    /**
     * These layout ids double as the view type constants returned by getItemViewType.
     */
    companion object {

        @LayoutRes
        val TITLE_LAYOUT = R.layout.item_title

        @LayoutRes
        val FILE_LAYOUT = R.layout.item_file
    }

}
