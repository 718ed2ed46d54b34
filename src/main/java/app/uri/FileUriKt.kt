/*
 * Converts between Uri, File and String; toFile accepts only file-scheme Uris that have a path and
 * throws IllegalArgumentException otherwise.
 */
package app.uri

import android.content.ContentResolver
import android.net.Uri
import java.io.File

fun Uri.toFile(): File {
    require(scheme == ContentResolver.SCHEME_FILE) { "Uri lacks 'file' scheme: $this" }
    return requireNotNull(path) { "Uri path is null: $this" }
        .let(::File)
}

fun File.toUri(): Uri =
    Uri.fromFile(this)

fun String.toUri(): Uri =
    Uri.parse(this)
