package com.elrelin.fileshare.service

/** Told while a browser upload is read: the bytes read so far, or that the upload was cancelled. */
interface DownloadCallback {
    fun onProgress(l: Long)

    fun onCancel()
}
