/*
 * Base fragment for statistics screens that show time spent per node over a chosen day, week,
 * month, year or custom range, with search, sorting, user selection and breadcrumb navigation in
 * the toolbar area. User actions flow into the abstract `viewModel` through its setters. Its
 * LiveData, observed here, flows back into the `apply*` methods that update the views. The
 * interval type decides which of five pager adapters backs the ViewPager2. Each `show*` method
 * installs that adapter and nulls the other fields, so the `!!` lookups in the page callback and
 * the pickers depend on the field matching `viewModel.intervalType`. Swiping pages reports the
 * selected period back to the view model, and the period pickers move the pager instead of setting
 * the period directly.
 */
package com.fendatro.nodetimestatistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.pickers.DayPicker
import com.fendatro.appbase.pickers.DayRangePicker
import com.fendatro.appbase.pickers.MonthPicker
import com.fendatro.appbase.pickers.UserPicker
import com.fendatro.appbase.pickers.WeekPicker
import com.fendatro.appbase.pickers.YearPicker
import com.fendatro.appbase.utils.getFendaTroSearchView
import com.fendatro.appbase.utils.initSearch
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentNodeTimeStatisticsBinding
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter.IntervalType
import com.fendatro.intervaldata.CustomIntervalDataPageAdapter
import com.fendatro.intervaldata.DailyDataPageAdapter
import com.fendatro.intervaldata.MonthlyDataPageAdapter
import com.fendatro.intervaldata.WeeklyDataPageAdapter
import com.fendatro.intervaldata.YearlyDataPageAdapter
import com.fendatro.library.permissions.Permission
import com.fendatro.utils.enableLiftOnScroll

abstract class NodeTimeStatisticsFragment : BaseFragment() {

    companion object {
        private const val TAG = "TaskTimeStatisticsFragment"
    }

    abstract val viewModel : NodeTimeStatisticsViewModel
    /**
     * Holds the binding only between onCreateView and onDestroyView; `views` throws outside that
     * window because of the `!!`.
     */
    private var _views: FragmentNodeTimeStatisticsBinding? = null
    protected val views: FragmentNodeTimeStatisticsBinding get() = _views!!

    /**
     * At most one of these adapter fields is non-null at a time. Each is the pager's current
     * adapter for its interval type, so callers that use `!!` must only run while that type is
     * active.
     */
    private var dayStatisticsAdapter : DailyDataPageAdapter<NodeTimeStatisticsPageFragment>? = null
    private var weekStatisticsAdapter : WeeklyDataPageAdapter<NodeTimeStatisticsPageFragment>? = null
    private var monthStatisticsAdapter : MonthlyDataPageAdapter<NodeTimeStatisticsPageFragment>? = null
    private var yearStatisticsAdapter : YearlyDataPageAdapter<NodeTimeStatisticsPageFragment>? = null
    private var customIntervalStatisticsAdapter: CustomIntervalDataPageAdapter<NodeTimeStatisticsPageFragment>? = null

