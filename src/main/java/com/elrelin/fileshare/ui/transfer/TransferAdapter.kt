/*
 * Shows a transfer session as one flat list that mixes header rows with file rows. Header rows
 * give the file count, the total size and the direction; file rows give the name, an icon or
 * thumbnail, the progress and a cancel button. getItemViewType picks the kind of row from whether
 * the item is a HeaderTransfer, onCreateViewHolder inflates the matching binding, and the full
 * onBindViewHolder passes the item to that holder. Progress updates can arrive as Bundle payloads,
 * which rewrite only the speed and percentage views. A file row reads the live status from the
 * shared TransferState by its parent and child positions. On cancel it lowers the byte counters,
 * marks the file cancelled, posts a CancelMessage and calls onClickListener with both positions.
 */
package com.elrelin.fileshare.ui.transfer

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.LayoutSubTranferItemBinding
import app.binding.TransferringHeaderBinding
import com.bumptech.glide.Glide
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.HeaderTransfer
import com.elrelin.fileshare.model.ItemInfo
import com.elrelin.fileshare.model.ItemTransfer
import com.elrelin.fileshare.model.SubItemInfo
import com.elrelin.fileshare.service.StatusSend
import app.data.TransferState
import app.docs.StorageUtils
import app.ext.dpToPx
import app.ext.setVisibilityOr
import app.shared.EventBus
import com.elrelin.fileshare.service.CancelMessage

/**
 * onClickListener receives the parent position and the child position of a file the user
 * cancelled.
 */
