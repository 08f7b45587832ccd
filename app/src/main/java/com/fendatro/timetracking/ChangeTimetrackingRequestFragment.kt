/*
 * Shows one time-tracking change request in an expanded bottom sheet and lets the user grant or
 * decline it. The view model is built from the request id in the fragment arguments. onViewCreated
 * wires the buttons, fills the views once from the view model's request, task, inherited users and
 * user, then observes busy state, reason, result and failure. applyRequest sets the fields every
 * request type shares, then hands off by type to a method that fills the original values through
 * Interval and reveals alteration fields only for values that differ. A result closes the screen,
 * while a failure shows an alert and leaves it open.
 */
package com.fendatro.timetracking

import android.graphics.Paint
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.color.MaterialColors
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.utils.markHintAsOptional
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.setTextOrHide
import com.fendatro.databinding.FragmentChangeTimeTrackingRequestBinding
import com.fendatro.library.data.model.ChangeTimetrackingRequestDetail
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.User
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.TimeZoneUtils
import org.joda.time.DateTime

class ChangeTimetrackingRequestFragment : BaseFragment() {

    companion object {
        const val ARG_CHANGE_TIMETRACKING_REQUEST_ID = "changeTimetrackingRequestId"
        /**
         * Both bits are combined so the request timestamp is formatted with its date and its time.
         */
        private const val DATE_TIME_FLAGS = android.text.format.DateUtils.FORMAT_SHOW_DATE or android.text.format.DateUtils.FORMAT_SHOW_TIME
    }

    /**
     * Set only between onCreateView and onDestroyView; views throws if it is read outside that
     * window.
     */
    private var _views: FragmentChangeTimeTrackingRequestBinding? = null
    private val views get() = _views !!

