/*
 * Shows each sub-item of a file transfer as a RecyclerView row with a preview or type icon, a size
 * readout, a percent bar and a status-dependent close or check button. A full bind chooses the
 * media view from typeItem, computes the percent and then applies the status, so a finished row's
 * bar ends at 100. Taps read and write the shared TransferState: a cancel lowers its byte
 * counters, marks the sub-item CANCEL_FROM_APP, posts a CancelMessage on EventBus and then calls
 * onClickListener. A payload bind updates only the text and bar from a Bundle, without rebinding
 * the row.
 */
package app.share.adapter

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.binding.LayoutSubTranferItemBinding
import app.data.TransferState
import app.docs.StorageUtils
import app.ext.dpToPx
import app.ext.setVisibilityOr

import com.bumptech.glide.Glide

import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.SubItemInfo
import com.elrelin.fileshare.service.StatusSend

import androidx.core.content.ContextCompat

import app.shared.EventBus
import com.elrelin.fileshare.service.CancelMessage

/**
 * data is read by index on every bind and sizes getItemCount; onClickListener gets the parent
 * position and this adapter's position after a cancel.
 */
class FileProgressAdapter(
    var data: ArrayList<SubItemInfo>,
    var onClickListener: (Int, Int) -> Unit
) :
    RecyclerView.Adapter<FileProgressAdapter.ViewHolder>() {

    inner class ViewHolder(itemFileBinding: LayoutSubTranferItemBinding) :
        RecyclerView.ViewHolder(itemFileBinding.root) {
        val binding: LayoutSubTranferItemBinding = itemFileBinding
    }

    /**
     * With isSend the file at item.path loads into imgPhoto; otherwise a generic image icon tinted
     * color_primary loads into imgFile.
     */
    private fun bindImagePreview(binding: LayoutSubTranferItemBinding, item: SubItemInfo) {
        binding.imgFile.setVisibilityOr(!item.isSend)
        binding.layoutPhoto.setVisibilityOr(item.isSend)

        if (item.isSend) {
            // Zero padding undoes the 5dp padding the placeholder helpers put on imgPhoto, since a
            // recycled holder can keep it.
            binding.imgPhoto.setPadding(0, 0, 0, 0)
            Glide.with(binding.root.context)
                .load(item.path)
                .into(binding.imgPhoto)
        } else {
            Glide.with(binding.root.context)
                .load(R.drawable.ic_tab_image)
                .into(binding.imgFile)
            // This tint stays on imgFile, which is why the audio and file-type binders clear the
            // color filter before loading their icons.
            binding.imgFile.setColorFilter(ContextCompat.getColor(binding.root.context, R.color.color_primary))
        }
    }

    /**
     * Same flow as bindImagePreview, with the video icon as the fallback when isSend is false.
     */
    private fun bindVideoPreview(binding: LayoutSubTranferItemBinding, item: SubItemInfo) {
        binding.imgFile.setVisibilityOr(!item.isSend)
        binding.layoutPhoto.setVisibilityOr(item.isSend)

        if (item.isSend) {
            binding.imgPhoto.setPadding(0, 0, 0, 0)
            Glide.with(binding.root.context)
                .load(item.path)
                .into(binding.imgPhoto)
        } else {
            Glide.with(binding.root.context)
                .load(R.drawable.ic_tab_video)
                .into(binding.imgFile)
            binding.imgFile.setColorFilter(ContextCompat.getColor(binding.root.context, R.color.color_primary))
        }
    }

    private fun bindAudioIcon(binding: LayoutSubTranferItemBinding) {
        binding.imgFile.setVisibilityOr(true)
        binding.imgFile.clearColorFilter()
        binding.layoutPhoto.setVisibilityOr(false)
        Glide.with(binding.root.context)
            .load(R.drawable.ic_audio)
            .into(binding.imgFile)
    }

    /**
     * typeDocument 1 to 4 each pick their own drawable; any other value, 0 or negative included,
     * falls to ic_file_other.
     */
    private fun bindFileTypeIcon(binding: LayoutSubTranferItemBinding, item: SubItemInfo) {
        binding.imgFile.setVisibilityOr(true)
        binding.imgFile.clearColorFilter()
        binding.layoutPhoto.setVisibilityOr(false)

        when (item.typeDocument) {
            1 -> Glide.with(binding.root.context)
                .load(R.drawable.ic_file_document)
                .into(binding.imgFile)

            2 -> Glide.with(binding.root.context)
                .load(R.drawable.ic_file_ebook)
                .into(binding.imgFile)

            3 -> Glide.with(binding.root.context)
                .load(R.drawable.ic_file_archives)
                .into(binding.imgFile)

            4 -> Glide.with(binding.root.context)
                .load(R.drawable.ic_file_lager)
                .into(binding.imgFile)

            else -> Glide.with(binding.root.context)
                .load(R.drawable.ic_file_other)
                .into(binding.imgFile)
        }
    }

    private fun showPlaceholder(binding: LayoutSubTranferItemBinding) {
        binding.layoutPhoto.setVisibilityOr(true)
        binding.imgFile.setVisibilityOr(false)
        Glide.with(binding.root.context)
            .load(R.drawable.ic_android)
            .into(binding.imgPhoto)
        binding.imgPhoto.setPadding(5.dpToPx(binding.root.context),
            5.dpToPx(binding.root.context),
            5.dpToPx(binding.root.context),
            5.dpToPx(binding.root.context)
        )
        binding.imgPhoto.setBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.color_bg_app))
    }

    private fun showEmptyPlaceholder(binding: LayoutSubTranferItemBinding) {
        binding.layoutPhoto.setVisibilityOr(true)
        binding.imgFile.setVisibilityOr(false)
        Glide.with(binding.root.context)
            .load(R.drawable.ic_android)
            .into(binding.imgPhoto)
        binding.imgPhoto.setPadding(5.dpToPx(binding.root.context),
            5.dpToPx(binding.root.context),
            5.dpToPx(binding.root.context),
            5.dpToPx(binding.root.context)
        )
        binding.imgPhoto.setBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.color_bg_app))
    }

    /**
     * Starts from the cancelled look (close and label shown, progress hidden), and each status
     * branch then undoes the parts it does not want.
     */
    private fun bindStatus(binding: LayoutSubTranferItemBinding, dto: SubItemInfo) {
        binding.imgClose.setVisibilityOr(true)
        binding.txtCanceled.setVisibilityOr(true)
        binding.layoutProgress.setVisibilityOr(false, View.INVISIBLE)

        when (dto.statusSend) {
            StatusSend.CANCEL_FROM_WEB.value -> {
                binding.imgClose.setVisibilityOr(false)
                binding.txtCanceled.text = binding.root.context.getString(R.string.label_error)
                // Replaces whatever preview onBindViewHolder loaded, so a row cancelled from the
                // web always shows its file-type icon.
                bindFileTypeIcon(binding, dto)
            }
            StatusSend.CANCEL_FROM_APP.value -> {
                binding.imgClose.setVisibilityOr(false, View.INVISIBLE)
                binding.txtCanceled.text = binding.root.context.getString(R.string.label_canceled)
            }
            StatusSend.DOWNLOAD_SUCCESS.value -> {
                binding.txtCanceled.setVisibilityOr(false, View.INVISIBLE)
                // Runs after the percent calculation in onBindViewHolder, so a finished row reads
                // 100 even when progressSize is below size.
                binding.prgDownload.progress = 100
                binding.imgClose.apply {
                    Glide.with(binding.root.context).load(R.drawable.ic_check_send).into(this)
                    // The check icon is disabled, but row clicks are gated separately by the
                    // status stored in TransferState.
                    isEnabled = false
                }
            }
            else -> {
                binding.txtCanceled.setVisibilityOr(false, View.INVISIBLE)
                binding.layoutProgress.setVisibilityOr(true)
                binding.imgClose.apply {
                    Glide.with(binding.root.context).load(R.drawable.ic_close).into(this)
                    isEnabled = true
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FileProgressAdapter.ViewHolder {
        return ViewHolder(
            LayoutSubTranferItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: FileProgressAdapter.ViewHolder, position: Int) {
        if (position >= data.size || data[position] == null) {
            return
        }

        val item = data[position]
        val binding = holder.binding

        // Reset visibility states
        binding.imgFile.visibility = View.VISIBLE
        binding.layoutPhoto.visibility = View.GONE

        // UI Binding
        binding.txtName.text = item.name
        // Joins the formatted transferred size and total size with a slash.
        binding.txtSpeed.text = buildString {
            append(StorageUtils.formatSize(item.progressSize))
            append("/")
            append(StorageUtils.formatSize(item.size))
        }

        // Media Binding
        when (item.typeItem) {
            // 4 goes to the image preview, 6 to the video preview and 8 to the audio icon; every
            // other value uses the document-type icon.
            4 -> bindImagePreview(binding, item)
            6 -> bindVideoPreview(binding, item)
            8 -> bindAudioIcon(binding)
            else -> bindFileTypeIcon(binding, item)
        }


        // Progress Calculation
        if (item.size != 0L) {
            // progressSize is multiplied before dividing, so integer division keeps the percent:
            // 512 of 2048 bytes gives 25, and 999 of 1000 gives 99, not 100.
            val progress = (item.progressSize * 100 / item.size).toInt()
            binding.prgDownload.progress = progress
            binding.tvProgress.text = "$progress %"
        } else {
            // A zero size would divide by zero, so the row shows 0 % instead.
            binding.prgDownload.progress = 0
            binding.tvProgress.text = "0 %"
        }

        // Status Binding
        bindStatus(binding, item)

        // Click Handling
        holder.itemView.setOnClickListener(null)
        // The listener is cleared above because holders are reused; it is attached again only when
        // the status in TransferState is not terminal.
        try {
            // Each && stops before an index that is out of range, so parentPosition and position
            // are checked before they are used; the catch covers what these checks miss.
            val shouldHandleClick = item.parentPosition < TransferState.items.size &&
                    TransferState.items[item.parentPosition].listSubItemInfo != null &&
                    item.position < TransferState.items[item.parentPosition].listSubItemInfo.size &&
                    TransferState.items[item.parentPosition].listSubItemInfo[item.position]
                        .let { status ->
                            status.statusSend != StatusSend.CANCEL_FROM_APP.value &&
                                    status.statusSend != StatusSend.DOWNLOAD_SUCCESS.value &&
                                    status.statusSend != StatusSend.CANCEL_FROM_WEB.value
                        }

            if (shouldHandleClick) {
                holder.itemView.setOnClickListener {
                    // The listener removes itself, so a second tap cannot subtract the byte counts
                    // again or post a second CancelMessage.
                    it.setOnClickListener(null)
                    binding.imgClose.visibility = View.INVISIBLE
                    binding.txtCanceled.visibility = View.VISIBLE

                    // Counters are lowered before the status becomes CANCEL_FROM_APP, and that
                    // status makes later binds leave the row without a listener.
                    updateTransferState(item)
                    updateSubItemStatus(item)
                    sendCancelResponse(item)

                    // position is the value captured when this row was bound.
                    onClickListener.invoke(item.parentPosition, position)
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    /**
     * The direction comes from the parent entry in TransferState, not from the sub-item. For a
     * sent parent with size 2048 and progressSize 512: totalBytesSent drops by 2048, pendingBytes
     * by 512 and sessionBytes by 512.
     */
    private fun updateTransferState(item: SubItemInfo) {
        with(TransferState) {
            if (items[item.parentPosition].isSend) {
                totalBytesSent -= item.size
                pendingBytes -= item.progressSize
            } else {
                totalBytesReceived -= item.size
                sentBytesThisTime -= item.progressSize
            }
            sessionBytes -= item.progressSize
        }
    }

    /**
     * Writes to TransferState, which is what shouldHandleClick reads on the next bind.
     */
    private fun updateSubItemStatus(item: SubItemInfo) {
        TransferState.items[item.parentPosition]
            .listSubItemInfo[item.position]
            .statusSend = StatusSend.CANCEL_FROM_APP.value
    }

    /**
     * Sends the parent and sub-item positions so whoever receives the message can tell which
     * sub-item was cancelled.
     */
    private fun sendCancelResponse(item: SubItemInfo) {
        EventBus.post(CancelMessage(item.parentPosition, item.position))
    }

    companion object {
        /**
         * Bundle keys read by the payload bind; the match ignores case.
         */
        const val PROGRESS_KEY = "progress"
        const val PERCENT_PROGRESS_KEY = "percent_progress"
    }

    /**
     * With no payload, super runs the full bind. Otherwise only the first payload is used, and it
     * must be a Bundle or the cast throws.
     */
    override fun onBindViewHolder(
        holder: FileProgressAdapter.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val data = payloads[0] as Bundle
            if (data.keySet().isNotEmpty()) {
                for (key in data.keySet()) {
                    Log.e("$key ", " ${data.get(key)}")
                    if (key.equals(PROGRESS_KEY, true)) {
                        // PROGRESS_KEY is read as a Long and shown on its own in txtSpeed, unlike
                        // the full bind, which also shows the total size.
                        holder.binding.txtSpeed.text = StorageUtils.formatSize(data.getLong(key))
                    }

                    if (key.equals(PERCENT_PROGRESS_KEY, true)) {
                        // PERCENT_PROGRESS_KEY is read as an Int and sets both the label and the
                        // bar without any bounds check.
                        val percent = data.getInt(key)
                        holder.binding.tvProgress.text = percent.toString() + " %"
                        holder.binding.prgDownload.progress = percent
                    }
                }
            }
        }
    }

    /**
     * Counts every entry in data, so a full bind also receives positions whose entry is null.
     */
    override fun getItemCount(): Int = data.size
}
