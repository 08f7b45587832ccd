package com.fendatro.leavemanagement

import androidx.annotation.StringRes
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import com.fendatro.App
import com.fendatro.R
import com.fendatro.leavemanagement.usercalendar.UserCalendarFragment
import com.fendatro.leavemanagement.usergroupcalendars.DepartmentCalendarFragment
import com.fendatro.leavemanagement.usergroupcalendars.TeamCalendarFragment
import com.fendatro.library.managers.AbsenceManager
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import com.fendatro.onboarding.DepartmentCalendarTeaserFragment
import javax.inject.Inject
import org.joda.time.DateTimeConstants

class AbsenceCalendarsViewModel : ViewModel() {

    @Inject
    lateinit var absenceManager: AbsenceManager

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var userRepository: UserRepository

    private val _currentSection = MutableLiveData(Section.USER_CALENDAR)
    /**
     * Observers are notified only when the section actually changes, so setting the same section
     * again does not re-notify.
     */
    val currentSection: LiveData<Section> = _currentSection.distinctUntilChanged()

    private val _sections = MutableLiveData<List<Section>>()
    val sections: LiveData<List<Section>>
        get() = _sections

    private val _firstDayOfMonth = MutableLiveData(Day.today().withDayOfMonth(1))
    val firstDayOfMonth: LiveData<Day>
        get() = _firstDayOfMonth

    private val _firstDayOfWeek = MutableLiveData(Day.today().withDayOfWeek(DateTimeConstants.MONDAY))
    val firstDayOfWeek: LiveData<Day>
        get() = _firstDayOfWeek

    private val _intervalSelectionEnabled = MutableLiveData(false)
    val intervalSelectionEnabled: LiveData<Boolean>
        get() = _intervalSelectionEnabled

    /**
     * A null value counts as disabled.
     */
    fun isIntervalSelectionEnabled(): Boolean = intervalSelectionEnabled.value == true

    private val _selectedInterval = MutableLiveData<Pair<Day?, Day?>>(Pair(null, null))
    val selectedInterval: LiveData<Pair<Day?, Day?>>
        get() = _selectedInterval

    init {
        // Injection must come before buildSectionsList, which reads configuration; in the other
        // order the lateinit access throws.
        App.appComponent.inject(this)

        _sections.value = buildSectionsList()
    }

    fun setCurrentSection(section: Section) {
        // Interval selection belongs to the user calendar, so switching to any other section
        // clears it.
        if (section != Section.USER_CALENDAR) {
            cancelSelection()
        }
        _currentSection.value = section
    }

    /**
     * Set the currently visible interval.
     *
     * @param interval the interval that has been scrolled to. Can be a weekly or a monthly interval
     */
    fun setDayInterval(interval: DayInterval) {
        // A 7-day interval is treated as a week and anything else as a month, since no month has 7
        // days.
        if (interval.daysCount == 7) {
            // trigger the update only if the first day of the week has changed
            if (interval.start != firstDayOfWeek.value) {
                _firstDayOfWeek.value = interval.start
                // set the first day of month according to the weekly interval
                _firstDayOfMonth.value = when {
                    interval.start.monthOfYear == interval.end.monthOfYear -> { // the whole week lies within one month
                        interval.start.withDayOfMonth(1)
                    }
                    DateUtils.inSameWeek(interval.start, Day.today()) -> { // the week of today spans two months: use the month of today
                        Day.today().withDayOfMonth(1)
                    }
                    else -> { // otherwise use a day in the middle of the visible interval
                        // Thursday lies in whichever month holds at least four days of a
                        // Monday-to-Sunday week. For example, the week of 29 June to 5 July 2020
                        // maps to July.
                        interval.start.withDayOfWeek(DateTimeConstants.THURSDAY)
                            .withDayOfMonth(1)
                    }
                }
            }
        } else {
            // trigger the update only if the first day of the month has changed
            if (interval.start != firstDayOfMonth.value) {
                _firstDayOfMonth.value = interval.start
                // Never null here: the value starts as a Day and is only ever set to Days.
                val firstDayOfWeek = firstDayOfWeek.value!!
                // The visible week runs from its Monday to its Sunday; if that range is not fully
                // inside the new month, the week must move.
                if (!interval.contains(DayInterval(firstDayOfWeek, firstDayOfWeek.withDayOfWeek(DateTimeConstants.SUNDAY)))) {
                    // the visible week is not within the new month, so adapt the first day of week accordingly
                    if (interval.start == Day.today().withDayOfMonth(1)) {
                        _firstDayOfWeek.value = Day.today().withDayOfWeek(DateTimeConstants.MONDAY)
                    } else {
                        // check if the week changes with the month and adapt the first day of week accordingly
                        if (firstDayOfWeek.withDayOfWeek(DateTimeConstants.THURSDAY).withDayOfMonth(1) == interval.start) {
                            // nothing to do here
                        } else {
                            // This is the Monday of the week containing the 1st, which may fall in
                            // the previous month: 1 July 2020 is a Wednesday, so the week starts
                            // on 29 June.
                            _firstDayOfWeek.value = interval.start.withDayOfWeek(DateTimeConstants.MONDAY)
                        }
                    }
                }
            }
        }
    }

    fun startSelection() {
        _intervalSelectionEnabled.value = true
        // Starting a selection always begins with an empty range.
        _selectedInterval.value = Pair(null, null)
    }

    fun cancelSelection() {
        _intervalSelectionEnabled.value = false
        _selectedInterval.value = Pair(null, null)
    }

    fun setSelectedInterval(interval: Pair<Day?, Day?>) {
        _selectedInterval.value = interval
    }

    /**
     * Builds the dynamic list of sections corresponding to the account type.
     *
     * @return a list of sections to be displayed for this account
     */
    private fun buildSectionsList(): List<Section> {
        return buildList {
            add(Section.USER_CALENDAR)
            if (configuration.isAbsencesCompanyCalendarEnabled) {
                add(Section.DEPARTMENT_CALENDAR)
            }
            if (configuration.isTeamsEnabled) {
                add(Section.TEAM_CALENDAR)
            }
            // This check runs after the optional additions, so the teaser appears only when the
            // real department calendar is absent.
            if (!contains(Section.DEPARTMENT_CALENDAR) && configuration.isTieredAccount) {
                add(Section.DEPARTMENT_CALENDAR_TEASER)
            }
        }
    }

    /**
     * The teaser shares the department label, so both show the same title.
     */
    enum class Section(
        @StringRes val titleResId: Int,
        val fragmentClass: Class<out Fragment>
    ) {
        USER_CALENDAR(R.string.leavemanagement_usercalendar_label, UserCalendarFragment::class.java),
        DEPARTMENT_CALENDAR(R.string.leavemanagement_departmentcalendar_label, DepartmentCalendarFragment::class.java),
        DEPARTMENT_CALENDAR_TEASER(R.string.leavemanagement_departmentcalendar_label, DepartmentCalendarTeaserFragment::class.java),
        TEAM_CALENDAR(R.string.leavemanagement_teamcalendar_label, TeamCalendarFragment::class.java)
    }

}
