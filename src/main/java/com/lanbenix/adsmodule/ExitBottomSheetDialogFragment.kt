/*
 * Shows a bottom-sheet exit prompt. The caller registers an OnExitListener, which only the Exit
 * button reaches, and only after the sheet has been dismissed. Cancel just dismisses the sheet.
 */
package com.lanbenix.adsmodule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ExitDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

fun interface OnExitListener {
    fun onExit()
}

/** Asks before the app closes: Exit tells the listener, Cancel only closes the sheet. */
class ExitBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private var onExitListener: OnExitListener? = null

    fun setOnExitListener(listener: OnExitListener) {
        onExitListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ExitDialogBinding.inflate(inflater, container, false)
        binding.btnExit.setOnClickListener {
            dismiss()
            // With no listener set, Exit only closes the sheet, the same as Cancel.
            onExitListener?.onExit()
        }
        binding.btnCancel.setOnClickListener { dismiss() }
        return binding.root
    }
}
