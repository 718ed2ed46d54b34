package com.elrelin.fileshare.model

/** A receiver read from a QR code: network name, password ("nopass" when open), avatar index. */
class InfoScanModel(val name: String, val pass: String, val positionAvatar: Int)
