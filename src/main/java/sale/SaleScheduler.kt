/*
 * Decides whether a promotional sale is running right now and, if so, which one and which of its
 * time windows. getActiveSale rebuilds the seasonal sales for the previous and current calendar
 * year and scans their windows in order. It then tries a 30-minute offer that starts at
 * AdsUtils2.getStartTime. The first window containing the current time wins, and its SaleStage is
 * returned with that window; isSaleActive only checks that a match was found. Nothing is cached,
 * so every call rebuilds all SaleStage objects and reads the clock again.
 */
package sale

import android.content.Context
import android.graphics.Color
import com.elrelin.fileshare.R
import com.lanbenix.billing.ext.endOfDayMillis
import com.lanbenix.billing.ext.startOfDayMillis
import app.ads.AdsUtils2
import java.util.Calendar

object SaleScheduler {

    /**
     * getActiveSale returns both halves non-null or both null, so this is true exactly when some
     * window contains the current time.
     */
    fun isSaleActive(context: Context): Boolean {
        val (activeSale, activeStage) = getActiveSale(context) // sử dụng context được truyền vào
        return activeSale != null && activeStage != null
    }

    /**
     * Result is (sale, start to end of the matching window), or (null, null) when no window
     * matches. Seasonal sales are checked before the limited offer, so a limited offer that
     * overlaps a seasonal window is never returned. The previous year is included because the New
     * Year sale's second stage ends on day 5 of year + 1. In early January of year Y, only
     * createSeasonalStages(Y - 1) holds that window.
     */
    fun getActiveSale(context: Context): Pair<SaleStage?, Pair<Long, Long>?> {
        // Read once so every window is compared against the same instant.
        val now = System.currentTimeMillis()
        val calendar = Calendar.getInstance().apply {
            timeInMillis = now
        }
        val currentYear = calendar.get(Calendar.YEAR)

        // Sale theo mùa
        val seasonalSales = createSeasonalStages(currentYear - 1) + createSeasonalStages(currentYear)
        // Sales and stages are scanned in list order, and both range ends are inclusive. Adjacent
        // stages share a day (the first Black Friday stage ends at the end of day 25 and the
        // second starts at the start of day 25), so on that shared day the earlier stage is
        // returned.
        seasonalSales.forEach { sale ->
            sale.stages.forEach { (start, end) ->
                if (now in start..end) {
                    // forEach is inline, so this return leaves getActiveSale itself, not just the
                    // lambda.
                    return sale to (start to end)
                }
            }
        }

        // Limited time offer sử dụng context được truyền vào
        val limitedOffer = createLimitedTimeOffer(context)
        // Only reached when no seasonal window matched.
        limitedOffer.stages.forEach { (start, end) ->
            if (now in start..end) {
                return limitedOffer to (start to end)
            }
        }
        return null to null
    }

    /**
     * The single window runs from startTime to startTime + 30 * 60 * 1000 = 1,800,000 ms, that is
     * 30 minutes. The product is computed as Int and fits easily before being added to the Long.
     * Once those 30 minutes have passed, this offer never matches.
     */
    fun createLimitedTimeOffer(context: Context): SaleStage {
        val startTime = AdsUtils2.getStartTime(context) // truyền context
        return SaleStage(
            name = "Limited Time Offer",
            stages = listOf(
                startTime to (startTime + 30 * 60 * 1000)
            ),
            backgroundResId = R.drawable.sale_limited_background,
            offImageResId = R.drawable.sale_limited_off,
            buttonBuyBackgroundResId = R.drawable.sale_button_buy,
            closeButtonResId = R.drawable.sale_button_close,
            timerDigitBackgroundResId = R.drawable.sale_timer_digit_background,
            mainTextColor = Color.WHITE,
            secondaryTextColor = Color.parseColor("#CFADFF"),
            backgroundRatio = 314 to 552,
            closeButtonVerticalBias = 0.14f,
            giftBoxResId = R.drawable.sale_gift_box
        )
    }

    /**
     * Always returns three sales in this order: Black Friday, Christmas, New Year. Each has two
     * back-to-back stages whose boundary day belongs to both. Only the New Year sale's second
     * stage crosses into year + 1. Christmas differs in layout, with a 322 to 552 ratio and 0.22
     * close-button bias.
     */
    fun createSeasonalStages(year: Int): List<SaleStage> {
        val blackFriday = SaleStage(
            name = "Black Friday",
            stages = listOf(
                startOfDayMillis(year, 11, 18) to endOfDayMillis(year, 11, 25),
                startOfDayMillis(year, 11, 25) to endOfDayMillis(year, 12, 3)
            ),
            backgroundResId = R.drawable.sale_black_friday_background,
            offImageResId = R.drawable.sale_black_friday_off,
            buttonBuyBackgroundResId = R.drawable.sale_button_buy,
            closeButtonResId = R.drawable.sale_button_close,
            timerDigitBackgroundResId = R.drawable.sale_timer_digit_background,
            mainTextColor = Color.WHITE,
            secondaryTextColor = Color.parseColor("#CDCED4"),
            backgroundRatio = 314 to 552,
            closeButtonVerticalBias = 0.14f,
            giftBoxResId = R.drawable.sale_gift_box
        )
        val christmas = SaleStage(
            name = "Christmas Sale",
            stages = listOf(
                startOfDayMillis(year, 12, 8) to endOfDayMillis(year, 12, 15),
                startOfDayMillis(year, 12, 15) to endOfDayMillis(year, 12, 25)
            ),
            backgroundResId = R.drawable.sale_christmas_background,
            offImageResId = R.drawable.sale_limited_off,
            buttonBuyBackgroundResId = R.drawable.sale_button_buy,
            closeButtonResId = R.drawable.sale_button_close,
            timerDigitBackgroundResId = R.drawable.sale_timer_digit_background,
            mainTextColor = Color.WHITE,
            secondaryTextColor = Color.parseColor("#D7D7D7"),
            backgroundRatio = 322 to 552,
            closeButtonVerticalBias = 0.22f,
            giftBoxResId = R.drawable.sale_gift_box_christmas
        )
        val newYear = SaleStage(
            name = "New Year Sale",
            stages = listOf(
                startOfDayMillis(year, 12, 26) to endOfDayMillis(year, 12, 28),
                startOfDayMillis(year, 12, 28) to endOfDayMillis(year + 1, 1, 5)
            ),
            backgroundResId = R.drawable.sale_new_year_background,
            offImageResId = R.drawable.sale_new_year_off,
            buttonBuyBackgroundResId = R.drawable.sale_new_year_button_buy,
            closeButtonResId = R.drawable.sale_new_year_button_close,
            timerDigitBackgroundResId = R.drawable.sale_new_year_timer_digit_background,
            mainTextColor = Color.parseColor("#CF4031"),
            secondaryTextColor = Color.parseColor("#908989"),
            backgroundRatio = 314 to 552,
            closeButtonVerticalBias = 0.14f,
            giftBoxResId = R.drawable.sale_gift_box
        )
        // This order is the priority getActiveSale uses when windows overlap.
        return listOf(blackFriday, christmas, newYear)
    }

}
