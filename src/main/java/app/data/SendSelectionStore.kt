/*
 * Holds the shared SendSelected list, which replaceSelected refills in place.
 */
package app.data

import com.elrelin.fileshare.model.SendSelected

object SendSelectionStore {
    var selected: ArrayList<SendSelected> = ArrayList()

    fun replaceSelected(items: List<SendSelected>) {
        selected.clear()
        selected.addAll(items)
    }
}
