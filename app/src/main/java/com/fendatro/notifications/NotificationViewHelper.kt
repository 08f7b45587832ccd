/*
 * Turns a tapped notification into the screen or dialog it refers to. showNotification switches on
 * the notification type and hands one part of the NotificationEtAl to a helper: the host's nav
 * controller for change requests and a day's timers, an activity start for absences, a custom tab
 * for links, and otherwise a dialog passed to host.showSingularDialog. The dialog helpers put a
 * missing-data text in place of any null detail object, and configuration gates only the timers
 * screen.
 */
package com.fendatro.notifications

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendatro.App
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.leavemanagement.AbsenceReviewActivity
import com.fendatro.appbase.utils.CustomTabsUtil
import com.fendatro.databinding.DialogHtmlBinding
import com.fendatro.databinding.DialogMaxTimeExceededBinding
import com.fendatro.databinding.DialogTaskStatusChangedBinding
import com.fendatro.databinding.DialogTimetrackingAutomaticallyClosedBinding
import com.fendatro.library.data.model.Notification
import com.fendatro.library.data.model.NotificationEtAl
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.data.model.getTaskName
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.TimeZoneUtils
import com.fendatro.timetracking.ChangeTimetrackingRequestFragment
import org.joda.time.DateTime
import timber.log.Timber
import javax.inject.Inject

/**
 * Opens what a notification is about: the change request, the absence, the timers of a day, the
 * linked page, or a dialog with the details the notification carries.
 */
open class NotificationViewHelper(protected val host: MainActivity) {

    @Inject
    lateinit var configuration: Configuration

    init {
        // Runs in the constructor, so configuration is set before any method of this object, or
        // any init block of a subclass, can read it.
        App.appComponent.inject(this)
    }

    /**
     * A change request or absence id comes from the attached detail object first and falls back to
     * notification.entityId. For example, with no request attached and entityId 42 the request
     * screen opens for 42, and with both null nothing opens.
     */
    fun showNotification(item: NotificationEtAl) {
        val notification = item.notification
        // Branches are tried top to bottom, so a type that is in ABSENCE_TYPES but equals an
        // earlier constant takes the earlier branch; unmatched types only log a warning.
        when (notification.notificationType) {
            // A missing log entry leaves the message null, which gives a dialog with only a title.
            Notification.TYPE_LOG_ENTRY ->
                showMessage(R.string.notifications_syncerror_title, item.logEntry?.message)
            Notification.TYPE_TASK_STATUS -> showTaskStatus(item)
            Notification.TYPE_CHANGE_TIMETRACKING_REQUEST ->
                showChangeTimetrackingRequest(item.changeTimetrackingRequest?.id ?: notification.entityId)
            in Notification.ABSENCE_TYPES -> showAbsence(item.absence?.id ?: notification.entityId)
            // The day is taken from the timer's start; a missing timer or start time opens today.
            Notification.TYPE_TIMER_CHANGED -> showTimetrackingsIfEnabled(item.timetracking?.startTime)
            // These two types carry no details, so only a fixed title is shown.
            OFFLINE_SYNC_ERROR -> showMessage(R.string.notifications_type_syncerror_label, null)
            // Without a URL part or url, the tap does nothing and logs nothing.
            Notification.TYPE_URL -> item.notificationUrl?.url?.let { CustomTabsUtil.launchUrl(host, it) }
            REQUEST_CANCEL_INFO -> showMessage(R.string.notifications_type_informuserofrequestcancel_label, null)
            Notification.TYPE_MAX_TIME_ALERT -> {
                // The alert is a request of its own when the server sent one along; otherwise only
                // the timer is known.
                val request = item.changeTimetrackingRequest
                if (request != null) showChangeTimetrackingRequest(request.id) else showMaxTimeExceeded(item.timetracking)
            }
            Notification.TYPE_TIMER_CLOSED -> showTimetrackingAutomaticallyClosed(item.timetracking)
            Notification.TYPE_HTML -> showHtml(item)
            else -> Timber.w("Notification type ${notification.notificationType} has no view")
        }
    }

    /**
     * Shows the timers of the day of [date], today when it is unknown, on top of the current
     * screen.
     */
    open fun showTimetrackings(date: DateTime?) {
        // The destination receives the day under the key initialDay.
        val day = date?.let { Day(it) } ?: Day.today()
        host.findNavController(R.id.fragment_container)
            .navigate(R.id.nav_dest_timetrackings, bundleOf("initialDay" to day))
    }

    private fun showTimetrackingsIfEnabled(date: DateTime?) {
        // With timetracking off in the configuration, a timer-changed notification opens nothing.
        if (configuration.isTimetrackingEnabled()) {
            showTimetrackings(date)
        }
    }

