/*
 * Lists scanned devices, one avatar and name per row, and reports avatar taps through
 * onAvatarClick. RecyclerView inflates rows in onCreateViewHolder and fills them in
 * onBindViewHolder from items, which getItemCount also reads.
 */
package app.scan

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AvatarScanItemBinding
import app.ext.getUserAvatarRes
import com.bumptech.glide.Glide
import com.elrelin.fileshare.model.InfoScanModel

class ScanInfoAdapter(
    data: List<InfoScanModel>,
    val onAvatarClick: (infoScanModel: InfoScanModel) -> Unit
) : RecyclerView.Adapter<ScanInfoAdapter.ScanInfoViewHolder>() {

    /**
     * Assigning a new list does not notify RecyclerView by itself.
     */
    var items = data

    inner class ScanInfoViewHolder(val binding: AvatarScanItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(infoScanModel: InfoScanModel) {
            binding.apply {
                val avatarRes = getUserAvatarRes(infoScanModel.positionAvatar)
                Glide.with(root.context).load(avatarRes).into(imgAvatar)
                txtNameDevice.text = infoScanModel.name
                // The listener is replaced on every bind, so a recycled row reports the model it
                // currently shows.
                layoutAvatar.setOnClickListener {
                    onAvatarClick.invoke(infoScanModel)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ScanInfoViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScanInfoViewHolder {
        val view = LayoutInflater.from(parent.context)
        // Passes false so the row is not attached here, because RecyclerView adds the row view
        // itself.
        val binding = AvatarScanItemBinding.inflate(view, parent, false)
        return ScanInfoViewHolder(binding)
    }

    override fun getItemCount() = items.size
}
