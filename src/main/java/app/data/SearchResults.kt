/*
 * Gathers search entries from FileSelection's lists and sums on-disk sizes of in-memory media
 * whose paths fall under a folder path.
 */
package app.data

import com.elrelin.fileshare.model.SearchModel
import java.io.File
import io.reactivex.rxjava3.core.Single

object SearchResults {
    fun search(): Single<List<SearchModel>> = Single.create { emitter ->
        emitter.onSuccess(searchAll())
    }

    private fun searchAll(): List<SearchModel> {
        val list = mutableListOf<SearchModel>()

        // Entries are appended in the order sendFiles, favoriteFiles, fileList, receiveFiles.
        // Duplicates are kept, and each entry gets the same first argument 11.
        FileSelection.sendFiles.forEach { list.add(SearchModel(11, it)) }
        FileSelection.favoriteFiles.forEach { list.add(SearchModel(11, it)) }
        FileSelection.fileList.forEach { list.add(SearchModel(11, it)) }
        FileSelection.receiveFiles.forEach { list.add(SearchModel(11, it)) }
        return list
    }

    fun folderSize(folderPath: String, type: Int): Long = when (type) {
        // Matching is a substring test, so any path containing folderPath counts. Any other type
        // returns 0.
        7 -> VideoRepository.videos.filter { v -> v.path.contains(folderPath) }.sumOf { File(it.path).length() }
        5 -> MediaSelection.mediaItems.filter { i -> i.path.contains(folderPath) }.sumOf { File(it.path).length() }
        9 -> SongRepository.songs.filter { s -> s.path.contains(folderPath) }.sumOf { File(it.path).length() }
        else -> 0L
    }
}
