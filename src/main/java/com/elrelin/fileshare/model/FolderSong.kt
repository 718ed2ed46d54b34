package com.elrelin.fileshare.model

class FolderSong(val nameFolder: String, val listSong: List<SongModel>) {
    var isExpanded: Boolean = false
}
