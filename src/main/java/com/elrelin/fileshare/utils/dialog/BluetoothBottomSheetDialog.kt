/*
 * Shows a bottom sheet with cancel and turn-on buttons, built in onCreateDialog around a lazily
 * inflated binding. Cancel only closes the sheet, while turn-on closes it and then runs the
 * assignable dismissCallback, so the host sets that property before the sheet is shown and
 * clicked.
 */
package com.elrelin.fileshare.utils.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import app.binding.BluetoothSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BluetoothBottomSheetDialog : BottomSheetDialogFragment() {

    private val binding: BluetoothSheetBinding by lazy {
        BluetoothSheetBinding.inflate(layoutInflater)
    }

    /**
     * Runs only from the turn-on button, after dismiss; the default no-op lets an unassigned sheet
     * simply close.
     */
    var dismissCallback: () -> Unit = { defaultDismissCallback() }

    private fun defaultDismissCallback() { /* no-op */ }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setContentView(binding.root)

        binding.txtCancel.setOnClickListener { onCancelClick(dialog, it) }
        binding.txtTurnOn.setOnClickListener { onDismissClick(this, it) }

        return dialog
    }

    private fun onCancelClick(dialog: BottomSheetDialog, view: View) {
        dialog.dismiss()
    }

    private fun onDismissClick(dialog: BluetoothBottomSheetDialog, view: View) {
        dialog.dismiss()
        dismissCallback.invoke()
    }
}
