/*
 * Shows one page of a paged user-group absence calendar for a single interval: a header, an
 * interval label and a list with a blank header row per user group followed by one row per user.
 * Data comes from the view model shared with the parent fragment; each emission of
 * calendarData(interval) is handed to the adapter together with the current grouped users, and the
 * parent is then asked to sync the scroll position. Vertical scroll events are forwarded to the
 * parent only while this page is added, and the parent scrolls pages back through
 * scrollToPositionWithOffset. The adapter lives as long as the fragment, while the binding exists
 * only between onCreateView and onDestroyView. Tapping a day that has absences or bans opens a
 * popup, from which the user can open an absence or navigate to a ban.
 */
package com.fendatro.leavemanagement.usergroupcalendars

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import androidx.fragment.app.parentFragmentViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.R
import com.fendatro.appbase.leavemanagement.AbsencePopupFactory
import com.fendatro.appbase.leavemanagement.AbsenceReviewActivity
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.databinding.FragmentAbsencecalendarUsergroupPageBinding
import com.fendatro.intervaldata.AbstractIntervalDataPageAdapter
import com.fendatro.intervaldata.IntervalDataFragment
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.data.model.AbsenceBan
import com.fendatro.library.data.model.AbsenceDayDetail
import com.fendatro.library.data.model.User
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import com.fendatro.navigation.NavigationHelper
import java.util.ArrayList

@SuppressScreenViewEvent
class UsergroupCalendarPageFragment : IntervalDataFragment() {

    /**
     * Scoped to the parent fragment, so every page of the same parent reads the same grouped users
     * and calendar data.
     */
    private val viewModel: UsergroupCalendarViewModel by parentFragmentViewModels()
    private var _views: FragmentAbsencecalendarUsergroupPageBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val views get() = _views!!
    private lateinit var adapter: ListAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Holds the most recently shown popup so onPause and ban navigation can dismiss it.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * Returns null once this page is no longer added, so callbacks from a detached page are not
     * passed to the parent; a parent of another type makes the cast throw.
     */
    private fun getUsableParentFragment(): AbstractUsergroupCalendarFragment? {
        val p = parentFragment as AbstractUsergroupCalendarFragment?
        return if (isAdded) p else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance, so the adapter and its first day survive view
        // recreation.
        adapter = ListAdapter(interval)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        _views = FragmentAbsencecalendarUsergroupPageBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the adapter before the binding is dropped, because the adapter outlives the view.
        views.listview.adapter = null
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        views.header.setInterval(interval)

        views.interval.text = formatInterval()

        views.listview.setHasFixedSize(true)
        views.listview.adapter = adapter
        views.listview.setHasFixedSize(true)
        layoutManager = MyLinearLayoutManager(requireContext())
        views.listview.layoutManager = layoutManager
        views.listview.addOnScrollListener(scrollListener)

        // Tied to the view lifecycle, so updates stop arriving after onDestroyView.
        viewModel.calendarData(interval).observe(viewLifecycleOwner) { calendarData ->
            applyCalendarData(calendarData)
        }
    }

    override fun onPause() {
        super.onPause()
        popupWindow?.dismiss()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Zero vertical deltas, such as the ones reported after a layout pass, are not passed
            // on; only real vertical movement is.
            if (dy != 0) {
                getUsableParentFragment()?.onPageScrolled(interval, layoutManager)
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            getUsableParentFragment()?.onPageScrollStateChanged(interval, newState)
        }
    }

    /**
     * Scrolls only when the target differs from the current state. The current offset is the first
     * child's top minus the top padding, or 0 with no children. For example, with the first
     * visible item 3, a child top of 40 and padding 16, a call with (3, 24) does nothing.
     */
    fun scrollToPositionWithOffset(position: Int, offset: Int) {
        if (position != layoutManager.findFirstVisibleItemPosition()
                || offset != (layoutManager.getChildAt(0)?.let { it.top - layoutManager.paddingTop } ?: 0)
        ) {
            layoutManager.scrollToPositionWithOffset(position, offset)
        }
    }

    private fun showPopup(
            absenceDays: List<AbsenceDayDetail>,
            absenceBans: List<AbsenceBan>,
            anchorView: View,
            touchOffsetX: Int,
    ) {
        val popup = AbsencePopupFactory(this).createAbsencePopup(
                absenceDays,
                absenceBans,
                { absenceId -> showAbsence(absenceId) },
                { singleAbsenceBan -> showSingleAbsenceBan(singleAbsenceBan) }
        )
        popup.showAsDropDown(anchorView, touchOffsetX, 0)
        // Stored after showing, so a later dismiss hits this popup.
        popupWindow = popup
    }

    private fun showAbsence(absenceId: Int) {
        val intent = Intent(context, AbsenceReviewActivity::class.java)
        intent.putExtra("absenceId", absenceId)
        requireContext().startActivity(intent)
        activity?.overridePendingTransition(R.anim.fullscreen_dialog_enter, R.anim.activity_stay_in_place)
    }

