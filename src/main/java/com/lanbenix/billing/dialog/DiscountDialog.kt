/*
 * Builds a sale dialog from a SaleStage's images, colours and close-button position, then runs a
 * one-second countdown that updates the timer text and dismisses the dialog at zero. The close
 * button, the buy button, the timer's end and any other dismissal all cancel the timer, through
 * either dismissDialog or the dismiss listener. No tick then writes to a closed view.
 */
package com.lanbenix.billing.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elrelin.fileshare.R
import com.lanbenix.billing.ext.setAspectRatio
import sale.SaleStage
import java.util.Locale

/**
 * The offer of a running sale: its artwork, a countdown to [endTime] (epoch ms) and a buy button
 * that hands on to [onBuy]. The dialog closes itself when the sale ends.
 */
class DiscountDialog(
    context: Context,
    private val stage: SaleStage,
    private val endTime: Long,
    private val onBuy: () -> Unit,
) {
    private val view: View = LayoutInflater.from(context).inflate(R.layout.bl_dialog_discount, null)
    private val dialog = Dialog(context).apply {
        setContentView(view)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The listener reads timer only when the dialog is dismissed, long after construction. So
        // a back press or an outside tap also stops the countdown.
        setOnDismissListener { timer?.cancel() }
    }
    private var timer: CountDownTimer? = null

    fun show() {
        view.findViewById<ImageView>(R.id.bl_discount_background)!!.apply {
            setImageResource(stage.backgroundResId)
            setAspectRatio(stage.backgroundRatio)
        }
        view.findViewById<ImageView>(R.id.bl_discount_off)!!.setImageResource(stage.offImageResId)
        view.findViewById<ImageView>(R.id.bl_discount_close)!!.apply {
            setImageResource(stage.closeButtonResId)
            (layoutParams as ConstraintLayout.LayoutParams).verticalBias = stage.closeButtonVerticalBias
            setOnClickListener { dismissDialog() }
        }
        view.findViewById<TextView>(R.id.bl_discount_name)!!.apply {
            text = stage.name
            setTextColor(stage.mainTextColor)
        }
        val countdown = view.findViewById<TextView>(R.id.bl_discount_timer)!!.apply {
            setBackgroundResource(stage.timerDigitBackgroundResId)
            setTextColor(stage.secondaryTextColor)
        }
        view.findViewById<TextView>(R.id.bl_discount_buy)!!.apply {
            setBackgroundResource(stage.buttonBuyBackgroundResId)
            setTextColor(stage.mainTextColor)
            setOnClickListener {
                // Dismissing first stops the countdown before the purchase flow takes over the
                // screen.
                dismissDialog()
                onBuy()
            }
        }
        // When the sale has already ended, the views are filled but the dialog is never shown and
        // no timer starts.
        val remaining = endTime - System.currentTimeMillis()
        if (remaining <= 0) return
        countdown.text = formatRemaining(remaining)
        // Ticks every 1,000 ms from the remaining time. The first text is set above so the dialog
        // never opens with an empty timer.
        timer = object : CountDownTimer(remaining, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                countdown.text = formatRemaining(millisUntilFinished)
            }

            override fun onFinish() = dismissDialog()
        }.start()
        dialog.show()
    }

    fun dismissDialog() {
        timer?.cancel()
        if (dialog.isShowing) dialog.dismiss()
    }

    private fun formatRemaining(millis: Long): String {
        // Whole seconds are shown and hours are not wrapped. For example, 3,725,000 ms is 3,725 s,
        // which gives 01:02:05, and two days show 48:00:00. Locale.US keeps the digits ASCII.
        val seconds = millis / 1_000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3_600, seconds / 60 % 60, seconds % 60)
    }
}
