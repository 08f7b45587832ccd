/*
 * Tints the refresh spinner with the theme's colorPrimary when the theme resolves it; otherwise
 * the spinner keeps its default colours.
 */
package com.fendatro.appbase.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * A swipe-to-refresh layout whose spinner takes the theme's primary colour.
 */
open class ColoredSwipeRefreshLayout(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    init {
        val value = TypedValue()
        // Passing true follows references to the final value.
        if (context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)) {
            setColorSchemeColors(value.data)
        }
    }
}
