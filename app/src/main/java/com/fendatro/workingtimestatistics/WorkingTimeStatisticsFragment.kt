/*
 * Shows a working-time statistics screen that pages through weekly, monthly or yearly data for a
 * chosen user, using week/month/year tabs over a single ViewPager2. The fragment keeps no
 * statistics state of its own: the view model owns the user, interval type and selected week,
 * month and year, and the fragment renders them through LiveData observers. A tab change sets the
 * interval type on the view model, whose observer swaps in the matching page adapter and jumps to
 * the stored period. Swiping, or choosing a period in a picker, moves the pager, and the
 * page-change callback writes the new period back to the view model.
 */
package com.fendatro.workingtimestatistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.pickers.MonthPicker
import com.fendatro.appbase.pickers.UserPicker
import com.fendatro.appbase.pickers.WeekPicker
import com.fendatro.appbase.pickers.YearPicker
import com.fendatro.appbase.utils.addTab
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.views.DefaultOnTabSelectedListener
import com.fendatro.databinding.FragmentWorkingtimestatisticsBinding
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter.IntervalType
import com.fendatro.intervaldata.MonthlyDataPageAdapter
import com.fendatro.intervaldata.WeeklyDataPageAdapter
import com.fendatro.intervaldata.YearlyDataPageAdapter
import com.fendatro.library.annotations.ScreenName
import com.fendatro.library.data.model.User
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.Day

@ScreenName("WorkingTimeStatistics")
class WorkingTimeStatisticsFragment : BaseFragment() {

    companion object {
        /**
         * Argument keys read only once, when the view model factory first builds the view model;
         * later changes to the arguments have no effect on an existing view model.
         */
        const val ARG_INITIAL_USER_ID = "userId"
        const val ARG_INITIAL_DAY = "date"
    }

    /**
     * The factory runs only when no view model exists yet for this fragment, so the initial user
     * and day from the arguments seed it a single time.
     */
    private val viewModel: WorkingTimeStatisticsViewModel by viewModels {
        viewModelFactory {
            initializer {
                val application = checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                // Bundle.getInt returns 0 for a missing key, so userId is null only when the
                // fragment has no arguments at all.
                val userId = arguments?.getInt(ARG_INITIAL_USER_ID)
                val day = arguments?.let { BundleCompat.getSerializable(it, ARG_INITIAL_DAY, Day::class.java) }

                WorkingTimeStatisticsViewModel(
                    application,
                    userId,
                    day
                )
            }
        }
    }

    /**
     * Holds the binding only between onCreateView and onDestroyView; reading views outside that
     * window fails in checkNotNull.
     */
    private var _views: FragmentWorkingtimestatisticsBinding? = null
    private val views: FragmentWorkingtimestatisticsBinding
        get() = checkNotNull(_views)

    /**
     * At most one of these three adapters is non-null at a time, the one currently attached to the
     * pager; the picker and page-change code rely on this with !!.
     */
    private var weekStatisticsAdapter: WeeklyDataPageAdapter<WorkingTimeStatisticsPageFragment>? = null
    private var monthStatisticsAdapter: MonthlyDataPageAdapter<WorkingTimeStatisticsPageFragment>? = null
    private var yearStatisticsAdapter: YearlyDataPageAdapter<WorkingTimeStatisticsPageFragment>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _views = FragmentWorkingtimestatisticsBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super<BaseFragment>.onDestroyView()
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.toolbar.setOnMenuItemClickListener { item -> onMenuItemClicked(item) }
        views.tabs.addTab(R.string.statistics_week_label, IntervalType.WEEK)
        views.tabs.addTab(R.string.statistics_month_label, IntervalType.MONTH)
        views.tabs.addTab(R.string.statistics_year_label, IntervalType.YEAR)
        // Keeps one page on each side of the visible one alive.
        views.viewpager.offscreenPageLimit = 1
        views.userPicker.onClick { pickUser() }
        // Hidden when the view model reports no right to see other users, so pickUser can then
        // only be reached by other means.
        views.userPicker.isVisible = viewModel.canSeeOtherUsersStatistics()
        viewModel.busy.observe(viewLifecycleOwner) { showBusyIndicator(it) }
        viewModel.user.observe(viewLifecycleOwner) { applyUser(it) }
        viewModel.intervalType.observe(viewLifecycleOwner) { applyIntervalType(it) }

