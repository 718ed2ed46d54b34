package app.docs

import android.content.Context
import android.view.ViewGroup
import com.lanbenix.adsmodule.AdsConstant
import com.lanbenix.billing.dialog.DiscountDialog
import com.lanbenix.billing.view.GiftBoxFloatingView
import sale.SaleScheduler

/**
 * Puts the gift box of the running sale into [parent] (replacing what was there). Nothing is shown
 * for a premium user or when no sale runs. A tap on the box opens the sale's [DiscountDialog], whose
 * buy button calls [onGiftClick]; the two callbacks hand the box and the dialog to the caller.
 */
fun showFloatingGiftBox(
    context: Context,
    parent: ViewGroup,
    onGiftClick: () -> Unit,
    onGiftBoxCreated: (GiftBoxFloatingView) -> Unit,
    onDiscountDialogCreated: (DiscountDialog) -> Unit,
) {
    parent.removeAllViews()
    if (AdsConstant.isPremium || AdsConstant.isPurchased) return
    val (stage, range) = SaleScheduler.getActiveSale(context)
    if (stage == null || range == null) return
    val giftBox = GiftBoxFloatingView(context, stage.giftBoxResId)
    giftBox.setOnClickListener {
        val dialog = DiscountDialog(context, stage, range.second, onGiftClick)
        onDiscountDialogCreated(dialog)
        dialog.show()
    }
    parent.addView(giftBox, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    onGiftBoxCreated(giftBox)
}
