/*
 * Asks the user to confirm leaving a transfer, in a dialog whose layout comes from a lazily
 * inflated binding. The host activity is picked up as the listener when the fragment attaches.
 * Cancel closes the dialog, while exit only calls the listener's onExit and does not dismiss the
 * dialog itself.
 */
package com.elrelin.fileshare.utils.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.ExitTransmissionDialogBinding

class ExitTransmissionDialog : DialogFragment() {

    interface ExitListener {
        fun onExit()
    }

    private val binding: ExitTransmissionDialogBinding by lazy {
        ExitTransmissionDialogBinding.inflate(layoutInflater)
    }

    private var exitListener: ExitListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast yields null for a host that does not implement ExitListener, and the exit
        // button then does nothing.
        exitListener = context as? ExitListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window exists only once the dialog has been built, so full width and a transparent
        // background are set here rather than in onCreateView; dialog is null when the fragment is
        // shown embedded instead of as a dialog, hence the ?.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        binding.txtCancel.setOnClickListener { onCancelClick(this, it) }
        binding.txtExit.setOnClickListener { onConfirmClick(this, it) }
    }

    private fun onCancelClick(dialog: ExitTransmissionDialog, view: View) {
        dialog.dismiss()
    }

    private fun onConfirmClick(dialog: ExitTransmissionDialog, view: View) {
        dialog.exitListener?.onExit()
    }
}
