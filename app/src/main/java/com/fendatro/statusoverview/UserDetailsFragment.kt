/*
 * Renders one user's detail screen from the fragment's UserDetailsViewModel: header and contact
 * actions, rule violations, current absences, a live timetracking card, and child fragments for
 * absences, time plannings and timetrackings. onViewCreated wires click handlers and subscribes to
 * the view model; each user status emission goes through applyUserDetails, which fans out to the
 * show* helpers. The timetracking card is a separate binding that setCurrentTimetrackingViews
 * re-inflates with a state-specific theme whenever the live state changes, so code that touches
 * the card must read currentTimetrackingViews after that call. Starting a task is a round trip:
 * showStartTaskDialog navigates to the timetracking details screen, and its "result" navigation
 * result triggers the start in the view model.
 */
package com.fendatro.statusoverview

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import com.fendatro.BaseFragment
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.translation.translate
import com.fendatro.appbase.utils.getNavigationResultLiveData
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.removeNavigationResult
import com.fendatro.appbase.utils.setTextOrHide
import com.fendatro.databinding.FragmentUserDetailsBinding
import com.fendatro.databinding.LayoutUserDetailsCurrentTimetrackingBinding
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.data.model.UserStatusAbsenceDetail
import com.fendatro.library.data.model.UserStatusDetail
import com.fendatro.library.managers.TimetrackingRepository
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.TimeZoneUtils
import com.fendatro.navigation.NavigationHelper
import com.fendatro.timetracking.TimetrackingDetailsFragment
import com.fendatro.timetracking.TimetrackingDetailsViewModel
import com.fendatro.appbase.utils.LiveTimetrackingState
import com.fendatro.utils.AnalyticsEvents
import com.fendatro.utils.profileimage.ChangeProfileImageBottomsheetFragment

class UserDetailsFragment : BaseFragment(), ViewTreeObserver.OnScrollChangedListener
{
    companion object
    {
        // Read with Bundle.getInt, so a missing argument yields 0 rather than an error.
        const val ARG_USER_ID = "userId"
    }

    // Both bindings exist only between onCreateView and onDestroyView; the non-null accessors
    // throw if used outside that window.
    private var _views: FragmentUserDetailsBinding? = null
    private val views get() = _views!!
    // Replaced on every card re-inflation, so a reference held across setCurrentTimetrackingViews
    // may point at a detached card.
    private var _currentTimetrackingViews: LayoutUserDetailsCurrentTimetrackingBinding? = null
    private val currentTimetrackingViews get() = _currentTimetrackingViews!!

