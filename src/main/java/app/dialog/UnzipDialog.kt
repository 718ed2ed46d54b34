/*
 * Wraps an AlertDialog.Builder around one UnzipDialogBinding view. create() inflates it once and
 * wires its btn_cancel_unzip to dismiss(). setPath, setOnUnzip and showUnzipping act on that view
 * and return the instance for chaining, so they depend on create() having inflated it. show()
 * creates a new AlertDialog from the shared builder each time and sizes its window from the
 * display frame before showing it.
 */
package app.dialog

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.binding.UnzipDialogBinding
import app.callback.Callback
import app.ext.setVisibilityOr
import com.elrelin.fileshare.R

class UnzipDialog(context: Context) {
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
            if (view == null) {
                view = UnzipDialogBinding.inflate(LayoutInflater.from(it.context)).root
                it.setView(view)
            }
        }
        view?.parent?.let {
            (it as ViewGroup).removeView(view)
        }

        view?.findViewById<TextView>(R.id.btn_cancel_unzip)
            ?.setOnClickListener { dismiss() }
    }

    fun setCancelable(bool: Boolean): UnzipDialog {
        builder?.setCancelable(bool)
        return this
    }

    companion object {
        fun create(context: Context): UnzipDialog {
            val dialog = UnzipDialog(context)

            dialog.run {
                init()
            }
            return dialog
        }
    }

    private fun init() {
        inflateView()
    }

    fun showUnzipping(): UnzipDialog {
        // Calls setVisibilityOr with false on ly_confirm and with true on ly_unzipping. Because it
        // touches the same view the dialog displays, it can also be called while the dialog is
        // showing.
        view?.findViewById<RelativeLayout>(R.id.ly_confirm)
            ?.setVisibilityOr(false)
        view?.findViewById<LinearLayout>(R.id.ly_unzipping)
            ?.setVisibilityOr(true)
        return this
    }

    fun setOnUnzip(callback: Callback<Unit>): UnzipDialog {
        view?.findViewById<TextView>(R.id.btn_unzip)
            ?.setOnClickListener {
                dismiss()
                callback()
            }
        return this
    }

    fun setPath(pathName: String) : UnzipDialog {
        view?.findViewById<TextView>(R.id.tv_path)?.text = pathName
        return this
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
        val r = Rect()
        // Width is 90% of the visible display frame
        dialog?.window?.run {
            decorView.getWindowVisibleDisplayFrame(r)
            setBackgroundDrawableResource(android.R.color.transparent)
            // For example, a frame 1080 px wide gives (1080 * 0.9).toInt() = 972 px, while the
            // height follows the content.
            setLayout((r.width() * 0.9).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        dialog?.show()
        isShowing = true
    }
}
