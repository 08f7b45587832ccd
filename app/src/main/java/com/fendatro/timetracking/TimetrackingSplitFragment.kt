/*
 * Shows a screen that splits one timetracking entry at a chosen time. The target's id comes from
 * the fragment arguments and is passed, with the application, to a view model that holds all
 * state. The fragment renders that model's LiveData and forwards clicks: a picked time goes to
 * setSplitTime, which drives splitTime and validation, and the action button calls performSplit,
 * whose outcome arrives through actionResult.
 */
package com.fendatro.timetracking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.pickers.TimePicker
import com.fendatro.appbase.utils.extendBottomPaddingByWindowInsets
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentTimetrackingSplitBinding
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.data.model.User
import com.fendatro.library.util.DateUtils.formatTime
import com.fendatro.library.util.TimeZoneUtils
import com.fendatro.timetracking.TimetrackingUtils.appendZoneSuffixIfNeeded
import org.joda.time.DateTime

class TimetrackingSplitFragment : BaseFragment() {

	/**
	 * Set in onCreateView and cleared in onDestroyView, so views throws if used outside the view's
	 * lifetime.
	 */
	private var _views: FragmentTimetrackingSplitBinding? = null
	private val views get() = _views!!

	/**
	 * The factory runs lazily on first access, so arguments must be set by then; requireArguments
	 * throws without them, and getLong yields 0 when "splitTarget" is missing.
	 */
	private val viewModel by viewModels<TimetrackingSplitViewModel> {
		viewModelFactory {
			initializer {
				TimetrackingSplitViewModel(
					application = checkNotNull(get(APPLICATION_KEY)),
					splitTargetId = requireArguments().getLong("splitTarget")
				)
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_views = FragmentTimetrackingSplitBinding.inflate(inflater, container, false)
		views.scrollView.extendBottomPaddingByWindowInsets()
		return views.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_views = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		views.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
		views.btAction.onClick { viewModel.performSplit() }
		views.splitTime.onClick { pickSplitTime() }

		// Observing with viewLifecycleOwner stops updates once the view is destroyed and
		// re-registers them when it is recreated.
		viewModel.busy.observe(viewLifecycleOwner) { showBusyIndicator(it) }
		viewModel.splitTarget.observe(viewLifecycleOwner, this::applySplitTarget)
		viewModel.user.observe(viewLifecycleOwner, this::applyUser)
		viewModel.splitTime.observe(viewLifecycleOwner, this::applySplitTime)
		viewModel.validation.observe(viewLifecycleOwner, this::applyValidation)
		viewModel.actionResult.handle(viewLifecycleOwner, this::handleActionResult)
	}

	/**
	 * The picker starts from the view model's current time and works in the local zone, the same
	 * zone applySplitTime formats with.
	 */
	private fun pickSplitTime() = TimePicker.pickTime(
		host = this,
		referenceDate = null,
		dateTime = viewModel.getTimeForPicker(),
		timeZone = TimeZoneUtils.getLocalTimeZone(),
		resultListener = Consumer { viewModel.setSplitTime(it) }
	)

	fun applyUser(user: User?) {
		views.userWrapper.isVisible = user != null
		pickerHelper.applyUser(user, views.userWrapper, views.user)
	}

	fun applySplitTarget(timetracking: TimetrackingDetail?) {
		// Until the target loads, the start and end fields are left untouched.
		timetracking ?: return
		// Start and end each use their own recorded zone, so an entry spanning two zones shows
		// each end in its own zone.
		val timetrackingStartZoneId = TimeZoneUtils.getDateTimeZone(timetracking.startTimeTimeZone)
		val timetrackingEndZoneId = TimeZoneUtils.getDateTimeZone(timetracking.endTimeTimeZone)

		appendZoneSuffixIfNeeded(views.timeframeStartWrapper, timetracking.startTime, timetrackingStartZoneId)
		views.timeframeStart.setText(formatTime(timetracking.startTime, timetrackingStartZoneId))

		appendZoneSuffixIfNeeded(views.timeframeEndWrapper, timetracking.endTime, timetrackingEndZoneId)
		views.timeframeEnd.setText(formatTime(timetracking.endTime, timetrackingEndZoneId))
	}

	fun applySplitTime(splitTime: DateTime?) {
		// A null split time clears both the text and the hint.
		if (splitTime == null) {
			views.splitTime.setText(null)
			views.splitTime.hint = null
		} else {
			val localTimeZone = TimeZoneUtils.getLocalTimeZone()
			views.splitTime.setText(formatTime(splitTime, localTimeZone))
		}
	}

	fun applyValidation(validation: Boolean?) {
		// A null validation, which is not yet decided, disables the button without showing an
		// error; only false shows the error.
		views.btAction.isEnabled = validation == true
		views.splitTimeWrapper.error = if (validation == false) {
			getString(R.string.timetracking_splittimeinvalid_error)
		} else {
			null
		}
	}

	fun handleActionResult(result: TimetrackingSplitViewModel.ActionResult) {
		if (result.isSuccess) {
			showToastShort(R.string.timetracking_split_succeeded_message)
			findNavController().popBackStack()
		} else {
			// A failure without an exception still shows an alert.
			val e = result.exception
			if (e != null) {
				showAlert(e)
			} else {
				showAlert("unexpected failure")
			}
		}
	}

}
