/*
 * Turns the shared selection state in MediaSelection, VideoRepository, SongRepository,
 * FileSelection and HistorySelection into RxJava Singles of albums, folders, flat lists and send
 * items, and rewrites that state in place when folders are zipped. Each public getter wraps a
 * private loader in Single.create, so the work runs synchronously on the subscribing thread and
 * emits one onSuccess. The photo and video folder loaders first replace the repository's folder
 * list, then write count and byte size into it by position, so the folderNames order and the
 * stored folders must stay aligned. resolveSelectedPaths and archiveItem change names, paths and
 * isChecked flags on the checked selections, which later reads of those selections then see.
 */
package app.media

import android.content.Context

import com.elrelin.fileshare.model.AlbumPhoto
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.FolderRoot
import com.elrelin.fileshare.model.FolderSong
import com.elrelin.fileshare.model.FolderVideo
import com.elrelin.fileshare.model.MediaModel
import com.elrelin.fileshare.model.SendSelected
import com.elrelin.fileshare.model.SongModel

import java.io.File

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

import app.data.FileSelection
import app.data.HistorySelection
import app.data.MediaSelection
import app.data.MediaUtils
import app.data.SongRepository
import app.data.VideoRepository
import app.docs.FileUtils
import app.docs.StorageUtils

/**
 * Holds no state of its own; every read and write goes to the selection and repository objects.
 */
object MediaLoader
{
    // Single.create routes an exception thrown inside the loader to onError instead of letting it
    // escape to the caller.
    fun getPhotoAlbums(): Single<List<AlbumPhoto>> = Single.create {emitter ->
        loadPhotoAlbums(emitter)
    }

    private fun loadPhotoAlbums(emitter: SingleEmitter<List<AlbumPhoto>>)
    {
        val albums = arrayListOf<AlbumPhoto>()
        // Keeps first-seen order and skips duplicates with a linear contains check; items with an
        // empty folderName end up in no album.
        val folderNames = arrayListOf<String>()
        val folders = arrayListOf<FolderRoot>()
        for (media in MediaSelection.mediaItems) {
            if (media.folderName.isNotEmpty() && !folderNames.contains(media.folderName)) {
                folderNames.add(media.folderName)
                folders.add(FolderRoot(media.folderName))
            }
        }
        // Replaced before the loop because the loop below writes into MediaSelection.folders by
        // the index from folderNames.
        MediaSelection.replaceFolders(folders)

        // Holds the items not yet claimed by any folder; each pass replaces it with the leftovers
        // from the split.
        val tmp = arrayListOf<MediaModel>()
        tmp.addAll(MediaSelection.mediaItems)
        folderNames.forEachIndexed { index, folder ->
            val photos = splitPhotosByFolder(folder, tmp)
            tmp.clear()
            tmp.addAll(photos.second)

            // all on an empty list is true, so an album with no matching photos counts as fully
            // checked; photos checked true, true, false give false.
            val status = photos.first.map { x -> x.isChecked }.all { it }

            albums.add(AlbumPhoto(folder, photos.first, status))
            // calculate and update size
            var sizes = 0L
            // Sums raw byte sizes; photos of 1000 and 2500 bytes give 3500, stored both as bytes
            // and as formatted text.
            for (x in photos.first) {
                sizes += x.size
            }
            // update size folder with format and bytes.
            MediaSelection.folders[index].also {
                it.count = photos.first.size
                it.sizeFormat = MediaUtils.formatSize(sizes)
                it.size = sizes
            }
        }
        emitter.onSuccess(albums)
    }

    fun getPhotos(): Single<List<MediaModel>> = Single.create {emitter ->
        loadPhotos(emitter)
    }

    private fun loadPhotos(emitter: SingleEmitter<List<MediaModel>>)
    {
        val photos = arrayListOf<MediaModel>()
        // A new list is emitted, but its elements are the same objects held in
        // MediaSelection.mediaItems.
        photos.addAll(MediaSelection.mediaItems)
        emitter.onSuccess(photos)
    }

