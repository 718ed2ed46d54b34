package com.lanbenix.billing.ext

import java.util.Calendar

/** Epoch milliseconds of 00:00:00.000 local time on that day; [month] runs 1 (January) to 12. */
fun startOfDayMillis(year: Int, month: Int, day: Int): Long =
    Calendar.getInstance().apply {
        clear()
        set(year, month - 1, day)
    }.timeInMillis

/** Epoch milliseconds of 23:59:59.999 local time on that day; [month] runs 1 (January) to 12. */
fun endOfDayMillis(year: Int, month: Int, day: Int): Long =
    startOfDayMillis(year, month, day + 1) - 1
