package app.share.adapter

import androidx.recyclerview.widget.j_2

import com.elrelin.fileshare.model.ItemInfo

class ItemInfoDiffCallback(
    private val oldList: List<ItemInfo>,
    private val newList: List<ItemInfo>
) : j_2.b_2() {

    /**
     * Both sizes come straight from the lists given to the constructor, so positions used by a and
     * b always fall inside them.
     */
    override fun e(): Int = oldList.size
    override fun d(): Int = newList.size

    // Compares the sub-item lists of both entries
    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].listSubItemInfo == newList[newItemPosition].listSubItemInfo

    // Compares the ids of both entries
    override fun b(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id
}
