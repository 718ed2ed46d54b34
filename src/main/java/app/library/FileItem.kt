/*
 * Plain mutable record; dateAdded alone is read-only, and unless passed, starred starts true and
 * hidden false.
 */
package app.library

class FileItem constructor(
    var rowId: Long = 0,
    var idItem: String,
    var filePath: String,
    var name: String,
    var sizeBytes: Long,
    val dateAdded: Long,
    var dateModified: Long,
    var starred: Boolean = true,
    var hidden: Boolean = false
) {
}
