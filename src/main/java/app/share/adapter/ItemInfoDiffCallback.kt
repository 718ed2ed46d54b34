package app.share.adapter

import androidx.recyclerview.widget.DiffUtil

import com.elrelin.fileshare.model.ItemInfo

class ItemInfoDiffCallback(
    private val oldList: List<ItemInfo>,
    private val newList: List<ItemInfo>
) : DiffUtil.Callback() {

    /**
     * Both sizes come straight from the lists given to the constructor, so positions used by the
     * comparisons always fall inside them.
     */
    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size

    // Compares the sub-item lists of both entries
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].listSubItemInfo == newList[newItemPosition].listSubItemInfo

    // Compares the ids of both entries
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id
}
