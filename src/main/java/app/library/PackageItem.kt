/*
 * Plain mutable record whose flag defaults are reversed from the other records: hidden starts true
 * and starred false, and system must always be given.
 */
package app.library

class PackageItem constructor(
    var rowId: Long = 0,
    var idItem: String,
    var packageName: String,
    var name: String,
    var path: String,
    var sizeBytes: Long,
    val dateAdded: Long,
    var dateModified: Long,
    var system: Boolean,
    var hidden: Boolean = true,
    var starred: Boolean = false
) {

}
