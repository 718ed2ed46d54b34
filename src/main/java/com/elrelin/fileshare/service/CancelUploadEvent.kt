package com.elrelin.fileshare.service

/** Posted on app.shared.EventBus to stop the browser upload being received. */
data class CancelUploadEvent(val cancel: Boolean)
