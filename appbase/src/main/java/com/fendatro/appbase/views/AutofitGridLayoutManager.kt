package com.fendatro.appbase.views

import android.content.Context
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid whose column count follows the list's width: as many columns as fit at the preferred
 * column width, at least one.
 */
open class AutofitGridLayoutManager(context: Context, @DimenRes columnWidthRes: Int) :
    GridLayoutManager(context, 1) {

    private val columnWidth: Int = context.resources.getDimensionPixelSize(columnWidthRes)
    private var lastWidth = -1

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        val available = width - paddingLeft - paddingRight
        if (available > 0 && available != lastWidth && columnWidth > 0) {
            lastWidth = available
            spanCount = maxOf(1, available / columnWidth)
        }
        super.onLayoutChildren(recycler, state)
    }
}
