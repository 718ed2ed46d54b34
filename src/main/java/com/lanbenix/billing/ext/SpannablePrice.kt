/*
 * Builds the styled price, trial and legal-link texts for a billing screen from already formatted
 * price strings and (micros, currency code) pairs. Amounts are turned into currency units by
 * dividing the micros by 1,000,000 and formatted with a default-locale currency NumberFormat set
 * to the pair's currency. Each price piece is wrapped left-to-right before it is placed into a
 * string resource, and the whole result is wrapped again. A span is then placed by searching the
 * finished text for the same wrapped piece. When a searched piece is absent, indexOf gives -1;
 * depending on the function, the span is then skipped or the setSpan exception is caught and
 * printed, and the text is returned without that span.
 */
package com.lanbenix.billing.ext

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.text.BidiFormatter
import androidx.core.text.TextDirectionHeuristicsCompat
import com.elrelin.fileshare.R
import java.text.NumberFormat
import java.util.Currency

fun Context.buildSalePriceSpans(
    originalPrice: String,
    salePrice: String,
    salePriceAndCurrency: Pair<Long, String>
): Pair<Spannable, Spannable> {
    val (priceAmountMicros, priceCurrencyCode) = salePriceAndCurrency
    // Currency.getInstance requires a valid ISO 4217 code. Symbols and grouping come from the
    // device's default locale.
    val formatter = NumberFormat.getCurrencyInstance().apply {
        currency = Currency.getInstance(priceCurrencyCode)
    }
    // The weekly figure is the sale amount divided by 52. Example: 52000000 micros becomes 52.0,
    // then 1.0 per week.
    val weeklyPriceOnly = formatter.format(priceAmountMicros / 1_000_000.0 / 52)
    val weekPart = BidiFormatter.getInstance()
        .unicodeWrap(getString(R.string.bl_price_per_week, weeklyPriceOnly.wrapLtr()))

    val original = originalPrice.wrapLtr()
    val sale = salePrice.wrapLtr()
    val combined = BidiFormatter.getInstance()
        .unicodeWrap(getString(R.string.bl_original_and_sale_price, original, sale))

    val salePriceSpannable = SpannableString(combined)

    // The search uses the wrapped string, so it matches the exact text inserted into the template,
    // direction marks included.
    val originalStart = combined.indexOf(original)
    val originalEnd = originalStart + original.length
    try {
        salePriceSpannable.setSpan(StrikethroughSpan(), originalStart, originalEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

    // Bold goes on the bl_year text wherever it first appears in the combined string, not on the
    // sale price itself.
    val lowestTerm = getString(R.string.bl_year)
    val lowestTermStart = combined.indexOf(lowestTerm)
    try {
        salePriceSpannable.setSpan(StyleSpan(Typeface.BOLD), lowestTermStart, lowestTermStart + lowestTerm.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

    return SpannableString(weekPart) to salePriceSpannable
}

fun Context.buildYearlyPriceSpans(priceText: String, priceAndCurrency: Pair<Long, String>): Pair<Spannable, Spannable> {
    val (priceAmountMicros, priceCurrencyCode) = priceAndCurrency
    val formatter = NumberFormat.getCurrencyInstance().apply {
        currency = Currency.getInstance(priceCurrencyCode)
    }

    // The struck-through price is twice the given amount. Example: 29990000 micros becomes 29.99,
    // shown crossed out as 59.98.
    val originalPriceWeeklyValue = (priceAmountMicros / 1_000_000.0) * 2
    val originalPriceWeekly = formatter.format(originalPriceWeeklyValue).wrapLtr()

    val weeklyPriceValue = (priceAmountMicros / 1_000_000.0) / 52
    val weeklyPrice = formatter.format(weeklyPriceValue).wrapLtr()
    val weeklyPricePart = BidiFormatter.getInstance()
        .unicodeWrap(getString(R.string.bl_price_per_week, weeklyPrice))

    val original = originalPriceWeekly
    val sale = priceText.wrapLtr()

    val combined = BidiFormatter.getInstance().unicodeWrap(getString(R.string.bl_original_and_sale_price, original, sale))

    val priceSpannable = SpannableString(combined)
    // If the doubled price text also occurred earlier in the template, the first occurrence would
    // be the one struck through.
    val oldPriceStart = combined.indexOf(original)
    val oldPriceEnd = oldPriceStart + original.length
    try {
        priceSpannable.setSpan(StrikethroughSpan(), oldPriceStart, oldPriceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

    val bestValuePart = getString(R.string.bl_year)
    val bestValueStart = combined.indexOf(bestValuePart)
    val bestValueEnd = bestValueStart + bestValuePart.length
    try {
        priceSpannable.setSpan(StyleSpan(Typeface.BOLD), bestValueStart, bestValueEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

    return SpannableString(weeklyPricePart) to priceSpannable
}

/**
 * Returns a single line built from one template. It uses explicit -1 checks instead of catching
 * exceptions, and it bolds the given price text rather than the year label.
 */
fun Context.buildStrikePriceSpans(priceText: String, priceAndCurrency: Pair<Long, String>): Spannable {
    val (priceAmountMicros, priceCurrencyCode) = priceAndCurrency
    val formatter: NumberFormat = NumberFormat.getCurrencyInstance().apply {
        currency = Currency.getInstance(priceCurrencyCode)
    }

    val originalPriceMonthlyValue = (priceAmountMicros / 1_000_000.0) * 2
    val originalPriceMonthly = formatter.format(originalPriceMonthlyValue).wrapLtr()

    val price = priceText.wrapLtr()
    val string =
        getString(R.string.bl_original_price_per_year, originalPriceMonthly, price, getString(R.string.bl_year))

    val bidiCreditPlan = BidiFormatter.getInstance().unicodeWrap(string)
    val spannablePrice = SpannableString(bidiCreditPlan)

    val monthlyPriceStart = bidiCreditPlan.indexOf(originalPriceMonthly)
    val monthlyPriceEnd = monthlyPriceStart + originalPriceMonthly.length
    // When a piece is not found, its span is skipped and the text is still returned.
    if (monthlyPriceStart != -1) {
        spannablePrice.setSpan(
            StrikethroughSpan(), monthlyPriceStart, monthlyPriceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    val yearlyPricePart = price
    val yearlyPriceStart = bidiCreditPlan.indexOf(yearlyPricePart)
    val yearlyPriceEnd = yearlyPriceStart + yearlyPricePart.length
    if (yearlyPriceStart != -1) {
        spannablePrice.setSpan(StyleSpan(Typeface.BOLD), yearlyPriceStart, yearlyPriceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    return spannablePrice
}

/**
 * The strikethrough covers the whole resolved resource string, including any template words around
 * the price.
 */
fun Context.buildStrikethroughText(priceText: String): Spannable {
    val content = getString(R.string.bl_original_price, priceText)
    val spannablePrice = SpannableString(content)
    try {
        spannablePrice.setSpan(StrikethroughSpan(), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }
    return spannablePrice
}

/**
 * Both labels must appear in text, because the index from indexOf goes straight to setSpan. Only
 * the first occurrence of each label becomes clickable.
 */
internal fun createTermsPrivacyText(
    text: String,
    tvTerms: String,
    tvPrivacy: String,
    linkColor: Int,
    onOpenTerms: () -> Unit,
    onOpenPrivacyPolicy: () -> Unit
): SpannableString {
    val spannableString = SpannableString(text)

    val termsClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onOpenTerms()
        }

        // A linkColor of 0 keeps the paint color set by the default ClickableSpan styling. The
        // underline is always forced on.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (linkColor != 0) {
                ds.color = linkColor
            }
            ds.isUnderlineText = true
        }
    }

    val privacyClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onOpenPrivacyPolicy()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (linkColor != 0) {
                ds.color = linkColor
            }
            ds.isUnderlineText = true
        }
    }

    val termsStart = text.indexOf(tvTerms)
    val termsEnd = termsStart + tvTerms.length
    spannableString.setSpan(termsClickableSpan, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    val privacyStart = text.indexOf(tvPrivacy)
    val privacyEnd = privacyStart + tvPrivacy.length
    spannableString.setSpan(privacyClickableSpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    return spannableString
}

fun Context.buildFreeTrialText(priceText: String, freeTrialDays: Int): Spannable {
    // Only this first line is bold; the span is set before the builder appends more text, so the
    // appended part stays plain.
    val freeTrialPart = getString(R.string.bl_free_trial_days, freeTrialDays)
    val spannablePrice = SpannableString(BidiFormatter.getInstance().unicodeWrap(freeTrialPart))
    try {
        spannablePrice.setSpan(StyleSpan(Typeface.BOLD), 0, spannablePrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

    val afterTrialText = getString(R.string.bl_price_weekly_trial_then)
    // The resource must hold a %s-style placeholder. priceText is inserted here without a
    // left-to-right wrap.
    val afterTrialFormattedText = String.format(afterTrialText, priceText)
    val cofBillingChargeText = SpannableStringBuilder(spannablePrice)
        .append("\n")
        .append(afterTrialFormattedText)

    return SpannableString.valueOf(cofBillingChargeText)
}

/**
 * Produces the same two pieces as buildYearlyPriceSpans, but joins them with a newline into one
 * Spannable. SpannableStringBuilder.append keeps the strikethrough and bold spans of
 * priceSpannable.
 */
fun Context.buildFreeTrialPriceText(priceText: String, priceAndCurrency: Pair<Long, String>): Spannable {
    val (priceAmountMicros, priceCurrencyCode) = priceAndCurrency

    val formatter = NumberFormat.getCurrencyInstance().apply {
        currency = Currency.getInstance(priceCurrencyCode)
    }

    val originalPriceWeeklyValue = (priceAmountMicros / 1_000_000.0) * 2
    val originalPriceWeekly = formatter.format(originalPriceWeeklyValue).wrapLtr()

    val weeklyPriceValue = (priceAmountMicros / 1_000_000.0) / 52
    val weeklyPrice = formatter.format(weeklyPriceValue).wrapLtr()
    val weeklyPricePart = BidiFormatter.getInstance()
        .unicodeWrap(getString(R.string.bl_price_per_week, weeklyPrice))

    val original = originalPriceWeekly
    val sale = priceText.wrapLtr()

    val combined = BidiFormatter.getInstance().unicodeWrap(getString(R.string.bl_original_and_sale_price, original, sale))

    val priceSpannable = SpannableString(combined)
    val oldPriceStart = combined.indexOf(original)
    val oldPriceEnd = oldPriceStart + original.length
    try {
        priceSpannable.setSpan(StrikethroughSpan(), oldPriceStart, oldPriceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

    val bestValuePart = getString(R.string.bl_year)
    val bestValueStart = combined.indexOf(bestValuePart)
    val bestValueEnd = bestValueStart + bestValuePart.length
    try {
        priceSpannable.setSpan(
            StyleSpan(Typeface.BOLD),
            bestValueStart,
            bestValueEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

    val afterTrialPriceLabelSpannableBuilder = SpannableStringBuilder(weeklyPricePart)
        .append("\n")
        .append(priceSpannable)

    return SpannableString.valueOf(afterTrialPriceLabelSpannableBuilder)
}

// Forces left-to-right rendering so prices display correctly in RTL locales.
internal fun String?.wrapLtr(): String =
    BidiFormatter.getInstance().unicodeWrap(this, TextDirectionHeuristicsCompat.LTR)
