package app.docs

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder

/**
 * Utility class for generating QR code bitmaps from text content.
 */
object QrCodeGenerator {

    /**
     * Creates a QR code bitmap from the specified content.
     *
     * @param str Text to encode in the QR code
     * @param size Width and height of the QR code in pixels (default: 200)
     * @return Bitmap of the QR code, or null if generation fails
     */
    fun createQrCode(str: String, size: Int = 200): Bitmap? {
        // Every Exception is caught, not only encoding errors, so a negative size also yields
        // null.
        return try {
            val barcodeEncoder = BarcodeEncoder()
            // The bitmap is square, size by size pixels.
            barcodeEncoder.encodeBitmap(str, BarcodeFormat.QR_CODE, size, size)
        } catch (e: Exception) {
            null
        }
    }
}
