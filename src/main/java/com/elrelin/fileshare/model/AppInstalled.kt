package com.elrelin.fileshare.model

/** A group of apps: type 0 user apps, otherwise system apps. */
class AppInstalled(val type: Int, val list: List<AppModel>)
