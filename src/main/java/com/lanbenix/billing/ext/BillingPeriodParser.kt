package com.lanbenix.billing.ext

/** A Play billing period split into its ISO-8601 parts. */
data class BillingPeriod(val years: Int = 0, val months: Int = 0, val weeks: Int = 0, val days: Int = 0) {
    /** Length in days, counting a year as 365 days and a month as 30. */
    val totalDays: Int get() = years * 365 + months * 30 + weeks * 7 + days
}

/** Reads ISO-8601 periods as Play writes them: "P1W", "P3D", "P1M", "P1Y", "P1Y2M", ... */
object BillingPeriodParser {
    private val PERIOD = Regex("""P(?:(\d+)Y)?(?:(\d+)M)?(?:(\d+)W)?(?:(\d+)D)?""")

    /** Null, empty or malformed text gives an empty period (0 days). */
    fun parse(period: String?): BillingPeriod {
        val match = period?.trim()?.uppercase()?.let { PERIOD.matchEntire(it) }
        if (match == null || match.value == "P") return BillingPeriod()
        val (y, m, w, d) = match.destructured
        return BillingPeriod(
            y.toIntOrNull() ?: 0,
            m.toIntOrNull() ?: 0,
            w.toIntOrNull() ?: 0,
            d.toIntOrNull() ?: 0,
        )
    }

    fun toDays(period: String?): Int = parse(period).totalDays
}

/** Days in the billing period; 0 for null, empty or malformed text. */
fun parseBillingPeriod(period: String?): Int = BillingPeriodParser.toDays(period)

fun String?.parseDays(): Int = BillingPeriodParser.toDays(this)
