/*
 * Exercises web share from the browser's side, over plain HTTP on loopback. It covers the page,
 * the download list and downloads, announced uploads with one cancelled in the app, a cancel sent
 * from the page, and the Wi-Fi screen that starts and stops the web service. The selection and
 * transfer stores are process-wide objects, so clearSharing empties them before each test, and
 * TransferState is reset again afterwards. Each test has its own server on a freshly freed port,
 * but the Wi-Fi test talks to the service on its fixed SERVER_PORT.
 */
package com.elrelin.fileshare.service

import android.app.Application
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.WorkManager
import app.data.FileSelection
import app.data.HistorySelection
import app.data.MediaSelection
import app.data.SongRepository
import app.data.TransferState
import app.data.VideoRepository
import app.fileshare.FileShareConfig
import app.shared.EventBus
import com.elrelin.fileshare.R
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.ui.webshare.wifi.WifiModeActivity
import com.elrelin.fileshare.utils.dialog.ExitTransmissionDialog
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWifiInfo
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.net.URLEncoder

/** No selection and no transfer, as on a fresh start: earlier tests in this JVM leave theirs in the stores. */
internal fun clearSharing() {
    // Each store is cleared on its own, because a pick left checked by an earlier test would
    // otherwise join this test's selection.
    FileSelection.clearAllChecked()
    MediaSelection.uncheckAllMedia()
    MediaSelection.uncheckAllFolders()
    SongRepository.uncheckAllSongs()
    SongRepository.uncheckAllFolders()
    VideoRepository.uncheckAllVideos()
    VideoRepository.uncheckAllFolders()
    HistorySelection.clearReceiveItems()
    HistorySelection.clearSendItems()
    // TransferState goes last, dropping whatever transfer items and counts an earlier test left
    // behind.
    TransferState.reset()
}

