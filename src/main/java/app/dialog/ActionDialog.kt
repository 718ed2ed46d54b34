/*
 * Wraps an AlertDialog.Builder around one OpenLocationSystemDialogBinding view. create() inflates
 * that view and wires its btn_cancel to dismiss(). setOnGo works directly on the view and returns
 * the instance for chaining, so it must run after create(). Each show() call detaches the view,
 * creates a fresh AlertDialog from the shared builder and shows it at full width on a transparent
 * background. isShowing is changed only by show() and dismiss().
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.binding.OpenLocationSystemDialogBinding
import app.callback.Callback
import com.elrelin.fileshare.R

class ActionDialog(context: Context) {
    var builder: AlertDialog.Builder? = AlertDialog.Builder(context)
    var dialog: AlertDialog? = null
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
            // The view is inflated and handed to the builder only once. Later calls reuse the same
            // view, so listeners set earlier survive each show().
            if (view == null) {
                view = OpenLocationSystemDialogBinding.inflate(LayoutInflater.from(it.context)).root
                it.setView(view)
            }
        }
        view?.parent?.let {
            (it as ViewGroup).removeView(view)
        }

        view?.findViewById<TextView>(R.id.btn_cancel)
            ?.setOnClickListener { dismiss() }
    }

    fun setCancelable(bool: Boolean): ActionDialog {
        builder?.setCancelable(bool)
        return this
    }

    /**
     * Does nothing when view is null, which is the case on an instance made with the constructor
     * instead of create().
     */
    fun setOnGo(onGo: Callback<Unit>): ActionDialog {
        view?.findViewById<TextView>(R.id.btn_go)
            ?.let {
                it.setOnClickListener {
                    onGo.invoke()
                    dismiss()
                }
            }
        return this
    }

    companion object {
        fun create(context: Context): ActionDialog {
            val dialog = ActionDialog(context)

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
