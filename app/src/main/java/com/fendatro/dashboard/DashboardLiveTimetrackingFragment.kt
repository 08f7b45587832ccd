/*
 * Shows the dashboard card for live timetracking, switching between an active-tracking section and
 * a no-tracking section, each with its own set of action buttons. The layout is inflated with a
 * theme taken from the view model's current state. When that state later differs, the fragment is
 * recreated rather than restyled. Button clicks go to the view model, each with haptic feedback
 * and an analytics event, and the card refreshes by pulling the running timetracking. It registers
 * with its parent DashboardFragment as a Refreshable only while started.
 */
package com.fendatro.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.findNavController
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.utils.HapticFeedback
import com.fendatro.appbase.utils.LiveTimetrackingState
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.recreateFragment
import com.fendatro.appbase.utils.setTextOrHide
import com.fendatro.databinding.FragmentDashboardLivetimetrackingBinding
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.data.model.getTaskName
import com.fendatro.library.data.model.toTimetracking
import com.fendatro.library.managers.TimetrackingRepository
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.TimeZoneUtils
import com.fendatro.navigation.NavigationHelper
import com.fendatro.projectsandtasks.NodePicker
import com.fendatro.timetracking.TimetrackingDetailsViewModel
import com.fendatro.utils.AnalyticsEvents

@SuppressScreenViewEvent
class DashboardLiveTimetrackingFragment : BaseFragment(), Refreshable {

    /**
     * The binding exists only between onCreateView and onDestroyView; reading views outside that
     * window throws.
     */
    private var _views: FragmentDashboardLivetimetrackingBinding? = null
    private val views get() = _views!!

    /**
     * Holds the state whose theme the current views were inflated with; applyTimetracking compares
     * against it, and onCreateView overwrites the OFFLINE default before any view exists.
     */
    private var renderedState = LiveTimetrackingState.OFFLINE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        renderedState = liveTimetrackingViewModel.currentState

