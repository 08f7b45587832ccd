/*
 * Shows a user-group absence calendar: a user-name list on the left and a ViewPager2 of week or
 * month pages on the right, with the interval type read from a string resource. Selecting a page
 * pushes its interval into the parent's shared view model. The parent's first-day LiveData moves
 * the pager in turn. Vertical scrolling is mirrored: the current page reports its first visible
 * row and pixel offset, which are stored and applied to the user list and, once scrolling stops,
 * to every added page. The subclass view model supplies users, filters and busy state. onCreate
 * must run before onViewCreated because intervalType is read there.
 */
package com.fendatro.leavemanagement.usergroupcalendars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.parentFragmentViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.MaterialToolbar
import com.fendatro.R
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.databinding.FragmentAbsencecalendarUsergroupBinding
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter.IntervalType
import com.fendatro.intervaldata.MonthlyDataPageAdapter
import com.fendatro.intervaldata.WeeklyDataPageAdapter
import com.fendatro.leavemanagement.AbsenceCalendarsFragment
import com.fendatro.leavemanagement.AbsenceCalendarsViewModel
import com.fendatro.leavemanagement.AbstractAbsenceCalendarFragment
import com.fendatro.library.data.model.Absence
import com.fendatro.library.data.model.UserGroup
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval

/**
 * Subclasses supply the view model and the user group picker; the menu items are contributed to
 * the parent fragment's toolbar.
 */
abstract class AbstractUsergroupCalendarFragment : AbstractAbsenceCalendarFragment(), MenuProvider
{
    // Provides grouped users, the no-data flag, filters and busy state, and takes refresh and
    // paging requests.
    abstract val viewModel: UsergroupCalendarViewModel

    // Shared with the parent fragment; holds the first day of the picked week and month and
    // receives the selected page's interval.
    private val mainViewModel: AbsenceCalendarsViewModel by parentFragmentViewModels()

    // Set only between onCreateView and onDestroyView; views throws IllegalStateException outside
    // that window.
    private var _views: FragmentAbsencecalendarUsergroupBinding? = null
    private val views get() = checkNotNull(_views)

    // Null when the parent has no view yet or no toolbar with that id; the null-safe calls then
    // skip menu handling.
    private val menuHost
        get() = requireParentFragment().view?.findViewById<MaterialToolbar>(R.id.toolbar) as MenuHost?

    /**
     * Height of a sectionheader in the left list
     */
    private var sectionHeaderHeight = 0


    // Must equal the name of an IntervalType constant, or valueOf throws IllegalArgumentException
    // in onCreate.
    private lateinit var intervalType: IntervalType

    /** Layout manager of the list with all the user names */
    private lateinit var userListLayoutManager: MyLinearLayoutManager


    // First day of the shown week or month; fragment fields outlive the view, so it is only seeded
    // from the parent view model while still null.
    private var startOfInterval: Day? = null


    // Assigned in onViewCreated so listeners can use it, then replaced in onViewStateRestored by
    // the adapter actually set on the pager.
    private lateinit var pageAdapter: AbstractIntervalDataPageAdapter<UsergroupCalendarPageFragment>

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Used as the row offset in bringUserIntoView so the target user lands below a sticky
        // section header.
        sectionHeaderHeight = resources.getDimensionPixelSize(R.dimen.sectionheader_height)

        intervalType = IntervalType.valueOf(getString(R.string.usergroupcalendar_page_interval))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        _views = FragmentAbsencecalendarUsergroupBinding.inflate(inflater, container, false)

