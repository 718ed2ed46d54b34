package com.elrelin.fileshare.service

/** SubItemInfo.statusSend values; new items are created with 0, waiting. */
enum class StatusSend(val value: Int) {
    WAITING_DOWNLOAD(0),
    SENDING(1),
    DOWNLOAD_SUCCESS(2),
    CANCEL_FROM_APP(3),
    CANCEL_FROM_WEB(4),
    ;

    fun code(): Int = value
}
