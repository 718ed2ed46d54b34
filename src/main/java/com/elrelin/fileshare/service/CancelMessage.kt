package com.elrelin.fileshare.service

/** Posted on app.shared.EventBus when a row of the transfer list is cancelled. */
data class CancelMessage(val parentPosition: Int, val position: Int)
