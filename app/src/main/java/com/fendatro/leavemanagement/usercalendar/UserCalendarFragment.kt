/*
 * Shows one user's absences as a pager of monthly pages, with a user picker that is visible only
 * when the view model allows seeing other users' absences. Swiping a page writes that page's month
 * into this screen's view model and its day interval into the shared parent view model. The
 * parent's first-day-of-month value is copied back into this view model. The view model's user and
 * month values then drive the header and the pager position. The page adapter is created in
 * onViewStateRestored, which runs before the observers first deliver values at start.
 */
package com.fendatro.leavemanagement.usercalendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.parentFragmentViewModels
import androidx.viewpager2.widget.ViewPager2
import com.fendatro.appbase.pickers.UserPicker
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentAbsencecalendarUserBinding
import com.fendatro.intervaldata.MonthlyDataPageAdapter
import com.fendatro.leavemanagement.AbsenceCalendarsViewModel
import com.fendatro.leavemanagement.AbstractAbsenceCalendarFragment
import com.fendatro.library.annotations.ScreenName
import com.fendatro.library.data.model.Absence
import com.fendatro.library.data.model.User
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.Day

@ScreenName("Absences-Personal")
class UserCalendarFragment : AbstractAbsenceCalendarFragment() {

    private val viewModel: UserCalendarViewModel by parentFragmentViewModels()
    private val mainViewModel: AbsenceCalendarsViewModel by parentFragmentViewModels()

    private lateinit var pageAdapter: MonthlyDataPageAdapter<UserCalendarPageFragment>

    /**
     * Non-null only between onCreateView and onDestroyView, so reading views outside that window
     * throws.
     */
    private var _views: FragmentAbsencecalendarUserBinding? = null
    private val views get() = _views!!

    private val PAGE_CHANGE_CALLBACK = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Turns the selected position into its month interval, so the month stored here and
            // the parent's interval always match the visible page.
            val currentInterval = pageAdapter.getMonthForPosition(position)
            viewModel.setCurrentMonth(currentInterval.start)
            mainViewModel.setDayInterval(currentInterval)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _views = FragmentAbsencecalendarUserBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        views.userpicker.onClick { pickUser() }
        views.userpicker.isVisible = viewModel.canSeeOtherUsersAbsences()

        views.viewpager.registerOnPageChangeCallback(PAGE_CHANGE_CALLBACK)
        // Keeps one month on each side of the visible page alive while swiping.
        views.viewpager.offscreenPageLimit = 1

        viewModel.busy.observe(viewLifecycleOwner, ::showBusyIndicator)

        viewModel.user.observe(viewLifecycleOwner, ::applyUser)
        viewModel.month.observe(viewLifecycleOwner, ::applyMonth)

        viewModel.pullDataFailure.handle(this) { error ->
            showToastLong(translationUtil.buildErrorMessage(error))
        }

        // Any month change in the parent is copied into this view model, and the line below seeds
        // it at once. Both calls require the parent's value to be non-null.
        mainViewModel.firstDayOfMonth.observe(viewLifecycleOwner) { viewModel.setCurrentMonth(it!!) }
        viewModel.setCurrentMonth(mainViewModel.firstDayOfMonth.value!!)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Reuses an adapter that is already attached to the pager. Otherwise it creates a new one
        // that builds UserCalendarPageFragment pages.
        pageAdapter = views.viewpager.adapter as? MonthlyDataPageAdapter<UserCalendarPageFragment>
            ?: MonthlyDataPageAdapter<UserCalendarPageFragment>(this, UserCalendarPageFragment::class.java)
        views.viewpager.adapter = pageAdapter
    }

    override fun onBackFromDetailView(absence: Absence) {
        viewModel.onBackFromDetailView(absence)
    }

    private fun pickUser() {
        // The picker offers only users allowed by the absence read permission, with the current
        // user preselected. After a pick, the parent's selection is cleared before the user is
        // switched, and a null result throws.
        UserPicker.pickUser(this, Permission.ABSENCES__READ_USERS, viewModel.user.value) { user ->
            mainViewModel.cancelSelection()
            viewModel.setUser(requireNotNull(user))
        }
    }

    fun applyUser(user: User) {
        imageUtils.loadAvatar(user, views.avatar)
        views.name.text = user.fullName
        views.remainingVacationsSection.setUser(user)

        // Jumps without animation to the current month's page when the user changes.
        views.viewpager.setCurrentItem(pageAdapter.getPositionForMonth(viewModel.month.value), false)
    }

    fun applyMonth(month: Day) {
        // Moves to the page using the pager's default smooth scroll.
        views.viewpager.setCurrentItem(pageAdapter.getPositionForMonth(month))
    }
}
