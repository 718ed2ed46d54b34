package com.elrelin.fileshare.model

import android.graphics.drawable.Drawable

/** An APK file; size in bytes. */
class ApkModel(
    var name: String,
    var filePath: String,
    var size: Long,
    var icon: Drawable? = null,
    var formattedSize: String,
) {
    var checked: Boolean = false
}
