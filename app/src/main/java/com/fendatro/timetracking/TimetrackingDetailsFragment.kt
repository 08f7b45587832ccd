/*
 * Shows one timetracking entry for viewing, adding, editing, splitting or starting, and binds its
 * widgets to TimetrackingDetailsViewModel. The view model is built from the fragment arguments,
 * and picker callbacks feed chosen values back through its setters. LiveData observers then redraw
 * the screen through the apply methods. The primary button runs the current Action: it saves, or
 * for START it validates, then calls dismiss. dismiss publishes a Result as a navigation result
 * and pops the back stack. The view binding exists only between onCreateView and onDestroyView.
 */
package com.fendatro.timetracking

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updatePaddingRelative
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.pickers.DayPicker
import com.fendatro.appbase.pickers.TimePicker
import com.fendatro.appbase.pickers.UserPicker
import com.fendatro.appbase.utils.setNavigationResult
import com.fendatro.appbase.utils.confirmAndRun
import com.fendatro.appbase.utils.dpToPx
import com.fendatro.appbase.utils.extendBottomPaddingByWindowInsets
import com.fendatro.appbase.utils.markHintAsOptional
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.setTextOrHide
import com.fendatro.appbase.utils.updateItem
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.appbase.views.UserDefinedFieldAdapter
import com.fendatro.databinding.FragmentTimetrackingDetailsBinding
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.Timetracking
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.CanonicalTime
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.TimeZoneUtils
import com.fendatro.navigation.NavigationHelper
import com.fendatro.projectsandtasks.NodePicker
import com.fendatro.utils.AnalyticsEvents
import java.io.Serializable
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Toolbar navigation and system back both go through cancel, so leaving the screen always checks
 * for unsaved changes first.
 */
class TimetrackingDetailsFragment : BaseFragment() {

	/**
	 * The TAG_ values are both keys of the validation map and view tags in the layout, so
	 * applyValidationResults finds the field for a key with findViewWithTag. TAG_GENERAL has no
	 * field and goes to generalError instead.
	 */
	companion object {
		const val ARG_MODE = "mode"
		const val ARG_TIMETRACKING = "timetracking"
		const val ARG_SPLIT_TARGET_ID = "splitTarget"
		const val ARG_USER_AND_GROUP_IDS = "userAndGroupIds"

		const val RESULT = "result"

		const val TAG_GENERAL = "general"
		const val TAG_START_DATE = "start_date"
		const val TAG_START_TIME = "start_time"
		const val TAG_END_DATE = "end_date"
		const val TAG_END_TIME = "end_time"
		const val TAG_TASK = "task"
	}

	/**
	 * This is set in onCreateView and cleared in onDestroyView. Reading views outside that span
	 * throws.
	 */
	private var _views: FragmentTimetrackingDetailsBinding? = null
	private val views get() = _views!!

	/**
	 * This is posted under RESULT when the screen closes with RESULT_OK. dismiss always replaces
	 * userAndGroupIds, whatever the caller passed.
	 */
	data class Result(
		val timetracking: Timetracking? = null,
		val userAndGroupIds: ArrayList<String>? = null
	) : Serializable

	/**
	 * The factory runs on the first access to viewModel and reads all four arguments. A missing
	 * user/group list fails checkNotNull, and a missing mode or timetracking fails its cast. A
	 * missing split target id reads as 0 through getLong.
	 */
	private val viewModel: TimetrackingDetailsViewModel by viewModels {
		viewModelFactory {
			initializer {
				val app = checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
				val mode = requireArguments().getSerializable(ARG_MODE) as TimetrackingDetailsViewModel.Mode
				val timetracking = requireArguments().getSerializable(ARG_TIMETRACKING) as Timetracking
				val splitTargetId = requireArguments().getLong(ARG_SPLIT_TARGET_ID)
				val userAndGroupIds = checkNotNull(requireArguments().getStringArrayList(ARG_USER_AND_GROUP_IDS))
				TimetrackingDetailsViewModel(app, mode, timetracking, splitTargetId, userAndGroupIds)
			}
		}
	}

