/*
 * Links each live time-tracking state to a theme overlay style, so a view can take on the colours
 * of the state it shows.
 */
package com.fendatro.appbase.utils

import androidx.annotation.StyleRes
import com.fendatro.commons.appbase.R

enum class LiveTimetrackingState(@StyleRes val themeResId: Int) {
    OFFLINE(R.style.ThemeOverlay_AppBase_LiveTimetracking_Offline),
    PAID_WORKING(R.style.ThemeOverlay_AppBase_LiveTimetracking_PaidWorking),
    PAID_NONWORKING(R.style.ThemeOverlay_AppBase_LiveTimetracking_PaidNonworking),
    UNPAID_NONWORKING(R.style.ThemeOverlay_AppBase_LiveTimetracking_UnpaidNonworking),
}
