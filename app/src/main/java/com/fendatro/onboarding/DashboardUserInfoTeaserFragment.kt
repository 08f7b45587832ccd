/*
 * Shows the dashboard user-info card as a locked preview rather than real statistics. Titles and
 * labels are tinted with a faded on-surface color, every value reads as a dash, and the "more"
 * button is hidden. An upgrade button appended to the card opens the upgrade sheet for
 * working-time statistics.
 */
package com.fendatro.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.color.MaterialColors
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.onboarding.UpgradeHintBottomSheet
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentDashboardUserinfoBinding
import com.fendatro.library.annotations.SuppressScreenViewEvent

@SuppressScreenViewEvent
class DashboardUserInfoTeaserFragment : BaseFragment() {

    private var _views: FragmentDashboardUserinfoBinding? = null
    /**
     * The non-null getter is valid only between onCreateView and onDestroyView, and throws outside
     * that window.
     */
    private val views get() = _views!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _views = FragmentDashboardUserinfoBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        views.root.setCardBackgroundColor(MaterialColors.getColor(view, R.attr.colorSurfaceContainerLow))

        // An alpha of 96 out of 255 gives roughly 38 percent opacity.
        val unselectedColor = MaterialColors.compositeARGBWithAlpha(MaterialColors.getColor(view, R.attr.colorOnSurface), 96)
        listOf(
            views.title,
            views.workingTimeLabel,
            views.breakTimeLabel,
            views.weeklyWorkingTimeLabel,
            views.totalBalanceLabel,
            views.holidayLabel,
            views.holidayAvailable
        ).forEach { it.setTextColor(unselectedColor) }

        listOf(
            views.workingTime,
            views.breakTime,
            views.weeklyWorkingTime,
            views.totalBalance,
        ).forEach {
            it.setTextColor(unselectedColor)
            // Values that would hold hours show a dash with an "h" unit, and the holiday count
            // below uses "d".
            it.text = "— h"
        }
        views.holidayAvailable.text = "— d"

        views.btMore.visibility = View.GONE

        val upgradeView = layoutInflater.inflate(R.layout.view_bt_upgrade, views.root, false)
        // Passing childCount as the index appends the button after every existing child.
        views.content.addView(upgradeView, views.content.childCount)

        upgradeView.onClick {
            UpgradeHintBottomSheet.newInstance("working_time_statistics").show(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view hierarchy while the fragment instance
        // itself may live on.
        _views = null
    }
}