	/**
	 * The adapter is created with the fragment, so it outlives each view. The edited pair's first
	 * and second are forwarded unchanged to setUserDefinedFieldValue.
	 */
	private val userDefinedFieldsAdapter = UserDefinedFieldAdapter() {
		viewModel.setUserDefinedFieldValue(it.first, it.second)
	}
	/**
	 * These are lazy because requireContext only works once the fragment is attached. They fall
	 * back to color 0 if the theme lacks the attribute. The error color is for real validation
	 * errors, the primary color for suggestions.
	 */
	private val errorTextColor by lazy { ColorStateList.valueOf(MaterialColors.getColor(requireContext(), R.attr.colorError, 0)) }
	private val suggestionTextColor by lazy { ColorStateList.valueOf(MaterialColors.getColor(requireContext(), R.attr.colorPrimary, 0)) }

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val viewBinding = FragmentTimetrackingDetailsBinding.inflate(inflater, container, false)
		_views = viewBinding
		viewBinding.scrollView.extendBottomPaddingByWindowInsets()
		return viewBinding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_views = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		views.toolbar.setNavigationOnClickListener { cancel() }
		// The callback is tied to viewLifecycleOwner, so it is removed together with the view.
		requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { cancel() }
		views.toolbar.setOnMenuItemClickListener { onMenuItemClicked(it) }
		views.toolbar.menu.updateItem(R.id.mi_delete, viewModel.isDeletable)
		// With the delete item hidden, the toolbar gets 16dp of end padding. With the item shown,
		// that padding is 0.
		views.toolbar.updatePaddingRelative(end = if (viewModel.isDeletable) 0 else 16.dpToPx().toInt())

		// The `!!` assumes getAction already holds a value when the button is tapped.
		views.btAction.onClick { performAction(viewModel.getAction().value!!) }

		// Visibility and enabled state come from separate view model checks. The field can be
		// shown but not tappable.
		views.userWrapper.isVisible = viewModel.isAddForOtherUsersAllowed()
		views.userWrapper.isEnabled = viewModel.isPickUsersAllowed
		views.user.onClick { pickUsers() }
		views.task.onClick { pickTask() }

		views.startDate.onClick { pickStartDate() }
		views.startTime.onClick { pickStartTime() }

		views.endDateWrapper.isVisible = viewModel.isEndTimeVisible
		views.endDate.onClick { pickEndDate() }
		views.endTimeWrapper.isVisible = viewModel.isEndTimeVisible
		views.endTime.onClick { pickEndTime() }

		views.duration.isVisible = viewModel.isDurationVisible()
		// Removing the key listener blocks typing. The duration is display-only and is filled by
		// applyDuration.
		views.duration.keyListener = null

		views.notesWrapper.markHintAsOptional()

		views.btPendingChangeRequest.onClick {
			// The button does nothing when the view model has no pending change request.
			viewModel.pendingChangeRequest?.let {
				showChangeTimetrackingRequest(it.id)
			}
		}

		// The list sits inside scrollView, so nested scrolling is turned off and its size may
		// change with the number of fields.
		views.userDefinedFields.layoutManager = MyLinearLayoutManager(requireContext())
		views.userDefinedFields.addItemDecoration(UserDefinedFieldsDivider(requireContext()))
		views.userDefinedFields.setHasFixedSize(false)
		views.userDefinedFields.isNestedScrollingEnabled = false
		views.userDefinedFields.adapter = userDefinedFieldsAdapter

		// The split target is applied once here rather than observed.
		viewModel.splitTarget?.let { applySplitTarget(it) }

