package com.elrelin.fileshare.model

import java.io.Serializable

/**
 * One file of a batch (socket and JSON object; the JSON keys are these field names).
 * statusSend holds a StatusSend code; typeItem the SendSelected type; typeDocument the file-type code.
 * Every parameter has a default so Gson finds a no-arg constructor.
 */
class SubItemInfo(
    var id: String = "",
    var parentId: String = "",
    var name: String = "",
    var position: Int = 0,
    var parentPosition: Int = 0,
    var progressSize: Long = 0L,
    var size: Long = 0L,
    var path: String = "",
    var statusSend: Int = 0,
    isSender: Boolean = false,
    var typeItem: Int = 0,
    var typeDocument: Int = 1,
    var packageName: String = "",
) : ItemTransfer, Serializable {
    var isSend: Boolean = isSender

    companion object {
        private const val serialVersionUID = 1L
    }
}