    /**
     * Maps a newly selected page back to a period in the view model, using whichever adapter
     * matches the current interval type.
     */
    private val PAGE_CHANGE_CALLBACK = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Selections at positions below 100 return early and leave the view model unchanged.
            if (position < 100) {
                return
            }
            when (viewModel.intervalType.value) {
                IntervalType.DAY -> viewModel.setDay(dayStatisticsAdapter!!.getDayForPosition(position))
                IntervalType.WEEK -> viewModel.setWeek(weekStatisticsAdapter!!.getWeekForPosition(position))
                IntervalType.MONTH -> viewModel.setMonth(monthStatisticsAdapter!!.getMonthForPosition(position))
                IntervalType.YEAR -> viewModel.setYear(yearStatisticsAdapter!!.getYearForPosition(position))
                // Custom-range pages are not mapped back into the view model.
                IntervalType.CUSTOM -> { }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // `attachToRoot` is false because the fragment machinery attaches the returned root
        // itself.
        _views = FragmentNodeTimeStatisticsBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy; any later use of `views` throws
        // until the next onCreateView.
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.toolbar.setOnMenuItemClickListener(this::onMenuItemClicked)
        // The search view starts from the view model's current text and search state, and the
        // listeners below route every change back into it.
        views.toolbar.initSearch(
            value = viewModel.searchText,
            isSearching = viewModel.isSearching
        ).apply {
            onInputChanged { viewModel.setSearchText(it) }
            onExpanded { viewModel.enterSearchMode() }
            onCollapsed { viewModel.leaveSearchMode() }
        }

        // Keeps one neighbouring page on each side alive, so adjacent periods are ready when
        // swiping.
        views.viewpager.offscreenPageLimit = 1
        views.userPicker.onClick { pickUsers() }
        views.intervalPicker.onClick { pickInterval() }
        views.breadcrumbs.setListener { node -> viewModel.setCurrentProject(node) }
        // Shortens the layout transition to 100 ms. This line would throw if the content layout
        // has no LayoutTransition.
        views.content.layoutTransition.setDuration(100)

        views.userPicker.isVisible = viewModel.canSeeOtherUsersStatistics

        // All observers are bound to viewLifecycleOwner, so they stop with the view and are
        // attached again when the view is recreated.
        viewModel.busy.observe(viewLifecycleOwner) { showBusyIndicator(it) }
        viewModel.usersAndGroups.observe(viewLifecycleOwner) { views.userPicker.setUsersAndGroups(it) }
        viewModel.currentInterval.observe(viewLifecycleOwner) { views.intervalPicker.interval = it }
        viewModel.intervalType.observe(viewLifecycleOwner) { applyIntervalType(it) }
        viewModel.breadcrumbs.observe(viewLifecycleOwner) { views.breadcrumbs.setPath(it) }
        viewModel.sort.observe(viewLifecycleOwner) { applySortOrder(it) }
        viewModel.searching.observe(viewLifecycleOwner) { applySearching(it) }
        viewModel.failure.handle(viewLifecycleOwner) { showToastLong(it) }
    }

