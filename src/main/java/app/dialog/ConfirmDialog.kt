/*
 * Wraps an AlertDialog.Builder around one NotifyOpenSettingDialogBinding view. create() inflates
 * it once and wires its btn_cancel to dismiss(). setDescription and setOnGo write to that same
 * view and return the instance, so a chain of create(), setDescription(), setOnGo() and then
 * show() works in that order. show() builds a new AlertDialog from the shared builder on every
 * call. It sizes the window to full width and content height on a transparent background.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.binding.NotifyOpenSettingDialogBinding
import app.callback.Callback
import com.elrelin.fileshare.R

class ConfirmDialog(context: Context) {
    var builder: AlertDialog.Builder? = AlertDialog.Builder(context)
    var dialog: androidx.appcompat.app.AlertDialog? = null
    var view: View? = null
    var isShowing = false
        private set

    fun dismiss() {
        dialog?.let {
            it.dismiss()
            isShowing = false
        }
    }

    private fun inflateView() {
        builder?.let {
            // Inflation runs only while view is null. When show() calls inflateView() again, it
            // keeps the existing view along with its tv_des text and btn_go listener.
            if (view == null) {
                view = NotifyOpenSettingDialogBinding.inflate(LayoutInflater.from(it.context)).root
                it.setView(view)
            }
        }
        view?.parent?.let {
            (it as ViewGroup).removeView(view)
        }

        view?.findViewById<TextView>(R.id.btn_cancel)
            ?.setOnClickListener { dismiss() }
    }

    fun setCancelable(bool: Boolean): ConfirmDialog {
        builder?.setCancelable(bool)
        return this
    }

    fun setDescription(label: String): ConfirmDialog {
        view?.findViewById<TextView>(R.id.tv_des)
            ?.let {
                it.text = label
            }
        return this
    }

    fun setOnGo(onGo: Callback<Unit>): ConfirmDialog {
        view?.findViewById<TextView>(R.id.btn_go)
            ?.let {
                // A tap runs onGo before dismiss(), so the dialog is still showing while the
                // callback runs.
                it.setOnClickListener {
                    onGo.invoke()
                    dismiss()
                }
            }
        return this
    }

    companion object {
        fun create(context: Context): ConfirmDialog {
            val dialog = ConfirmDialog(context)

            dialog.run {
                init()
            }
            return dialog
        }
    }

    private fun init() {
        inflateView()
    }

    fun show() {
        // Detach the content view from a previous dialog before building a new one
        try {
            view?.parent?.let {
                (it as ViewGroup).removeView(view)
            }
            inflateView()
        } catch (e: NullPointerException) {
            inflateView()
        }

        // Each show() replaces dialog with a new AlertDialog, so dismiss() acts only on the most
        // recently created one.
        dialog = builder?.create()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.show()
        isShowing = true
    }
}