    private val viewModel by viewModels<ChangeTimetrackingRequestViewModel> {
        viewModelFactory {
            initializer {
                // The application comes from the creation extras; checkNotNull fails fast if the
                // factory is used without it.
                val application = checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                // requireArguments throws when the fragment has no arguments; getInt yields 0 if
                // the id key is missing.
                val changeTimetrackingRequestId = requireArguments().getInt(ARG_CHANGE_TIMETRACKING_REQUEST_ID)
                ChangeTimetrackingRequestViewModel(application, changeTimetrackingRequestId)
            }
        }
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View {
        _views = FragmentChangeTimeTrackingRequestBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be freed while the fragment itself stays on
        // the back stack.
        _views = null
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        views.toolbar.setNavigationOnClickListener {
            dismiss()
        }
        views.reasonWrapper.markHintAsOptional()
        views.btGrant.onClick {
            viewModel.grantRequest()
        }
        views.btDecline.onClick {
            viewModel.declineRequest()
        }

        // The early return skips applyRequest, which needs a non-null request, and skips all
        // observers.
        if (viewModel.request == null) {
            showToastShort("Request not found")
            dismiss()
            return
        }

        // The request, task and users are read once here, not observed, so later changes in the
        // view model are not redrawn.
        applyRequest(viewModel.request!!, viewModel.task, viewModel.inheritedUsers)
        applyUser(viewModel.user)

        viewModel.busy.observe(viewLifecycleOwner) { busy ->
            showBusyIndicator(busy)
        }
        viewModel.reason.bind(viewLifecycleOwner, views.reason)
        // Results and failures are handled with the view lifecycle, so nothing is delivered after
        // onDestroyView.
        viewModel.result.handle(viewLifecycleOwner) {
            reportResult(it)
        }
        viewModel.failure.handle(viewLifecycleOwner) {
            reportFailure(it)
        }
    }

    override fun onStart() {
        super.onStart()
        val behaviour = BottomSheetBehavior.from(views.bottomSheet)
        // expand the bottom sheet
        behaviour.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun dismiss() : Boolean {
        // The popBackStack result is returned but no caller uses it.
        return findNavController().popBackStack()
    }

    private fun applyRequest(request: ChangeTimetrackingRequestDetail, task: Node?, inheritedUsers: List<User>) {
        // The subtitle is only set for a non-empty list, e.g. users "A B" and "C D" become "A B, C
        // D" inside the label.
        inheritedUsers.takeIf { it.isNotEmpty() }?.let { users ->
            views.toolbar.subtitle = getString(R.string.general_inherited_users_label, users.map { it.fullName }.joinToString(", "))
        }
        views.requestTimestamp.text = getString(
            R.string.changetimetrackingrequest_requested_label,
            DateUtils.formatDateTime(requireContext(), request.requestTimestamp !!, DATE_TIME_FLAGS)
        )
        // The same status colour is used for the status line and the granted comment.
        val textColor = getTextColor(request.status)
        views.status.setCompoundDrawablesWithIntrinsicBounds(getIcon(request.status), 0, 0, 0)
        views.status.text = getLabel(request.status)
        views.status.setTextColor(textColor)
        views.grantedComment.setTextColor(textColor)
        views.grantedComment.setTextOrHide(request.grantedUserComment)
        pickerHelper.applyNode(task, views.taskWrapper, views.task, appPrefs.isNodeNumbersEnabled)
        views.project.text = task?.ancestorPath ?: getString(R.string.general_unknown_project_label)
        views.project.isVisible = viewModel.isProjectTimetrackingEnabled
        // A null or empty comment is shown as a single space.
        views.requestComment.text = request.requestUserComment?.takeIf { it.isNotEmpty() } ?: " "

        // The reason field and both buttons are shown or hidden together.
        val isGrantDeclineAllowed = viewModel.isGrantDeclineAllowed
        views.reasonWrapper.isVisible = isGrantDeclineAllowed
        views.btGrant.isVisible = isGrantDeclineAllowed
        views.btDecline.isVisible = isGrantDeclineAllowed
        // Unknown types show a toast and leave the screen, after the shared fields above were
        // already filled.
        when (request.type) {
            "CHANGE" -> applyChangeRequest(request)
            "ADD" -> applyAddRequest(request)
            "MAX_TIME_ALERT" -> applyMaxTimeAlertRequest(request)
            else -> {
                showToastShort("ChangeTimetrackingRequest.type ${request.type} not supported")
                dismiss()
            }
        }
    }

    private fun applyAddRequest(request : ChangeTimetrackingRequestDetail) {
        views.type.setText(R.string.changetimetrackingrequest_add_label)
        views.typeIcon.setImageResource(R.drawable.ic_add_circle_24_primary)

        // An added entry has only new times, so they are shown as the original values with no
        // alterations.
        setOriginalValues(Interval(request.newStartTime, request.newEndTime, request))
        hideAlterations()
    }

    private fun applyChangeRequest(request: ChangeTimetrackingRequestDetail) {
        val originalValues = Interval(request.oldStartTime, request.oldEndTime, request)
        // A missing new value falls back to the old one and counts as unchanged, e.g. old
        // 09:00-17:00 with only new start 10:00 gives 10:00-17:00, so start and duration show
        // alterations but end does not.
        val alteredValues = Interval(request.newStartTime ?: request.oldStartTime, request.newEndTime ?: request.oldEndTime, request)

        // isExpansion only chooses the label and icon; the values shown do not depend on it.
        if (request.isExpansion) {
            views.type.setText(R.string.changetimetrackingrequest_expansion_label)
            views.typeIcon.setImageResource(R.drawable.ic_arrow_up_bold_circle_24_primary)
        } else {
            views.type.setText(R.string.changetimetrackingrequest_reduction_label)
            views.typeIcon.setImageResource(R.drawable.ic_arrow_down_bold_circle_24_primary)
        }

        setOriginalValues(originalValues)
        // All alterations are hidden first, then each differing value is revealed below.
        hideAlterations()

        // Start and end compare the formatted text, while duration below compares milliseconds.
        if (alteredValues.start != originalValues.start) {
            views.alterationStart.isVisible = true
            views.alterationStart.text = alteredValues.start
            // The superseded original is struck through and disabled next to its altered value.
            markVoid(views.originalStart)
        }
        if (alteredValues.end != originalValues.end) {
            views.alterationEnd.isVisible = true
            views.alterationEnd.text = alteredValues.end
            markVoid(views.originalEnd)
        }
        if (alteredValues.durationMillis != originalValues.durationMillis) {
            views.alterationDuration.isVisible = true
            views.alterationDuration.text = alteredValues.duration
            markVoid(views.originalDuration)
        }
    }

    private fun applyMaxTimeAlertRequest(request : ChangeTimetrackingRequestDetail) {
        views.type.setText(R.string.changetimetrackingrequest_maxtimeexceeded_label)
        views.typeIcon.setImageResource(R.drawable.ic_warning_24_orange)

        // Like an added entry, the alert shows the new times as originals without alterations.
        setOriginalValues(Interval(request.newStartTime, request.newEndTime, request))
        hideAlterations()
    }

    private fun setOriginalValues(interval: Interval) {
        views.originalStart.text = interval.start
        views.originalEnd.text = interval.end
        views.originalDuration.text = interval.duration
    }

    private fun hideAlterations() {
        views.alterationStart.isGone = true
        views.alterationEnd.isGone = true
        views.alterationDuration.isGone = true
    }

    private fun markVoid(textView: TextView) {
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        textView.isEnabled = false
    }

    private fun applyUser(user : User?) {
        // The wrapper is hidden for a null user, yet pickerHelper is still called with it.
        views.userWrapper.isVisible = user != null
        pickerHelper.applyUser(user, views.userWrapper, views.user)
    }

    /**
     * Inner so formatDate can use requireContext; it must only be created while the fragment is
     * attached.
     */
    inner class Interval(startTime: DateTime?, endTime: DateTime?, request: ChangeTimetrackingRequestDetail) {

        /**
         * Start and end are each formatted in their own zone, taken from the request.
         */
        val start = formatDate(startTime, request.startTimeTimeZone)
        val end = formatDate(endTime, request.endTimeTimeZone)
        var duration = DateUtils.formatDuration(startTime, endTime)
        /**
         * Both duration values come from the raw DateTimes, not from the formatted text.
         */
        var durationMillis = DateUtils.durationMillis(startTime, endTime)

        private fun formatDate(date: DateTime?, numericTimeZoneId: String?) : String {
            // A missing date yields an empty string, so that field shows blank.
            if (date == null) return ""
            val zone = TimeZoneUtils.getDateTimeZone(numericTimeZoneId)
            // The suffix gets a leading space only when present, giving "date, time" or "date,
            // time suffix".
            val zoneString = DateUtils.getZoneSuffixIfNeeded(date.millis, zone).let {
                if (it.isNotEmpty()) " $it" else ""
            }
            return String.format("%s, %s%s",
                DateUtils.formatFullDateNumeric(requireContext(), date),
                DateUtils.formatTime(date, zone),
                zoneString)
        }
    }

    /**
     * PENDING, null and unknown statuses share the onSurface colour; 0 is the fallback if an
     * attribute does not resolve.
     */
    @ColorInt
    private fun getTextColor(status: String?) : Int {
        return when (status) {
            "DECLINED" -> MaterialColors.getColor(requireContext(), R.attr.colorError, 0)
            "GRANTED" -> MaterialColors.getColor(requireContext(), R.attr.colorSuccess, 0)
            else -> MaterialColors.getColor(requireContext(), R.attr.colorOnSurface, 0)
        }
    }

    @DrawableRes
    private fun getIcon(status: String?) : Int {
        // A null or unknown status falls back to the help icon.
        return when (status) {
            "DECLINED" -> R.drawable.ic_remove_circle_24_red
            "GRANTED" -> R.drawable.ic_check_circle_24_success
            "PENDING" -> R.drawable.ic_hourglass_empty_24
            else -> R.drawable.ic_help_24
        }
    }

    private fun getLabel(status: String?) : String {
        return when (status) {
            "DECLINED" -> getString(R.string.changetimetrackingrequest_declined_label)
            "GRANTED" -> getString(R.string.changetimetrackingrequest_granted_label)
            "PENDING" -> getString(R.string.changetimetrackingrequest_pending_label)
            else -> status ?: ""
        }
    }

    /**
     * The result is a string resource shown as a toast before the screen is popped.
     */
    internal fun reportResult(@StringRes result: Int) {
        showToastShort(result)
        dismiss()
    }

    internal fun reportFailure(reason: Pair<Int, Throwable>) {
        // The pair holds an Int first and a Throwable second, passed to showAlert in reverse
        // order; the screen stays open.
        showAlert(reason.second, reason.first)
    }
}