/** The browser's side of web share, over HTTP on loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AndroidWebServerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Binding port 0 lets the OS pick a free port, and use closes that socket at once so the
     * server can take the port.
     */
    private val port = ServerSocket(0).use { it.localPort }
    private val server = AndroidWebServer(app, port).apply { start() }

    @Before
    fun clean() = clearSharing()

    @After
    fun stop() {
        // Stopping the server frees its port, and resetting TransferState keeps this test's
        // uploads out of the next test.
        server.stop()
        TransferState.reset()
    }

    /**
     * Sends a GET, or a POST when a body is given, and returns the status code with the response
     * bytes. From 400 upwards the bytes come from the error stream, and when there is no stream
     * the result is an empty array.
     */
    private fun call(path: String, port: Int = this.port, body: ByteArray? = null, type: String? = null): Pair<Int, ByteArray> {
        val c = URL("http://127.0.0.1:$port$path").openConnection() as HttpURLConnection
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", type)
            c.outputStream.use { it.write(body) }
        }
        val stream = if (c.responseCode < 400) c.inputStream else c.errorStream
        return c.responseCode to (stream?.use { it.readBytes() } ?: ByteArray(0))
    }

    /**
     * Builds a one-part multipart body with the fixed boundary XB, which the caller must repeat in
     * the Content-Type header.
     */
    private fun multipart(name: String, bytes: ByteArray): ByteArray =
        "--XB\r\nContent-Disposition: form-data; name=\"file\"; filename=\"$name\"\r\nContent-Type: application/octet-stream\r\n\r\n".toByteArray() +
            bytes + "\r\n--XB--\r\n".toByteArray()

    /**
     * Announces files as the page does before uploading them. Ids are u0, u1 and so on under the
     * given parent, with sizes 1000 × (i + 1), so the third file is 3000. The list is sent as one
     * URL-encoded JSON array.
     */
    private fun announce(vararg names: String, parent: String = "p") {
        val items = names.mapIndexed { i, n -> """{"id":"u$i","parentId":"$parent","name":"$n","size":${1000 * (i + 1)}}""" }
        val json = URLEncoder.encode(items.joinToString(",", "[", "]"), "UTF-8")
        // The server answers with the literal text success once it accepts the list.
        assertEquals("success", String(call("/list_info?jsonstring=$json").second))
    }

    @Test
    fun pageAndTheSelectedFilesDownload() {
        // The page must reference the download-info endpoint it uses to list files.
        assertTrue(String(call("/").second).contains("/get/download_info"))
        val dir = RuntimeEnvironment.getTempDirectory().create("phone").toFile()
        // b.bin holds 70,000 bytes that cycle through all 256 values, so any shifted or truncated
        // download fails the byte comparison.
        val files = listOf(File(dir, "a.txt").apply { writeText("alpha") }, File(dir, "b.bin").apply { writeBytes(ByteArray(70_000) { it.toByte() }) })
        // other.pdf is added to sendFiles but never checked, and the list below must contain only
        // the two checked files.
        FileSelection.sendFiles.add(FileModel("other.pdf", File(dir, "other.pdf").apply { writeText("x") }.path, "1 B"))
        files.forEach { FileSelection.updateChecked(FileModel(it.name, it.path, "")) }
        // currentCount is set by hand to the number of checked files.
        TransferState.currentCount = files.size

        val list = JSONArray(String(call("/get/download_info").second))
        assertEquals(listOf("a.txt", "b.bin"), (0 until list.length()).map { list.getJSONObject(it).getString("name") })
        // Parent position 0 is the one send group, and position i is the i-th checked file.
        files.forEachIndexed { i, f ->
            assertArrayEquals(f.readBytes(), call("/download_file?parentposition=0&position=$i").second)
        }
        // a position that does not exist: the server gives no response, which NanoHTTPD answers with 500
        assertEquals(500, call("/download_file?parentposition=3&position=0").first)
    }

    @Test
    fun twoUploadsLandInFileShareAndACancelStopsOne() {
        // Three files are announced so that ids u0 to u2 exist, but only the first two are
        // uploaded normally.
        announce("one.txt", "two.jpg", "big.bin")
        val data = listOf("hello".toByteArray(), ByteArray(2000) { 7 })
        listOf("one.txt", "two.jpg").forEachIndexed { i, n ->
            assertEquals(200, call("/upload?item_id=u$i&position=$i", body = multipart(n, data[i]), type = "multipart/form-data; boundary=XB").first)
            // Each upload is written under FILE_SHARE_ROOT_PATH with the filename from its part
            // header.
            assertArrayEquals(data[i], File(FileShareConfig.FILE_SHARE_ROOT_PATH, n).readBytes())
        }

        // the third upload is cancelled on the phone while its body is still coming
        Socket("127.0.0.1", port).use { s ->
            s.soTimeout = 10_000
            val out = s.getOutputStream()
            // A raw socket lets the request declare a 400,000-byte body but send only part of it,
            // so the server is still reading when the cancel arrives.
            out.write("POST /upload?item_id=u2&position=2 HTTP/1.1\r\nHost: x\r\nContent-Type: multipart/form-data; boundary=XB\r\nContent-Length: 400000\r\n\r\n".toByteArray())
            // Only the first 100,000 bytes of the multipart body go out before the pause.
            out.write(multipart("big.bin", ByteArray(400_000)).copyOf(100_000))
            out.flush()
            // Half a second gives the server time to begin reading this upload before the cancel
            // is posted.
            Thread.sleep(500)
            // The app-side cancel reaches the running upload through the EventBus.
            EventBus.post(CancelUploadEvent(true))
            try {
                // More bytes are sent and one byte is read so the test waits for the server's
                // reaction; either step may throw once the server drops the connection.
                out.write(ByteArray(100_000))
                s.getInputStream().read()
            } catch (e: IOException) {
                // the server may close the connection before the rest arrives
            }
        }
        // Sub-item 2 of group 0 is big.bin: it must carry the app-cancel status, and no partial
        // file may remain.
        assertEquals(StatusSend.CANCEL_FROM_APP.value, TransferState.getSubItem(0, 2)!!.statusSend)
        assertFalse(File(FileShareConfig.FILE_SHARE_ROOT_PATH, "big.bin").exists())
    }

    @Test
    fun aCancelFromThePageInASecondSendMarksThatFile() {
        announce("one.txt", "two.txt")
        announce("three.txt", "four.txt", parent = "q")
        // Both announcements end up as sub-items 0 to 3 of group 0. Cancelling parent q at
        // position 1 from the page must mark sub-item 3, four.txt, and nothing else.
        call("/cancel_item?item_id=q&position=1")
        assertEquals(listOf(false, false, false, true), (0..3).map { TransferState.getSubItem(0, it)!!.statusSend == StatusSend.CANCEL_FROM_WEB.value })
    }

    @Test
    fun wifiModeShowsTheAddressAndExitStopsTheServer() {
        // a WorkManager for this test's application (the one a previous test made is dropped)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManager.initialize(app, Configuration.Builder().build())
        val wifi = app.getSystemService(WifiManager::class.java)!!
        wifi.isWifiEnabled = true
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setInetAddress(InetAddress.getByName("127.0.0.1")) })
        val activity = Robolectric.buildActivity(WifiModeActivity::class.java).setup().get()
        assertEquals("http://127.0.0.1:8853", activity.findViewById<TextView>(R.id.txt_download)!!.text.toString())

        // the worker the screen enqueued starts the web service
        var started: Intent? = null
        // The enqueued work runs off the main thread, so the loop idles the looper and polls up to
        // 100 times, 50 ms apart (about 5 seconds), for the started-service intent.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(app).nextStartedService
            if (started != null) break
            Thread.sleep(50)
        }
        assertEquals(AndroidWebSeverService::class.java.name, started!!.component!!.className)
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and given its start command by hand.
        val service = Robolectric.buildService(AndroidWebSeverService::class.java, started).create().startCommand(0, 1)
        // The service's own server must answer on the fixed SERVER_PORT.
        assertEquals(200, call("/", FileShareConfig.SERVER_PORT).first)

        // Back opens the exit confirmation dialog instead of leaving the screen at once.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ExitTransmissionDialog>().single()
        // Tapping exit must ask the system to stop the web service.
        dialog.requireView().findViewById<View>(R.id.txtExit)!!.performClick()
        assertEquals(AndroidWebSeverService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // The built service is destroyed by hand to match that stop, and after that a connection
        // to the port must fail.
        service.destroy()
        assertTrue(runCatching { call("/", FileShareConfig.SERVER_PORT) }.isFailure)
    }
}
