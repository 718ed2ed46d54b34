/*
 * Shows a modal, non-cancelable spinner from the loading_dialog layout and keeps the last dialog
 * shown so dismissDialog can close it; before showDialog, dismissDialog does nothing.
 */
package com.lanbenix.adsmodule

import android.app.Dialog
import android.content.Context
import android.view.Window
import com.elrelin.fileshare.R

/**
 * Non-cancelable Dialog-based loading spinner.
 */
class LoadingDialog(var context: Context) {

    private var dialog: Dialog? = null

    fun showDialog() {
        val loadingDialog = Dialog(context)
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        loadingDialog.setCancelable(false)
        loadingDialog.setContentView(R.layout.loading_dialog)
        loadingDialog.show()
        dialog = loadingDialog
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }
}
