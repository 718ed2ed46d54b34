package com.elrelin.fileshare.ui.receive

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.binding.TransferModeDialogBinding

/**
 * The dialog opens on this mode, and a confirm that keeps it sends nothing to the listener. The
 * default is the one the system uses when it rebuilds the dialog, the mode a recreated
 * ReceiveActivity starts on.
 */
class TransferModeDialog(private val initialMode: Int = MODE_FIRST) : DialogFragment() {

    companion object {
        const val MODE_FIRST = 1
        const val MODE_SECOND = 2
    }

    interface ModeSelectListener {
        fun onModeSelected(mode: Int)
    }

    private var listener: ModeSelectListener? = null
    private val binding by lazy {
        TransferModeDialogBinding.inflate(layoutInflater)
    }
    private var selectedMode = MODE_FIRST

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is null when the host doesn't implement ModeSelectListener, so a changed mode is
        // never reported.
        listener = context as? ModeSelectListener
        // This resets on every attach, so a choice made before a detach is dropped and the dialog
        // reopens on initialMode.
        selectedMode = initialMode
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        updateRadioButtons()

        binding.rdbWifiHotspot.setOnClickListener { onOptionOneClick(it) }
        binding.rdbWifiDirect.setOnClickListener { onOptionTwoClick(it) }
        binding.layoutWifi.setOnClickListener { onOptionThreeClick(it) }
        binding.layoutHotspot.setOnClickListener { onOptionFourClick(it) }
        binding.txtCancel.setOnClickListener { onCancelClick(it) }
        binding.txtExit.setOnClickListener { onConfirmClick(it) }
    }

    private fun updateRadioButtons() {
        // MODE_FIRST checks the Wi-Fi Direct button; any other value, even an unknown one, checks
        // the hotspot button.
        if (selectedMode == MODE_FIRST) {
            binding.rdbWifiDirect.isChecked = true
            binding.rdbWifiHotspot.isChecked = false
        } else {
            binding.rdbWifiDirect.isChecked = false
            binding.rdbWifiHotspot.isChecked = true
        }
    }

    /**
     * Each handler sets the mode of the option it belongs to, so tapping the option already checked
     * keeps it.
     */
    private fun onOptionOneClick(view: View) { selectMode(MODE_SECOND) }
    private fun onOptionTwoClick(view: View) { selectMode(MODE_FIRST) }
    private fun onOptionThreeClick(view: View) { selectMode(MODE_FIRST) }
    private fun onOptionFourClick(view: View) { selectMode(MODE_SECOND) }

    private fun selectMode(mode: Int) {
        selectedMode = mode
        updateRadioButtons()
    }

    private fun onCancelClick(view: View) { dismiss() }

    // Only reports a mode that differs from the one the dialog was opened with
    private fun onConfirmClick(view: View) {
        if (selectedMode == initialMode) {
            dismiss()
            return
        }
        // The dialog closes once a changed mode is reported.
        listener?.onModeSelected(selectedMode)
        dismiss()
    }
}