    fun getSongs(): Single<Pair<Boolean, List<SongModel>>> = Single.create { emitter ->
        loadSongs(emitter)
    }

    private fun loadSongs(emitter: SingleEmitter<Pair<Boolean, List<SongModel>>>)
    {
        val songs = arrayListOf<SongModel>()
        songs.addAll(SongRepository.songs)
        // True only when the checked count equals the full count, so an empty repository also
        // reports true (0 == 0).
        val status = SongRepository.songs.size == SongRepository.getCheckedSongs().size
        emitter.onSuccess(Pair(status, songs))
    }

    fun getVideos(): Single<Pair<Boolean, List<MediaModel>>> = Single.create {emitter ->
        loadVideos(emitter)
    }

    private fun loadVideos(emitter: SingleEmitter<Pair<Boolean, List<MediaModel>>>)
    {
        val videos = arrayListOf<MediaModel>()
        videos.addAll(VideoRepository.videos)
        // Same rule as songs: true when every video is checked, and also true when there are none.
        val status = VideoRepository.videos.size == VideoRepository.getCheckedVideos().size
        emitter.onSuccess(Pair(status, videos))
    }

    fun getSongFolders(): Single<List<FolderSong>> = Single.create {emitter ->
        loadSongFolders(emitter)
    }

    private fun loadSongFolders(emitter: SingleEmitter<List<FolderSong>>)
    {
        val folderSongs = arrayListOf<FolderSong>()
        val folderNames = arrayListOf<String>()
        val folders = arrayListOf<FolderRoot>()
        // Same first-seen, non-empty, de-duplicated folder naming as the photo albums.
        for (media in SongRepository.songs) {
            if (media.folderName.isNotEmpty() && !folderNames.contains(media.folderName)) {
                folderNames.add(media.folderName)
                folders.add(FolderRoot(media.folderName))
            }
        }
        SongRepository.replaceFolders(folders)

        val tmp = arrayListOf<SongModel>().also {
            it.addAll(SongRepository.songs)
        }
        // Unlike photos and videos, no checked status or size is computed and the stored folders
        // are not updated.
        folderNames.forEach { folder ->
            val songs = splitSongsByFolder(folder, tmp)
            tmp.clear()
            tmp.addAll(songs.second)
            folderSongs.add(FolderSong(folder, songs.first))
        }
        emitter.onSuccess(folderSongs)
    }

    fun getVideoFolders(): Single<List<FolderVideo>> = Single.create {emitter ->
        loadVideoFolders(emitter)
    }

    private fun loadVideoFolders(emitter: SingleEmitter<List<FolderVideo>>)
    {
        val folderVideos = arrayListOf<FolderVideo>()
        val folderNames = arrayListOf<String>()
        val folders = arrayListOf<FolderRoot>()
        for (media in VideoRepository.videos) {
            if (media.folderName.isNotEmpty() && !folderNames.contains(media.folderName)) {
                folderNames.add(media.folderName)
                folders.add(FolderRoot(media.folderName))
            }
        }
        VideoRepository.replaceFolders(folders)

        val tmp = arrayListOf<MediaModel>()
        tmp.addAll(VideoRepository.videos)
        // Mirrors the photo album loop, writing count and size into VideoRepository.folders by the
        // same index.
        folderNames.forEachIndexed { index, folder ->
            val videos = splitVideosByFolder(folder, tmp)
            tmp.clear()
            tmp.addAll(videos.second)

            val status = videos.first.map { x -> x.isChecked }.all { it }

            folderVideos.add(FolderVideo(folder, videos.first, status))
            // calculate and update size
            var sizes = 0L
            for (x in videos.first) {
                sizes += x.size
            }
            // update size folder with format and bytes.
            VideoRepository.folders[index].also {
                it.count = videos.first.size
                it.sizeFormat = MediaUtils.formatSize(sizes)
                it.size = sizes
            }
        }
        emitter.onSuccess(folderVideos)
    }

