package app.connection

import android.app.Application
import android.os.Looper
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import com.elrelin.fileshare.service.FileSenderService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectionUtilsTest {
    @Test
    fun connectStartsTheSenderWithTheReceiverAddress() {
        val app = RuntimeEnvironment.getApplication()
        // A WorkManager of this test's application, whatever an earlier test left in the static one.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
        ConnectionUtils.connect(app, "127.0.0.1")
        // The worker runs on WorkManager's own threads.
        val deadline = System.currentTimeMillis() + 20_000
        while (shadowOf(app).peekNextStartedService() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val started = shadowOf(app).nextStartedService
        assertEquals(FileSenderService::class.java.name, started.component!!.className)
        assertEquals("127.0.0.1", started.getStringExtra("key_ip"))
    }
}
