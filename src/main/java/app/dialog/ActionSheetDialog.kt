/*
 * Builds an AlertDialog from the SendToDialogBinding layout and configures it through chained
 * setters that return the same object. create inflates the view once and hands it to the builder.
 * The setters then find child views by id, so they must run after create; before that contentView
 * is null and they do nothing. show detaches the view, builds a fresh AlertDialog from the builder
 * with a transparent, wrap-content window, and sets showing. Each button listener runs its
 * callback and then calls dismiss.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.binding.SendToDialogBinding
import com.elrelin.fileshare.R

class ActionSheetDialog(context: Context) {
    /**
     * The builder is kept for the object's life, and show creates a new AlertDialog from it on
     * every call.
     */
    var builder: AlertDialog.Builder? = AlertDialog.Builder(context)
    var dialog: AlertDialog? = null
    var contentView: View? = null
    var showing: Boolean = false
        private set

    companion object {
        fun create(context: Context): ActionSheetDialog {
            val dialog = ActionSheetDialog(context)
            dialog.inflateContentView()
            return dialog
        }
    }

    /**
     * Inflates only when contentView is null; later calls only detach the view from any earlier
     * parent so the builder can add it again.
     */
    private fun inflateContentView() {
        builder?.let {
            if (contentView == null) {
                contentView = SendToDialogBinding.inflate(LayoutInflater.from(it.context)).root
                it.setView(contentView)
            }
        }
        contentView?.parent?.let {
            (it as ViewGroup).removeView(contentView)
        }
    }

    fun setCancelable(cancelable: Boolean): ActionSheetDialog {
        builder?.setCancelable(cancelable)
        return this
    }

    /**
     * The click runs onOk before dismiss, so the callback runs while the dialog is still open.
     */
    fun setPhoneAction(onOk: () -> Unit): ActionSheetDialog {
        contentView?.findViewById<TextView>(R.id.btn_phone)?.setOnClickListener {
            onOk()
            dismiss()
        }
        return this
    }

    fun setPcAction(onOk: () -> Unit): ActionSheetDialog {
        contentView?.findViewById<TextView>(R.id.btn_pc)?.setOnClickListener {
            onOk()
            dismiss()
        }
        return this
    }

    fun setIosAction(onOk: () -> Unit): ActionSheetDialog {
        contentView?.findViewById<TextView>(R.id.btn_ios)?.setOnClickListener {
            onOk()
            dismiss()
        }
        return this
    }

    /**
     * Reuses the three-button layout as a two-choice form: the iOS button is hidden and subTitle
     * becomes the PC button's label, not a separate subtitle view.
     */
    fun setTitleAndSubtitle(title: String, subTitle: String): ActionSheetDialog {
        contentView?.findViewById<TextView>(R.id.tvTitle)?.apply {
            text = title
        }
        contentView?.findViewById<TextView>(R.id.btn_ios)?.apply { visibility = View.GONE }
        contentView?.findViewById<TextView>(R.id.btn_pc)?.apply { text=subTitle }

        return this
    }

    fun show() {
        try {
            contentView?.parent?.let {
                (it as ViewGroup).removeView(contentView)
            }
            inflateContentView()
        } catch (nullPointerException: NullPointerException) {
            inflateContentView()
        }
        dialog = builder?.create()
        // Requested before show, because a window feature has to be set before the dialog installs
        // its content.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog?.window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialog?.show()
        showing = true
    }

    /**
     * showing returns to false only if show has created a dialog; otherwise nothing changes.
     */
    fun dismiss() {
        dialog?.let {
            it.dismiss()
            showing = false
        }
    }
}
