package com.elrelin.fileshare.model

/** A search hit; type and item as in SendSelected (11 = FileModel). */
class SearchModel(val type: Int, val item: Any)
