package com.elrelin.fileshare.service

import android.app.Application
import android.view.View
import app.data.TransferState
import app.fileshare.FileShareConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The receiving phone of TransferExchangeTest, run by it in a second JVM (its own TransferState, as
 * on two phones); not a test by itself. Writes "name|status|path|amount" a file to -Dpeer.out, the files beside it;
 * -Dpeer.out's ".list" file once the sender's list is in, as a cancel that comes sooner finds no row to mark.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReceiverPeer {
    @Test
    fun receive() {
        File(FileShareConfig.FILE_SHARE_ROOT_PATH).mkdirs() // as MainActivity.createAppFolder
        TransferState.isSending = true // phone to phone, as chosen on Home
        val screen = transferScreen()
        val service = Robolectric.buildService(FileReceiverService::class.java).create().startCommand(0, 1)
        val files = { TransferState.items.firstOrNull()?.listSubItemInfo.orEmpty() }
        val end = System.currentTimeMillis() + 120_000
        var close: View? = null
        while (System.currentTimeMillis() < end &&
            (files().size < 4 || files().any { it.statusSend <= StatusSend.SENDING.value })
        ) {
            // the big second file is cancelled from its row well into it, once the sender's cancel of the last is in
            // (the main looper is not idled: the screen's stream of progress broadcasts would hold it to the end)
            if (close == null && files().size == 4) {
                close = closeMarkOf(screen, files()[1])
                File(System.getProperty("peer.out") + ".list").createNewFile() // the sender may cancel from here on
            }
            if (close?.visibility == View.VISIBLE && files()[1].progressSize > 1_000_000L &&
                files()[3].statusSend == StatusSend.CANCEL_FROM_APP.value
            ) close.performClick()
            Thread.sleep(1)
        }
        // copied out of this sandbox's storage, which goes with it
        val out = File(System.getProperty("peer.out")!!)
        files().filter { it.statusSend == StatusSend.DOWNLOAD_SUCCESS.value }.forEach { File(it.path).copyTo(File(out.parentFile, "got-" + File(it.path).name)) }
        out.writeText(files().joinToString("\n") { "${it.name}|${it.statusSend}|${it.path}|${TransferState.sessionBytes}" })
        service.destroy()
    }
}
