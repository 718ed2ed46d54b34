package com.elrelin.fileshare.model

class HeaderTransfer(val size: Long, val isSend: Boolean, val countItem: Int) : ItemTransfer
