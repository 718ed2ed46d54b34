/*
 * Lists the entries of one folder so the user can browse into subfolders and check files or
 * folders to share. Each bind reads the real file at the FileModel's path and builds a fresh
 * FileModel copy holding the file's formatted length. The checkbox state comes from the shared
 * FileSelection state: folders ask isSelected, and files count as checked when they are a checked
 * path or lie under one. Clicks update FileSelection, then report CLICK_FILE or CLICK_DIRECTORY
 * with the affected model to onClickListener, or call onToastEmpty when an empty item is chosen.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemFileBinding
import app.data.FileSelection
import app.docs.StorageUtils
import app.ext.setVisibilityOr
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FileModel
import java.io.File

/**
 * onClickListener receives one of the CLICK_ constants below together with a model, and
 * onToastEmpty is called with no arguments when an empty file or folder is chosen.
 */
class FileSelectAdapter(
    var data: List<FileModel>,
    var onClickListener: (Int, FileModel) -> Unit,
    var onToastEmpty: () -> Unit
) : RecyclerView.Adapter<FileSelectAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            ItemFileBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false)
            )
        )
    }

    /**
     * Positions past the end of data are skipped, leaving the recycled view as it was.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (position < data.size) {
            val fileModel = data[position]
            val file = File(fileModel.path)
            // Rows whose path no longer exists on disk show only the name, unchecked and inert.
            if (file.exists()) {
                holder.bind(fileModel, file)
            } else {
                holder.b.txtTitle.text = fileModel.name
                holder.b.ckbSelected.isChecked = false
                holder.b.ckbSelected.setOnClickListener(null)
                holder.b.itemFile.setOnClickListener(null)
            }
        }
    }

    override fun getItemCount(): Int = data.size

    inner class ItemViewHolder(val b: ItemFileBinding) : RecyclerView.ViewHolder(b.root) {

        /**
         * fileItem is a new model rather than fileModel itself, holding the size formatted from
         * file.length(); this copy is what the checkbox handler adds to or removes from
         * FileSelection.
         */
        fun bind(fileModel: FileModel, file: File) {
            val fileItem =
                FileModel(fileModel.name, fileModel.path, StorageUtils.formatSize(file.length()))
            b.txtTitle.text = fileModel.name
            b.txtSize.setVisibilityOr(!file.isDirectory)
            if (file.isDirectory) {
                b.ckbSelected.isChecked = FileSelection.isSelected(fileItem)
                b.imgFile.setImageResource(R.drawable.ic_folder_internal)
            } else {
                // The loop stops at the first matching checked path, so the checkbox ends true on
                // any match and false otherwise; an empty selection goes straight to false.
                if (FileSelection.checkedFiles.size > 0) {
                    for (fileModelCheck in FileSelection.checkedFiles) {
                        // A file shows as checked when its path is a checked path or lies under
                        // one. For example, checking "/sdcard/Docs" marks "/sdcard/Docs/a.pdf".
                        if (FileSelection.isSameOrUnder(fileModel.path, fileModelCheck.path)) {
                            b.ckbSelected.isChecked = true
                            break
                        } else {
                            b.ckbSelected.isChecked = false
                        }
                    }
                } else {
                    b.ckbSelected.isChecked = false
                }
                b.imgFile.setImageResource(R.drawable.ic_internalfile)
                b.txtSize.text = fileItem.size
            }

            // A folder can be checked unless its model size reads exactly "0 B", and a file only
            // if it currently has more than zero bytes; for example, tapping a 0-byte file unticks
            // the box again and calls onToastEmpty.
            b.ckbSelected.setOnClickListener {
                if ((file.isDirectory && fileModel.size != "0 B") || (!file.isDirectory && File(
                        fileModel.path
                    ).length() > 0)
                ) {
                    // 6 for a directory, 5 for a single file
                    fileItem.typeFile = if (file.isDirectory) {
                        6
                    } else {
                        5
                    }
                    // As with any click on a checkbox, isChecked already holds the state after the
                    // tap.
                    if (b.ckbSelected.isChecked) {
                        FileSelection.checkedFiles.add(fileItem)
                        FileSelection.checkFile(fileItem)
                        fileItem.isChecked = true
                    } else {
                        FileSelection.uncheckFile(fileItem)
                        fileItem.isChecked = false
                    }
                    onClickListener.invoke(CLICK_FILE, fileItem)
                } else {
                    b.ckbSelected.isChecked = false
                    onToastEmpty.invoke()
                }
            }

            // The row handler reads data[adapterPosition] at click time instead of the bound
            // fileModel, and checks bounds first because data can change between binding and the
            // click.
            b.itemFile.setOnClickListener {
                if (data.isNotEmpty() && adapterPosition < data.size) {
                    val clickedItem = data[adapterPosition]
                    val fileFromPosition = File(clickedItem.path)
                    try {
                        if (fileFromPosition.isDirectory) {
                            // Tapping a checked folder row only unchecks it; only an unchecked
                            // folder is opened, through CLICK_DIRECTORY.
                            if (b.ckbSelected.isChecked) {
                                clickedItem.isChecked = false
                                b.ckbSelected.isChecked = false
                                FileSelection.uncheckFile(clickedItem)
                            } else {
                                onClickListener.invoke(CLICK_DIRECTORY, clickedItem)
                            }
                        } else {
                            fileItem.typeFile = 5
                            if (b.ckbSelected.isChecked) {
                                FileSelection.uncheckFile(fileItem)
                            } else {
                                FileSelection.checkedFiles.add(fileItem)
                                FileSelection.checkFile(fileItem)
                            }
                            // The model flag is set from the old checkbox state before the box is
                            // flipped, so both end on the same new value.
                            clickedItem.isChecked = !b.ckbSelected.isChecked
                            b.ckbSelected.isChecked = !b.ckbSelected.isChecked
                            onClickListener.invoke(CLICK_FILE, clickedItem)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }
    }

    /**
     * Codes passed as the first argument of onClickListener, telling the owner whether to update
     * the selection or open a folder.
     */
    companion object {
        const val CLICK_FILE = 1
        const val CLICK_DIRECTORY = 2
    }
}
