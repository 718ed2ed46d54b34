/*
 * Shows a bottom sheet with a description text in which one keyword is a tappable link that opens
 * InviteActivity. The dialog is built in onCreateDialog with the lazily inflated binding as its
 * content. The link is drawn in the primary color and underlined, and a separate button closes the
 * sheet.
 */
package com.elrelin.fileshare.utils.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.binding.ScanBottomSheetBinding
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.invite.InviteActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ScanBottomSheetDialog : BottomSheetDialogFragment() {
    private val binding: ScanBottomSheetBinding by lazy {
        ScanBottomSheetBinding.inflate(layoutInflater)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setContentView(binding.root)
        // The keyword is placed into the detail string through its format argument, and the span
        // then covers the keyword's first occurrence; for example, a 7-character keyword found at
        // index 10 spans 10 to 17.
        val keyword = getString(R.string.install_fileshare)
        val fullText = getString(R.string.detail_scan_, keyword)
        val spannable = SpannableString(fullText).apply {
            setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        startActivity(Intent(binding.root.context, InviteActivity::class.java))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color =
                            ContextCompat.getColor(binding.root.context, R.color.color_primary)
                        ds.isUnderlineText = true
                    }
                },
                fullText.indexOf(keyword),
                fullText.indexOf(keyword) + keyword.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.txtDetailScan.text = spannable
        // A ClickableSpan only gets taps when the TextView has a LinkMovementMethod, so without
        // this line the keyword would look like a link but do nothing.
        binding.txtDetailScan.movementMethod = LinkMovementMethod.getInstance()
        // dismissAllowingStateLoss closes the sheet even when the fragment's state has already
        // been saved, where a plain dismiss would throw.
        binding.txtGoit.setOnClickListener {
            dismissAllowingStateLoss()
        }
        return dialog
    }
}
