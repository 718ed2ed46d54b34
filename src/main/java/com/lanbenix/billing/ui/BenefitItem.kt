package com.lanbenix.billing.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One page of the paywall's benefit pager; 0 for the icon or text leaves that part out. */
data class BenefitItem(@DrawableRes val iconRes: Int, @StringRes val textRes: Int, val highlighted: Boolean)