    private fun showSingleAbsenceBan(singleAbsenceBan: AbsencePopupFactory.SingleAbsenceBan) {
        // Dismissed first so the popup does not stay over the ban screen.
        popupWindow?.dismiss()
        findNavController().navigate(
                R.id.nav_dest_absenceban,
                bundleOf(
                        "absenceBanId" to singleAbsenceBan.absenceBanId,
                        "absenceTypeCompositeId" to singleAbsenceBan.compositeTypeId
                ),
                NavigationHelper.fullscreenDialogTransitionAnimOptions,
        )
    }

    internal fun applyCalendarData(calendarData: CalendarData) {
        // Reads the current grouped users; if that value is null, the adapter ends up with zero
        // items.
        adapter.updateData(viewModel.groupedUsers.value, calendarData)
        getUsableParentFragment()?.syncScrollPosition(this)
    }

    private fun formatInterval(): String {
        if (intervalType === AbstractIntervalDataPageAdapter.IntervalType.MONTH) {
            return DateUtils.formatMonthOptionalYear(requireContext(), interval.start)
        }
        var start = interval.start
        // A week whose start day lies in a different week-based year, such as a late-December
        // start that counts as week 1 of the next year, is labelled by its last day, so the month,
        // year and week number agree.
        if (start.year != start.localDate.weekyear) {
            start = DateUtils.lastDayOfWeek(start)
        }
        // Result reads as month, middle dot between en spaces, then the calendar-week label and
        // number.
        return DateUtils.formatMonthOptionalYear(requireContext(), start) + "\u2002·\u2002" +
                getString(R.string.general_calendarweek_label) + " " +
                DateUtils.formatWeekOfYear(requireContext(), start)
    }

    inner class ListAdapter(interval: DayInterval) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val firstDay: Day = interval.start
        /**
         * Adapter positions of the group header rows, rebuilt on every updateData.
         */
        private val headerPositions: MutableList<Int> = ArrayList()
        private var groupedUsers: GroupedUsers? = null
        private var calendarData: CalendarData? = null
        private var count = 0

        fun updateData(groupedUsers: GroupedUsers?, calendarData: CalendarData) {
            this.groupedUsers = groupedUsers
            this.calendarData = calendarData

            count = 0
            headerPositions.clear()
            // Each group contributes one header plus its users. Groups of sizes 2 and 3 give
            // headers at 0 and 3 and a count of 7.
            groupedUsers?.values?.forEach { subList ->
                headerPositions.add(count)
                count += 1 + subList.size
            }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return count
        }

        override fun getItemViewType(position: Int): Int {
            // View type 1 is a header and 2 is a user row; the lookup is linear in the number of
            // groups.
            return if (headerPositions.contains(position)) 1 else 2
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 1) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_absencecalendar_header_space, parent,
                        false)
                HeaderBlankViewHolder(v)
            } else {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_absencecalendar_data, parent,
                        false)
                DataViewHolder(v)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Header rows have nothing to bind, and user rows are not bound until calendar data
            // has arrived.
            if (position == RecyclerView.NO_POSITION || getItemViewType(position) != 2 || calendarData == null) {
                return
            }
            bindDataViewHolder(holder, getUserForPosition(position))
        }

        private fun bindDataViewHolder(holder: RecyclerView.ViewHolder, user: User?) {
            (holder as DataViewHolder).bind(user)
        }

        /**
         * Walks the groups, counting each header row and then that group's users. With sizes 2 and
         * 3, position 4 skips the first group (ofs ends at 2), then ofs becomes 3 and 3 + 3 >= 4,
         * giving subList[4 - 3 - 1], the first user of the second group. Header positions never
         * reach this method because onBindViewHolder filters them out.
         */
        private fun getUserForPosition(position: Int): User? {
            var ofs = -1

            groupedUsers?.values?.forEach { subList ->
                // account for the group's header row
                ofs++
                if (subList.size + ofs >= position) {
                    return subList[position - ofs - 1]
                }

                ofs += subList.size
            }

            return null
        }

        /** Blank Space Header */
        inner class HeaderBlankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /** Scrolling Data Item */
        inner class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val rowView: AbstractUsergroupCalendarRowView = itemView.findViewById(R.id.row)

            init {
                // Registered once per holder; clicks go to the fragment's onDayClicked whichever
                // user is bound.
                rowView.setDayClickListener { e -> onDayClicked(e) }
            }

            fun bind(user: User?) {
                // A user without an entry in the calendar data leaves the row unbound and hidden.
                val userData = user?.let { calendarData?.getUserData(it.id) }
                // INVISIBLE rather than GONE keeps the row's height, so rows stay aligned.
                rowView.visibility = if (userData == null) View.INVISIBLE else View.VISIBLE
                if (user == null || userData == null) return
                rowView.setData(user, userData, firstDay)
            }
        }
    }

    private fun onDayClicked(e: AbstractUsergroupCalendarRowView.DayClickEvent) {
        // absenceBans may be null while absenceDays may not; the popup opens only if at least one
        // of them has entries.
        if (e.dayData.absenceDays.isEmpty() && e.dayData.absenceBans.isNullOrEmpty()) {
            return
        }

        showPopup(
                e.dayData.absenceDays,
                e.dayData.absenceBans?.toList() ?: emptyList(),
                e.view,
                e.touchOffsetX
        )
    }
}