        // Cloning the inflater with a ContextThemeWrapper makes every inflated view resolve its
        // attributes from the state's theme.
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(requireContext(), renderedState.themeResId))
        _views = FragmentDashboardLivetimetrackingBinding.inflate(themedInflater, container, false)

        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        views.activeTrackingSection.onClick {
            editTimetracking()
        }
        views.noTrackingSection.onClick {
            pickTask()
        }

        views.btPickTask.onClick { pickTask() }
        views.btStop.onClick { stopRunningTask() }
        views.btRestart.onClick { restartPreviousWorkTask() }
        views.btBreak.onClick { startBreakTask() }
        views.btResume.onClick { resumePreviousWorkTask() }

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // callbacks never touch the binding after it is nulled.
        liveTimetrackingViewModel.getCurrentTimetrackingLiveData()
            .observe(viewLifecycleOwner) { timetracking ->
                applyTimetracking(timetracking)
            }
        liveTimetrackingViewModel.switchTaskBusy
            .observe(viewLifecycleOwner) { busy ->
                showBusyIndicator(busy, 0L)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The chronometer is stopped before the binding is dropped, since the binding is the only
        // reference to it here.
        views.duration.stop()
        _views = null
    }

    override fun onStart() {
        super.onStart()

        (requireParentFragment() as DashboardFragment).registerRefreshable(this)
    }

    override fun onStop() {
        super.onStop()

        (requireParentFragment() as DashboardFragment).unregisterRefreshable(this)
    }

    override fun onResume() {
        super.onResume()

        // Pulls on every resume, so the card catches up with tracking changes made while it was in
        // the background.
        refresh()
    }

    override fun refresh() {
        liveTimetrackingViewModel.pullRunningTimetracking()
    }

    /**
     * The parent can observe this to show its refresh state while the pull runs.
     */
    override val isRefreshing: LiveData<Boolean>
        get() = liveTimetrackingViewModel.isPulling

    private fun editTimetracking() {
        // Nothing is running, so there is nothing to edit and the click does nothing.
        val currentTimetracking = liveTimetrackingViewModel.currentTimetracking ?: return

        // The running entry is opened in update mode, scoped to its own user; for example userId
        // 42 is passed as the single entry "u42".
        findNavController().navigate(
            R.id.nav_action_dashboard_to_timetracking_details,
            bundleOf(
                "timetracking" to currentTimetracking.toTimetracking(),
                "mode" to TimetrackingDetailsViewModel.Mode.UPDATE,
                "userAndGroupIds" to arrayListOf("u${currentTimetracking.userId}")
            ),
            NavigationHelper.fullscreenDialogTransitionAnimOptions
        )
    }

    private fun pickTask() {
        // The callback gets the picked task; a stop is logged first when something was running,
        // because starting a new task replaces the running one.
        NodePicker.pickTask(this, true, true) {
            val hadPreviousTask = (liveTimetrackingViewModel.currentTimetracking != null)
            if (hadPreviousTask) AnalyticsEvents.logLiveTimetrackingStop(analytics, "dashboard_livetimetracking_taskpicker")

            liveTimetrackingViewModel.startTask(it)

            AnalyticsEvents.logLiveTimetrackingStart(analytics, "dashboard_livetimetracking_taskpicker")
        }
    }

    private fun stopRunningTask() {
        HapticFeedback.vibrateOnStopLiveTimeTracking(context)

        liveTimetrackingViewModel.stopRunningTask()
        AnalyticsEvents.logLiveTimetrackingStop(analytics, "dashboard_livetimetracking_card")
    }

    private fun startBreakTask() {
        HapticFeedback.vibrateOnStartLiveTimeTracking(context)

        liveTimetrackingViewModel.startBreakTask()
        AnalyticsEvents.logLiveTimetrackingStart(analytics, "dashboard_livetimetracking_card")
    }

    private fun restartPreviousWorkTask() {
        // Restart and resume share the same view model call and analytics source.
        resumePreviousWorkTask()
    }

    private fun resumePreviousWorkTask() {
        HapticFeedback.vibrateOnStartLiveTimeTracking(context)

        liveTimetrackingViewModel.resumePreviousWorkTask()
        AnalyticsEvents.logLiveTimetrackingStart(analytics, "dashboard_livetimetracking_card")
    }

    private fun applyTimetracking(timetracking: TimetrackingDetail?) {
        // The theme is chosen at inflation time, so a state change needs a fresh view
        if (liveTimetrackingViewModel.currentState != renderedState) {
            // The views are about to be rebuilt with the new theme, so updating them now would be
            // wasted.
            recreateFragment()
            return
        }

        // A null timetracking means nothing is running, so the chronometer stops and the start
        // options are shown.
        if (timetracking == null) {
            views.duration.stop()
            showNoRunningTask(
                isNfcAllowed = liveTimetrackingViewModel.isNfcAllowed,
                isPickTaskAllowed = liveTimetrackingViewModel.isPickTaskAllowed
            )
        } else {
            views.duration.start()
            showTimetracking(
                timetracking = timetracking,
                isPickTaskAllowed = liveTimetrackingViewModel.isPickTaskAllowed,
                isStopAllowed = liveTimetrackingViewModel.isStopAllowed
            )
        }
    }

    private fun showTimetracking(timetracking: TimetrackingDetail, isPickTaskAllowed: Boolean, isStopAllowed: Boolean) {
        // Skips the update if the fragment is detached, since requireContext and getString need an
        // attached fragment.
        if (isDetached) return

        // A resource id of 0 clears the drawable, so the cloud-off icon shows only for entries
        // that are still dirty.
        val dirtyIcon = if (timetracking.isDirty) R.drawable.ic_cloud_off_20 else 0
        // INVISIBLE, unlike GONE, keeps the hidden section's space in the layout.
        views.noTrackingSection.visibility = View.INVISIBLE
        views.noTrackingDescription.isVisible = true
        views.activeTrackingSection.visibility = View.VISIBLE

        views.taskName.text = timetracking.getTaskName(requireContext())
        views.project.text = timetracking.projectPath
        views.client.setTextOrHide(timetracking.clientName)

        views.startedAt.text = getString(
            R.string.livetimetracking_since_label,
            DateUtils.formatOptionalDateTime(
                requireContext(),
                timetracking.startTime,
                TimeZoneUtils.getDateTimeZone(timetracking.startTimeTimeZone)
            )
        )
        // The repository supplies the chronometer base, so the displayed duration counts from the
        // entry's start rather than from when the view appeared.
        views.duration.base = TimetrackingRepository.calculateChronometerBase(timetracking)
        views.taskName.setCompoundDrawablesWithIntrinsicBounds(0, 0, dirtyIcon, 0)

        views.btPickTask.isVisible = isPickTaskAllowed
        views.btStop.isVisible = isStopAllowed
        views.btRestart.isVisible = false
        // Break is offered only while working, and resume only during a break and only when task
        // picking is allowed.
        views.btBreak.isVisible = !timetracking.isBreakTask
        views.btResume.isVisible = timetracking.isBreakTask && isPickTaskAllowed
    }

    private fun showNoRunningTask(isNfcAllowed: Boolean, isPickTaskAllowed: Boolean) {
        if (isDetached) return

        views.activeTrackingSection.visibility = View.INVISIBLE
        views.noTrackingSection.visibility = View.VISIBLE
        views.noTrackingDescription.isVisible = true
        // The hint mentions NFC only when NFC starting is allowed.
        views.noTrackingDescription.text = getString(if (isNfcAllowed) R.string.livetimetracking_howtostarttaskincludingnfc_message else R.string.livetimetracking_howtostarttaskwithoutnfc_message)
        // Disabling the section also stops its click from opening the task picker.
        views.noTrackingSection.isEnabled = isPickTaskAllowed

        views.btPickTask.isVisible = isPickTaskAllowed
        views.btStop.isVisible = false
        // With nothing running, restart follows the pick permission, while break stays available
        // regardless.
        views.btRestart.isVisible = isPickTaskAllowed
        views.btBreak.isVisible = true
        views.btResume.isVisible = false
    }
}