        // The listener is added after the tabs exist, so adding the tabs does not push an interval
        // type into the view model.
        views.tabs.addOnTabSelectedListener(object : DefaultOnTabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val intervalType = tab.tag as IntervalType
                viewModel.setIntervalType(intervalType)
            }
        })
    }

    /**
     * Re-applies the stored interval type after view state restore, so the selected tab and
     * adapter follow the view model rather than the restored view state.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        applyIntervalType(viewModel.intervalType.value)
    }

    private fun onMenuItemClicked(menuItem: MenuItem): Boolean = when (menuItem.itemId) {
        R.id.mi_calendar -> {
            openCalendar()
            true
        }
        else -> false
    }

    /**
     * The picker is limited by the given permission and starts from the current user; a null
     * result fails in requireNotNull instead of clearing the user.
     */
    private fun pickUser() {
        UserPicker.pickUser(
            this,
            Permission.TIMESHEETACCOUNTINGS__READ_USERS,
            viewModel.user.value
        ) { user ->
            viewModel.setUser(requireNotNull(user))
        }
    }

    fun applyUser(user: User) {
        views.userPicker.setUser(user)
    }

    /**
     * Selects the matching tab first, then installs the adapter; a null or unknown type throws.
     */
    fun applyIntervalType(intervalType: IntervalType?) {
        views.tabs.selectTab(getTab(intervalType))

        when (intervalType) {
            IntervalType.WEEK -> showWeekStats()
            IntervalType.MONTH -> showMonthStats()
            IntervalType.YEAR -> showYearStats()
            else -> throw AssertionError("Interval type not implemented.")
        }
    }

    /**
     * Compares tags by identity, which works because the tags are enum constants; with no match,
     * for example a null type, it falls back to the first tab (week).
     */
    private fun getTab(intervalType: IntervalType?): TabLayout.Tab? {
        for (i in 0 until views.tabs.tabCount) {
            val tab = views.tabs.getTabAt(i)
            if (tab != null && tab.tag === intervalType) return tab
        }
        return views.tabs.getTabAt(0)
    }

    private fun showWeekStats() {
        // Reuses the attached adapter when it is already a weekly one, otherwise builds a new one;
        // the generic argument is erased, so the cast checks only the adapter class.
        weekStatisticsAdapter = views.viewpager.adapter as? WeeklyDataPageAdapter<WorkingTimeStatisticsPageFragment>
            ?: WeeklyDataPageAdapter<WorkingTimeStatisticsPageFragment>(
                this,
                WorkingTimeStatisticsPageFragment::class.java
            )
        monthStatisticsAdapter = null
        yearStatisticsAdapter = null

        // Detaching the callback before the swap keeps page events caused by the adapter change
        // out of the view model, and removing it first stops the same callback being registered
        // twice on repeated switches.
        views.viewpager.unregisterOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
        views.viewpager.adapter = weekStatisticsAdapter
        views.viewpager.registerOnPageChangeCallback(PAGE_CHANGE_CALLBACK)

        // Jumps without animation to the stored week; the callback is attached again by now, so
        // the selection is reported back to the view model.
        views.viewpager.setCurrentItem(
            weekStatisticsAdapter!!.getPositionForWeek(viewModel.week),
            false
        )
    }

    private fun showMonthStats() {
        weekStatisticsAdapter = null
        monthStatisticsAdapter = views.viewpager.adapter as? MonthlyDataPageAdapter<WorkingTimeStatisticsPageFragment>
            ?: MonthlyDataPageAdapter<WorkingTimeStatisticsPageFragment>(
                this,
                WorkingTimeStatisticsPageFragment::class.java
            )
        yearStatisticsAdapter = null

        views.viewpager.unregisterOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
        views.viewpager.adapter = monthStatisticsAdapter
        views.viewpager.registerOnPageChangeCallback(PAGE_CHANGE_CALLBACK)

        views.viewpager.setCurrentItem(
            monthStatisticsAdapter!!.getPositionForMonth(viewModel.month),
            false
        )
    }

    private fun showYearStats() {
        weekStatisticsAdapter = null
        monthStatisticsAdapter = null
        yearStatisticsAdapter = views.viewpager.adapter as? YearlyDataPageAdapter<WorkingTimeStatisticsPageFragment>
            ?: YearlyDataPageAdapter<WorkingTimeStatisticsPageFragment>(
                this,
                WorkingTimeStatisticsPageFragment::class.java
            )

        views.viewpager.unregisterOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
        views.viewpager.adapter = yearStatisticsAdapter
        views.viewpager.registerOnPageChangeCallback(PAGE_CHANGE_CALLBACK)

        views.viewpager.setCurrentItem(
            yearStatisticsAdapter!!.getPositionForYear(viewModel.year),
            false
        )
    }

    /**
     * Opens the picker that matches the current interval type and does nothing when no type is
     * set.
     */
    private fun openCalendar() {
        when (viewModel.intervalType.value) {
            IntervalType.WEEK -> pickWeek()
            IntervalType.MONTH -> pickMonth()
            IntervalType.YEAR -> pickYear()
            else -> {}
        }
    }

    /**
     * The picked week only moves the pager; the view model learns of it through the page-change
     * callback.
     */
    private fun pickWeek() {
        WeekPicker.pickWeek(this, viewModel.week) { pickedWeek ->
            val positionForWeek = weekStatisticsAdapter!!.getPositionForWeek(pickedWeek)
            views.viewpager.setCurrentItem(positionForWeek,
                false
            )
        }
    }

    private fun pickMonth() {
        MonthPicker.pickMonth(this, viewModel.month) { pickedMonth ->
            val positionForMonth = monthStatisticsAdapter!!.getPositionForMonth(pickedMonth)
            views.viewpager.setCurrentItem(positionForMonth,
                false
            )
        }
    }

    private fun pickYear() {
        YearPicker.pickYear(this, viewModel.year) { pickedYear ->
            val positionForYear = yearStatisticsAdapter!!.getPositionForYear(pickedYear)
            views.viewpager.setCurrentItem(positionForYear,
                false
            )
        }
    }

    /**
     * Maps the selected pager position back to a week, month or year using whichever adapter
     * matches the current interval type.
     */
    private val PAGE_CHANGE_CALLBACK: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (position < 100) return  // Positions below 100 are ignored.

            // Depends on the adapter for the current type being non-null, which the show methods
            // keep true by attaching it before registering this callback.
            when (viewModel.intervalType.value) {
                IntervalType.WEEK -> viewModel.setWeek(weekStatisticsAdapter!!.getWeekForPosition(position))
                IntervalType.MONTH -> viewModel.setMonth(monthStatisticsAdapter!!.getMonthForPosition(position))
                IntervalType.YEAR -> viewModel.setYear(yearStatisticsAdapter!!.getYearForPosition(position))
                else -> throw AssertionError("Switch not implemented")
            }
        }
    }
}
