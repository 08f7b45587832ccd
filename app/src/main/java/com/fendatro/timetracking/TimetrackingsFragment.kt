/*
 * Shows time trackings as two linked swipeable pagers, one of single days and one header of weeks,
 * for the users and groups chosen in the picker. A swipe on the day pager sets the day in the view
 * model. The view model's day observer then moves both pagers to match, and a header swipe shifts
 * the day by a week. Taps on gaps and entries open the details form with a mode, and that form's
 * result replaces the user and group selection. The adapters are assigned in onViewStateRestored,
 * before the observers set up in onViewCreated first deliver, since LiveData only delivers once
 * the view is started.
 */
package com.fendatro.timetracking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.pickers.DayPicker
import com.fendatro.appbase.pickers.UserPicker
import com.fendatro.appbase.utils.getNavigationResultLiveData
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.removeNavigationResult
import com.fendatro.databinding.FragmentTimetrackingsBinding
import com.fendatro.intervaldata.DailyDataPageAdapter
import com.fendatro.intervaldata.WeeklyDataPageAdapter
import com.fendatro.library.annotations.ScreenName
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.data.model.User
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.navigation.NavigationHelper
import com.fendatro.timetracking.TimetrackingDetailsViewModel.Mode
import com.fendatro.utils.enableLiftOnScroll

import org.joda.time.DateTime

@ScreenName("Timestamps")
class TimetrackingsFragment : BaseFragment() {
    companion object {
        /**
         * Argument key for a serialized Day. When it is missing the view model starts on today.
         */
        const val ARG_INITIAL_DAY = "initialDay"
        /**
         * Argument key for a string list of user and group ids. It is also passed on to the
         * details form, and when absent the view model gets null.
         */
        const val ARG_USER_AND_GROUP_IDS = "userAndGroupIds"
    }

