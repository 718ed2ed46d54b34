package com.elrelin.fileshare.model

import android.graphics.drawable.Drawable

/** An installed app; path is its APK, size in bytes. */
class AppModel(
    var name: String,
    var packageName: String,
    var path: String,
    var size: Long,
    var formattedSize: String,
    var icon: Drawable? = null,
    var isSystem: Boolean = false,
) {
    var checked: Boolean = false
}
