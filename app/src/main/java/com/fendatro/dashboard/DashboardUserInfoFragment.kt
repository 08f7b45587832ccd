/*
 * Shows the logged-in user's working time for today, break time, weekly working time, overtime
 * balance and available holiday, and keeps these figures current while the view is visible.
 * onViewCreated resolves the balance colours from the theme and then starts a loop tied to the
 * view's lifecycle. Each pass of the loop calls getInformation, which queries the repositories on
 * a background dispatcher and packs the results into UserInformation. It then passes that object
 * to showInformation, which shows or hides each row based on configuration flags. The view binding
 * is shared by these methods and only exists between onCreateView and onDestroyView.
 */
package com.fendatro.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.material.color.MaterialColors
import com.fendatro.App
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentDashboardUserinfoBinding
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.data.model.TimesheetAccountingSummary
import com.fendatro.library.managers.TimesheetRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.util.CoroutineDispatchers
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.concurrent.TimeUnit

@SuppressScreenViewEvent
class DashboardUserInfoFragment : BaseFragment() {
    /**
     * This is non-null only between onCreateView and onDestroyView. Reading views outside that
     * window throws.
     */
    private var _views: FragmentDashboardUserinfoBinding? = null
    private val views get() = _views!!

    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var timesheetRepository: TimesheetRepository

    /**
     * These stay 0 until onViewCreated reads them from the theme. The refresh loop starts after
     * that, so showInformation never sees the unset values.
     */
    private var positiveBalanceColor = 0
    private var negativeBalanceColor = 0

    init {
        // Injecting in init means both repositories are set before any lifecycle callback reads
        // them.
        App.appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?) = FragmentDashboardUserinfoBinding.inflate(inflater, container, false)
        .also { _views = it }
        .root

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding on to a destroyed view
        // hierarchy.
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        negativeBalanceColor = MaterialColors.getColor(view, R.attr.colorError)
        positiveBalanceColor = MaterialColors.getColor(view, R.attr.colorSuccess)

        views.btMore.onClick {
            findNavController().navigate(R.id.nav_action_dashboard_to_working_time_statistics, bundleOf(
                "userId" to userRepository.loggedInUserId,
                "date" to Day.today()
            ))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // When the view falls below STARTED, the loop is cancelled. It restarts when the view
            // is started again, so nothing is fetched while the screen is in the background.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Refresh the displayed information every 10 seconds while started
                while (true) {
                    try {
                        showInformation(getInformation())
                    } catch (e: Exception) {
                        Timber.i(e)
                    }

                    delay(TimeUnit.SECONDS.toMillis(10))
                }
            }
        }
    }

    fun showInformation(information: UserInformation) {
        val showTimetracking = configuration.isTimetrackingEnabled
        val showWorkingTimeStatistics = configuration.isWorkingTimeStatisticsEnabled
        // The overtime row needs both the statistics flag and a value. For example, if the flag is
        // on but the summary has no overtime header, the row stays hidden.
        val showOvertime = showWorkingTimeStatistics && information.overtimeAvailableHours != null
        val showLeaveManagement = configuration.isLeaveManagementEnabled

        views.workingTimeRow.isVisible = showTimetracking
        views.breakTimeRow.isVisible = showTimetracking
        views.weeklyWorkingTimeRow.isVisible = showTimetracking
        views.totalBalanceRow.isVisible = showOvertime
        views.holidayRow.isVisible = showLeaveManagement

        if (showTimetracking) {
            views.workingTime.text = DateUtils.formatDuration(information.todayWorkingHours)
            views.breakTime.text = DateUtils.formatDuration(information.todayBreakHours)
            views.weeklyWorkingTime.text = DateUtils.formatDuration(information.weeklyWorkingHours)
        }

        if (showOvertime) {
            views.totalBalance.apply {
                // The 0.0 fallback is never used, because showOvertime already ensures the value
                // is non-null.
                val value = information.overtimeAvailableHours ?: 0.0
                text = DateUtils.formatDuration(value)
                setTextColor(balanceColor(value))
            }
        }

        if (showLeaveManagement) {
            views.holidayAvailable.apply {
                text = if (configuration.isHolidayEntitlementInHours) {
                    DateUtils.formatDuration(information.holidayAvailable)
                } else {
                    DateUtils.formatDurationDays(information.holidayAvailable)
                }
                // The same colour rule applies whether holiday is shown in hours or in days.
                setTextColor(balanceColor(information.holidayAvailable))
            }
        }
    }

    @ColorInt
    private fun balanceColor(balance: Double): Int {
        return when {
            // Zero counts as a positive balance. For example, 0.0 gets the success colour, and
            // only values below zero get the error colour.
            balance < 0 -> negativeBalanceColor
            else -> positiveBalanceColor
        }
    }

    /**
     * The four repository calls run one after another off the main thread. withContext returns the
     * result to the caller's context, which is the main thread when called from lifecycleScope, so
     * showInformation can update views directly.
     */
    suspend fun getInformation(): UserInformation = withContext(CoroutineDispatchers.`default`) {
        val today = Day.today()
        val user = userRepository.requireLoggedInUser()
        val todayWorkingHours = timesheetRepository.getWorkingHours(user, today)
        val todayBreakHours = timesheetRepository.getBreakHours(user, today)
        val weeklyWorkingHours = timesheetRepository.getWorkingHoursForWeek(user, today)
        val timesheetAccountingSummary = timesheetRepository.getTimesheetAccountingSummary(user)
        UserInformation(todayWorkingHours, todayBreakHours, weeklyWorkingHours, timesheetAccountingSummary)
    }

    class UserInformation(
        workingHours: Double?,
        breakHours: Double?,
        workingHoursOfWeek: TimesheetRepository.WorkingHoursOfWeek?,
        summary: TimesheetAccountingSummary?
    ) {
        /**
         * Missing values become 0.0, so the rows show a zero duration instead of a blank.
         */
        val todayWorkingHours = workingHours ?: 0.0
        val todayBreakHours = breakHours ?: 0.0
        val weeklyWorkingHours = workingHoursOfWeek?.sum ?: 0.0
        /**
         * The overtime figure is kept only when the summary has an overtime header. Otherwise it
         * is null, which hides the overtime row in showInformation.
         */
        val overtimeAvailableHours = if (summary?.overtimeHeader != null) {
            summary.overtimeAvailable
        } else {
            null
        }
        val holidayAvailable = summary?.currentHolidayAvailable ?: 0.0
    }
}
