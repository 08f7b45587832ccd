/*
 * Shows one month of a user's absence calendar, with a month grid above a list of that month's
 * absences, both kept current by LiveData from the two view models. A day tap goes to
 * onSelectionChanged, which either feeds the interval selection held in mainViewModel or opens a
 * popup of that day's absences and bans. From the popup or the list, the user can open the review
 * activity or navigate to the absence ban screen. The list and empty indicator are hidden while
 * interval selection is on, and both visibility methods consult intervalSelectionEnabled, so the
 * result is the same whichever LiveData arrives last.
 */
package com.fendatro.leavemanagement.usercalendar

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import androidx.core.util.Pair
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.R
import com.fendatro.appbase.leavemanagement.AbsencePopupFactory
import com.fendatro.appbase.leavemanagement.AbsenceReviewActivity
import com.fendatro.appbase.leavemanagement.AbsenceUtils
import com.fendatro.appbase.leavemanagement.BaseAbsenceViewHolder
import com.fendatro.appbase.pickers.DaysOfMonthView
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.databinding.FragmentAbsencecalendarUserPageBinding
import com.fendatro.intervaldata.MonthlyDataFragment
import com.fendatro.leavemanagement.AbsenceCalendarsViewModel
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.data.model.AbsenceBan
import com.fendatro.library.data.model.AbsenceDayDetail
import com.fendatro.library.data.model.AbsenceDetail
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.navigation.NavigationHelper

@SuppressScreenViewEvent
class UserCalendarPageFragment : MonthlyDataFragment(), DaysOfMonthView.SelectionListener {
	private var _views: FragmentAbsencecalendarUserPageBinding? = null
	/**
	 * Throws if read before onCreateView or after onDestroyView, so only touch it while the view
	 * exists.
	 */
	private val views get() = _views!!

	private val mainViewModel: AbsenceCalendarsViewModel by grandParentFragmentViewModels()
	private val viewModel: UserCalendarViewModel by grandParentFragmentViewModels()

	/**
	 * Local copy of mainViewModel.intervalSelectionEnabled, read by applyAbsences so that an
	 * absence update does not reveal the list during selection.
	 */
	private var intervalSelectionEnabled = false

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_views = FragmentAbsencecalendarUserPageBinding.inflate(inflater, container, false)
		return views.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// listAdapter is a fragment field that outlives the view, so it is detached here before
		// the binding is dropped.
		views.listview.adapter = null
		_views = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val context = requireContext()
		views.listview.layoutManager = MyLinearLayoutManager(context)
		views.listview.adapter = listAdapter
		views.listview.setHasFixedSize(true)
		views.title.text = DateUtils.formatMonthOptionalYear(context, month.start)
		views.month.setMonth(month.start)
		views.month.setSelectionListener(this)

		// Observe calendar data and absences of this month and update the views
		viewModel.calendarData(month).observe(viewLifecycleOwner, ::applyCalendarData)
		viewModel.absences(month).observe(viewLifecycleOwner, ::applyAbsences)

