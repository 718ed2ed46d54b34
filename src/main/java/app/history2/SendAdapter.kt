/*
 * Shows SendSelected entries as folder-style history rows, one ItemAllFolderHistoryBinding per
 * holder. Each bind calls setVisibilityOr(false) on the more-icon layout. It fills the row through
 * bindFolderItem only when the item is a String, and then sends row taps to onItemClick.
 */
package app.history2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemAllFolderHistoryBinding
import app.ext.bindFolderItem
import app.ext.setVisibilityOr
import com.elrelin.fileshare.model.SendSelected

class SendAdapter(
    var data: List<SendSelected>,
    private val onItemClick: (SendSelected) -> Unit
) : RecyclerView.Adapter<SendAdapter.SendViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SendViewHolder {
        val binding =
            ItemAllFolderHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SendViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SendViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount() = data.size

    inner class SendViewHolder(val binding: ItemAllFolderHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(obj: SendSelected) {
            binding.layoutIconMore.setVisibilityOr(false)

            // Items of any other type skip content binding, so a recycled row keeps the views the
            // previous bind left.
            when (obj.item) {
                is String -> binding.bindFolderItem(obj)
            }
            binding.root.setOnClickListener {
                onItemClick.invoke(obj)
            }
        }
    }
}
