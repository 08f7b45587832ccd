/*
 * Runs the absence calendar screen: a tab row of sections, a container that swaps in one child
 * calendar fragment per section, a toolbar date picker, and a bottom-sheet card for picking a date
 * range before the absence form opens. UI events only call AbsenceCalendarsViewModel, and the
 * LiveData observers registered in onViewCreated write its sections, current section, selection
 * state and selected interval back to the views. Fragment arguments can preset a starting week or
 * open one user's calendar. Each argument is removed once applied. When the form returns an
 * absence, the selection is cleared and every child calendar fragment receives that absence.
 */
package com.fendatro.leavemanagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.util.Pair
import androidx.core.view.descendants
import androidx.fragment.app.commitNow
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.leavemanagement.AbsenceFormActivity
import com.fendatro.appbase.pickers.MonthPicker
import com.fendatro.appbase.pickers.WeekPicker
import com.fendatro.appbase.utils.addTab
import com.fendatro.appbase.utils.dpToPx
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.views.DefaultOnTabSelectedListener
import com.fendatro.databinding.FragmentAbsencecalendarsBinding
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter.IntervalType
import com.fendatro.intervaldata.IntervalUtils
import com.fendatro.leavemanagement.usercalendar.UserCalendarViewModel
import com.fendatro.library.annotations.ScreenName
import com.fendatro.library.data.model.Absence
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import org.joda.time.YearMonth

@ScreenName("Absences")
class AbsenceCalendarsFragment : BaseFragment() {

    companion object {
        /**
         * Argument key for a serializable Day whose week becomes the initial interval.
         */
        const val ARG_INITIAL_DAY = "initialDay"
        /**
         * Argument key for an Int user id; 0 is read as no user.
         */
        const val ARG_USER_ID = "userId"
    }

    private val viewModel: AbsenceCalendarsViewModel by viewModels()
    private val userViewModel: UserCalendarViewModel by viewModels()

    /**
     * A null result does nothing; otherwise the selection is cleared before each child
     * AbstractAbsenceCalendarFragment gets the returned absence.
     */
    private val absenceFormLauncher = registerForActivityResult(AbsenceFormActivity.AbsenceFormContract()) { absence ->
        if (absence != null) {
        	viewModel.cancelSelection()

            childFragmentManager.fragments.filterIsInstance<AbstractAbsenceCalendarFragment>().forEach {
                it.onBackFromDetailView(absence)
            }
        }
    }
    /**
     * Set only between onCreateView and onDestroyView; reading views outside that window throws
     * through the non-null assertion.
     */
    private var _views: FragmentAbsencecalendarsBinding? = null
    private val views: FragmentAbsencecalendarsBinding
        get() = _views!!

