/*
 * Marks a bottom navigation item as a teaser by inflating the teaser layout into the container of
 * that item's icon view.
 */
package com.fendatro.onboarding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.IdRes
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarMenuView
import com.fendatro.R

fun BottomNavigationView.markAsTeaser(
    @IdRes menuItemId: Int
) {
    val menuView = presenter.getMenuView(null) as NavigationBarMenuView

    val iconView = menuView.findItemView(menuItemId)
    // An id with no matching item view leaves the bar unchanged.
    if (iconView != null) {
        val inflater = LayoutInflater.from(iconView.context)
        // The cast throws if the item view's first child is not a FrameLayout.
        val container = iconView.getChildAt(0) as FrameLayout

        inflater.inflate(R.layout.view_teaser, container, true)
    }
}
