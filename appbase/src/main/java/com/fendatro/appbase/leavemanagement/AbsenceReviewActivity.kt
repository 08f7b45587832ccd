/*
 * Loads the absence's detail from the local database off the main thread, fills the views and
 * shows the approve and decline controls only when a decision is allowed. A decision re-reads the
 * stored absence, copies it with the new status and answer, sends it to the server and stores the
 * record the server returns. The screen closes only once that succeeds; on failure it shows the
 * error and lets the user try again.
 */
package com.fendatro.appbase.leavemanagement

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.fendatro.appbase.AbstractFendaTroActivity
import com.fendatro.commons.appbase.R
import com.fendatro.commons.appbase.databinding.AppbaseActivityAbsenceReviewBinding
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.Library
import com.fendatro.library.data.model.Absence
import com.fendatro.library.data.model.AbsenceDetail
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Shows an absence (extra "absenceId"). An open request of another user whose absences the
 * logged-in user manages can be approved or declined here, with an optional answer; the decision
 * is sent to the server.
 */
open class AbsenceReviewActivity : AbstractFendaTroActivity() {

    private lateinit var views: AppbaseActivityAbsenceReviewBinding
    /**
     * Stays null until load finishes, so decide ignores taps that arrive before the detail is
     * shown.
     */
    private var absence: AbsenceDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        views = AppbaseActivityAbsenceReviewBinding.inflate(layoutInflater)
        setContentView(views.root)
        views.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        views.toolbar.setNavigationOnClickListener { finish() }
        views.btApprove.setOnClickListener { decide(Absence.STATUS_GRANTED) }
        views.btDecline.setOnClickListener { decide(Absence.STATUS_DECLINED) }
        // A missing extra reads as 0, which is looked up like any other id.
        load(intent.getIntExtra(EXTRA_ABSENCE_ID, 0))
    }

    private fun load(absenceId: Int) {
        lifecycleScope.launch {
            val detail = withContext(Dispatchers.IO) {
                Library.getComponent().appDatabase().absenceDAO().findDetail(absenceId)
            }
            // An id with no stored absence closes the screen after a short toast.
            if (detail == null) {
                showToastShort(R.string.appbase_absencereview_notfound)
                finish()
                return@launch
            }
            absence = detail
            apply(detail)
        }
    }

    private fun apply(detail: AbsenceDetail) {
        views.reviewType.text = AbsenceUtils.getAbsenceName(this, detail)
        views.reviewUser.text = detail.fullName
        val from = detail.fromDate
        // A missing end date falls back to the start date, giving a one-day range; a missing start
        // date leaves the dates blank.
        val to = detail.toDate ?: from
        views.reviewDates.text = if (from != null && to != null) DateUtils.formatDateRange(this, from, to) else ""
        views.reviewDuration.text = AbsenceUtils.formatDuration(detail)
        views.reviewStatus.setText(
            when (detail.status) {
                Absence.STATUS_GRANTED -> R.string.appbase_absence_status_granted
                Absence.STATUS_DECLINED -> R.string.appbase_absence_status_declined
                else -> R.string.appbase_absence_status_pending
            }
        )
        views.reviewStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(AbsenceUtils.getStatusDrawableId(detail.status), 0, 0, 0)
        // Shows the request comment and the answer one per line, skipping any that are null or
        // blank.
        views.reviewComment.text = listOfNotNull(detail.requestComment, detail.grantedUserComment)
            .filter { it.isNotBlank() }.joinToString("\n")
        // Both the buttons and the answer field are hidden unless the request is still pending and
        // the user may decide on it.
        val canDecide = detail.isPending && canDecide(detail)
        views.reviewActions.visibility = if (canDecide) View.VISIBLE else View.GONE
        views.reviewAnswer.visibility = if (canDecide) View.VISIBLE else View.GONE
    }

    /** Whether the logged-in user manages the absences of the absence's user (and it is not their own). */
    private fun canDecide(detail: AbsenceDetail): Boolean {
        // An absence with no user cannot be decided, and neither can the logged-in user's own
        // absence.
        val userId = detail.userId ?: return false
        if (userId == userRepository.getLoggedInUserId()) return false
        return userId in userRepository.getUserIds(Permission.ABSENCES__ACCESS_USERS)
    }

    private fun decide(status: Int) {
        val detail = absence ?: return
        // Both buttons are disabled at once, so a second tap cannot send another decision while
        // one is still on its way.
        views.btApprove.isEnabled = false
        views.btDecline.isEnabled = false
        showBusyIndicator(true)
        // A blank answer is sent as null rather than as an empty comment.
        val answer = views.reviewAnswer.text?.toString()?.takeIf { it.isNotBlank() }
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val component = Library.getComponent()
                    val dao = component.appDatabase().absenceDAO()
                    // The decision is built from the stored Absence, not from the shown detail, so
                    // every other stored field is sent unchanged; a missing row throws here and
                    // ends in the alert below.
                    val stored = checkNotNull(dao.find(detail.id)) { "Absence ${detail.id} is not stored" }
                    val decided = stored.copy(
                        status = status,
                        grantedUserComment = answer,
                    )
                    // The record the server returns is stored locally; when it returns none, the
                    // response's error, or a fixed message, becomes the exception's text.
                    val response = component.fendaTroClient().updateResources(SyncResource.ABSENCES, listOf(decided), Absence::class.java)
                    dao.insertOrUpdate(checkNotNull(response.singleResource) { response.error ?: "The decision was not stored" })
                }
                // The screen closes only after the server's record is stored.
                finish()
            } catch (e: Exception) {
                // The buttons are enabled again so the user can retry after reading the alert.
                Timber.w(e, "Deciding on absence %d failed", detail.id)
                showAlert(e)
                views.btApprove.isEnabled = true
                views.btDecline.isEnabled = true
            } finally {
                // Runs on both success and failure, so the busy overlay never stays up.
                showBusyIndicator(false)
            }
        }
    }

    companion object {
        private const val EXTRA_ABSENCE_ID = "absenceId"
    }
}
