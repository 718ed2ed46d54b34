package com.elrelin.fileshare.service

import android.app.Application
import android.os.Looper
import app.data.TransferState
import app.fileshare.FileShareConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The receiving phone of TransferExchangeTest, run by it in a second JVM (its own TransferState, as
 * on two phones); not a test by itself. Writes "name|status|path" a file to -Dpeer.out, the files beside it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReceiverPeer {
    @Test
    fun receive() {
        File(FileShareConfig.FILE_SHARE_ROOT_PATH).mkdirs() // as MainActivity.createAppFolder
        val service = Robolectric.buildService(FileReceiverService::class.java).create().startCommand(0, 1)
        val files = { TransferState.items.firstOrNull()?.listSubItemInfo.orEmpty() }
        val end = System.currentTimeMillis() + 120_000
        var cancelled = false
        while (System.currentTimeMillis() < end &&
            (files().size < 3 || files().any { it.statusSend <= StatusSend.SENDING.value })
        ) {
            // the big second file is cancelled from its row once it is coming in (TransferAdapter, TransferActivity)
            if (!cancelled && (files().getOrNull(1)?.progressSize ?: 0L) > 0L) {
                cancelled = true
                files()[1].statusSend = StatusSend.CANCEL_FROM_APP.value
                FileReceiverService.cancelSubPosition = 1
                FileReceiverService.cancelItemPosition = 0
            }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(1)
        }
        // copied out of this sandbox's storage, which goes with it
        val out = File(System.getProperty("peer.out")!!)
        files().filter { it.statusSend == StatusSend.DOWNLOAD_SUCCESS.value }.forEach { File(it.path).copyTo(File(out.parentFile, "got-" + File(it.path).name)) }
        out.writeText(files().joinToString("\n") { "${it.name}|${it.statusSend}|${it.path}" })
        service.destroy()
    }
}
