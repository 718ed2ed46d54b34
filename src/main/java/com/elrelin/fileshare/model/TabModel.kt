package com.elrelin.fileshare.model

import androidx.annotation.DrawableRes

class TabModel(val title: String, @DrawableRes iconRes: Int) {
    @DrawableRes val icon: Int = iconRes
}