    /**
     * Reapplies the interval type once restored view state is in place, so the pager's adapter and
     * current item follow the view model rather than whatever the pager restored.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        applyIntervalType(viewModel.intervalType.value)
    }

    /**
     * Returns true for the sort and calendar items and false for any other id, which lets other
     * handlers process it. The calendar item opens the picker that fits the current interval type.
     */
    private fun onMenuItemClicked(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.mi_sort_name -> viewModel.setSort(NodeTimeStatisticsRepository.Filter.Sort.NAME)
            R.id.mi_sortby_timeworked ->  viewModel.setSort(NodeTimeStatisticsRepository.Filter.Sort.TIME_WORKED)
            R.id.mi_sortby_projectstructure ->  viewModel.setSort(NodeTimeStatisticsRepository.Filter.Sort.SORT_ORDER)
            R.id.mi_calendar -> {
                when (viewModel.intervalType.value) {
                    IntervalType.DAY -> pickDay()
                    IntervalType.WEEK -> pickWeek()
                    IntervalType.MONTH -> pickMonth()
                    IntervalType.YEAR -> pickYear()
                    IntervalType.CUSTOM -> pickCustomInterval()
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * Allows multiple selection, gated on the read-users permission. The result goes to the view
     * model, whose usersAndGroups observer then refreshes the picker view.
     */
    private fun pickUsers() {
        UserPicker.pickUsers(
            pickerHost = this,
            requiredPermission = Permission.TIMETRACKINGS__READ_USERS,
            usersAndGroups = viewModel.usersAndGroups.value,
            singleSelection = false,
        ) { usersAndGroups ->
            viewModel.setUsersAndGroups(usersAndGroups)
        }
    }

    /**
     * Choosing CUSTOM first asks for a day range. Any other type is set directly, and the
     * intervalType observer then swaps the pager adapter.
     */
    private fun pickInterval() {
        views.intervalPicker.showDropdown { intervalType ->
            if (intervalType == IntervalType.CUSTOM) {
                pickCustomInterval()
            } else {
                viewModel.setIntervalType(intervalType)
            }
        }
    }

    private fun pickDay() {
        DayPicker.pickDay(
            pickerHost = this,
            tag = TAG,
            selectedDay = viewModel.day,
        ) { day ->
            val position = dayStatisticsAdapter!!.getPositionForDay(day)
            // The picked day is not sent to the view model here. Jumping the pager fires
            // PAGE_CHANGE_CALLBACK, which calls setDay for the new position.
            views.viewpager.setCurrentItem(position, false)
        }
    }

    private fun pickWeek() {
        WeekPicker.pickWeek(
            pickerHost = this,
            tag = TAG,
            week = viewModel.week,
        ) { week ->
            val position = weekStatisticsAdapter!!.getPositionForWeek(week)
            // As with days, the page callback turns this jump into a setWeek call.
            views.viewpager.setCurrentItem(position, false)
        }
    }

    private fun pickMonth() {
        MonthPicker.pickMonth(
            pickerHost = this,
            month = viewModel.month,
        ) { month ->
            val position = monthStatisticsAdapter!!.getPositionForMonth(month)
            // As with days, the page callback turns this jump into a setMonth call.
            views.viewpager.setCurrentItem(position, false)
        }
    }

    private fun pickYear() {
        YearPicker.pickYear(
            pickerHost = this,
            year = viewModel.year,
        ) { year ->
            val position = yearStatisticsAdapter!!.getPositionForYear(year)
            // As with days, the page callback turns this jump into a setYear call.
            views.viewpager.setCurrentItem(position, false)
        }
    }

    /**
     * Requires currentInterval to already hold a value, since it seeds the range picker through
     * `!!`. The chosen range goes straight to the view model.
     */
    private fun pickCustomInterval() {
        DayRangePicker.pickDayRange(
            pickerHost = this,
            tag = TAG,
            selection = viewModel.currentInterval.value!!,
        ) { range ->
            viewModel.setCustomInterval(range)
        }
    }

    /**
     * Each Sort value carries its own toolbar icon and the id of its submenu entry. If the menu
     * has no sort item, nothing changes.
     */
    private fun applySortOrder(sortOrder: NodeTimeStatisticsRepository.Filter.Sort) {
        // update sort in option menu
        val sortMenuItem = views.toolbar.menu.findItem(R.id.mi_sort)
        sortMenuItem?.let {
            it.setIcon(sortOrder.icon)
            it.subMenu?.findItem(sortOrder.id)?.isChecked = true
        }
    }

    /**
     * Breadcrumbs are hidden while searching or when projects are not allowed. The pager is hidden
     * only while searching with no search text yet. Once text is typed, the pager shows again.
     */
    private fun applySearching(searching: Boolean) {
        views.toolbar.getFendaTroSearchView()?.apply {
            if (searching) expand() else collapse()
        }
        views.breadcrumbs.isGone = searching || !viewModel.isProjectsAllowed
        views.viewpager.isGone = searching && viewModel.searchText.isNullOrEmpty()
    }

    /**
     * After the adapter is swapped, lift-on-scroll is reconfigured for the new adapter. The cast
     * assumes the pager's adapter is an AbstractIntervalDataPageAdapter.
     */
    private fun applyIntervalType(intervalType: IntervalType) {
        views.intervalPicker.intervalType = intervalType
        when(intervalType) {
            IntervalType.DAY -> showDayStats()
            IntervalType.WEEK -> showWeekStats()
            IntervalType.MONTH -> showMonthStats()
            IntervalType.YEAR -> showYearStats()
            IntervalType.CUSTOM -> showCustomIntervalStats()
        }
        views.viewpager.adapter?.let {
            views.appbar.enableLiftOnScroll(requireActivity(), views.viewpager, it as AbstractIntervalDataPageAdapter<*>)
        }
    }

    /**
     * Reuses the pager's adapter when the cast succeeds, for example when the view is restored
     * already showing days. Otherwise it creates a new daily adapter.
     */
    private fun showDayStats() {
        dayStatisticsAdapter = views.viewpager.adapter as? DailyDataPageAdapter<NodeTimeStatisticsPageFragment>
            ?: DailyDataPageAdapter<NodeTimeStatisticsPageFragment>(this, NodeTimeStatisticsPageFragment::class.java)
        weekStatisticsAdapter = null
        monthStatisticsAdapter = null
        yearStatisticsAdapter = null
        customIntervalStatisticsAdapter = null
        // Unregistering before registering keeps exactly one registration of the callback across
        // repeated calls, instead of stacking duplicate notifications.
        views.viewpager.unregisterOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
        views.viewpager.adapter = dayStatisticsAdapter
        views.viewpager.registerOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
        // Runs after re-registering, so the jump to the view model's day is also reported back
        // through the callback.
        views.viewpager.setCurrentItem(dayStatisticsAdapter!!.getPositionForDay(viewModel.day), false)
    }

    /**
     * Same swap as showDayStats, for weeks: reuse or create the adapter, null the others,
     * re-register the callback, then jump to the view model's week.
     */
    private fun showWeekStats() {
        dayStatisticsAdapter = null
        weekStatisticsAdapter = views.viewpager.adapter as? WeeklyDataPageAdapter<NodeTimeStatisticsPageFragment>
            ?: WeeklyDataPageAdapter(this, NodeTimeStatisticsPageFragment::class.java)
        monthStatisticsAdapter = null
        yearStatisticsAdapter = null
        customIntervalStatisticsAdapter = null
        views.viewpager.unregisterOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
        views.viewpager.adapter = weekStatisticsAdapter
        views.viewpager.registerOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
        views.viewpager.setCurrentItem(weekStatisticsAdapter!!.getPositionForWeek(viewModel.week), false)
    }

    /**
     * Same swap pattern for months, ending on the view model's month.
     */
    private fun showMonthStats() {
        dayStatisticsAdapter = null
        weekStatisticsAdapter = null
        monthStatisticsAdapter = views.viewpager.adapter as? MonthlyDataPageAdapter<NodeTimeStatisticsPageFragment>
            ?: MonthlyDataPageAdapter<NodeTimeStatisticsPageFragment>(this, NodeTimeStatisticsPageFragment::class.java)
        yearStatisticsAdapter = null
        customIntervalStatisticsAdapter = null
        views.viewpager.unregisterOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
        views.viewpager.adapter = monthStatisticsAdapter
        views.viewpager.registerOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
        views.viewpager.setCurrentItem(monthStatisticsAdapter!!.getPositionForMonth(viewModel.month), false)
    }

    /**
     * Same swap pattern for years, ending on the view model's year.
     */
    private fun showYearStats() {
        dayStatisticsAdapter = null
        weekStatisticsAdapter = null
        monthStatisticsAdapter = null
        yearStatisticsAdapter = views.viewpager.adapter as? YearlyDataPageAdapter<NodeTimeStatisticsPageFragment>
            ?: YearlyDataPageAdapter<NodeTimeStatisticsPageFragment>(this, NodeTimeStatisticsPageFragment::class.java)
        customIntervalStatisticsAdapter = null
        views.viewpager.unregisterOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
        views.viewpager.adapter = yearStatisticsAdapter
        views.viewpager.registerOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
        views.viewpager.setCurrentItem(yearStatisticsAdapter!!.getPositionForYear(viewModel.year), false)
    }

    /**
     * Without a current interval it returns early, leaving the previous adapter, fields and
     * callback untouched.
     */
    private fun showCustomIntervalStats() {
        if (viewModel.currentInterval.value == null) {
            return
        }
        dayStatisticsAdapter = null
        weekStatisticsAdapter = null
        monthStatisticsAdapter = null
        yearStatisticsAdapter = null
        customIntervalStatisticsAdapter = views.viewpager.adapter as? CustomIntervalDataPageAdapter<NodeTimeStatisticsPageFragment>
            ?: CustomIntervalDataPageAdapter<NodeTimeStatisticsPageFragment>(this, NodeTimeStatisticsPageFragment::class.java)
        views.viewpager.unregisterOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
        // The interval is set before the adapter is attached, so the pager sees the chosen range
        // as soon as it binds.
        customIntervalStatisticsAdapter!!.setInterval(viewModel.currentInterval.value!!)
        views.viewpager.adapter = customIntervalStatisticsAdapter
        views.viewpager.registerOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
        // Position 0 is below the callback's threshold of 100, so this selection does not change
        // the view model.
        views.viewpager.currentItem = 0
    }
}
