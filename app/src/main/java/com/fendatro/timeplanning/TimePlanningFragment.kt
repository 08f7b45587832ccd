/*
 * Shows a time-planning screen with two linked pagers, a header pager of weeks and a main pager of
 * days, both kept in step with the day held by TimePlanningViewModel. Selecting a page in the main
 * pager writes its day to the view model, and the day observer then moves both pagers. Swiping the
 * header shifts the selected day by seven days so it stays inside the shown week. Users and groups
 * come from the launch arguments or the user picker and go to the view model.
 */
package com.fendatro.timeplanning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.pickers.DayPicker
import com.fendatro.appbase.pickers.UserPicker
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentTimeplanningBinding
import com.fendatro.intervaldata.DailyDataPageAdapter
import com.fendatro.intervaldata.WeeklyDataPageAdapter
import com.fendatro.library.annotations.ScreenName
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.utils.enableLiftOnScroll

@ScreenName("PlanningData")
class TimePlanningFragment : BaseFragment() {

    companion object {
        const val ARG_USER_AND_GROUP_IDS = "userAndGroupIds"
    }

    private var _views: FragmentTimeplanningBinding? = null
    /**
     * Fails through checkNotNull before onCreateView and after onDestroyView, because _views is
     * null then.
     */
    private val views get() = checkNotNull(_views)

    private val viewModel: TimePlanningViewModel by viewModels()

    private lateinit var headerPageAdapter: WeeklyDataPageAdapter<TimePlanningWeekHeaderFragment>
    private lateinit var pageAdapter: DailyDataPageAdapter<TimePlanningDayFragment>

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        _views = FragmentTimeplanningBinding.inflate(inflater, parent, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding once the view is gone, so the fragment keeps no views it no longer
        // shows.
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.toolbar.setOnMenuItemClickListener(::onMenuItemClicked)

        views.headerViewpager.apply {
            registerOnPageChangeCallback(HEADER_CHANGE_CALLBACK)
            offscreenPageLimit = 1
        }

        views.viewpager.apply {
            registerOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
            offscreenPageLimit = 1
        }

        views.swipeRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }

        views.userPicker.onClick {
            pickUsers()
        }

        val userAndGroupIDs = arguments?.getStringArrayList(ARG_USER_AND_GROUP_IDS)
        if (userAndGroupIDs != null) {
            viewModel.setUserAndGroupIds(userAndGroupIDs)
            // Removing the argument applies the ids only once, so a recreated view does not
            // overwrite a later selection made with the picker.
            arguments?.remove(ARG_USER_AND_GROUP_IDS)
        }

        viewModel.users.observe(viewLifecycleOwner, ::applyUsers)
        viewModel.usersAndGroups.observe(viewLifecycleOwner, ::applyUsersAndGroups)
        viewModel.day.observe(viewLifecycleOwner, ::applyDay)
        viewModel.userPickerVisibility.observe(viewLifecycleOwner) {
            views.userPicker.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.busy.observe(viewLifecycleOwner, ::applyBusy)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Keeps an adapter of this type already attached to the pager and only builds a new one
        // when none is set.
        headerPageAdapter = views.headerViewpager.adapter as? WeeklyDataPageAdapter<TimePlanningWeekHeaderFragment> ?: WeeklyDataPageAdapter(
            this,
            TimePlanningWeekHeaderFragment::class.java
        )
        pageAdapter = views.viewpager.adapter as? DailyDataPageAdapter<TimePlanningDayFragment> ?: DailyDataPageAdapter(
            this,
            TimePlanningDayFragment::class.java
        )
        views.headerViewpager.adapter = headerPageAdapter
        views.viewpager.adapter = pageAdapter
        // Adapters are assigned here, before the view lifecycle reaches STARTED, so LiveData
        // observers registered in onViewCreated only get values once the lateinit adapters exist.
        views.appbar.enableLiftOnScroll(requireActivity(), views.viewpager, pageAdapter)
    }

    private fun applyBusy(busy: Boolean) {
        showBusyIndicator(busy)
        // Only the end of busy work clears the pull-to-refresh spinner; the start leaves it as the
        // swipe gesture set it.
        if (!busy) {
            views.swipeRefreshLayout.isRefreshing = false
        }
    }

    @Suppress("NON_EXHAUSTIVE_WHEN_STATEMENT")
    private fun onMenuItemClicked(item: MenuItem): Boolean {
        // Only the calendar item is handled; any other item returns false.
        when (item.itemId) {
            R.id.mi_calendar -> {
                pickDate()
                return true
            }
        }
        return false
    }

    private fun pickUsers() {
        // Passes the current selection so the picker opens with it; the result replaces the view
        // model's users and groups.
        UserPicker.pickUsers(this, Permission.TIMEPLANNINGS__ACCESS_USERS, usersAndGroups = viewModel.usersAndGroups.value) { users ->
            viewModel.setUsersAndGroups(users)
        }
    }

    private fun pickDate() {
        DayPicker.pickDay(this, "date", viewModel.day.value) { date ->
            views.viewpager.setCurrentItem(pageAdapter.getPositionForDay(date))
        }
    }

    private fun applyDay(day: Day) {
        views.viewpager.setCurrentItem(pageAdapter.getPositionForDay(day))
        // Header pages are weeks, so the day is first reduced to its week's first day before
        // looking up the page.
        val weekPosition = headerPageAdapter.getPositionForWeek(DateUtils.firstDayOfWeek(day))
        views.headerViewpager.setCurrentItem(weekPosition)
    }

    private fun applyUsers(users: List<User>) {
        val day = viewModel.day.value

        // Jumps without animation, re-aligning both pagers to the held day whenever the users
        // change.
        views.viewpager.setCurrentItem(pageAdapter.getPositionForDay(day), false)
        val weekPosition = headerPageAdapter.getPositionForWeek(DateUtils.firstDayOfWeek(day!!))
        views.headerViewpager.setCurrentItem(weekPosition, false)
    }

    private fun applyUsersAndGroups(usersAndGroups: List<UserOrGroup>) {
        views.userPicker.setUsersAndGroups(usersAndGroups)
    }

    // Moves the selected day by a week so it follows the week shown in the header
    private val HEADER_CHANGE_CALLBACK = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val week = headerPageAdapter.getWeekForPosition(position)
            val day = viewModel.day.value!!

            // Example: with Wednesday of week W selected and the header swiped to W+1, the day is
            // before week.start, so Wednesday of W+1 is selected. The main pager then sets the
            // day, and applyDay points the header at the week already shown.
            if (day.isBefore(week.start)) {
                val newPosition = pageAdapter.getPositionForDay(day.plusDays(7))
                views.viewpager.setCurrentItem(newPosition)
            } else if (day.isAfter(week.end)) {
                val newPosition = pageAdapter.getPositionForDay(day.minusDays(7))
                views.viewpager.setCurrentItem(newPosition)
            }
        }
    }

    private val PAGE_CHANGE_CALLBACK = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Each page position maps to one day; the view model's day observer then runs applyDay
            // to align the header.
            viewModel.setDay(pageAdapter.getDayForPosition(position))
        }

        override fun onPageScrollStateChanged(state: Int) {
            // Pull-to-refresh is off while the pager is dragged or settling and is turned back on
            // only when it is idle.
            views.swipeRefreshLayout.isEnabled = state == ViewPager2.SCROLL_STATE_IDLE
        }
    }
}
