/*
 * Provides view helpers for scrolling and app bar lifting. scrollToTop walks a view tree and
 * resets each scrollable it reaches, and enableLiftOnScroll keeps an AppBarLayout's lift target
 * pointed at the list on the selected ViewPager2 page.
 */
package com.fendatro.utils

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.appbar.AppBarLayout
import com.fendatro.appbase.utils.findRecyclerView
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter
import com.fendatro.intervaldata.IntervalDataFragment

/**
 * The order of branches matters: the scrollable types are all ViewGroups, so they must match
 * before the generic ViewGroup branch recurses into their children. Views of any other kind are
 * left unchanged.
 */
fun View.scrollToTop() {
    when (this) {
        is NestedScrollView -> smoothScrollTo(0, 0)
        is ScrollView -> smoothScrollTo(0, 0)
        is RecyclerView -> {
            // the internal list of a ViewPager2 is not scrolled itself, only the content of its pages
            if (parent is ViewPager2) {
                children.forEach { it.scrollToTop() }
            } else {
                smoothScrollToPosition(0)
            }
        }
        is AppBarLayout -> setExpanded(true, true)
        is ViewGroup -> children.forEach { it.scrollToTop() }
        else -> {
        }
    }
}

/**
 * Each call registers one more page callback on the pager, and nothing here removes it.
 */
fun AppBarLayout.enableLiftOnScroll(
    activity: FragmentActivity,
    viewpager: ViewPager2,
    pageAdapter: AbstractIntervalDataPageAdapter<*>
) {
    viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val interval = pageAdapter.getIntervalForPosition(position)
            val fragment = pageAdapter.fragments
                .firstOrNull { it.interval == interval && activity.supportFragmentManager.fragments.contains(it) }
            fragment?.findRecyclerView()?.let {
                this@enableLiftOnScroll.setLiftOnScrollTargetView(it)
                // set the lifted state right away to match the new target list
                this@enableLiftOnScroll.isLifted = it.canScrollVertically(-1)
            }
        }
    })
}
