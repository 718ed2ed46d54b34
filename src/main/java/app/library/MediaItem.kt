/*
 * Plain mutable record; name defaults to an empty string, so items built without one hold an empty
 * name, while starred defaults true.
 */
package app.library

class MediaItem constructor(
    var rowId: Long = 0,
    var idItem: String,
    var mediaType: Int,
    var path: String,
    var sizeBytes: Long,
    val dateAdded: Long,
    var dateModified: Long,
    var starred: Boolean = true,
    var hidden: Boolean = false,
    var name: String = ""
) {

}