    fun getSelectedItems(context: Context): Single<Pair<Long, List<SendSelected>>> = Single.create { emitter ->
        loadSelectedItems(emitter)
    }

    private fun loadSelectedItems(emitter: SingleEmitter<Pair<Long, List<SendSelected>>>)
    {
        // totalSize counts every checked file from disk, while items may represent those same
        // files by their folder entry, so the list and the total are built from different sets.
        var totalSize = 0L
        val items = arrayListOf<SendSelected>()
        // photos: 4 = file, 5 = folder
        for (media in MediaSelection.getCheckedMediaItems()) {
            val file = File(media.path)
            // File.length returns 0 for a missing path, so such entries add nothing to the total.
            totalSize += file.length()
        }
        for (media in MediaSelection.getMediaOutsideCheckedFolders()) {
            items.add(SendSelected(4, media))
        }
        for (folder in MediaSelection.getCheckedFolders()) {
            items.add(SendSelected(5, folder))
        }
        // videos: 6 = file, 7 = folder
        for (media in VideoRepository.getCheckedVideos()) {
            val file = File(media.path)
            totalSize += file.length()
        }
        for (media in VideoRepository.getVisibleVideos()) {
            items.add(SendSelected(6, media))
        }
        for (folder in VideoRepository.getCheckedFolders()) {
            items.add(SendSelected(7, folder))
        }
        // songs: 8 = file, 9 = folder
        for (media in SongRepository.getCheckedSongs()) {
            val file = File(media.path)
            totalSize += file.length()
        }
        for (media in SongRepository.getVisibleSongs()) {
            items.add(SendSelected(8, media))
        }
        for (folder in SongRepository.getCheckedFolders()) {
            items.add(SendSelected(9, folder))
        }
        // files: 11 = file, 12 = folder
        for (media in FileSelection.checkedFiles) {
            val file = File(media.path)
            // Directories are sized recursively through MediaUtils.directorySize and listed with
            // code 12; plain files use their length and code 11.
            totalSize += if (file.isDirectory) {
                items.add(SendSelected(12, media))
                MediaUtils.directorySize(File(media.path))
            } else {
                items.add(SendSelected(11, media))
                file.length()
            }
        }
        // received items
        val receivedItems = mutableListOf<SendSelected>().also { list ->
            list.addAll(HistorySelection.getCheckedReceiveItems().mapNotNull { it as? SendSelected })
        }.also { list ->
            items.addAll(list)
            // Only history entries that are SendSelected survive the as? cast, and their stored
            // size is added instead of reading the disk.
            list.forEach { model ->
                totalSize += model.size
            }
        }
        // send items
        val sendItems = mutableListOf<SendSelected>().also { list ->
            list.addAll(HistorySelection.getCheckedSendItems().mapNotNull { it as? SendSelected })
        }.also { list ->
            items.addAll(list)
            list.forEach { model ->
                totalSize += model.size
            }
        }
        // First is the total in bytes, second the combined list in the order photos, videos,
        // songs, files, received, sent.
        emitter.onSuccess(Pair(totalSize, items))
    }

