package app.history

import com.elrelin.fileshare.model.SendSelected

/** Implemented by the screen that hosts the history fragments. */
interface FileSelectionListener {
    fun onItemClick(position: Int, item: SendSelected)
    fun onItemLongClick(position: Int, item: SendSelected)
    /** A row of the unfinished list asks for an action (type 2). */
    fun onItemAction(type: Int, item: SendSelected)
}
