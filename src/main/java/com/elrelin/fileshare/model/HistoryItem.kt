package com.elrelin.fileshare.model

/** One history row under its date header. */
class HistoryItem(val date: String, val data: SendSelected)