    // Does zipping on the calling thread; folder selections already named with .zip are mapped
    // through FileUtils.getFolderPath, other folders are zipped and renamed by archiveItem.
    fun resolveSelectedPaths(context: Context)
    {
        val files = mutableListOf<FileModel>()
        // add all file
        files.addAll(FileSelection.checkedFiles)
        if (!files.isNullOrEmpty()) {
            // The index is passed so archiveItem can write back into FileSelection.checkedFiles at
            // the same position; files is a copy taken in that order. Plain files pass through
            // unchanged, since archiveItem only zips type 11 when the path is a directory.
            files.forEachIndexed { index, model ->
                if (!model.path.endsWith(".zip")) {
                    archiveItem(index, model.path, model.name, 11, context)
                }
            }
        }
        val tmp = arrayListOf<String>()
        // photos
        if (MediaSelection.getCheckedFolders().isNotEmpty()) {
            // Each branch re-reads getCheckedFolders and uses the loop index, which relies on
            // repeated calls returning the same order.
            MediaSelection.getCheckedFolders().forEachIndexed { index, model ->
                if (model.name.endsWith(".zip")) {
                    val path = FileUtils.getFolderPath(context, model.name)
                    MediaSelection.getCheckedFolders()[index].also {
                        it.name = path
                    }
                } else {
                    // The folder model's name is used as a filesystem path here, and its last
                    // segment becomes the zip name.
                    val folder = File(model.name)
                    archiveItem(index, folder.path, folder.name, 5, context)
                }
            }
        }
        // videos
        tmp.clear()
        if (VideoRepository.getCheckedFolders().isNotEmpty()) {
            VideoRepository.getCheckedFolders().forEachIndexed { index, model ->
                if (model.name.endsWith(".zip")) {
                    val path = FileUtils.getFolderPath(context, model.name)
                    VideoRepository.getCheckedFolders()[index].also {
                        it.name = path
                    }
                } else {
                    val folder = File(model.name)
                    archiveItem(index, folder.path, folder.name, 7, context)
                }
            }
        }
        // songs
        if (SongRepository.getCheckedFolders().isNotEmpty()) {
            SongRepository.getCheckedFolders().forEachIndexed { index, model ->
                if (model.name.endsWith(".zip")) {
                    val path = FileUtils.getFolderPath(context, model.name)
                    SongRepository.getCheckedFolders()[index].also {
                        it.name = path
                    }
                } else {
                    val folder = File(model.name)
                    archiveItem(index, folder.path, folder.name, 9, context)
                }
            }
        }
    }

    // Membership is decided by FileUtils.isInFolder against every item in
    // MediaSelection.mediaItems; remove drops only the first equal element from extras.
    fun splitPhotosByFolder(folder: String, tmp: List<MediaModel>): Pair<List<MediaModel>, List<MediaModel>>
    {
        val mainPhotos = arrayListOf<MediaModel>()
        val extras = arrayListOf<MediaModel>()
        extras.addAll(tmp)

        MediaSelection.mediaItems.forEach { media ->
            if (FileUtils.isInFolder(folder, media.path)) {
                mainPhotos.add(media)
                extras.remove(media)
            }
        }
        return Pair(mainPhotos, extras)
    }

    fun splitVideosByFolder(folder: String, tmp: List<MediaModel>): Pair<List<MediaModel>, List<MediaModel>>
    {
        val mainVideos = arrayListOf<MediaModel>()
        val extras = arrayListOf<MediaModel>()
        extras.addAll(tmp)

        VideoRepository.videos.forEach { media ->
            if (FileUtils.isInFolder(folder, media.path)) {
                mainVideos.add(media)
                extras.remove(media)
            }
        }
        return Pair(mainVideos, extras)
    }

    // Unlike the photo and video splits, this scans tmp itself and matches only an existing
    // regular file whose direct parent directory name equals folder, so songs in two different
    // directories with the same last name land in one group.
    fun splitSongsByFolder(folder: String, tmp: List<SongModel>): Pair<List<SongModel>, List<SongModel>>
    {
        val mainSongs = arrayListOf<SongModel>()
        val extras = arrayListOf<SongModel>()
        extras.addAll(tmp)

        tmp.forEach { song ->
            val file = File(song.path)
            if (file.isFile && folder == file.parentFile?.name) {
                mainSongs.add(song)
                extras.remove(song)
            }
        }
        return Pair(mainSongs, extras)
    }

