/*
 * Plain mutable record of an item's fields; only dateAdded is read-only, and omitted flags leave
 * starred true and hidden false.
 */
package app.library

class DocumentItem constructor(
    var rowId: Long = 0,
    var idItem: String,
    var name: String,
    var path: String,
    var sizeBytes: Long,
    val dateAdded: Long,
    var typeCode: Int,
    var dateModified: Long,
    var starred: Boolean = true,
    var hidden: Boolean = false
) {
}
