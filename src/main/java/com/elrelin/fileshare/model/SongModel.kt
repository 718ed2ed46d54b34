package com.elrelin.fileshare.model

import android.graphics.Bitmap

/** A song. length is the formatted size text; file is the embedded album art; folderPath the parent folder name. */
class SongModel(
    title: String,
    artist: String,
    var path: String,
    length: String,
    file: Bitmap? = null,
    folderPath: String? = null,
    isChecked: Boolean = false,
) {
    constructor(title: String, artist: String, path: String, length: String) :
        this(title, artist, path, length, null, null, false)

    var nameSong: String = title
    var singer: String = artist
    var formattedSize: String = length
    var image: Bitmap? = file
    var folderName: String = folderPath ?: ""
    var isChecked: Boolean = isChecked
}