		mainViewModel.intervalSelectionEnabled.observe(viewLifecycleOwner, ::applyIntervalSelectionEnabled)
		mainViewModel.selectedInterval.observe(viewLifecycleOwner, ::applySelectedInterval)
	}

	override fun onPause() {
		super.onPause()
		// The popup is not tied to the view lifecycle, so it is closed whenever the fragment
		// pauses, including when showAbsence starts another activity.
		popupWindow?.dismiss()
	}

	private val listAdapter = ListAdapter()

	inner class ListAdapter : RecyclerView.Adapter<BaseAbsenceViewHolder>() {

		private val data = mutableListOf<AbsenceDetail>()

		fun setData(absences: List<AbsenceDetail>) {
			data.clear()
			data.addAll(absences)
			notifyDataSetChanged()
		}

		override fun getItemViewType(position: Int): Int {
			val item = getItem(position)
			// An id of 0 marks a placeholder row. A missing item, where getOrNull gives null for
			// an out-of-range position, falls back to REGULAR.
			return if (item != null && item.id == 0) PLACEHOLDER else REGULAR
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAbsenceViewHolder {
			val v = LayoutInflater.from(parent.context).inflate(R.layout.item_absence, parent, false)
			return if (viewType == PLACEHOLDER) {
				AbsencePlaceholderViewHolder(v)
			} else {
				RegularAbsenceViewHolder(v)
			}
		}

		override fun onBindViewHolder(holder: BaseAbsenceViewHolder, position: Int) =
			holder.bind(getItem(position), false)

		override fun getItemCount(): Int = data.size

		fun getItem(position: Int): AbsenceDetail? = data.getOrNull(position)

		inner class AbsencePlaceholderViewHolder(itemView: View) : BaseAbsenceViewHolder(itemView) {

			override fun bind(absence: AbsenceDetail?, showUser: Boolean) {
				// showUser is always forced to false, and the status and inherited icons are
				// hidden for every placeholder.
				super.bind(absence, false)

				views.statusIcon.visibility = View.GONE
				views.inheritedIcon.visibility = View.GONE

				// Only public holidays get a label, taken from requestComment, plus the
				// abbreviated holiday icon. Other placeholders keep only what the base bind set.
				if (absence != null && absence.isPublicHoliday) {
					itemView.apply {
						views.absenceType.text = absence.requestComment
						AbsenceUtils.setAbsenceIcon(
							views.absenceTypeIcon,
							context.getString(R.string.leavemanagement_publicholiday_abbrev_label),
							-1659704,
							false,
						)
					}
				}
			}
		}

		inner class RegularAbsenceViewHolder(itemView: View) : BaseAbsenceViewHolder(itemView) {
			init {
				itemView.onClick {
					handleClick()
				}
			}

			private fun handleClick() {
				// bindingAdapterPosition can be NO_POSITION (-1) while a row is being removed.
				// getOrNull then returns null and the click is ignored.
				val absence = getItem(bindingAdapterPosition)
				if (absence != null) {
					showAbsence(absence.id)
				}
			}
		}
	}

	private var popupWindow: PopupWindow? = null

	override fun onSelectionChanged(firstDay: Day, lastDay: Day?, offset: Point?, isLongPressed: Boolean) {
		// While selection mode is on, every tap only replaces the interval and no popup is shown.
		if (mainViewModel.intervalSelectionEnabled.value == true) {
			mainViewModel.setSelectedInterval(Pair(firstDay, lastDay))
			return
		}

		val absenceDays = viewModel.getAbsenceDays(firstDay)
		val absenceBans = viewModel.getAbsenceBans(firstDay)

		// A plain tap on a day with no absences and no bans starts a selection of (day, null). A
		// long press on a single day starts one even if the day has entries. Otherwise, for
		// example a normal tap on a day with one absence, the popup opens.
		if ((absenceDays.isEmpty() && absenceBans.isEmpty()) || (isLongPressed && lastDay == null)) {
			// Start interval selection beginning with the selected day
			mainViewModel.startSelection()
			mainViewModel.setSelectedInterval(Pair(firstDay, lastDay))
		} else {
			showPopup(absenceDays, absenceBans, offset)
		}
	}

	private fun applyIntervalSelectionEnabled(enabled: Boolean) {
		intervalSelectionEnabled = enabled
		views.month.setIntervalSelectionEnabled(enabled)
		// Reads the adapter count because absences may already have been delivered before this
		// flag changes.
		val isEmpty = listAdapter.itemCount == 0
		if (enabled) {
			views.listview.visibility = View.GONE
			views.emptyListIndicator.visibility = View.GONE
		} else {
			// Leaving selection mode restores exactly one of the two views, chosen by whether the
			// list has data.
			views.emptyListIndicator.isVisible = isEmpty
			views.listview.isVisible = !isEmpty
		}
	}

	private fun applySelectedInterval(interval: Pair<Day?, Day?>) {
		views.month.setSelection(interval.first, interval.second)
	}

	private fun applyCalendarData(data: UserCalendarViewModel.UserCalendarData) {
		views.month.setCalendarData(data)
	}

	private fun applyAbsences(absences: List<AbsenceDetail>) {
		listAdapter.setData(absences)
		if (absences.isEmpty()) {
			// The empty indicator is shown only outside selection mode, while the list is hidden
			// in every case when there is no data.
			if (!intervalSelectionEnabled) views.emptyListIndicator.visibility = View.VISIBLE
			views.listview.visibility = View.GONE
		} else {
			views.emptyListIndicator.visibility = View.GONE
			if (!intervalSelectionEnabled) views.listview.visibility = View.VISIBLE
		}
	}

	private fun showPopup(absenceDays: List<AbsenceDayDetail>, absenceBans: List<AbsenceBan>, offset: Point?) {
		val popup = AbsencePopupFactory(this).createAbsencePopup(
			absenceDays,
			absenceBans,
			this::showAbsence,
			this::showSingleAbsenceBan
		)
		// The offset from the month view places the popup under the title. A null offset anchors
		// it at 0,0.
		popup.showAsDropDown(views.title, offset?.x ?: 0, offset?.y ?: 0)
		// Kept so that onPause and showSingleAbsenceBan can dismiss it.
		popupWindow = popup
	}

	private fun showAbsence(absenceId: Int) {
		val intent = Intent(context, AbsenceReviewActivity::class.java).putExtra("absenceId", absenceId)
		startActivity(intent)
		// The transition override is applied right after startActivity so it affects this launch.
		activity?.overridePendingTransition(R.anim.fullscreen_dialog_enter, R.anim.activity_stay_in_place)
	}

	private fun showSingleAbsenceBan(singleAbsenceBan: AbsencePopupFactory.SingleAbsenceBan) {
		val args = bundleOf(
			"absenceBanId" to singleAbsenceBan.absenceBanId,
			"absenceTypeCompositeId" to singleAbsenceBan.compositeTypeId
		)
		findNavController().navigate(
			R.id.nav_action_absence_calendar_to_absenceban,
			args,
			NavigationHelper.fullscreenDialogTransitionAnimOptions
		)
		// Dismissed after navigating, unlike showAbsence, which leaves dismissal to onPause.
		popupWindow?.dismiss()
	}

	companion object {
		/**
		 * View type ids returned by getItemViewType. They only need to differ from each other.
		 */
		private const val PLACEHOLDER = 1
		private const val REGULAR = 2
	}
}