    // The factory takes the Application from the creation extras and the user id from the fragment
    // arguments.
    private val viewModel: UserDetailsViewModel by viewModels {
        viewModelFactory {
            initializer {
                UserDetailsViewModel(
                    application = checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]),
                    userId = requireArguments().getInt(ARG_USER_ID)
                )
            }
        }
    }
    // Theme state of the card currently in the container; starts as OFFLINE to match the first
    // inflation in onCreateView and is compared against the new state to decide whether to
    // re-inflate.
    private var renderedLiveTimetrackingState: LiveTimetrackingState = LiveTimetrackingState.OFFLINE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        _views = FragmentUserDetailsBinding.inflate(inflater, container, false)

        // The card must exist before onViewCreated registers observers, because the dirty and
        // switching observers write into currentTimetrackingViews as soon as they fire.
        setCurrentTimetrackingViews(LiveTimetrackingState.OFFLINE)

        return views.root
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Drops the bindings so the destroyed view hierarchy is not held past onDestroyView.
        _views = null
        // The next view gets an empty container, so childCount == 0 forces a fresh card even
        // though renderedLiveTimetrackingState is kept.
        _currentTimetrackingViews = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        views.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        // Evaluated once per view creation; later changes to the permission are not picked up
        // until the view is rebuilt.
        views.btChangeProfileImage.isVisible = viewModel.isChangeProfileImageAllowed
        views.btChangeProfileImage.onClick {
            showChangeProfileImageBottomsheet()
        }

        views.btMessage.onClick {
            composeMessage()
        }

        views.avatar.onClick {
            showAvatarOverlay()
        }

        views.swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }

        // All subscriptions use viewLifecycleOwner so they detach with the view and are registered
        // again for a recreated view.
        viewModel.userStatus.observe(viewLifecycleOwner, ::applyUserDetails)
        viewModel.currentAbsences.observe(viewLifecycleOwner, ::applyCurrentAbsences)
        viewModel.currentTimetrackingDirty.observe(viewLifecycleOwner, ::applyCurrentTimetrackingDirty)
        viewModel.startTaskFailure.handle(viewLifecycleOwner, ::reportStartTaskFailure)
        viewModel.stopTaskFailure.handle(viewLifecycleOwner, ::reportStopTaskFailure)
        viewModel.locationAccessRequest.handle(viewLifecycleOwner, ::requestLocationAccess)
        viewModel.switchTaskFailure.handle(viewLifecycleOwner, ::reportSwitchTaskFailure)
        viewModel.switchingTasks.observe(viewLifecycleOwner, ::applySwitchingTask)
        // Only false clears the spinner; true or null leave it alone, since the swipe gesture
        // itself turns the spinner on.
        viewModel.refreshing.observe(viewLifecycleOwner) {
            if (it == false) {
                views.swipeRefreshLayout.isRefreshing = false
            }
        }

        // The result is removed as soon as it arrives so that re-attaching an observer for a
        // recreated view does not start the same timetracking twice.
        getNavigationResultLiveData<TimetrackingDetailsFragment.Result>("result")?.observe(viewLifecycleOwner) { params ->
            removeNavigationResult<TimetrackingDetailsFragment.Result>("result")
            // Both a timetracking and at least one target id are required; e.g. the list ["u42"]
            // built in showStartTaskDialog passes, while an empty or null list is ignored.
            if (params.timetracking != null && !params.userAndGroupIds.isNullOrEmpty()) {
                AnalyticsEvents.logLiveTimetrackingStart(analytics, "people")
                viewModel.startTimetrackingWithIds(params.userAndGroupIds, params.timetracking)
            }
        }
    }

    override fun onResume()
    {
        super.onResume()
        // Added in onResume and removed in onPause so each registration is paired; adding it again
        // without removal would call onScrollChanged twice per scroll.
        views.scrollView.viewTreeObserver.addOnScrollChangedListener(this)
    }

    override fun onPause()
    {
        super.onPause()
        views.scrollView.viewTreeObserver.removeOnScrollChangedListener(this)
    }

    override fun onStop()
    {
        super.onStop()

        imageUtils.cancelLoadingAvatar(views.avatar)
    }

    override fun onScrollChanged()
    {
        // The toolbar title appears once the name has scrolled out: with name.bottom = 300px,
        // scrollY 300 shows the full name and 299 clears it; it stays null until a user status has
        // loaded.
        val scrolled = views.scrollView.scrollY >= views.name.bottom
        views.toolbar.title = if (scrolled) viewModel.userStatus.value?.fullName else null
    }

    override fun onLocationAccessProvided(requestCode: Int)
    {
        viewModel.onLocationAccessProvided(requestCode)
    }

    private fun applyCurrentTimetrackingDirty(dirty: Boolean)
    {
        // Only the end drawable is set; passing 0 removes the offline icon when the timetracking
        // is no longer dirty.
        currentTimetrackingViews.taskName.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            if (dirty) R.drawable.ic_cloud_off_20 else 0,
            0
        )
    }

    private fun showChangeProfileImageBottomsheet()
    {
        ChangeProfileImageBottomsheetFragment.newInstance(viewModel.userId).show(childFragmentManager)
    }

    private fun applySwitchingTask(busy: Boolean)
    {
        currentTimetrackingViews.busyIndicator.root.isVisible = busy
    }

    // A null status leaves whatever was rendered before. Click listeners are rebound on every
    // emission so they capture the latest phone numbers and address.
    private fun applyUserDetails(userDetails: UserStatusDetail?)
    {
        if (userDetails == null)
        {
            return
        }

        val avatarSize = R.dimen.userdetails_avatar_size
        imageUtils.loadAvatar(userDetails.profilePicture, views.avatar, avatarSize)

        views.name.text = userDetails.fullName
        views.department.text = userDetails.departmentName
        views.teams.setTextOrHide(viewModel.teamNames)
        views.btCall.isVisible = userDetails.phone.isNullOrEmpty().not()
        views.btCall.onClick { dialPhoneNumber(userDetails.phone) }
        views.btCall2.isVisible = userDetails.phone2.isNullOrEmpty().not()
        views.btCall2.onClick { dialPhoneNumber(userDetails.phone2) }
        views.btEmail.isVisible = userDetails.emailAddress.isNullOrEmpty().not()
        views.btEmail.onClick { composeEmail(userDetails.emailAddress) }
        views.btMessage.isVisible = configuration.isMessagesEnabled

        // Goes first because it may swap the card binding that the dirty and busy observers also
        // write into.
        showTimetrackingCard(userDetails)
        showViolations(userDetails)
        showCurrentAbsencesIfNeeded(userDetails)
        showAbsencesCardIfNeeded(userDetails.userId)
        showTimePlanningsIfNeeded(userDetails.userId)
        showTimetrackingsIfNeeded(userDetails.userId)
    }

    private fun showViolations(userStatus: UserStatusDetail)
    {
        views.maxTimeExceeded.isVisible = userStatus.isMaxTimeExceeded
        views.coretimeViolation.isVisible = userStatus.isCoreTimeViolation
        // The label gets text only for a core time violation, formatted with the core time start;
        // otherwise null is passed.
        views.coretimeViolationLabel.setTextOrHide(
            if (userStatus.isCoreTimeViolation)
                getString(R.string.statusoverview_coretime_label, userStatus.coreTimeStart) else null
        )
    }

    private fun showTimetrackingCard(userDetails: UserStatusDetail)
    {
        // Branch order sets priority: a record flagged paid-nonworking is PAID_NONWORKING even if
        // also nonworking or running, a nonworking one becomes UNPAID_NONWORKING, and only a plain
        // running one becomes PAID_WORKING.
        val liveTimetrackingState = when
        {
            userDetails.isPaidNonworking -> LiveTimetrackingState.PAID_NONWORKING
            userDetails.timetrackingIsNonworking -> LiveTimetrackingState.UNPAID_NONWORKING
            userDetails.isRunning -> LiveTimetrackingState.PAID_WORKING
            else -> LiveTimetrackingState.OFFLINE
        }

        // Must run before filling the card, since the fill writes into whichever binding this
        // leaves in currentTimetrackingViews.
        setCurrentTimetrackingViews(liveTimetrackingState)

        if (liveTimetrackingState == LiveTimetrackingState.OFFLINE)
        {
            // With no running timer only start permission matters; showNoRunningTimer hides the
            // stop button regardless.
            val takeTaskAllowed = viewModel.isStartPermitted(userDetails.userId)
            showNoRunningTimer(takeTaskAllowed)
        }
        else
        {
            val takeTaskAllowed = viewModel.isStartPermitted(userDetails.userId)
            val stopAllowed = viewModel.isStopPermitted(userDetails.userId)
            showRunningTimer(userDetails, takeTaskAllowed, stopAllowed)
        }

        // Bound after the possible re-inflation so the listeners land on the buttons of the card
        // actually shown.
        currentTimetrackingViews.btPickTask.onClick { showStartTaskDialog(userDetails.userId) }
        currentTimetrackingViews.btStop.onClick { stopTimetracking(userDetails.userId) }
    }

    private fun showRunningTimer(userDetails: UserStatusDetail, takeTaskAllowed: Boolean, stopAllowed: Boolean)
    {
        with(currentTimetrackingViews) {
            // INVISIBLE keeps the section's space, so the card keeps its height while the active
            // section overlays it.
            noTrackingSection.visibility = View.INVISIBLE
            activeTrackingSection.isVisible = true

            // Without a task name the label falls back to the break text for nonworking time and
            // the working text otherwise.
            this.taskName.text = userDetails.taskName ?:
                if (userDetails.timetrackingIsNonworking)
                    getString(R.string.statusoverview_break_label)
                else
                    getString(R.string.statusoverview_working_label)

            project.setTextOrHide(userDetails.ancestorPath)
            client.setTextOrHide(userDetails.clientName)
            // Null when there is no start time, which leaves the field empty; the time is shown in
            // the timetracking's own time zone.
            startedAt.text = userDetails.timetrackingStartTime?.let {
                getString(
                    R.string.livetimetracking_since_label,
                    DateUtils.formatOptionalDateTime(
                        requireContext(),
                        userDetails.timetrackingStartTime,
                        TimeZoneUtils.getDateTimeZone(userDetails.timetrackingStartTimeTimezoneId)
                    )
                )
            }
            // The chronometer counts from a base computed by the repository; showNoRunningTimer
            // stops it when the timer ends.
            duration.base = TimetrackingRepository.calculateChronometerBase(userDetails)
            duration.start()

            btPickTask.isVisible = takeTaskAllowed
            btStop.isVisible = stopAllowed

            // A freshly inflated card has no offline icon, so the last known dirty flag is applied
            // again, treating null as not dirty.
            applyCurrentTimetrackingDirty(viewModel.currentTimetrackingDirty.value ?: false)
        }
    }

    private fun showNoRunningTimer(takeTaskAllowed: Boolean)
    {
        val liveTimetrackingViews = currentTimetrackingViews
        liveTimetrackingViews.duration.stop()
        liveTimetrackingViews.noTrackingSection.visibility = View.VISIBLE
        liveTimetrackingViews.noTrackingDescription.isVisible = takeTaskAllowed
        // When starting is allowed the active section stays INVISIBLE so the card keeps the same
        // height as when running; when not allowed it is GONE and the card collapses to the
        // no-tracking section.
        liveTimetrackingViews.activeTrackingSection.visibility = if (takeTaskAllowed) View.INVISIBLE else View.GONE
        liveTimetrackingViews.btPickTask.visibility = if (takeTaskAllowed) View.VISIBLE else View.GONE
        liveTimetrackingViews.btStop.isVisible = false
    }

    private fun applyCurrentAbsences(absences: List<UserStatusAbsenceDetail>?)
    {
        // The container is shown only for a non-empty list; showCurrentAbsencesIfNeeded also sets
        // this visibility, so whichever update runs last decides.
        views.currentAbsences.isVisible = absences?.isNotEmpty() == true

        // Cleared first so repeated emissions rebuild the list instead of appending duplicates.
        views.currentAbsencesList.removeAllViews()
        absences?.let {
            for (absence in absences)
            {
                val absenceName =
                    if (absence.absenceTypeNameConst != null)
                        // Falls back to the unknown-absence text both when there is no name
                        // constant and when translate returns null.
                        requireContext().translate(absence.absenceTypeNameConst) ?: getString(R.string.statusoverview_unknownabsence_label)
                    else
                        getString(R.string.statusoverview_unknownabsence_label)
                // Each absence must carry both dates; a null fromDate or toDate throws here.
                val details = String.format("%s: %s", absenceName, DateUtils.formatDateRange(requireContext(), absence.fromDate!!, absence.toDate!!))
                // Inflated without attaching so the container's layout params apply, then added
                // explicitly; the layout root must be a TextView for the cast to hold.
                val detailView = layoutInflater.inflate(R.layout.view_userdetails_absence_detail_line, views.currentAbsencesList, false) as TextView
                detailView.text = details
                views.currentAbsencesList.addView(detailView)
            }
        }
    }

    private fun showCurrentAbsencesIfNeeded(userDetails: UserStatusDetail)
    {
        val shouldBeVisible = userDetails.hasAbsences()
        views.currentAbsences.isVisible = shouldBeVisible
        if (!shouldBeVisible)
        {
            return
        }

        // With an end date the title reads as absent-until with an abbreviated month; otherwise it
        // uses the generic unknown-absence text.
        views.currentAbsencesTitle.text =
            if (userDetails.absentUntil != null)
                getString(R.string.statusoverview_absentuntil_label,
                    DateUtils.formatDate(
                        requireContext(),
                        userDetails.absentUntil,
                        android.text.format.DateUtils.FORMAT_SHOW_DATE or android.text.format.DateUtils.FORMAT_ABBREV_MONTH
                    )) ?: getString(R.string.statusoverview_unknownabsence_label)
            else
                getString(R.string.statusoverview_unknownabsence_label)
        views.currentAbsencesLeavenote.setTextOrHide(userDetails.leaveNote)
    }

    private fun showAbsencesCardIfNeeded(userId: Int)
    {
        // The card follows the view model flag; when shown, a new child fragment replaces the old
        // one on every status emission.
        val shouldShowAbsencesCard = viewModel.shouldShowAbsencesCard()
        views.absencesFragmentContainer.isVisible = shouldShowAbsencesCard
        if (!shouldShowAbsencesCard)
        {
            return
        }

        val userDetailsFragment = childFragmentManager
            .beginTransaction()
            .replace(R.id.absences_fragment_container, UserDetailsAbsencesFragment::class.java, bundleOf("userId" to userId))
        // Commits synchronously so the child exists before this method returns, and does not throw
        // if the fragment state has already been saved.
        userDetailsFragment.commitNowAllowingStateLoss()
    }

    private fun showTimePlanningsIfNeeded(userId: Int)
    {
        val shouldShowTimePlannings = viewModel.shouldShowTimePlannings()
        views.timeplanningsFragmentContainer.isVisible = shouldShowTimePlannings
        if (!shouldShowTimePlannings)
        {
            return
        }

        val userDetailsFragment = childFragmentManager
            .beginTransaction()
            .replace(R.id.timeplannings_fragment_container, UserDetailsTimePlanningFragment::class.java, bundleOf("userId" to userId))
        userDetailsFragment.commitNowAllowingStateLoss()
    }

    private fun showTimetrackingsIfNeeded(userId: Int)
    {
        val shouldShowTimetrackings = viewModel.shouldShowTimetrackings()
        views.timetrackingsFragmentContainer.isVisible = shouldShowTimetrackings
        if (!shouldShowTimetrackings)
        {
            return
        }

        val userDetailsFragment = childFragmentManager
            .beginTransaction()
            .replace(R.id.timetrackings_fragment_container, UserDetailsTimetrackingsFragment::class.java, bundleOf("user" to userId))
        userDetailsFragment.commitNowAllowingStateLoss()
    }

    private fun composeEmail(emailAddress: String?)
    {
        if (emailAddress.isNullOrEmpty())
        {
            return
        }

        // SENDTO with a bare mailto: URI limits the choice to email apps, and the address goes in
        // EXTRA_EMAIL as a one-element array.
        val composeEmailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
        }
        // Without a matching app the address is shown in a toast so it can still be used by hand.
        if (composeEmailIntent.resolveActivity(requireActivity().packageManager) != null)
        {
            startActivity(composeEmailIntent)
        }
        else
        {
            showToastLong(R.string.general_noemailapp_message, emailAddress)
        }
    }

    private fun dialPhoneNumber(phoneNumber: String?)
    {
        if (phoneNumber.isNullOrEmpty())
        {
            return
        }

        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        val dialIntent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:" + phoneNumber)
        }
        if (dialIntent.resolveActivity(requireActivity().packageManager) != null)
        {
            startActivity(dialIntent)
        }
        else
        {
            showToastLong(R.string.statusoverview_nophoneapp_message, phoneNumber)
        }
    }

    private fun composeMessage()
    {
        // Opens the message form with this user preset as recipient.
        findNavController().navigate(
            R.id.nav_action_userdetails_to_message_form,
            bundleOf("recipientUserId" to viewModel.userId),
            NavigationHelper.fullscreenDialogTransitionAnimOptions
        )
    }

    private fun showStartTaskDialog(userId: Int)
    {
        // Preselects the last picked task, or task id 0 when there is none; the user id gets a "u"
        // prefix, so user 42 becomes "u42".
        val timetracking = Timetracking(taskId = viewModel.lastPickedTask?.id ?: 0)
        findNavController().navigate(
            R.id.nav_action_userdetails_to_timetracking_details,
            bundleOf(
                "timetracking" to timetracking,
                "mode" to TimetrackingDetailsViewModel.Mode.START,
                "userAndGroupIds" to arrayListOf<String>("u$userId")
            ),
            NavigationHelper.fullscreenDialogTransitionAnimOptions
        )
    }

    private fun stopTimetracking(userId: Int)
    {
        // Logged with source "user_profile", while the start in onViewCreated logs "people".
        AnalyticsEvents.logLiveTimetrackingStop(analytics, "user_profile")
        viewModel.stopTimetracking(setOf(userId))
    }

    private fun reportStartTaskFailure(throwable: Throwable)
    {
        // The toast embeds the error text that translationUtil builds from the throwable.
        showToastLong(R.string.statusoverview_starttaskfailed_message, translationUtil.buildErrorMessage(throwable))
    }

    private fun reportStopTaskFailure(throwable: Throwable)
    {
        showToastLong(R.string.statusoverview_stoptaskfailed_message, translationUtil.buildErrorMessage(throwable))
    }

    private fun reportSwitchTaskFailure(throwable: Throwable)
    {
        // Shown only when hosted by MainActivity; otherwise the failure produces no feedback.
        // Confirming the alert retries the start with the timetracking it hands back.
        val activity = usableActivity as? MainActivity
        activity?.showSwitchTaskAlert(throwable) { timetracking ->
            viewModel.retryStartTimetracking(timetracking)
        }
    }

    private fun showAvatarOverlay()
    {
        // showNow adds the overlay synchronously rather than on a later commit.
        AvatarOverlayFragment.newInstance(viewModel.userId).showNow(childFragmentManager, null)
    }

    // Synchronized on the fragment instance.
    @Synchronized
    private fun setCurrentTimetrackingViews(liveTimetrackingState: LiveTimetrackingState)
    {
        // Re-inflates when the container is empty (a new view) or the state changed. The themed
        // inflater applies the state's theme, and attaching appends the new card after the old
        // one, which is then removed from index 0: going from OFFLINE to PAID_WORKING takes the
        // container from 1 to 2 children and back to 1. An unchanged state keeps the existing
        // card.
        if (views.currentTimetrackingContainer.childCount == 0 || liveTimetrackingState != renderedLiveTimetrackingState)
        {
            _currentTimetrackingViews = LayoutUserDetailsCurrentTimetrackingBinding.inflate(layoutInflater.cloneInContext(ContextThemeWrapper(requireContext(), liveTimetrackingState.themeResId)), views.currentTimetrackingContainer, true)
            if (views.currentTimetrackingContainer.childCount > 1)
            {
                views.currentTimetrackingContainer.removeViewAt(0)
            }
            renderedLiveTimetrackingState = liveTimetrackingState
        }
    }
}
