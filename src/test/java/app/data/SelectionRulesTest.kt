/*
 * Robolectric tests for the shared selection stores and the transfer state. Before each test the
 * stores are emptied and a scratch directory in the app cache is recreated, because the stores are
 * shared objects that keep what earlier tests put in them. The tests cover type codes by file
 * suffix, unchecking folders by path, song folder selection, the grouping and total size of
 * selected items, and capped download progress.
 */
package app.data

import android.app.Application
import app.ext.getFileTypeCode
import app.media.MediaLoader
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.FolderRoot
import com.elrelin.fileshare.model.MediaModel
import com.elrelin.fileshare.model.SongModel
import com.elrelin.fileshare.service.StatusSend
import com.elrelin.fileshare.model.ItemInfo
import com.elrelin.fileshare.model.SubItemInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectionRulesTest {
    private lateinit var dir: File

    @Before
    fun clearStores() {
        // Deletes and recreates the scratch directory so files written by file() start from
        // nothing.
        dir = File(RuntimeEnvironment.getApplication().cacheDir, "sel").apply { deleteRecursively(); mkdirs() }
        FileSelection.checkedFiles.clear()
        MediaSelection.replaceMediaItems(emptyList()); MediaSelection.replaceFolders(emptyList())
        VideoRepository.replaceVideos(emptyList()); VideoRepository.replaceFolders(emptyList())
        SongRepository.replaceSongs(emptyList()); SongRepository.replaceFolders(emptyList())
        HistorySelection.clearSendItems(); HistorySelection.clearReceiveItems()
    }

    /**
     * Writes a file of that many zero bytes, creating parent folders, so sizes on disk are exact.
     */
    private fun file(path: String, bytes: Int) = File(dir, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(bytes)) }

    @Test
    fun fileTypeCodesFollowTheSuffix() {
        // Suffix matching ignores case: e.PDF gives 2 like c.pdf, and an unknown suffix such as
        // .bin gives 5.
        assertEquals(listOf(1, 1, 2, 3, 5, 5),
            listOf("a.docx", "b.xlsx", "c.pdf", "d.7z", "e.PDF", "f.bin").map { it.getFileTypeCode() })
    }

    @Test
    fun uncheckingAFolderDropsTheFilesUnderIt() {
        val folder = FileModel("docs", "/sd/docs", "1 KB")
        val inside = FileModel("a.txt", "/sd/docs/a.txt", "1 B")
        val other = FileModel("b.txt", "/sd/b.txt", "1 B")
        FileSelection.replaceSendFiles(listOf(folder, inside, other))
        listOf(folder, inside, other).forEach { FileSelection.checkedFiles.add(it); FileSelection.checkFile(it) }
        // Unchecking /sd/docs must also remove /sd/docs/a.txt from checkedFiles and clear the
        // folder's flag, while /sd/b.txt stays checked.
        FileSelection.uncheckFile(folder)
        assertEquals(listOf(other), FileSelection.checkedFiles)
        assertFalse(folder.isChecked)
        assertTrue(other.isChecked)
    }

    @Test
    fun uncheckingAFolderKeepsASiblingWhoseNameStartsTheSame() {
        val folder = FileModel("docs", "/sd/docs", "1 KB")
        // /sd/docs2 begins with the string /sd/docs but is not inside that folder, so it must stay
        // selected.
        val sibling = FileModel("docs2", "/sd/docs2", "1 KB")
        FileSelection.checkedFiles.addAll(listOf(folder, sibling))
        FileSelection.uncheckFile(folder)
        assertEquals(listOf(sibling), FileSelection.checkedFiles)
    }

    @Test
    fun selectAllInASongFolderHidesItsSongsBehindTheFolder() {
        val a = SongModel("a", "", "/m/Rock/a.mp3", "1 B", null, "Rock")
        val b = SongModel("b", "", "/m/Jazz/b.mp3", "1 B", null, "Jazz")
        SongRepository.replaceSongs(listOf(a, b))
        SongRepository.replaceFolders(listOf(FolderRoot("Rock"), FolderRoot("Jazz")))
        // Checking Rock and then its songs checks a through its folder; b is checked on its own
        // below.
        SongRepository.setFolderChecked("Rock", true)
        SongRepository.setSongsCheckedByFolder("Rock", true)
        b.isChecked = true
        // Both songs count as checked, but a is hidden behind its checked folder Rock, so only b
        // stays visible.
        assertEquals(listOf(a, b), SongRepository.getCheckedSongs())
        assertEquals(listOf(b), SongRepository.getVisibleSongs())
    }

    @Test
    fun selectedItemsAreGroupedByKindWithTheirTotalSize() {
        // The 100-byte photo sits in Camera, whose folder entry is checked below; the 20-byte
        // photo's folder Other is not.
        val inCamera = MediaModel(file("Camera/p1.jpg", 100).path, folder = "Camera").apply { isChecked = true }
        val loose = MediaModel(file("Other/p2.jpg", 20).path, folder = "Other").apply { isChecked = true }
        MediaSelection.replaceMediaItems(listOf(inCamera, loose))
        MediaSelection.replaceFolders(listOf(FolderRoot("Camera").apply { isChecked = true }))
        // zipme is a folder holding one 7-byte file; it is selected below as a single FileModel.
        file("zipme/x.bin", 7)
        FileSelection.checkedFiles.add(FileModel("zipme", File(dir, "zipme").path, "7 B"))
        FileSelection.checkedFiles.add(FileModel("one.txt", file("one.txt", 3).path, "3 B"))

        // Expects four entries, with types 4, 5, 12 and 11 in that order and the photo outside a
        // checked folder first. The total is 100 + 20 + 7 + 3 = 130 bytes.
        val (total, items) = MediaLoader.getSelectedItems(RuntimeEnvironment.getApplication()).blockingGet()
        assertEquals(listOf(4, 5, 12, 11), items.map { it.type })
        assertEquals(loose, items[0].item)
        assertEquals(100L + 20 + 7 + 3, total)
    }

    @Test
    fun downloadProgressIsCappedAtTheSizeAndResetClearsTheBatch() {
        // Clears any batch left by another test before the state is set up.
        TransferState.reset()
        TransferState.isSending = true
        TransferState.items.add(ItemInfo("b", 0, 10, false, arrayListOf(SubItemInfo(size = 10))))
        // 4 bytes of the sub-item's 10 are reported and stored as they are.
        TransferState.updateDownloadProgress(0, 0, 4)
        assertEquals(4L, TransferState.getSubItem(0, 0)!!.progressSize)
        // 12 is more than the size of 10. Progress is held at 10 and the sub-item turns
        // DOWNLOAD_SUCCESS, while sessionBytes ends at 12.
        TransferState.updateDownloadProgress(0, 0, 12)
        assertEquals(10L, TransferState.getSubItem(0, 0)!!.progressSize)
        assertEquals(StatusSend.DOWNLOAD_SUCCESS.value, TransferState.getSubItem(0, 0)!!.statusSend)
        assertEquals(12L, TransferState.sessionBytes)
        // reset empties items and sessionBytes but leaves isSending as it was.
        TransferState.reset()
        assertEquals(0, TransferState.getItemCount())
        assertEquals(0L, TransferState.sessionBytes)
        assertTrue(TransferState.isSending)
    }
}