        // Bound to the view lifecycle, so the provider is removed with the view and only
        // contributes while STARTED.
        menuHost?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.STARTED)
        return views.root
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        _views = null
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        // onViewStateRestored runs after this and decides which adapter the pager really uses.
        pageAdapter = if (isWeekInterval) {
            WeeklyDataPageAdapter(this, UsergroupCalendarPageFragment::class.java)
        } else {
            MonthlyDataPageAdapter(this, UsergroupCalendarPageFragment::class.java)
        }

        userListLayoutManager = MyLinearLayoutManager(requireContext()).apply {
            // Collapses the parent toolbar when the list is past its first row and the synced top
            // row is within three rows of the last visible one. For example, scrollPosition 10 and
            // lastVisible 12 gives 13 > 12. isAdded guards requireParentFragment, which throws
            // once detached.
            setOnLayoutCompletedListener {
                // check bounds
                val firstVisible = userListLayoutManager.findFirstVisibleItemPosition()
                val lastVisible = userListLayoutManager.findLastVisibleItemPosition()
                if (firstVisible > 0 && scrollPosition + 3 > lastVisible && isAdded) {
                    // Auto-collapse the parent's toolbar when scrolled near the end of the list
                    (requireParentFragment() as AbsenceCalendarsFragment).collapseToolbar()
                }
            }
        }

        views.btToggleUsernames.onClick { toggleExpandUserChips() }

        views.viewPager.run {
            registerOnPageChangeCallback(PAGE_CHANGE_CALLBACK)

            // Keeps one page alive on each side, matching the three intervals refreshed on
            // pull-to-refresh.
            offscreenPageLimit = 1
        }
        views.userListview.layoutManager = userListLayoutManager
        views.userListview.setHasFixedSize(true)
        views.userListview.addOnScrollListener(scrollListener)
        views.userListview.adapter = userAdapter
        views.userListview.addItemDecoration(
                /** Sticky section headers for the user list */
                UserAdapterStickyHeaderDecoration(requireContext())
        )
        views.userListview.setHasFixedSize(true)

        // Refreshes the current page and its two neighbours, since those pages may already be
        // built.
        views.swipeRefreshLayout.setOnRefreshListener {
            val position = views.viewPager.currentItem
            val pageIntervalsToRefresh = arrayOf(
                    pageAdapter.getIntervalForPosition(position),
                    pageAdapter.getIntervalForPosition(position - 1),
                    pageAdapter.getIntervalForPosition(position + 1))

            viewModel.refresh(*pageIntervalsToRefresh)
        }

        viewModel.apply {
            groupedUsers.observe(viewLifecycleOwner) {
                applyGroupedUsers(it)
            }
            noData.observe(viewLifecycleOwner) {
                applyNoData(it)
            }
            // Only rebuilds the menu so onCreateMenu can swap the filter icon.
            filters.observe(viewLifecycleOwner) { filters ->
                menuHost?.invalidateMenu()
            }

            busy.observe(viewLifecycleOwner) { loading ->
                showBusyIndicator(loading)
                // The end of loading also stops the pull-to-refresh spinner.
                if (!loading) views.swipeRefreshLayout.isRefreshing = false
            }
        }

        // Follows the parent's picked day for the matching interval type; each value moves the
        // pager through onDayPicked.
        if (isWeekInterval) {
            mainViewModel.firstDayOfWeek.observe(viewLifecycleOwner) {
                onDayPicked(it)
            }
        } else {
            mainViewModel.firstDayOfMonth.observe(viewLifecycleOwner) {
                onDayPicked(it)
            }
        }
        if (startOfInterval == null) {
            startOfInterval = if (isWeekInterval) {
                mainViewModel.firstDayOfWeek
            } else {
                mainViewModel.firstDayOfMonth
            }.value
        }

    }

    override fun onViewStateRestored(savedInstanceState: Bundle?)
    {
        super.onViewStateRestored(savedInstanceState)
        // A safe cast keeps an adapter already on the pager if it has the right type; otherwise a
        // new one is created and attached.
        pageAdapter = if (isWeekInterval) {
            (views.viewPager.adapter as? WeeklyDataPageAdapter<UsergroupCalendarPageFragment>
                    ?: WeeklyDataPageAdapter(this, UsergroupCalendarPageFragment::class.java))
        } else {
            (views.viewPager.adapter as? MonthlyDataPageAdapter<UsergroupCalendarPageFragment>
                    ?: MonthlyDataPageAdapter(this, UsergroupCalendarPageFragment::class.java))
        }
        views.viewPager.adapter = pageAdapter
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater)
    {
        inflater.inflate(R.menu.menu_leavemanagement_usergroupcalendar, menu)

        val filter = menu.findItem(R.id.action_filter)
        val filters = viewModel.filters.value
        // Outline icon when no filter is set, filled icon otherwise.
        filter.setIcon(if (filters.isNullOrEmpty()) R.drawable.ic_filter_outline_24 else R.drawable.ic_filter_24)
    }

    // Returns true only for the filter item, leaving other items to other menu providers.
    override fun onMenuItemSelected(item: MenuItem) = when (item.itemId)
    {
        R.id.action_filter -> {
            val filters = viewModel.filters.value
            // Passes the current filter as the preselection, or an empty list when none is set.
            pickUserGroups(filters ?: emptyList())
            true
        }
        else -> false
    }

    protected abstract fun pickUserGroups(initialGroups: List<UserGroup>)

    // Moves the pager to the absence's start day and the list to its user, then refreshes only the
    // page now shown.
    override fun onBackFromDetailView(absence: Absence)
    {
        bringDayIntoView(absence.fromDate)
        bringUserIntoView(absence.userId)

        // refresh the current page
        val currentPagePosition = views.viewPager.currentItem
        val pageIntervalsToRefresh = arrayOf(pageAdapter.getIntervalForPosition(currentPagePosition))

        viewModel.refresh(*pageIntervalsToRefresh)
    }


    /**
     *
     * Left side user list
     */

    private var expandUserChips = true

    // The expanded state starts true and is pushed to the adapter on every toggle.
    private fun toggleExpandUserChips()
    {
        expandUserChips = !expandUserChips
        userAdapter.setExpanded(expandUserChips)
    }

    private val isWeekInterval: Boolean
        get() = intervalType == IntervalType.WEEK

    private val isMonthInterval: Boolean
        get() = intervalType == IntervalType.MONTH

    /**
     * The scroll posiitons are basically integers of which user
     * was visible at the top. Scroll Offset is the pixel offset added from that row
     */
    private var scrollPosition = -1
    // Both stay -1 until a page reports a scroll or a user is brought into view.
    private var scrollOffset = -1

    // Adapter of the user names on the left side
    private val userAdapter = UserAdapter()

    // For every added page with a plausible interval, asks the view model to load rows around the
    // visible range. Upward scrolling is flagged by a negative dy.
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener()
    {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
        {
            val firstVisible = userListLayoutManager.findFirstVisibleItemPosition()
            val lastVisible = userListLayoutManager.findLastVisibleItemPosition()

            val scrollingUp = dy < 0

            // pull more data for all added pages if needed
            for (page in pageAdapter.fragments) {
                if (page.isAdded) {
                    val interval = page.interval
                    if (AbstractIntervalDataPageAdapter.isPlausibleInterval(interval)) {
                        viewModel.pullMoreDataIfNeeded(interval, firstVisible, lastVisible, scrollingUp)
                    }
                }
            }
        }
    }

    private val PAGE_CHANGE_CALLBACK: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback()
    {
        // Updating the parent view model also makes the firstDay observers call onDayPicked for
        // the same interval.
        override fun onPageSelected(position: Int)
        {
            val interval = pageAdapter.getIntervalForPosition(position)
            startOfInterval = interval.start

            mainViewModel.setDayInterval(interval)
        }

        // Stops pull-to-refresh from competing with horizontal swipes.
        override fun onPageScrollStateChanged(state: Int)
        {
            // Swipe-to-refresh is only enabled while the pager is idle
            views.swipeRefreshLayout.isEnabled = state == ViewPager2.SCROLL_STATE_IDLE
        }
    }

    // Hides both lists when there is no data; the lambda lets the indicator check whether any
    // permitted users exist.
    internal fun applyNoData(noData: Boolean)
    {
        // Check whether we have no permitted users
        views.emptyListIndicator.setHasNoData(noData) { viewModel.hasAnyPermittedUsers() }
        views.viewPager.visibility = if (noData) View.GONE else View.VISIBLE
        views.userListview.visibility = if (noData) View.GONE else View.VISIBLE
    }

    internal fun applyGroupedUsers(groupedUsers: GroupedUsers)
    {
        userAdapter.setGroupedUsers(groupedUsers)

        // Reapplies the last synced row after the adapter's content changes.
        userListLayoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset)
    }

    // Normalises the day to its interval start before looking up the page. For a month interval,
    // the 17th maps to the 1st of that month.
    internal fun onDayPicked(pickedDay: Day)
    {
        startOfInterval = startOfInterval(pickedDay)

        views.viewPager.currentItem = pageAdapter.getPositionForInterval(startOfInterval!!)
    }

    // An interval is current only if it equals the interval at the pager's current position.
    private fun isCurrentPage(interval: DayInterval) =
            interval == pageAdapter.getIntervalForPosition(views.viewPager.currentItem)

    // Pages other than the current one are ignored, so offscreen pages never drive the user list.
    // The offset is the first child's top minus the padding; a top of 20 with paddingTop 32 gives
    // -12, meaning the row is 12 px scrolled out. With no child the offset is 0.
    fun onPageScrolled(interval: DayInterval, pageLayoutManager: LinearLayoutManager)
    {
        if (!isCurrentPage(interval)) return

        scrollPosition = pageLayoutManager.findFirstVisibleItemPosition()
        scrollOffset = pageLayoutManager.getChildAt(0)?.let { it.top - pageLayoutManager.paddingTop } ?: 0

        userListLayoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset)
        views.userListview.awakenScrollBars()
    }

    // Once the current page is idle, aligns every added page to the same row, so a swipe shows the
    // same users.
    fun onPageScrollStateChanged(interval: DayInterval, newState: Int)
    {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && isCurrentPage(interval)) {
            for (page in pageAdapter.fragments) {
                if (page.isAdded) {
                    page.scrollToPositionWithOffset(scrollPosition, scrollOffset)
                }
            }
        }
    }

    // Lets a page adopt the stored row and offset.
    fun syncScrollPosition(pageFragment: UsergroupCalendarPageFragment)
    {
        pageFragment.scrollToPositionWithOffset(scrollPosition, scrollOffset)
    }

    // Weeks start at DateUtils.firstDayOfWeek; months start at day 1.
    private fun startOfInterval(dayInInterval: Day): Day
    {
        return if (isWeekInterval) {
            DateUtils.firstDayOfWeek(dayInInterval)
        } else {
            dayInInterval.withDayOfMonth(1)
        }
    }

    private fun bringDayIntoView(day: Day?)
    {
        day?.let {
            onDayPicked(it)
        }
    }

    // A user the adapter cannot find (-1) leaves the scroll state unchanged. Otherwise the first
    // adapter fragment and the user list are moved to that row.
    private fun bringUserIntoView(userId: Int?)
    {
        if (userId != null) {
            val position = userAdapter.getPosition(userId)
            if (position != -1) {
                scrollPosition = position
                scrollOffset = sectionHeaderHeight

                syncScrollPosition(pageAdapter.fragments[0])
                userListLayoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset)
            }
        }
    }

    companion object
    {
        const val REQUEST_PICK_USERGROUPS = 1011

        private const val SCROLL_POS_NONE = -1
    }
}
