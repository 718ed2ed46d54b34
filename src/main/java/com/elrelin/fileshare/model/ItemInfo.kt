package com.elrelin.fileshare.model

import java.io.Serializable

/**
 * A transfer batch, sent over the socket with Java serialisation and to the browser as JSON:
 * fields only of String, primitives and ArrayList<SubItemInfo>. An empty id marks a data socket for
 * a batch the receiver already has.
 */
class ItemInfo(
    var id: String = "",
    var position: Int = 0,
    var size: Long = 0L,
    var isSend: Boolean = false,
    var listSubItemInfo: ArrayList<SubItemInfo> = ArrayList(),
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
