/*
 * Holds the history data and selections for both directions. sendItems and receiveItems are mixed
 * lists in which only SendSelected entries are selectable, and every query and bulk update filters
 * to that type and skips the rest. Selection lives in each entry's isSelected flag, so the state
 * is shared with whoever holds the same objects. Clearing a list drops it entirely, while
 * deselecting keeps the entries and turns their flags off.
 */
package app.data

import com.elrelin.fileshare.model.HistoryModel
import com.elrelin.fileshare.model.SendSelected

object HistorySelection {
    var receivedHistory = ArrayList<HistoryModel>()
    var sentHistory = ArrayList<HistoryModel>()
    var selectedSendItems = ArrayList<SendSelected>()
    var selectedReceiveItems = ArrayList<SendSelected>()
    var receiveItems: List<Any> = emptyList()
    var sendItems: List<Any> = emptyList()

    fun getCheckedSendItems(): List<Any> = sendItems
        .filter { it is SendSelected && it.isSelected }

    fun getCheckedReceiveItems(): List<Any> = receiveItems
        .filter { it is SendSelected && it.isSelected }

    /**
     * Returns true when a date is not fully selected. A date with no selectable entries gives
     * false, and three entries with one unselected give true.
     */
    fun hasUnselectedOnDate(date: String, receiving: Boolean): Boolean {
        return if (receiving) {
            val items = receiveItems.filterIsInstance<SendSelected>().filter { it.strDate == date }
            items.isNotEmpty() && items.any { !it.isSelected }
        } else {
            val items = sendItems.filterIsInstance<SendSelected>().filter { it.strDate == date }
            items.isNotEmpty() && items.any { !it.isSelected }
        }
    }

    fun clearSendItems() {
        sendItems = emptyList()
    }

    fun deselectSendItems() {
        sendItems.filterIsInstance<SendSelected>().forEach { it.isSelected = false }
    }

    fun clearReceiveItems() {
        receiveItems = emptyList()
    }

    fun deselectReceiveItems() {
        receiveItems.filterIsInstance<SendSelected>().forEach { it.isSelected = false }
    }

    /**
     * Sets every selectable entry of that date to the same state, and entries of other dates keep
     * theirs.
     */
    fun selectReceiveItemsOnDate(selected: Boolean, date: String) {
        if (receiveItems.isNotEmpty()) {
            receiveItems.filterIsInstance<SendSelected>()
                .filter { it.strDate == date }
                .forEach { it.isSelected = selected }
        }
    }

    fun selectSendItemsOnDate(selected: Boolean, date: String) {
        if (sendItems.isNotEmpty()) {
            sendItems.filterIsInstance<SendSelected>()
                .filter { it.strDate == date }
                .forEach { it.isSelected = selected }
        }
    }

    /**
     * Stores the caller's list itself, not a copy, so a flag change made through either reference
     * shows in both.
     */
    fun replaceSendItems(list: List<Any>) {
        sendItems = list
    }

    fun replaceReceiveItems(list: List<Any>) {
        receiveItems = list
    }

    /**
     * Unlike the item lists, the history lists are refilled in place and keep the same ArrayList
     * object.
     */
    fun replaceReceivedHistory(list: List<HistoryModel>) {
        receivedHistory.clear()
        receivedHistory.addAll(list)
    }

    fun replaceSentHistory(list: List<HistoryModel>) {
        sentHistory.clear()
        sentHistory.addAll(list)
    }

    fun replaceSelectedSendItems(list: List<SendSelected>) {
        selectedSendItems.clear()
        selectedSendItems.addAll(list)
    }

    fun replaceSelectedReceiveItems(list: List<SendSelected>) {
        selectedReceiveItems.clear()
        selectedReceiveItems.addAll(list)
    }
}
