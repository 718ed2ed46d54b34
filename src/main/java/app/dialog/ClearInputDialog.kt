/*
 * Shows a confirm-to-clear dialog built from the DialogConfirmClearHistoryBinding layout on an
 * AlertDialog builder. create inflates the layout once, attaches it to the builder and wires the
 * cancel button to dismiss. The chained setters fill the title, description, button label and
 * clear callback by view id, and they do nothing if called before the view exists. show detaches
 * the view, builds a new AlertDialog each time, and sizes its window to 90% of the visible display
 * width.
 */
package app.dialog

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.binding.DialogConfirmClearHistoryBinding
import com.elrelin.fileshare.R

/**
 * Lớp hỗ trợ tạo dialog custom
 */
class ClearInputDialog(context: Context) {
    var builder: AlertDialog.Builder? = AlertDialog.Builder(context)
    var dialog: AlertDialog? = null
    var contentView: View? = null
    var showing: Boolean = false
        private set

    companion object {
        fun create(context: Context): ClearInputDialog {
            val dialog = ClearInputDialog(context)
            dialog.inflateContentView()
            return dialog
        }
    }

    /**
     * Inflates only once, but rebinds the cancel button on every call, so each show leaves it tied
     * to dismiss.
     */
    private fun inflateContentView() {
        builder?.let {
            if (contentView == null) {
                contentView = DialogConfirmClearHistoryBinding.inflate(
                    LayoutInflater.from(
                        it.context
                    )
                ).root
                it.setView(contentView)
            }
        }
        contentView?.parent?.let {
            (it as ViewGroup).removeView(contentView)
        }

        contentView?.findViewById<TextView>(R.id.btn_cancel)?.setOnClickListener {
            dismiss()
        }
    }

    fun setCancelable(cancelable: Boolean): ClearInputDialog {
        builder?.setCancelable(cancelable)
        return this
    }


    fun setTitle(title: String): ClearInputDialog {
        return this.apply {
            contentView?.run {
                findViewById<TextView>(R.id.tv_title_clear)?.apply {
                    text = title
                }
            }
        }
    }

    fun setContentText(label: String): ClearInputDialog {
        return this.apply {
            contentView?.run {
                findViewById<TextView>(R.id.tv_content_des_clear)?.apply {
                    text = label
                }
            }
        }
    }


    /**
     * The callback runs before dismiss. The same btn_clear view also gets its label from
     * setButtonText, so both calls affect one button.
     */
    fun setClearAction(
        callback: () -> Unit,
    ): ClearInputDialog {
        return this.apply {
            contentView?.run {
                findViewById<TextView>(R.id.btn_clear)?.setOnClickListener {
                    callback()
                    dismiss()
                }
            }
        }
    }

    fun setButtonText(
        title: String
    ): ClearInputDialog {
        return this.apply {
            contentView?.run {
                findViewById<TextView>(R.id.btn_clear)?.apply {
                    text=title
                }
            }
        }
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

        // Width example: a visible frame 1080 px wide gives (1080 * 0.9).toInt() = 972 px, and the
        // height wraps the content. The frame is read from the decor view before the dialog is
        // shown.
        val rect = Rect()
        dialog?.window?.apply {
            this.decorView.getWindowVisibleDisplayFrame(rect)
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout((rect.width() * 0.9).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        dialog?.show()
        showing = true
    }

    /**
     * showing returns to false only when show has created a dialog.
     */
    fun dismiss() {
        dialog?.let {
            it.dismiss()
            showing = false
        }
    }
}
