/*
 * Plain mutable record; thumbnailPath is nullable yet has no default, so every constructor call
 * must supply it, even as null.
 */
package app.library

class FolderItem constructor(
    var rowId: Long = 0,
    var childCount: Int,
    var nameFolder: String,
    val dateAdded: Long,
    var dateModified: Long,
    var starred: Boolean = true,
    var hidden: Boolean = false,
    var sizeBytes: Long = 0,
    var thumbnailPath: String?
) {
}