    /**
     * The user calendar always counts as monthly; other sections take the interval type from a
     * string resource, which valueOf must match to an IntervalType name exactly. The resource is
     * not read when the first check already holds.
     */
    private fun isMonthInterval(): Boolean {
        return AbsenceCalendarsViewModel.Section.USER_CALENDAR == viewModel.currentSection.value || IntervalType.valueOf(
            getString(R.string.usergroupcalendar_page_interval)
        ) == IntervalType.MONTH
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _views = FragmentAbsencecalendarsBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // BundleCompat gives a typed Serializable lookup that works across API levels.
        val initialDay = arguments?.let { BundleCompat.getSerializable(it, ARG_INITIAL_DAY, Day::class.java) }
        if (initialDay != null) {
            viewModel.setDayInterval(IntervalUtils.createInterval(initialDay, IntervalType.WEEK))
            // Removed so a later onViewCreated on the same arguments does not reset the interval
            // again.
            arguments?.remove(ARG_INITIAL_DAY)
        }

        arguments?.let { args ->
            val userId = args.getInt(ARG_USER_ID).takeIf { it != 0 }
            if (userId != null) {
                showUserCalendar(userId)
                arguments?.remove(ARG_USER_ID)
            }
        }

        views.toolbar.setOnMenuItemClickListener(::onMenuItemClicked)
        views.tabs.addOnTabSelectedListener(object : DefaultOnTabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.tag as AbsenceCalendarsViewModel.Section?)?.let {
                    viewModel.setCurrentSection(it)
                }
            }
        })

        views.fab.onClick { onAddAbsenceClicked() }
        views.btCancel.onClick { viewModel.cancelSelection() }
        views.btContinue.onClick { showAbsenceForm() }

        // Bound to viewLifecycleOwner so no callback touches views after onDestroyView clears the
        // binding.
        viewModel.sections.observe(viewLifecycleOwner, ::applySections)
        viewModel.currentSection.observe(viewLifecycleOwner, ::applyCurrentSection)
        viewModel.intervalSelectionEnabled.observe(viewLifecycleOwner, ::applyIntervalSelectionEnabled)
        viewModel.selectedInterval.observe(viewLifecycleOwner, ::applySelectedInterval)
    }

    private fun onMenuItemClicked(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_calendar -> {
                if (isMonthInterval()) {
                    // Assumes firstDayOfMonth already holds a value; the picked month is wrapped
                    // into a DayInterval.
                    MonthPicker.pickMonth(this, YearMonth(viewModel.firstDayOfMonth.value!!.beginOfLocal)) {
                        viewModel.setDayInterval(DayInterval(it))
                    }
                } else {
                    WeekPicker.pickWeek(this, viewModel.firstDayOfWeek.value) {
                        viewModel.setDayInterval(it)
                    }
                }
                // Returning true consumes the calendar action; all other items go back unhandled.
                return true
            }
            else -> return false
        }
    }

    fun applySections(sections: List<AbsenceCalendarsViewModel.Section>) {
        with(views.tabs) {
            // With zero or one section the tab row is hidden, but the single tab is still created
            // below.
            visibility = if (sections.size <= 1) View.GONE else View.VISIBLE

            // Tabs are rebuilt from scratch on each emission so repeated lists never duplicate
            // tabs.
            views.tabs.removeAllTabs()

            sections.forEach { section ->
                val newTab = addTab(section.titleResId, section)
                when (section) {
                    AbsenceCalendarsViewModel.Section.DEPARTMENT_CALENDAR_TEASER -> newTab.addTeaserSparkle()
                    else -> {/* intentionally empty */
                    }
                }
            }
        }
    }

    /**
     * Puts the teaser icon at the start of the first TextView inside the tab view, with 8 dp of
     * padding between icon and text.
     */
    private fun TabLayout.Tab.addTeaserSparkle() {
        view.descendants.filterIsInstance<TextView>().firstOrNull()?.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_auto_awesome_24_teaser,
            0,
            0,
            0,
        )
        view.descendants.filterIsInstance<TextView>().firstOrNull()?.compoundDrawablePadding =
            8.dpToPx().toInt()
    }

    fun applyCurrentSection(section: AbsenceCalendarsViewModel.Section) {
        val tab = views.tabs.findTab(section)
        // Selecting only when the position differs stops the tab listener from pushing the same
        // section back into the view model again.
        if (tab != null && views.tabs.selectedTabPosition != tab.position) {
            views.tabs.selectTab(tab)
        }

        // commitNow swaps the child synchronously, and allowStateLoss lets it run after state is
        // saved; a new fragment instance replaces the old one even when the section has not
        // changed.
        childFragmentManager.commitNow(allowStateLoss = true) {
            replace(R.id.fragment_container, section.fragmentClass, null)
        }

        // Makes the app bar measure again against the new child content.
        views.appbar.requestLayout()
    }

    private fun onAddAbsenceClicked() {
        // On the user calendar the FAB starts range picking, and the card then opens through the
        // intervalSelectionEnabled observer.
        if (AbsenceCalendarsViewModel.Section.USER_CALENDAR == viewModel.currentSection.value) {
            viewModel.startSelection()
        } else {
            // When not pressed on the user calendar just show the form with current dates selected
            showAbsenceForm()
        }
    }

    fun applySelectedInterval(interval: Pair<Day?, Day?>?) {
        // For example, (d, null) shows one date, (d1, d2) shows a range, and a null pair or null
        // first day clears the text.
        if (interval?.first != null) {
            views.newRequestRange.setText(if (interval.second == null) {
                DateUtils.formatDate(
                    requireContext(),
                    interval.first!!,
                    android.text.format.DateUtils.FORMAT_SHOW_DATE
                )
            } else {
                DateUtils.formatDateRange(
                    requireContext(),
                    interval.first!!,
                    interval.second!!
                )
            })
        } else {
            views.newRequestRange.text = null
        }
    }

    fun applyIntervalSelectionEnabled(enabled: Boolean) {
        if (enabled) {
            showNewRequestCard()
        } else {
            closeNewRequestCard()
        }
    }

    private fun showNewRequestCard() {
        val behavior = BottomSheetBehavior.from(views.newRequestCard)
        // Expands only from the collapsed state, so the FAB is hidden only when the card actually
        // opens.
        if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            views.fab.hide()
        }
    }

    private fun closeNewRequestCard() {
        // Closing always shows the FAB again and collapses the card, whatever its state.
        views.fab.show()
        val behavior = BottomSheetBehavior.from(views.newRequestCard)
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun showUserCalendar(userId: Int) {
        // The selection is cleared before the user changes; setting the section then swaps the
        // child through the currentSection observer.
        viewModel.cancelSelection()
        userViewModel.setUser(userId)
        viewModel.setCurrentSection(AbsenceCalendarsViewModel.Section.USER_CALENDAR)
    }

    private fun showAbsenceForm() {
        val interval = viewModel.selectedInterval.value
        // Id 0 with lastDay falling back to firstDay: a selection of Mar 3 with no end gives a
        // one-day absence from Mar 3 to Mar 3, and no selection leaves both days null.
        val form = Absence(
            0,
            userId = userViewModel.getUserId(),
            firstDay = interval?.first,
            lastDay = interval?.second ?: interval?.first
        )
        (absenceFormLauncher.contract as AbsenceFormActivity.AbsenceFormContract).origin = when (viewModel.currentSection.value) {
            // The origin is written onto the contract object before launch; the teaser and any
            // other section leave it null.
            AbsenceCalendarsViewModel.Section.USER_CALENDAR -> "calendar_personal"
            AbsenceCalendarsViewModel.Section.DEPARTMENT_CALENDAR -> "calendar_departments"
            AbsenceCalendarsViewModel.Section.TEAM_CALENDAR -> "calendar_teams"
            else -> null
        }
        absenceFormLauncher.launch(form)
        // Applies the full-screen dialog enter animation to the activity launched just above.
        activity?.overridePendingTransition(R.anim.fullscreen_dialog_enter, R.anim.activity_stay_in_place)
    }

    fun collapseToolbar() {
        views.appbar.setExpanded(false)
    }

    /**
     * Linear scan matching tags by equality; a null section or no match returns null.
     */
    private fun TabLayout.findTab(section: AbsenceCalendarsViewModel.Section?): TabLayout.Tab? =
        if (section == null) null else (0 until tabCount).mapNotNull { getTabAt(it) }
            .find { it.tag == section }
}
