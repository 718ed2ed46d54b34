package com.elrelin.fileshare.service

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import app.data.FileSelection
import app.data.TransferState
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.SubItemInfo
import com.elrelin.fileshare.ui.transfer.TransferActivity
import com.elrelin.fileshare.ui.transfer.TransferAdapter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/** The close mark of [file]'s row on the transfer [screen]: a tap cancels the file (TransferAdapter, then the screen). */
internal fun closeMarkOf(screen: TransferActivity, file: SubItemInfo): View {
    val list = screen.getBinding().rclFileDownload
    val adapter = list.adapter as TransferAdapter
    adapter.data = listOf(file)
    val row = adapter.createViewHolder(list, TransferAdapter.TYPE_FILE)
    adapter.bindViewHolder(row, 0)
    return row.itemView.findViewById(R.id.img_close)!!
}

/** The transfer screen with a row drawn already, as on the phone by the time its user taps one. */
internal fun transferScreen() = Robolectric.buildActivity(TransferActivity::class.java).setup().get().also { closeMarkOf(it, SubItemInfo()) }

/** Phone to phone over loopback: this JVM sends, ReceiverPeer receives in another one; each cancels a file from its row. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransferExchangeTest {
    private fun receiverListens() = listOf("/proc/net/tcp", "/proc/net/tcp6").any { table ->
        File(table).readLines().any { it.split(Regex("\\s+")).let { f -> f.size > 4 && f[2].endsWith(":07CB") && f[4] == "0A" } }
    }

    @Before
    fun clean() = clearSharing()

    @Test
    fun twoFilesArriveWholeAndACancelledOneStopsAlone() {
        val dir = RuntimeEnvironment.getTempDirectory().create("send").toFile()
        val sent = listOf(30_000, 64_000_000, 700_123, 5_000).mapIndexed { i, n ->
            File(dir, "f$i.bin").apply { writeBytes(Random(i).nextBytes(n)) }
        }
        val out = File(dir, "peer.txt")
        val props = System.getProperties().stringPropertyNames().filter { it.startsWith("robolectric") || it.startsWith("maven") }
            .map { "-D$it=${System.getProperty(it)}" }
        val peer = ProcessBuilder(
            listOf(System.getProperty("java.home") + "/bin/java", "-Xmx1g", "-Dpeer.out=$out") + props +
                listOf("-cp", System.getProperty("java.class.path"), "org.junit.runner.JUnitCore", ReceiverPeer::class.java.name)
        ).redirectErrorStream(true).redirectOutput(File(dir, "peer.log")).start()
        try {
            val ready = System.currentTimeMillis() + 120_000
            while (!receiverListens() && System.currentTimeMillis() < ready) Thread.sleep(200)

            // the phone's selection, then the sender towards the address of the receiver's QR text
            sent.forEach { FileSelection.updateChecked(FileModel(it.name, it.path, "")) }
            TransferState.currentCount = sent.size
            TransferState.isSending = true // phone to phone, as chosen on Home
            val screen = transferScreen()
            val ip = "Loop:pw:127.0.0.1".split(":")[2]
            val service = Robolectric.buildService(FileSenderService::class.java, Intent().putExtra(FileSenderService.EXTRA_KEY_IP, ip))
                .create().startCommand(0, 1)
            val files = { TransferState.items.firstOrNull()?.listSubItemInfo.orEmpty() }

            // the last file, still waiting, is cancelled from the sender's row while the 2nd goes and the receiver holds the list
            while (files().size < 4 && peer.isAlive) Thread.sleep(1)
            val close = closeMarkOf(screen, files()[3])
            val listed = File(out.path + ".list")
            while ((!listed.exists() || (files().getOrNull(1)?.progressSize ?: 0L) == 0L) && peer.isAlive) Thread.sleep(1)
            close.performClick()
            peer.waitFor(180, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idle()
            val received = out.readLines().map { it.split("|") }
            val done = StatusSend.DOWNLOAD_SUCCESS.value.toString()
            val cancelled = StatusSend.CANCEL_FROM_APP.value.toString()
            assertEquals(File(dir, "peer.log").readText(), listOf(done, cancelled, done, cancelled), received.map { it[1] })
            assertEquals(listOf(done, cancelled, done, cancelled), files().map { it.statusSend.toString() })
            // the receiver's amount: the two whole files, the cut one's part taken off once (a chunk may slip past its cancel)
            val whole = sent[0].length() + sent[2].length()
            assertTrue(received[0][3], received[0][3].toLong() in whole..whole + 32_000)
            for (i in listOf(0, 2)) {
                assertEquals(sent[i].name, File(received[i][2]).name)
                assertArrayEquals(sent[i].readBytes(), File(dir, "got-" + sent[i].name).readBytes())
            }
            service.destroy()
        } finally {
            peer.destroyForcibly()
            TransferState.reset()
        }
    }
}
