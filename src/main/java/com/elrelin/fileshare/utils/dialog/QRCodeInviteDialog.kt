package com.elrelin.fileshare.utils.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.QrCodeDialogBinding
import app.docs.QrCodeGenerator
import com.bumptech.glide.Glide

/**
 * A DialogFragment that displays a QR code for inviting users to download the app.
 * The QR code is loaded into an ImageView using Glide; if it cannot be generated,
 * an error layout with a retry button is shown.
 */
class QRCodeInviteDialog : DialogFragment() {
    /**
     * Lazily initialized ViewBinding for the dialog layout.
     */
    private val binding: QrCodeDialogBinding by lazy {
        QrCodeDialogBinding.inflate(layoutInflater)
    }

    /**
     * Inflates the dialog's layout.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views.
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     * @return The root View of the dialog's layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * Sets up the dialog's appearance and behavior after the view has been created.
     *
     * @param view The View returned by [onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A transparent window background lets the layout's own background define the dialog's
        // shape.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // This runs before the retry listener is attached. A failure here still leaves the retry
        // button usable, because the listener is set right after.
        loadQrCode()

        // Set retry button click listener
        binding.btnRetry.setOnClickListener { onRetryClick(this, it) }
    }

    /**
     * Generates the QR code and loads it into the ImageView using Glide.
     *
     * If the QR code cannot be generated, the error layout with the retry button is shown.
     */
    private fun loadQrCode() {
        // Generation runs synchronously on the calling thread. A null result means no bitmap, so
        // the error layout is shown instead of loading the image.
        val bitmap = QrCodeGenerator.createQrCode(
            "https://play.google.com/store/apps/details?id=com.example.fileshare"
        )
        if (bitmap != null) {
            Glide.with(binding.root)
                .load(bitmap)
                .into(binding.imgQrCode)
        } else {
            // The error layout is only ever made visible here. Retry hides it before regenerating,
            // so a repeated failure shows it again.
            binding.llError.visibility = View.VISIBLE
        }
    }

    // Handle retry button click
    private fun onRetryClick(dialog: QRCodeInviteDialog, view: View) {
        with(dialog.binding) {
            // The error layout is hidden first so a successful retry leaves only the QR image
            // visible. A failed retry makes it visible again inside loadQrCode.
            llError.visibility = View.GONE
            // Retry loading
            dialog.loadQrCode()
        }
    }
}
