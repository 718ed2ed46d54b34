/*
 * Robolectric tests for the invite screen, with one test per share route. The first taps the QR
 * entry and waits for the dialog's image to load. It then decodes that bitmap with ZXing and
 * compares the link encoded in it. The second taps the share entry and reads the link out of the
 * intent the screen starts. Native graphics mode gives bitmaps real pixels, which the decoder
 * needs.
 */
package com.elrelin.fileshare.ui.invite

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.elrelin.fileshare.R
import com.elrelin.fileshare.utils.dialog.QRCodeInviteDialog
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InviteActivityTest {
    @Test
    fun theQrDialogShowsTheStoreLink() {
        val invite = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        invite.findViewById<View>(R.id.layout_qr_code)!!.performClick()
        // Idling the main looper runs the posted work that commits the dialog fragment, so the
        // fragment manager holds it when the next line looks.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = invite.supportFragmentManager.fragments.filterIsInstance<QRCodeInviteDialog>().single()
        val image = dialog.requireView().findViewById<ImageView>(R.id.img_qr_code)!!
        // Glide hands the bitmap over from its own threads.
        repeat(100) {
            // Polls up to 100 times, 20 ms apart (about 2 s), idling the looper each round so the
            // main-thread callback can set the drawable; if it never arrives, the cast below
            // throws and the test fails.
            if (image.drawable is BitmapDrawable) return@repeat
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val bitmap: Bitmap = (image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // ZXing reads luminance: the ARGB pixels become a luminance source, HybridBinarizer turns
        // it into black and white, and QRCodeReader returns the text the code holds.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        assertEquals("https://play.google.com/store/apps/details?id=com.example.fileshare", text)
    }

    @Test
    fun theSharedTextHoldsTheStoreLink() {
        val invite = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        invite.findViewById<View>(R.id.layout_share_link)!!.performClick()
        // The started intent wraps the real send intent under EXTRA_INTENT, as a chooser does, so
        // it is unwrapped before its text is read.
        val send = shadowOf(invite).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // contains rather than equals, so the shared message may carry other words around the
        // link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id=com.elrelin.fileshare"))
    }
}
