package sale

import android.content.Context
import android.graphics.Color
import com.lanbenix.billing.c_2
import com.lanbenix.billing.ext.e
import com.lanbenix.billing.ext.f
import util.AdsUtils2
import java.util.Calendar

object SaleScheduler {

    /**
     * True only when some stage range, seasonal or limited, contains the current time.
     */
    fun isSaleActive(context: Context): Boolean {
        val (activeSale, activeStage) = getActiveSale(context) // sử dụng context được truyền vào
        return activeSale != null && activeStage != null
    }

    fun getActiveSale(context: Context): Pair<SaleStage?, Pair<Long, Long>?> {
        // One timestamp is read once, so the year and every range check use the same instant.
        val now = System.currentTimeMillis()
        val calendar = Calendar.getInstance().apply {
            timeInMillis = now
        }
        val currentYear = calendar.get(Calendar.YEAR)

        // Sale theo mùa
        val seasonalSales = createSeasonalStages(currentYear - 1) + createSeasonalStages(currentYear)
        // Last year's sales are built too, because New Year's second stage ends in January of year
        // + 1. Without them, early January of the new year would find no sale.
        seasonalSales.forEach { sale ->
            sale.stages.forEach { (start, end) ->
                if (now in start..end) {
                    // The first matching range wins, so where ranges touch, the earlier stage in
                    // list order is returned.
                    return sale to (start to end)
                }
            }
        }

        // Limited time offer sử dụng context được truyền vào
        val limitedOffer = createLimitedTimeOffer(context)
        // The limited offer is checked only after every seasonal stage, so a running seasonal sale
        // always takes precedence.
        limitedOffer.stages.forEach { (start, end) ->
            if (now in start..end) {
                return limitedOffer to (start to end)
            }
        }
        // Both values are null together, which is what isSaleActive tests for.
        return null to null
    }

    /**
     * This is one stage of 30 minutes from the stored start time: 30 * 60 * 1000 = 1,800,000 ms.
     * It is rebuilt on every call, so it follows any change to that start time.
     */
    fun createLimitedTimeOffer(context: Context): SaleStage {
        val startTime = AdsUtils2.getStartTime(context) // truyền context
        return SaleStage(
            name = "Limited Time Offer",
            stages = listOf(
                startTime to (startTime + 30 * 60 * 1000)
            ),
            backgroundResId = c_2.f_2.D,
            offImageResId = c_2.f_2.E,
            buttonBuyBackgroundResId = c_2.f_2.d,
            closeButtonResId = c_2.f_2.J,
            timerDigitBackgroundResId = c_2.f_2.Y,
            mainTextColor = Color.WHITE,
            secondaryTextColor = Color.parseColor("#CFADFF"),
            backgroundRatio = 314 to 552,
            closeButtonVerticalBias = 0.14f,
            giftBoxResId = c_2.j_2.a
        )
    }

    /**
     * This builds three sales for the given year in a fixed order, and that order decides
     * precedence in getActiveSale. New Year's last stage runs into year + 1.
     */
    fun createSeasonalStages(year: Int): List<SaleStage> {
        val blackFriday = SaleStage(
            name = "Black Friday",
            stages = listOf(
                f(year, 11, 18) to e(year, 11, 25),
                f(year, 11, 25) to e(year, 12, 3)
            ),
            backgroundResId = c_2.f_2.A,
            offImageResId = c_2.f_2.B,
            buttonBuyBackgroundResId = c_2.f_2.d,
            closeButtonResId = c_2.f_2.J,
            timerDigitBackgroundResId = c_2.f_2.Y,
            mainTextColor = Color.WHITE,
            secondaryTextColor = Color.parseColor("#CDCED4"),
            backgroundRatio = 314 to 552,
            closeButtonVerticalBias = 0.14f,
            giftBoxResId = c_2.j_2.a
        )
        val christmas = SaleStage(
            name = "Christmas Sale",
            stages = listOf(
                f(year, 12, 8) to e(year, 12, 15),
                f(year, 12, 15) to e(year, 12, 25)
            ),
            backgroundResId = c_2.f_2.C,
            offImageResId = c_2.f_2.E,
            buttonBuyBackgroundResId = c_2.f_2.d,
            closeButtonResId = c_2.f_2.J,
            timerDigitBackgroundResId = c_2.f_2.Y,
            mainTextColor = Color.WHITE,
            secondaryTextColor = Color.parseColor("#D7D7D7"),
            backgroundRatio = 322 to 552,
            closeButtonVerticalBias = 0.22f,
            giftBoxResId = c_2.j_2.b
        )
        val newYear = SaleStage(
            name = "New Year Sale",
            stages = listOf(
                f(year, 12, 26) to e(year, 12, 28),
                f(year, 12, 28) to e(year + 1, 1, 5)
            ),
            backgroundResId = c_2.f_2.U,
            offImageResId = c_2.f_2.V,
            buttonBuyBackgroundResId = c_2.f_2.e,
            closeButtonResId = c_2.f_2.K,
            timerDigitBackgroundResId = c_2.f_2.Z,
            mainTextColor = Color.parseColor("#CF4031"),
            secondaryTextColor = Color.parseColor("#908989"),
            backgroundRatio = 314 to 552,
            closeButtonVerticalBias = 0.14f,
            giftBoxResId = c_2.j_2.a
        )
        return listOf(blackFriday, christmas, newYear)
    }

}
