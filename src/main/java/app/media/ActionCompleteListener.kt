package app.media

/** The selected-items sheet reports a removal: whether the selection is now empty, and the position. */
interface ActionCompleteListener {
    fun onSelectionChanged(isEmpty: Boolean, position: Int)
}
