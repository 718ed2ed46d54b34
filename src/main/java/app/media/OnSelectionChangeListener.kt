package app.media

/** A send tab reports that its selection changed, so the host recounts it. */
interface OnSelectionChangeListener {
    fun onSelectionChanged()
}