class TransferAdapter(
    var data: List<ItemTransfer>,
    var onClickListener: (Int, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Any item that is not a HeaderTransfer gets the file layout, so FileViewHolder.bind must cope
     * with other ItemTransfer types; it does nothing unless the item is a SubItemInfo.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position] is HeaderTransfer) {
            TYPE_HEADER
        } else {
            TYPE_FILE
        }
    }

    /**
     * Each holder checks the item's concrete type itself, so an item of the wrong kind leaves the
     * row as it was last bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        when (holder) {
            is FileViewHolder -> {
                holder.bind(item)
            }

            is HeaderViewHolder -> {
                holder.bind(item)
            }

            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type other than TYPE_HEADER falls through to the file layout.
        if (viewType == TYPE_HEADER) {
            return HeaderViewHolder(
                TransferringHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
        return FileViewHolder(
            LayoutSubTranferItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    // Partial bind: a Bundle payload carries the transfer speed and the percentage
    override fun onBindViewHolder(

        holder: RecyclerView.ViewHolder, position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind; the base RecyclerView method sends it on to
        // the two-argument onBindViewHolder above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Header rows ignore payloads, so an update that carries only a payload leaves them
            // unchanged.
            if (holder is FileViewHolder) {
                // File-row payloads must be Bundles, or this cast throws. Only the last of
                // several merged payloads is applied.
                val bundle = payloads.last() as Bundle
                if (bundle.keySet().isNotEmpty()) {
                    for (key in bundle.keySet()) {
                        Log.e("$key ", " ${bundle[key]}")
                        // PROGRESS_KEY carries a Long byte count, which is shown through
                        // formatSize and replaces the "done/total" text that the full bind writes
                        // into txtSpeed.
                        if (key.equals(PROGRESS_KEY, ignoreCase = true)) {
                            holder.binding.txtSpeed.text = StorageUtils.formatSize(bundle.getLong(key))
                        }
                        if (key.equals(PERCENT_PROGRESS_KEY, ignoreCase = true)) {
                            // Bundle.getInt returns 0 when the stored value is not an Int, so a
                            // payload of the wrong type resets the bar and the label to zero.
                            val percent = bundle.getInt(key)
                            holder.binding.tvProgress.text = "$percent %"
                            holder.binding.prgDownload.progress = percent
                        }
                    }
                }
            }
        }
    }

    inner class HeaderViewHolder(val binding: TransferringHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ItemTransfer) {
            if (item is HeaderTransfer) {
                // For example, countItem 3 gives "3 files, total " followed by the size formatted
                // by StorageUtils.formatSize.
                binding.tvInfo.text = "${item.countItem} files, total ${StorageUtils.formatSize(item.size)}"
                binding.tvTypeTransfer.text =
                    if (item.isSend) {
                        binding.root.context.getString(R.string.send)
                    } else {
                        binding.root.context.getString(R.string.receive)
                    }
            }
        }
    }

    inner class FileViewHolder(val binding: LayoutSubTranferItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(file: ItemTransfer) {
            if (file is SubItemInfo) {
                // A recycled row may carry another file's visibility, so it is reset here; the
                // type-specific helpers below may override it.
                binding.imgFile.visibility = View.VISIBLE
                binding.layoutPhoto.visibility = View.GONE
                binding.txtName.text = file.name
                // Shows the bytes done over the total, for example 512 and 2048 bytes, each passed
                // through formatSize.
                binding.txtSpeed.text = "${StorageUtils.formatSize(file.progressSize)}/${StorageUtils.formatSize(file.size)}"

                // typeItem 6 gets a video preview, 8 the audio icon and 4 an image preview; any
                // other value gets a document icon chosen by typeDocument.
                when (file.typeItem) {
                    6 -> bindVideoPreview(binding, file)
                    8 -> bindAudioIcon(binding)
                    4 -> bindImagePreview(binding, file)
                    else -> bindDocumentIcon(binding, file)
                }


                // A zero size skips the percentage to avoid division by zero, so the bar and label
                // are reset to zero. The multiplication happens in Long
                // before dividing, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
                if (file.size != 0L) {
                    val percent = (file.progressSize * 100 / file.size).toInt()
                    binding.prgDownload.progress = percent
                    binding.tvProgress.text = "$percent %"
                } else {
                    binding.prgDownload.progress = 0
                    binding.tvProgress.text = "0 %"
                }

                // This runs after the percentage is set, so a finished file ends with a full bar
                // whatever the computed value was, and a file cancelled from the web swaps the
                // icon chosen above for a document icon.
                updateStatus(binding, file)

                // The positions are checked only against the upper bound. An
                // IndexOutOfBoundsException from the lookup is caught below and only printed, and
                // in that case no cancel listener is set.
                try {
                    if (file.parentPosition < TransferState.items.size

                        && (TransferState.items[file.parentPosition] as ItemInfo).listSubItemInfo != null
                        && file.position < (TransferState.items[file.parentPosition] as ItemInfo).listSubItemInfo.size
                    ) {

                        // This entry is read from TransferState by the same two positions, so its
                        // status can differ from the file.statusSend that updateStatus used.
                        val f = (TransferState.items[file.parentPosition] as ItemInfo).listSubItemInfo[file.position] as SubItemInfo
                        // Only a file still in progress can be cancelled
                        if (f.statusSend != StatusSend.CANCEL_FROM_APP.code()
                            && f.statusSend != StatusSend.DOWNLOAD_SUCCESS.code()
                            && f.statusSend != StatusSend.CANCEL_FROM_WEB.code()) {

                            // Tapping hides the close icon and shows the canceled label at once,
                            // without waiting for a rebind.
                            binding.imgClose.setOnClickListener {
                                binding.imgClose.setVisibilityOr(false)
                                binding.txtCanceled.setVisibilityOr(true)
                                // Sent and received files lower different counters. For example,
                                // cancelling a received file at 512 of 2048 bytes takes 2048 off
                                // totalBytesReceived and 512 off sentBytesThisTime; a sent file
                                // would lower totalBytesSent and pendingBytes by the same amounts.
                                if (file.isSend) {
                                    TransferState.totalBytesSent -= file.size
                                    TransferState.pendingBytes -= file.progressSize
                                } else {
                                    TransferState.totalBytesReceived -= file.size
                                    TransferState.sentBytesThisTime -= file.progressSize
                                }

                                // sessionBytes loses the transferred bytes in both directions.
                                TransferState.sessionBytes -= file.progressSize


                                (TransferState.items[file.parentPosition] as ItemInfo).listSubItemInfo[file.position].statusSend =
                                    StatusSend.CANCEL_FROM_APP.code()

                                // The status is written to the shared entry before the cancel is
                                // announced, so whatever handles CancelMessage and onClickListener
                                // already sees CANCEL_FROM_APP.
                                EventBus.post(CancelMessage(file.parentPosition, file.position))
                                onClickListener.invoke(file.parentPosition, file.position)

                            }
                        }
                    }
                } catch (indexOutofbounds: IndexOutOfBoundsException) {
                    indexOutofbounds.printStackTrace()
                }

            }
        }
    }

    companion object {

        /**
         * The view types that getItemViewType returns.
         */
        const val TYPE_HEADER = 0
        const val TYPE_FILE = 1

        /**
         * Keys for payload Bundles, matched without regard to case: a Long byte count and an Int
         * percentage.
         */
        const val PROGRESS_KEY = "progress"
        const val PERCENT_PROGRESS_KEY = "percent_progress"
    }

    private fun bindApkItem(binding: LayoutSubTranferItemBinding) {
        with(binding) {
            layoutPhoto.setVisibilityOr(true)
            imgFile.setVisibilityOr(false)
            imgPhoto.setImageResource(R.drawable.ic_android)
            imgPhoto.setPadding(
                5.dpToPx(root.context),
                5.dpToPx(root.context),
                5.dpToPx(root.context),
                5.dpToPx(root.context)
            )
            imgPhoto.setBackgroundColor(ContextCompat.getColor(root.context, R.color.color_bg_app))


        }

    }

    private fun bindPlaceholderItem(binding: LayoutSubTranferItemBinding) {
        with(binding) {
            layoutPhoto.setVisibilityOr(true)
            imgFile.setVisibilityOr(false)
            imgPhoto.setImageResource(R.drawable.ic_android)
            imgPhoto.setPadding(
                5.dpToPx(root.context),
                5.dpToPx(root.context),
                5.dpToPx(root.context),
                5.dpToPx(root.context)
            )
            imgPhoto.setBackgroundColor(ContextCompat.getColor(root.context, R.color.color_bg_app))
        }

    }

    /**
     * Shows a generic icon in place of a thumbnail. clearColorFilter removes the tint that the
     * image and video helpers put on received files, which a recycled row may still carry.
     */
    private fun bindDocumentIcon(binding: LayoutSubTranferItemBinding, file: SubItemInfo) {
        with(binding) {
            imgFile.setVisibilityOr(true)
            layoutPhoto.setVisibilityOr(false)
            imgFile.clearColorFilter()

            // typeDocument values 1 to 4 each pick their own icon; any other value, including 0,
            // falls back to the generic file icon.
            when (file.typeDocument) {
                1 -> imgFile.setImageResource(R.drawable.ic_file_document)
                2 -> imgFile.setImageResource(R.drawable.ic_file_ebook)
                3 -> imgFile.setImageResource(R.drawable.ic_file_archives)
                4 -> imgFile.setImageResource(R.drawable.ic_file_lager)
                else -> imgFile.setImageResource(R.drawable.ic_file_other)
            }
        }

    }

    private fun bindAudioIcon(binding: LayoutSubTranferItemBinding) {
        with(binding) {
            imgFile.setVisibilityOr(true)
            layoutPhoto.setVisibilityOr(false)
            // Cleared for the same reason as in bindDocumentIcon: the tint may be left over from a
            // recycled image or video row.
            imgFile.clearColorFilter()
            imgFile.setImageResource(R.drawable.ic_audio)
        }

    }

    /**
     * A sent image shows a Glide thumbnail of its local path with the padding cleared. A received
     * one shows the tinted image icon instead, because only the sending side has the file path to
     * load.
     */
    private fun bindImagePreview(binding: LayoutSubTranferItemBinding, file: SubItemInfo) {
        with(binding) {
            imgFile.setVisibilityOr(!file.isSend)

            layoutPhoto.setVisibilityOr(file.isSend)

            if (file.isSend) {
                imgPhoto.setPadding(0, 0, 0, 0)
                Glide.with(root.context).load(file.path).into(imgPhoto)
            } else {
                imgFile.setImageResource(R.drawable.ic_tab_image)
                imgFile.setColorFilter(ContextCompat.getColor(root.context, R.color.color_primary))
            }
        }

    }

    /**
     * Works like bindImagePreview: a sent file gets a Glide preview of file.path and a received
     * one gets the tinted video icon.
     */
    private fun bindVideoPreview(binding: LayoutSubTranferItemBinding, file: SubItemInfo) {
        with(binding) {

            imgFile.setVisibilityOr(!file.isSend)

            layoutPhoto.setVisibilityOr(file.isSend)

            if (file.isSend) {
                imgPhoto.setPadding(0, 0, 0, 0)
                Glide.with(root.context).load(file.path).into(imgPhoto)
            } else {
                imgFile.setImageResource(R.drawable.ic_tab_video)
                imgFile.setColorFilter(ContextCompat.getColor(root.context, R.color.color_primary))

            }
        }


    }


    /**
     * Puts the views back to a default first, with the close icon and the canceled label shown and
     * the progress area invisible, and then adjusts them for each status. The reset matters
     * because rows are recycled.
     */
    private fun updateStatus(binding: LayoutSubTranferItemBinding, file: SubItemInfo) {

        with(binding) {
            imgClose.setVisibilityOr(true)
            txtCanceled.setVisibilityOr(true)

            layoutProgress.setVisibilityOr(false, View.INVISIBLE)

            when {
                // A cancel from the web shows the error text in the canceled label, hides the
                // close icon completely and replaces any type-specific preview with a document
                // icon.
                file.statusSend == StatusSend.CANCEL_FROM_WEB.code() -> {
                    imgClose.setVisibilityOr(false)
                    txtCanceled.text = root.context.getString(R.string.label_error)
                    bindDocumentIcon(binding, file)
                }

                // A cancel from the app hides only the close icon, keeping its space, while the
                // canceled label stays shown.
                file.statusSend == StatusSend.CANCEL_FROM_APP.code() -> {
                    imgClose.setVisibilityOr(false, View.INVISIBLE)
                }

                // On success the label is hidden, the bar is set to 100 and the close button
                // becomes a disabled check mark, so it can no longer be tapped.
                file.statusSend == StatusSend.DOWNLOAD_SUCCESS.code() -> {
                    txtCanceled.setVisibilityOr(false, View.INVISIBLE)
                    prgDownload.progress = 100
                    imgClose.setImageResource(R.drawable.ic_check_send)
                    imgClose.isEnabled = false
                }

                else -> {
                    // Any other status counts as in progress. The progress area is shown and the
                    // close icon is enabled again, which undoes a success state left on a recycled
                    // row.
                    txtCanceled.setVisibilityOr(false, View.INVISIBLE)
                    layoutProgress.setVisibilityOr(true)
                    imgClose.setImageResource(R.drawable.ic_close)
                    imgClose.isEnabled = true
                }
            }
        }
    }
}
