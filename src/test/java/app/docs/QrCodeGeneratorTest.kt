/*
 * Checks QrCodeGenerator by decoding its bitmap with the ZXing QR reader and comparing the text,
 * and checks that an invalid size gives null.
 */
package app.docs

import android.app.Application
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QrCodeGeneratorTest {
    @Test
    fun qrDecodesToTheNetworkText() {
        val text = "DIRECT-ab-Phone:secret12:127.0.0.1"
        val bitmap = QrCodeGenerator.createQrCode(text, 300)!!
        // The bitmap's ARGB pixels are copied row by row into one array, the form
        // RGBLuminanceSource reads.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        assertEquals(text, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
    }

    @Test
    fun badSizeGivesNoBitmap() {
        // A size of -1 must yield null rather than throw.
        assertNull(QrCodeGenerator.createQrCode("x", -1))
    }
}
