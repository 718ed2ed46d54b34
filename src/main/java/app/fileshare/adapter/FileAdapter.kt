/*
 * Feeds a RecyclerView with a mixed list of transfer entries, drawing HeaderTransfer entries as
 * summary headers and every other entry as a file row. getItemViewType picks the row kind from the
 * item's runtime class, onCreateViewHolder inflates the matching binding, and onBindViewHolder
 * hands the item to whichever holder it received. Both holders are inner classes so the header can
 * reach the adapter's onClickMore callback. File rows choose their status icon, size text and
 * preview from the item's statusSend, typeItem and typeDocument.
 */
package app.fileshare.adapter

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.binding.FileCompleteItemBinding
import app.binding.TransferringHeaderBinding
import app.data.MediaUtils
import app.docs.StorageUtils
import app.ext.dpToPx
import app.ext.setVisibilityOr

import com.bumptech.glide.Glide

import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.HeaderTransfer
import com.elrelin.fileshare.model.ItemTransfer
import com.elrelin.fileshare.model.SubItemInfo
import com.elrelin.fileshare.service.StatusSend

class FileAdapter(
    data: List<ItemTransfer>,
    var onClickMore: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_FILE = 1
    }

    /**
     * Starts as the constructor list and can be replaced; nothing in this class calls a notify
     * method, so after a swap the RecyclerView only redraws when the caller notifies it.
     */
    var items: List<ItemTransfer> = data

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Anything that is not a HeaderTransfer becomes a file row, even if it is not a SubItemInfo;
     * FileViewHolder.bind then leaves such a row unchanged.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is HeaderTransfer) return VIEW_TYPE_HEADER else VIEW_TYPE_FILE
    }

    /**
     * The holder's class always matches the item, because onCreateViewHolder built it from
     * getItemViewType for the same position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is FileViewHolder) {
            holder.bind(item)
        } else if (holder is HeaderViewHolder) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than VIEW_TYPE_HEADER falls through to a file row.
        return if (viewType == VIEW_TYPE_HEADER) {
            val itemBinding = TransferringHeaderBinding.inflate(
                LayoutInflater.from(parent.context), parent,
                false
            )
            HeaderViewHolder(itemBinding)
        } else {
            val itemBinding = FileCompleteItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            FileViewHolder(itemBinding)
        }
    }

    inner class FileViewHolder(private val itemBinding: FileCompleteItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Rows are recycled, so every typeItem branch sets the visibility of imgFile and
         * layoutPhoto itself rather than relying on the layout's defaults.
         */
        @SuppressLint("SetTextI18n")
        fun bind(item: ItemTransfer) {
            // For other item types nothing is bound, so the row keeps whatever its recycled view
            // last showed.
            if (item is SubItemInfo) {
                with(itemBinding) {
                    // Only DOWNLOAD_SUCCESS gets the check icon and the real size; every other
                    // status gets the error icon and a fixed size, so a failed 3 MB file reads "0
                    // B".
                    if (item.statusSend == StatusSend.DOWNLOAD_SUCCESS.value) {
                        Glide.with(root.context)
                            .load(R.drawable.ic_baseline_check_24)
                            .into(imgComplete)
                        txtSize.text = StorageUtils.formatSize(item.size)
                    } else {
                        Glide.with(root.context).load(R.drawable.ic_baseline_error_24)
                            .into(imgComplete)
                        txtSize.text = "0 B"
                    }

                    when (item.typeItem) {
                        // items shown as a picture preview loaded from their path
                        4, 6 -> {
                            imgFile.visibility = View.GONE
                            layoutPhoto.visibility = View.VISIBLE
                            // Padding is zeroed so the picture fills layoutPhoto even when the
                            // recycled view had padding set.
                            imgPhoto.setPadding(0, 0, 0, 0)
                            // The tinted placeholder is shown only for received items that have
                            // not finished; sent items and successful downloads load the real file
                            // from item.path.
                            if (!item.isSend && item.statusSend != StatusSend.DOWNLOAD_SUCCESS.value) {
                                Glide.with(root.context).load(R.drawable.ic_tab_image).into(imgPhoto)
                                imgPhoto.setColorFilter(
                                    ContextCompat.getColor(
                                        root.context,
                                        R.color.color_primary
                                    )
                                )
                            } else {
                                // The tint is cleared before the real image loads; otherwise a
                                // recycled placeholder's color filter would stay over the picture.
                                imgPhoto.clearColorFilter()
                                Glide.with(root.context).load(item.path).into(imgPhoto)
                            }
                        }

                        // audio items: embedded art if available, otherwise the audio icon
                        8 -> {
                            imgFile.setVisibilityOr(false)
                            layoutPhoto.setVisibilityOr(true)
                            // Called directly during bind, and the result decides the view:
                            // non-null art fills layoutPhoto, while null switches the row back to
                            // the plain audio icon.
                            val art = MediaUtils.extractAlbumArt(item.path)
                            if (art != null) {
                                imgPhoto.clearColorFilter()
                                Glide.with(root.context).load(art).into(imgPhoto)
                                imgPhoto.setPadding(0, 0, 0, 0)
                            } else {
                                layoutPhoto.setVisibilityOr(false)
                                imgFile.setVisibilityOr(true)
                                imgFile.setImageResource(R.drawable.ic_audio)
                            }
                        }

                        else -> {
                            setFileTypeIcon(this, item)
                        }
                    }
                    // The name is set after the branch, so every SubItemInfo gets it whatever its
                    // typeItem.
                    txtName.text = item.name
                }
            }
        }

        /**
         * Reads the icon straight from the archive at item.path. getPackageArchiveInfo does not
         * fill in the source paths, so sourceDir and publicSourceDir are pointed at the file
         * before loadIcon. Without that, the icon could not be loaded from the file's resources. A
         * null info leaves the views as set at the top of the method.
         */
        private fun loadApkIcon(binding: FileCompleteItemBinding, item: SubItemInfo) {
            with(binding) {
                layoutPhoto.visibility = View.GONE
                imgFile.visibility = View.VISIBLE
                try {
                    val pm = root.context.packageManager
                    val info = pm.getPackageArchiveInfo(item.path, 0)
                    if (info != null) {
                        info.apply {
                            applicationInfo?.sourceDir = item.path
                            applicationInfo?.publicSourceDir = item.path
                        }

                        val icon = info.applicationInfo?.loadIcon(root.context.packageManager)
                        if (icon != null) {
                            Glide.with(root.context).load(icon).into(imgFile)
                        } else {
                            // If no icon comes back, it falls back to the ic_android placeholder,
                            // padded by 5 converted through dpToPx, on a color_bg_app background.
                            layoutPhoto.visibility = View.VISIBLE
                            imgFile.visibility = View.GONE
                            imgPhoto.setImageResource(R.drawable.ic_android)
                            imgPhoto.setPadding(
                                5.dpToPx(root.context),
                                5.dpToPx(root.context),
                                5.dpToPx(root.context),
                                5.dpToPx(root.context)
                            )
                            imgPhoto.setBackgroundColor(
                                ContextCompat.getColor(
                                    root.context,
                                    R.color.color_bg_app
                                )
                            )
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Shows the padded ic_android placeholder first. It switches to imgFile only when the
         * package named by item.packageName is installed and yields an icon. A missing package
         * throws NameNotFoundException, whose stack trace is printed, and the placeholder stays
         * visible.
         */
        private fun loadInstalledAppIcon(binding: FileCompleteItemBinding, item: SubItemInfo) {
            with(binding) {
                layoutPhoto.visibility = View.VISIBLE
                imgFile.visibility = View.GONE
                imgPhoto.setImageResource(R.drawable.ic_android)
                imgPhoto.setPadding(
                    5.dpToPx(root.context),
                    5.dpToPx(root.context),
                    5.dpToPx(root.context),
                    5.dpToPx(root.context)
                )
                imgPhoto.setBackgroundColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.color_bg_app
                    )
                )
                try {
                    val icon =
                        root.context.packageManager.getApplicationInfo(item.packageName, 0)
                            .loadIcon(root.context.packageManager)
                    if (icon != null) {
                        layoutPhoto.visibility = View.GONE
                        imgFile.visibility = View.VISIBLE
                        Glide.with(root.context).load(icon).into(imgFile)
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Maps typeDocument to an icon: values 1 to 4 each pick their own drawable, and any other
         * value, including 0 or a negative, gets ic_file_other.
         */
        private fun setFileTypeIcon(binding: FileCompleteItemBinding, item: SubItemInfo) {
            with(binding) {
                imgFile.visibility = View.VISIBLE
                layoutPhoto.visibility = View.GONE
                when (item.typeDocument) {
                    1 -> {
                        imgFile.setImageResource(R.drawable.ic_file_document)
                    }

                    2 -> {
                        imgFile.setImageResource(R.drawable.ic_file_ebook)
                    }

                    3 -> {
                        imgFile.setImageResource(R.drawable.ic_file_archives)
                    }

                    4 -> {
                        imgFile.setImageResource(R.drawable.ic_file_lager)
                    }

                    else -> {
                        imgFile.setImageResource(R.drawable.ic_file_other)
                    }
                }
            }
        }
    }

    inner class HeaderViewHolder(val binding: TransferringHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The label is fetched before the type check, so it is read even for items that are not
         * headers, which are otherwise left unbound.
         */
        fun bind(item: ItemTransfer) {
            val context = binding.root.context
            val strTotal = context.getString(R.string.label_total_file)
            if (item is HeaderTransfer) {
                binding.apply {
                    tvViewMore.setVisibilityOr(true)
                    // Joins the count, the label_total_file text and the formatted total size with
                    // spaces, so a countItem of 3 yields text beginning with "3 ", then the label,
                    // then StorageUtils.formatSize(item.size).
                    tvInfo.text = "${item.countItem} $strTotal ${StorageUtils.formatSize(item.size)}"
                    tvTypeTransfer.text =
                        if (item.isSend) context.getString(R.string.send) else context.getString(R.string.receive)

                    // Setting the listener on each bind replaces the one left from the view's
                    // previous use, and the lambda reads onClickMore at click time.
                    tvViewMore.setOnClickListener {
                        onClickMore.invoke()
                    }
                }
            }
        }
    }
}