    private fun showChangeTimetrackingRequest(requestId: Int?) {
        requestId ?: return
        host.findNavController(R.id.fragment_container).navigate(
            R.id.nav_dest_change_timetracking_request,
            bundleOf(ChangeTimetrackingRequestFragment.ARG_CHANGE_TIMETRACKING_REQUEST_ID to requestId)
        )
    }

    private fun showAbsence(absenceId: Int?) {
        // Same null rule as for requests; AbsenceReviewActivity gets the id as an Int extra named
        // absenceId.
        absenceId ?: return
        host.startActivity(Intent(host, AbsenceReviewActivity::class.java).putExtra("absenceId", absenceId))
    }

    private fun showTaskStatus(item: NotificationEtAl) {
        val views = DialogTaskStatusChangedBinding.inflate(LayoutInflater.from(host))
        val task = item.task
        // With no task, the name reads as an unknown task and the status as missing data;
        // otherwise isClosed picks the closed or open label.
        views.task.text = task?.name ?: host.getString(R.string.general_unknown_task_label)
        views.status.text = when {
            task == null -> host.getString(R.string.general_detaildata_missing_message)
            task.isClosed -> host.getString(R.string.notifications_taskstatus_closed_label)
            else -> host.getString(R.string.notifications_taskstatus_open_label)
        }
        showDialog(null, views.root)
    }

    private fun showTimetrackingAutomaticallyClosed(timetracking: TimetrackingDetail?) {
        val views = DialogTimetrackingAutomaticallyClosedBinding.inflate(LayoutInflater.from(host))
        views.info.setText(R.string.notifications_type_trackingautomaticallyclosed_label)
        // Shared with the max-time dialog, which differs only in layout, info text and title.
        fillTimetracking(timetracking, views.task, views.start, views.end, views.duration)
        showDialog(null, views.root)
    }

    private fun showMaxTimeExceeded(timetracking: TimetrackingDetail?) {
        val views = DialogMaxTimeExceededBinding.inflate(LayoutInflater.from(host))
        views.info.setText(R.string.notifications_type_maxtimealert_label)
        fillTimetracking(timetracking, views.task, views.start, views.end, views.duration)
        showDialog(host.getString(R.string.timetracking_maxtimeexceeded_dialog_title), views.root)
    }

    private fun fillTimetracking(
        timetracking: TimetrackingDetail?,
        task: TextView,
        start: TextView,
        end: TextView,
        duration: TextView
    ) {
        // Without a timer only the task line is set; start, end and duration keep what the
        // inflated layout holds.
        if (timetracking == null) {
            task.setText(R.string.general_detaildata_missing_message)
            return
        }
        task.text = timetracking.getTaskName(host)
        // Start and end are each formatted in the zone taken from their own stored zone value, so
        // the two may show different zones.
        start.text = DateUtils.formatOptionalDateTime(host, timetracking.startTime, TimeZoneUtils.getDateTimeZone(timetracking.startTimeTimeZone))
        end.text = DateUtils.formatOptionalDateTime(host, timetracking.endTime, TimeZoneUtils.getDateTimeZone(timetracking.endTimeTimeZone))
        duration.text = DateUtils.formatDuration(timetracking.startTime, timetracking.endTime)
    }

    private fun showHtml(item: NotificationEtAl) {
        val html = item.notificationHtml
        val views = DialogHtmlBinding.inflate(LayoutInflater.from(host))
        // A missing HTML part loads the missing-data text as the page and leaves the dialog
        // untitled.
        views.webview.loadDataWithBaseURL(
            null,
            html?.html ?: host.getString(R.string.general_detaildata_missing_message),
            "text/html",
            "utf-8",
            null
        )
        host.showSingularDialog(
            MaterialAlertDialogBuilder(host)
                .setTitle(html?.title)
                .setView(views.root)
                .setPositiveButton(R.string.action_ok, null)
                .create()
        )
    }

    /**
     * A null message gives a dialog with only the title and an OK button.
     */
    private fun showMessage(titleRes: Int, message: CharSequence?) {
        host.showSingularDialog(
            MaterialAlertDialogBuilder(host)
                .setTitle(titleRes)
                .setMessage(message)
                .setPositiveButton(R.string.action_ok, null)
                .create()
        )
    }

    /**
     * Used by the dialogs that show an inflated view; a null title leaves the dialog without one.
     */
    private fun showDialog(title: CharSequence?, view: View) {
        host.showSingularDialog(
            MaterialAlertDialogBuilder(host)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(R.string.action_ok, null)
                .create()
        )
    }

    companion object {
        /**
         * Type values matched in showNotification next to the Notification constants.
         */
        private const val OFFLINE_SYNC_ERROR = 6
        private const val REQUEST_CANCEL_INFO = 8
    }
}
