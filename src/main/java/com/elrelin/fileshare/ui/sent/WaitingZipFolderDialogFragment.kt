/*
 * A dialog shown by SentActivity while a send that includes a directory is being prepared. The
 * activity opens it and dismisses it itself. The dialog fills the screen width, has a transparent
 * window, and cannot be closed by the user.
 */
package com.elrelin.fileshare.ui.sent

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.binding.LayoutWaitingZipDialogBinding

class WaitingZipFolderDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "WaitingZipFolderDialog"

        fun newInstance(): WaitingZipFolderDialogFragment {
            return WaitingZipFolderDialogFragment()
        }
    }

    private val binding by lazy {
        LayoutWaitingZipDialogBinding.inflate(layoutInflater)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The content is set on the dialog that the superclass built, so no onCreateView is
        // needed.
        dialog.setContentView(binding.root)

        dialog.window?.apply {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            // With a transparent window background, only the inflated layout's own drawing is
            // visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        dialog.setCanceledOnTouchOutside(false)
        // Turning off both touch-outside and back-key cancelling means only a dismiss call from
        // code can close the dialog.
        isCancelable = false

        return dialog
    }
}