    // i is the position in the matching checked list to update after zipping; type selects the
    // source with the same codes used for SendSelected (11 file, 5 photo folder, 7 video folder, 9
    // song folder).
    fun archiveItem(i: Int, path: String, name: String, type: Int, context: Context)
    {
        val file = File(path)
        // handle all types categories
        if (type == 11 && file.isDirectory) {
            val zipFilename = "$name.zip"
            val zipFile = FileUtils.zipFolder(
                path,
                FileUtils.getZipDirectory(context),
                zipFilename,
                false
            )
            // Writes back only if the index is still in range and the zip has bytes, since a
            // missing or empty zip reports length 0.
            if (i < FileSelection.checkedFiles.size && zipFile.length() > 0) {
                FileSelection.checkedFiles[i].also {
                    it.size = StorageUtils.formatSize(zipFile.length())
                    it.name = zipFilename
                    it.path = zipFile.path
                }
            }
        } else {
            when (type) {
                // get photos and make a zip
                5 -> {
                    // Collects checked photos under this folder and clears isChecked on each one
                    // that goes into the zip.
                    val photos = arrayListOf<String>()
                    MediaSelection.getCheckedMediaItems().forEach {
                        if (FileUtils.isInFolder(path, it.path)) {
                            photos.add(it.path)
                            it.isChecked = false
                        }
                    }
                    if (photos.size > 0) {
                        val zipFilename = "$name.zip"
                        val zipFile = FileUtils.zipFiles(
                            photos,
                            FileUtils.getZipDirectory(context),
                            zipFilename,
                            context
                        )
                        // zipFiles can return null; the folder's name becomes the zip path only
                        // when a non-empty zip exists and i is in range.
                        if (zipFile != null && i < MediaSelection.getCheckedFolders().size && zipFile.length() > 0) {
                            MediaSelection.getCheckedFolders()[i].also {
                                it.name = zipFile.path
                            }
                        }
                    }
                }
                // get videos and make a zip
                7 -> {
                    // Same gathering and unchecking as photos, over the checked videos.
                    val videos = arrayListOf<String>()
                    VideoRepository.getCheckedVideos().forEach {
                        if (FileUtils.isInFolder(path, it.path)) {
                            videos.add(it.path)
                            it.isChecked = false
                        }
                    }
                    if (videos.size > 0) {
                        val zipFilename = "$name.zip"
                        val zipFile = FileUtils.zipFiles(
                            videos,
                            FileUtils.getZipDirectory(context),
                            zipFilename,
                            context
                        )
                        if (zipFile != null && i < VideoRepository.getCheckedFolders().size && zipFile.length() > 0) {
                            VideoRepository.getCheckedFolders()[i].also {
                                it.name = zipFile.path
                            }
                        }
                    }
                }
                // get songs and make a zip
                9 -> {
                    // Same gathering and unchecking as photos, over the checked songs.
                    val songs = arrayListOf<String>()
                    SongRepository.getCheckedSongs().forEach {
                        if (FileUtils.isInFolder(path, it.path)) {
                            songs.add(it.path)
                            it.isChecked = false
                        }
                    }
                    if (songs.size > 0) {
                        val zipFilename = "$name.zip"
                        val zipFile = FileUtils.zipFiles(
                            songs,
                            FileUtils.getZipDirectory(context),
                            zipFilename,
                            context
                        )
                        if (zipFile != null && i < SongRepository.getCheckedFolders().size && zipFile.length() > 0) {
                            SongRepository.getCheckedFolders()[i].also {
                                it.name = zipFile.path
                            }
                        }
                    }
                }
            }
        }
    }

    // True when any checked file is a directory or any photo, video or song folder is checked;
    // otherwise false.
    fun hasDirectorySelection(): Boolean
    {
        val hasDirectory = FileSelection.checkedFiles.find { File(it.path).isDirectory }
        if (hasDirectory != null) {
            return true
        }
        if (MediaSelection.getCheckedFolders().isNotEmpty()) {
            return true
        }
        if (VideoRepository.getCheckedFolders().isNotEmpty()) {
            return true
        }
        if (SongRepository.getCheckedFolders().isNotEmpty()) {
            return true
        }
        return false
    }

}
