/*
 * Builds focusable popup windows around a given content view, using whichever context the host
 * supplies for inflation and screen metrics.
 */
package com.fendatro.appbase.utils

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.Fragment

/**
 * Builds dismiss-on-outside-touch popup windows for a fragment or a view.
 */
open class PopupFactory(val context: Context) {

    /**
     * The fragment must be attached, because requireContext throws otherwise.
     */
    constructor(host: Fragment) : this(host.requireContext())

    constructor(host: View) : this(host.context)

    val layoutInflater: LayoutInflater get() = LayoutInflater.from(context)

    /**
     * The widest a popup may be: the screen width.
     */
    val maxWidth: Int get() = context.resources.displayMetrics.widthPixels

    /**
     * The default elevation is 4 dp, converted using the system display density.
     */
    fun createPopupWindow(contentView: View, elevation: Float = dpToPx(4)): PopupWindow {
        // A view that was measured beforehand keeps its measured width; an unmeasured one (width
        // 0) wraps its content instead.
        val width = contentView.measuredWidth.takeIf { it > 0 } ?: ViewGroup.LayoutParams.WRAP_CONTENT
        return PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            this.elevation = elevation
            isOutsideTouchable = true
            // Outside touches only reach the popup when it has a background, so a transparent one
            // is set.
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
    }
}
