package com.elrelin.fileshare.model

/**
 * A file row. size is the formatted size text (an empty size draws the row as a section title).
 * typeFile: 1 document, 2 e-book, 3 archive, 4 large file, 5 other file, 6 directory.
 * Plain class, not a data class, so equality is identity while isChecked flips.
 */
class FileModel(
    var name: String,
    var path: String,
    var size: String,
    var isChecked: Boolean = false,
    var typeFile: Int = 5,
) {
    constructor(name: String, path: String, size: String, checked: Boolean) : this(name, path, size, checked, 5)
}
