package com.lanbenix.billing.ext

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.elrelin.fileshare.R

/** Opens the terms and the privacy policy (their URLs are the strings bl_terms / bl_privacy_policy). */
object LinkActions {
    fun openTerms(context: Context) = open(context, context.getString(R.string.bl_terms))

    fun openPrivacyPolicy(context: Context) = open(context, context.getString(R.string.bl_privacy_policy))

    private fun open(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