		viewModel.getAction().observe(viewLifecycleOwner) { applyAction(it) }
		viewModel.isReadOnly().observe(viewLifecycleOwner) { applyReadOnly(it) }
		viewModel.getReadOnlyReason().observe(viewLifecycleOwner) { applyReadOnlyReason(it) }
		viewModel.isTaskEditable().observe(viewLifecycleOwner) { views.taskWrapper.isEnabled = it == true }
		viewModel.isStartTimeEditable().observe(viewLifecycleOwner) { views.startDateWrapper.isEnabled = it == true; views.startTimeWrapper.isEnabled = it == true }
		viewModel.isEndTimeEditable().observe(viewLifecycleOwner) { views.endDateWrapper.isEnabled = it == true; views.endTimeWrapper.isEnabled = it == true }
		viewModel.usersAndGroups.observe(viewLifecycleOwner) { applyUsersAndGroups(it) }
		viewModel.task.observe(viewLifecycleOwner) { applyTask(it) }
		viewModel.getProjectName().observe(viewLifecycleOwner) { applyProjectName(it) }
		viewModel.getClientName().observe(viewLifecycleOwner) { applyClientName(it) }
		viewModel.startTime.observe(viewLifecycleOwner) { applyStartTime(it) }
		viewModel.endTime.observe(viewLifecycleOwner) { applyEndTime(it) }
		viewModel.getDuration().observe(viewLifecycleOwner) { applyDuration(it) }
		// Notes use a two-way bind on the text field instead of an apply method.
		viewModel.getNotes().bind(viewLifecycleOwner, views.notes)
		viewModel.getUserDefinedFieldItems().observe(viewLifecycleOwner) { applyUserDefinedFields(it) }
		viewModel.getValidationResults().observe(viewLifecycleOwner) { applyValidationResults(it) }
		// These are one-shot events. A delete failure shows an alert, and a delete success closes
		// the screen with RESULT_OK.
		viewModel.getDeleteFailure().handle(viewLifecycleOwner) { showAlert(it) }
		viewModel.getDeleteSuccess().handle(viewLifecycleOwner) { dismiss(Activity.RESULT_OK) }
	}

	/**
	 * If there are changes, a confirm dialog appears. "Keep editing" leaves the screen open; only
	 * "discard" dismisses. RESULT_CANCELED posts no navigation result.
	 */
	private fun cancel() {
		if (viewModel.isModified()) {
			confirmAndRun(
				message = R.string.timetracking_confirmdiscard_message,
				positiveButton = R.string.action_discard,
				negativeButton = R.string.action_keepediting
			) {
				dismiss(Activity.RESULT_CANCELED)
			}
		} else {
			dismiss(Activity.RESULT_CANCELED)
		}
	}

	/**
	 * Only the delete item is consumed. Any other id returns false so the toolbar handles it.
	 */
	private fun onMenuItemClicked(item: MenuItem): Boolean {
		return when (item.itemId) {
			R.id.mi_delete -> {
				confirmDelete()
				true
			}
			else -> false
		}
	}

	/**
	 * The first pass logs analytics and the second performs the action. SAVE logs a normal update
	 * when the end time is editable and a live update otherwise.
	 */
	private fun performAction(action: TimetrackingDetailsViewModel.Action) {
		when (action) {
			TimetrackingDetailsViewModel.Action.ADD,
			TimetrackingDetailsViewModel.Action.REQUEST,
			TimetrackingDetailsViewModel.Action.INSERT_TIMER,
			TimetrackingDetailsViewModel.Action.INSERT_BREAK -> {
				AnalyticsEvents.logTimetrackingCreate(analytics, "timetrackings")
			}
			TimetrackingDetailsViewModel.Action.SAVE -> {
				if (viewModel.isEndTimeEditable().value == true) {
					AnalyticsEvents.logTimetrackingUpdate(analytics)
				} else {
					AnalyticsEvents.logLiveTimetrackingUpdate(analytics)
				}

			}
			else -> {}
		}

		when (action) {
			TimetrackingDetailsViewModel.Action.ADD,
			TimetrackingDetailsViewModel.Action.REQUEST,
			TimetrackingDetailsViewModel.Action.INSERT_TIMER,
			TimetrackingDetailsViewModel.Action.INSERT_BREAK,
			TimetrackingDetailsViewModel.Action.SAVE -> {
				// When save fails, the screen stays open and scrolls to the top, leaving the
				// validation results in view.
				if (viewModel.save()) {
					dismiss(Activity.RESULT_OK)
				} else {
					views.scrollView.scrollTo(0, 0)
				}
			}
			// START does not save. It hands the validated entry and the current user/group ids
			// back to the caller. A null validation result scrolls to the top instead.
			TimetrackingDetailsViewModel.Action.START -> {
				viewModel.getValidatedTimetracking()?.let {
					dismiss(Activity.RESULT_OK, Result(timetracking = it, userAndGroupIds = ArrayList(viewModel.userAndGroupIds)))
				} ?: run {
					views.scrollView.scrollTo(0, 0)
				}
			}
			else -> {}
		}
	}

	private fun pickUsers() {
		// Multi-selection opens with the current users and groups preselected. The whole new list
		// replaces the old one.
		UserPicker.pickUsers(this, Permission.TIMETRACKINGS__CREATE_OR_REQUEST_CREATE_USERS, preSelectedUsers = viewModel.usersAndGroups.value, singleSelection = false) { viewModel.setUsersAndGroups(it) }
	}

	private fun pickTask() {
		NodePicker.pickTask(this, false, false, viewModel.getUserToPickTaskFor(), viewModel.dayToPickTaskFor) { viewModel.setTask(it) }
	}

	private fun pickStartDate() {
		// Date pickers are capped at maxAllowedTimetrackingEnd; the time pickers below have no
		// cap.
		showDatePicker(viewModel.startTimeForPicker, viewModel.startTimeZone, viewModel.maxAllowedTimetrackingEnd) { viewModel.setStartTime(it) }
	}

	private fun pickStartTime() {
		TimePicker.pickTime(this, null, viewModel.startTimeForPicker, viewModel.startTimeZone) { viewModel.setStartTime(it) }
	}

	private fun pickEndDate() {
		showDatePicker(viewModel.endTimeForPicker, viewModel.endTimeZone, viewModel.maxAllowedTimetrackingEnd) { viewModel.setEndTime(it) }
	}

	private fun pickEndTime() {
		TimePicker.pickTime(this, null, viewModel.endTimeForPicker, viewModel.endTimeZone) { viewModel.setEndTime(it) }
	}

	@VisibleForTesting
	internal fun applyAction(action: TimetrackingDetailsViewModel.Action) {
		views.toolbar.setTitle(action.titleLabelId)
		views.btAction.text = getString(action.actionLabelId)
		views.btAction.isVisible = action != TimetrackingDetailsViewModel.Action.NONE
		views.taskWrapper.isVisible = action != TimetrackingDetailsViewModel.Action.INSERT_BREAK
		views.startDateWrapper.isVisible = action != TimetrackingDetailsViewModel.Action.INSERT_BREAK && action != TimetrackingDetailsViewModel.Action.INSERT_TIMER
		views.endDateWrapper.isVisible = viewModel.isEndTimeVisible && action != TimetrackingDetailsViewModel.Action.INSERT_BREAK && action != TimetrackingDetailsViewModel.Action.INSERT_TIMER
	}

	@VisibleForTesting
	internal fun applyReadOnly(isReadOnly: Boolean) {
		views.notesWrapper.isEnabled = !isReadOnly
		views.readOnlyContainer.isVisible = isReadOnly
		userDefinedFieldsAdapter.readOnly = isReadOnly
	}

	@VisibleForTesting
	internal fun applyReadOnlyReason(reason: TimetrackingDetailsViewModel.ReadOnlyReason?) {
		if (reason == null) return
		if (reason == TimetrackingDetailsViewModel.ReadOnlyReason.PENDING_CHANGEREQUEST) {
			views.readOnlyReason.setText(reason.labelId)
			views.btPendingChangeRequest.visibility = View.VISIBLE
			return
		}
		views.readOnlyReason.setText(reason.labelId)
		views.btPendingChangeRequest.visibility = View.GONE
	}

	private fun showChangeTimetrackingRequest(changeTimetrackingRequestId: Int) {
		// The request id is passed under the argument key "changeTimetrackingRequestId".
		findNavController().navigate(R.id.nav_action_timetracking_details_to_change_timetracking_request,
			bundleOf("changeTimetrackingRequestId" to changeTimetrackingRequestId),
			NavigationHelper.fullscreenDialogTransitionAnimOptions
		)
	}

	@VisibleForTesting
	internal fun applyUsersAndGroups(usersAndGroups: List<UserOrGroup>) {
		pickerHelper.applyUsersAndGroups(usersAndGroups, views.userWrapper, views.user)
	}

	@VisibleForTesting
	internal fun applyTask(node: Node?) {
		// Whether node numbers are shown depends on the app preference.
		pickerHelper.applyNode(node, views.taskWrapper, views.task, appPrefs.isNodeNumbersEnabled)
	}

	@VisibleForTesting
	internal fun applyProjectName(projectName: String?) {
		// A null project name hides the field instead of showing it empty.
		views.project.setTextOrHide(projectName)
	}

	@VisibleForTesting
	internal fun applyClientName(clientName: String?) {
		views.client.setTextOrHide(clientName)
	}

	/**
	 * Shows the split target's start and end, each formatted in its own zone. The zone suffix may
	 * be appended to the label.
	 */
	private fun applySplitTarget(target: Timetracking) {
		val startZone = TimeZoneUtils.getDateTimeZone(target.startTimeTimeZone)
		val endZone = TimeZoneUtils.getDateTimeZone(target.endTimeTimeZone)
		views.timeframeStartWrapper.visibility = View.VISIBLE
		views.timeframeEndWrapper.visibility = View.VISIBLE
		TimetrackingUtils.appendZoneSuffixIfNeeded(views.timeframeStartWrapper, target.startTime, startZone)
		views.timeframeStart.setText(DateUtils.formatTime(target.startTime, startZone))
		TimetrackingUtils.appendZoneSuffixIfNeeded(views.timeframeEndWrapper, target.endTime, endZone)
		views.timeframeEnd.setText(DateUtils.formatTime(target.endTime, endZone))
	}

	@VisibleForTesting
	internal fun applyStartTime(startTime: DateTime?) {
		when {
			startTime == null -> {
				views.startTime.setText(R.string.timetracking_starttime_now_label)
				views.startDate.setText(R.string.timetracking_startdate_today_label)
			}
			startTime == TimetrackingDetailsViewModel.SPLIT_TIME_PLACEHOLDER -> {
				views.startDate.setText(null)
				views.startTime.setText(null)
			}
			else -> {
				val zone = viewModel.startTimeZone
				views.startDate.setText(DateUtils.formatFullDateNumeric(requireContext(), startTime, zone))
				views.startTime.setText(DateUtils.formatTime(startTime, zone))
				TimetrackingUtils.appendZoneSuffixIfNeeded(views.startTimeWrapper, startTime, zone)
			}
		}
	}

	@VisibleForTesting
	internal fun applyEndTime(endTime: DateTime?) {
		when {
			endTime == null -> {
				views.endDate.setText(R.string.timetracking_running_label)
				views.endTime.setText(R.string.timetracking_running_label)
			}
			endTime == TimetrackingDetailsViewModel.SPLIT_TIME_PLACEHOLDER -> {
				views.endDate.setText(null)
				views.endTime.setText(null)
			}
			else -> {
				val zone = viewModel.endTimeZone
				views.endDate.setText(DateUtils.formatFullDateNumeric(requireContext(), endTime, zone))
				views.endTime.setText(DateUtils.formatTime(endTime, zone))
				TimetrackingUtils.appendZoneSuffixIfNeeded(views.endTimeWrapper, endTime, zone)
			}
		}
	}

	@VisibleForTesting
	internal fun applyDuration(duration: Long?) {
		// Duration is passed to DateUtils.formatDuration; null shows "-".
		views.duration.setText(duration?.let { DateUtils.formatDuration(it) } ?: "-")
	}

	@VisibleForTesting
	internal fun applyUserDefinedFields(fields: List<UserDefinedFieldAdapter.Item>) {
		// The list is hidden when there are no fields, but the adapter still receives the empty
		// list.
		views.userDefinedFields.isVisible = fields.isNotEmpty()
		userDefinedFieldsAdapter.updateData(fields)
	}

	@VisibleForTesting
	internal fun applyValidationResults(validationResults: Map<String, TimetrackingValidator.Validation>) {
		views.generalError.isVisible = validationResults.containsKey(TAG_GENERAL)
		listOf(views.taskWrapper, views.startDateWrapper, views.startTimeWrapper, views.endDateWrapper, views.endTimeWrapper).forEach { it.error = null }

		validationResults.forEach {
			if (it.key == TAG_GENERAL) {
				views.generalError.text = it.value.message
			} else {
				views.root.findViewWithTag<View>(it.key)?.let { view ->
					if (view is TextInputLayout) {
						view.error = it.value.message
						view.setErrorTextColor(if (it.value.isError) errorTextColor else suggestionTextColor)
					}
				}
				when (it.key) {
					TAG_START_TIME -> {
						// R.id.textinput_error is the error text view inside TextInputLayout. It
						// only exists once an error is set, hence the null-safe call.
						views.startTimeWrapper.findViewById<View>(R.id.textinput_error)?.onClick { viewModel.applySuggestedStartTime() }
					}
					TAG_END_TIME -> {
						views.endTimeWrapper.findViewById<View>(R.id.textinput_error)?.onClick { viewModel.applySuggestedEndTime() }
					}
				}
			}
		}
	}

	/**
	 * Starts from the initial value, or the current time if there is none, in the display zone. It
	 * then swaps in the picked date but keeps the time of day. Example: 22:30 local, pick the next
	 * day, and you get 22:30 local on that day, returned in UTC. The max date is turned into a Day
	 * in the same zone, and there is no minimum.
	 */
	private fun showDatePicker(initialValue: DateTime?, showInZone: DateTimeZone, maxDate: DateTime?, onDatePicked: (DateTime) -> Unit) {
		val timeInZone = (initialValue ?: CanonicalTime.now()).withZone(showInZone)
		val maxTimeInZone = maxDate?.withZone(showInZone)

		DayPicker.pickDay(
			this,
			Day(timeInZone),
			null,
			maxTimeInZone?.let { Day(it) }
		) { pickedDay ->
			val newTime = timeInZone
				.withDate(pickedDay.year, pickedDay.monthOfYear, pickedDay.dayOfMonth)
				.withZone(DateTimeZone.UTC)
			onDatePicked(newTime)
		}
	}

	private fun confirmDelete() {
		// A quantity of 1 selects the singular wording. The outcome arrives later through
		// getDeleteSuccess or getDeleteFailure.
		val title = resources.getQuantityString(R.plurals.timetracking_confirmdelete_title, 1)
		val message = resources.getQuantityString(R.plurals.timetracking_confirmdelete_message, 1)

		MaterialAlertDialogBuilder(requireContext())
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(R.string.action_delete) { _, _ ->
				AnalyticsEvents.logTimetrackingDelete(analytics, "timetrackings")
				viewModel.delete()
			}
			.setNegativeButton(R.string.action_cancel, null)
			.show()
	}

	/**
	 * On RESULT_OK, the ids in the result are the current selection when picking users is allowed,
	 * otherwise the initial list. Other result codes post nothing. The back stack is always
	 * popped.
	 */
	private fun dismiss(result: Int, resultData: Result = Result()) {
		if (result == Activity.RESULT_OK) {
			val result = resultData.copy(
				userAndGroupIds = ArrayList(
					if (viewModel.isPickUsersAllowed) viewModel.userAndGroupIds
					else viewModel.initialUserAndGroupIds as List<String>
				)
			)
			setNavigationResult(RESULT, result)
		}
		findNavController().popBackStack()
	}
}