    /**
     * Built with a factory so the fragment arguments reach the constructor. checkNotNull throws if
     * the creation extras carry no Application.
     */
    val viewModel: TimetrackingViewModel by viewModels {
        viewModelFactory {
            initializer {
                TimetrackingViewModel(
                    application = checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]),
                    initialDay = arguments?.let { BundleCompat.getSerializable(it, ARG_INITIAL_DAY, Day::class.java) }
                        ?: Day.today(),
                    initialUserAndGroupIds = arguments?.getStringArrayList(
                        ARG_USER_AND_GROUP_IDS
                    )
                )
            }
        }
    }

    private lateinit var pageAdapter: DailyDataPageAdapter<TimetrackingDayFragment>
    private lateinit var headerPageAdapter: WeeklyDataPageAdapter<TimetrackingWeekHeaderFragment>

    private var _views: FragmentTimetrackingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Access outside that window throws a
     * NullPointerException.
     */
    private val views get() = _views!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _views = FragmentTimetrackingsBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment lives
        // on.
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.toolbar.setOnMenuItemClickListener(this::onMenuItemClicked)

        views.headerViewpager.apply {
            registerOnPageChangeCallback(HEADER_CHANGE_CALLBACK)
            // Keeps one page on each side attached, so the neighbouring week is already built when
            // swiping.
            offscreenPageLimit = 1
        }
        views.viewpager.apply {
            registerOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
            // Keeps the previous and next day pages attached for smooth swiping.
            offscreenPageLimit = 1
        }
        views.swipeRefreshLayout.setOnRefreshListener {
            // Refreshes the day of the visible page rather than the view model's day, in case the
            // two differ mid-swipe.
            viewModel.refresh(pageAdapter.getDayForPosition(views.viewpager.currentItem))
        }
        views.userPicker.apply {
            isVisible = viewModel.shouldShowUserPicker
            onClick { pickUsers() }
        }

        viewModel.usersAndGroups.observe(viewLifecycleOwner) {
            views.userPicker.setUsersAndGroups(it)
        }
        viewModel.users.observe(viewLifecycleOwner, this::applyUsers)
        viewModel.day.observe(viewLifecycleOwner, this::applyDay)
        viewModel.busy.observe(viewLifecycleOwner, this::applyBusy)
        viewModel.deleteResult.handle(viewLifecycleOwner, ::reportDeleteResult)
        viewModel.deleteFailure.handle(viewLifecycleOwner, ::reportDeleteFailure)

        // Consumes the details form result. It is removed under the same key, and its ids (or an
        // empty list when null) replace the selection. Row selections on the day pages are then
        // cleared.
        getNavigationResultLiveData<TimetrackingDetailsFragment.Result>("result")?.observe(viewLifecycleOwner) { result ->
            removeNavigationResult("result")
            viewModel.setUserAndGroupIds(result.userAndGroupIds ?: emptyList())
            clearSelection()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Reuses an adapter already attached to the pager, otherwise creates one; the lateinit
        // fields must be set here before any observer or page callback reads them.
        headerPageAdapter = (views.headerViewpager.adapter as? WeeklyDataPageAdapter<TimetrackingWeekHeaderFragment>)
            ?: WeeklyDataPageAdapter(this, TimetrackingWeekHeaderFragment::class.java)
        pageAdapter = (views.viewpager.adapter as? DailyDataPageAdapter<TimetrackingDayFragment>)
            ?: DailyDataPageAdapter(this, TimetrackingDayFragment::class.java)

        views.headerViewpager.adapter = headerPageAdapter
        views.viewpager.adapter = pageAdapter

        views.appbar.enableLiftOnScroll(requireActivity(), views.viewpager, pageAdapter)
    }

    private fun applyBusy(isBusy: Boolean) {
        showBusyIndicator(isBusy)
        // Only the end of work stops the pull-to-refresh spinner. Starting work never shows it.
        if (!isBusy) views.swipeRefreshLayout.isRefreshing = false
    }

    fun showTimetracking(timetracking: Timetracking) {
        showTimetrackingForm(timetracking, Mode.UPDATE, null)
    }

    /**
     * When any selected user is read-only, a dialog lists them and no form opens. Otherwise a new
     * entry spanning the gap opens in ADD mode.
     */
    fun onGapClicked(gapStart: DateTime?, gapEnd: DateTime?) {
        if (viewModel.hasReadOnlyUsers) reportReadOnlyUsersSelected(viewModel.getReadOnlyUsers())
        else showTimetrackingForm(viewModel.createTimetrackingForGap(gapStart, gapEnd), Mode.ADD, null)
    }

    /**
     * Opens the form in INSERT_TIMER mode with the target's id as split target. The view model
     * prefills the entry from the target.
     */
    fun insertTimetracking(target: TimetrackingDetail) {
        showTimetrackingForm(
            viewModel.createTimetrackingForInsert(target),
            Mode.INSERT_TIMER,
            target.id
        )
    }

    /**
     * Same as insertTimetracking but in INSERT_BREAK mode, with the entry from
     * createTimetrackingForInsertBreak.
     */
    fun insertBreak(target: TimetrackingDetail) {
        showTimetrackingForm(
            viewModel.createTimetrackingForInsertBreak(target),
            Mode.INSERT_BREAK,
            target.id
        )
    }

    /**
     * Navigates with just the target id. No form entry or user ids are passed.
     */
    fun splitTimetracking(target: TimetrackingDetail) {
        findNavController().navigate(
            R.id.nav_action_timetrackings_to_split_timetracking,
            bundleOf("splitTarget" to target.id),
            NavigationHelper.fullscreenDialogTransitionAnimOptions
        )
    }


    fun teaseInsertSplitTimer() {
        findNavController().navigate(
            R.id.nav_dest_split_insert_timetracking_teaser,
            null,
            NavigationHelper.fullscreenDialogTransitionAnimOptions
        )
    }

    /**
     * Returns true only for the calendar item, so every other menu item stays unhandled here.
     */
    private fun onMenuItemClicked(item: MenuItem) = when (item.itemId) {
        R.id.mi_calendar -> {
            pickDate()
            true
        }
        else -> false
    }

    /**
     * Multi-selection picker limited by the read-users permission, preselecting the current
     * selection. The chosen users and groups go straight to the view model.
     */
    private fun pickUsers() {
        UserPicker.pickUsers(
            fragment = this,
            permission = Permission.TIMETRACKINGS__READ_USERS,
            currentlySelectedUsers = viewModel.usersAndGroups.value,
            singleSelection = false
        ) {
            viewModel.setUsersAndGroups(it)
        }
    }

    private fun pickDate() {
        DayPicker.pickDay(
            fragment = this,
            tag = "date",
            currentDay = viewModel.day.value
        ) {
            // Only moves the day pager. Its page callback then stores the day in the view model,
            // which realigns the header.
            views.viewpager.currentItem = pageAdapter.getPositionForDay(it)
        }
    }

    /**
     * splitTargetId is null for UPDATE and ADD. The ids are copied into an ArrayList so the bundle
     * can hold them as a list.
     */
    private fun showTimetrackingForm(timetracking: Timetracking, mode: Mode, splitTargetId: Long?) {
        findNavController().navigate(
            R.id.nav_action_timetrackings_to_timetracking_details,
            bundleOf(
                "timetracking" to timetracking,
                "mode" to mode,
                "splitTarget" to splitTargetId,
                ARG_USER_AND_GROUP_IDS to ArrayList(viewModel.getUserAndGroupIds())
            ),
            NavigationHelper.fullscreenDialogTransitionAnimOptions
        )
    }

    private fun applyDay(day: Day) {
        views.viewpager.currentItem = pageAdapter.getPositionForDay(day)
        // The header is positioned by the week's first day, so any day of a week maps to the same
        // header page.
        views.headerViewpager.currentItem = headerPageAdapter.getPositionForWeek(DateUtils.firstDayOfWeek(day))
    }

    /**
     * The user list itself is unused. A user change only snaps both pagers, without animation,
     * back to the current day and its week.
     */
    private fun applyUsers(users: List<User>) {
        val day = viewModel.day.value
        views.viewpager.setCurrentItem(pageAdapter.getPositionForDay(day), false)
        views.headerViewpager.setCurrentItem(
            headerPageAdapter.getPositionForWeek(DateUtils.firstDayOfWeek(day)),
            false
        )
    }

    private fun reportDeleteResult(numberOfDeletedTimetrackings: Int) {
        showToastShort(R.string.timetracking_delete_result_message, numberOfDeletedTimetrackings)
    }

    private fun reportDeleteFailure(throwable: Throwable) {
        showAlert(
            throwable,
            R.string.timetracking_delete_failed_message
        )
    }

    private fun reportReadOnlyUsersSelected(readOnlyUsers: List<User>) {
        val userString = StringBuilder()
        // Each name is followed by a newline, so two users "A" and "B" give "A\nB\n" in the
        // message.
        for (user in readOnlyUsers) userString.append(user.fullName).append("\n")

        val message = getString(R.string.timetracking_readonlyusers_message, userString.toString())
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.action_ok, null)
            .create()

        showSingularDialog(dialog)
    }

    private fun clearSelection() {
        // Clears the selection on each fragment the adapter holds.
        pageAdapter.fragments.forEach { it.clearSelection() }
    }

    // Moves the selected day by a week when the header is swiped past it
    private val HEADER_CHANGE_CALLBACK = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val newHeaderWeeks = headerPageAdapter.getWeekForPosition(position)
            val selectedDay = viewModel.day.value
            // Example: header moves to the week from 8 to 14 while the selected day is 3, so the
            // day pager jumps to 10. A selected day after 14 moves back seven days instead.
            if (selectedDay.isBefore(newHeaderWeeks.start)) {
                views.viewpager.currentItem = pageAdapter.getPositionForDay(selectedDay.plusDays(7))
            } else if (selectedDay.isAfter(newHeaderWeeks.end)) {
                views.viewpager.currentItem =
                    pageAdapter.getPositionForDay(selectedDay.minusDays(7))
            }
        }
    }

    private val PAGE_CHANGE_CALLBACK = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // A selection made on one day is dropped before the view model switches to the new
            // day.
            clearSelection()
            viewModel.setDay(pageAdapter.getDayForPosition(position))
        }

        override fun onPageScrollStateChanged(state: Int) {
            // Pull-to-refresh is disabled while the day pager is being dragged or settling, so a
            // horizontal swipe cannot trigger a refresh.
            views.swipeRefreshLayout.isEnabled = (state == ViewPager2.SCROLL_STATE_IDLE)
        }
    }
}
