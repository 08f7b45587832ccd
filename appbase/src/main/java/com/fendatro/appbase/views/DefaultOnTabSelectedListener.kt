package com.fendatro.appbase.views

import com.google.android.material.tabs.TabLayout

/**
 * A tab listener that only needs [onTabSelected]; the other callbacks do nothing.
 */
abstract class DefaultOnTabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
