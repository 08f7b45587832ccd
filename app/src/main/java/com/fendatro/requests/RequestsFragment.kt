/*
 * Shows other users' requests, both absences and time-tracking change requests, in one list with
 * sticky month headers, a user picker and a status filter in the toolbar. onViewCreated wires the
 * RecyclerView, a scroll listener and an adapter data observer, then subscribes to
 * RequestsViewModel; each new list goes through applyRequests into RequestListAdapter, which diffs
 * it and binds one of two view holders per item type. If the list sat at the top before a submit,
 * the first insert or removal scrolls it back to the top. When scrolling stops, the first and last
 * visible requests go to the view model to load more on demand. Tapping a row opens either the
 * absence review activity or the change request destination.
 */
package com.fendatro.requests

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.collection.LruCache
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.leavemanagement.AbsenceReviewActivity
import com.fendatro.appbase.leavemanagement.AbsenceUtils
import com.fendatro.appbase.pickers.UserPicker
import com.fendatro.appbase.utils.getItemOrNull
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.appbase.views.SectionHeaderDecoration
import com.fendatro.databinding.FragmentRequestsBinding
import com.fendatro.databinding.ItemRequestAbsenceBinding
import com.fendatro.databinding.ItemRequestChangetimetrackingBinding
import com.fendatro.library.annotations.ScreenName
import com.fendatro.library.data.model.AbsenceDetail
import com.fendatro.library.data.model.ChangeTimetrackingRequestDetail
import com.fendatro.library.data.model.Request
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.data.model.getTaskName
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.library.util.toDay
import com.fendatro.navigation.NavigationHelper
import org.joda.time.DateTime

/**
 * Screen to list other user's requests
 */
@ScreenName("ManageRequests")
class RequestsFragment : BaseFragment() {
    /**
     * Any item that is not an AbsenceDetail gets TYPE_CHANGE_TIMETRACKING_REQUEST, so the second
     * type acts as the fallback in getItemViewType.
     */
    companion object {
        private const val TYPE_ABSENCE = 1
        private const val TYPE_CHANGE_TIMETRACKING_REQUEST = 2

        /**
         * isSameAs decides identity, which lets DiffUtil report moves and keeps row animations;
         * isContentSameAs decides whether a matched row must be rebound.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Request>() {
            override fun areItemsTheSame(oldItem: Request, newItem: Request): Boolean {
                return oldItem.isSameAs(newItem)
            }

            override fun areContentsTheSame(oldItem: Request, newItem: Request): Boolean {
                return oldItem.isContentSameAs(newItem)
            }

        }

        /**
         * Keys are the raw status strings of a change request; a status not in this map is shown
         * with ic_help_24 in ChangeTimetrackingRequestViewHolder.bind.
         */
        private val CHANGETIMETRACKINGREQUEST_STATUS_DRAWABLE_IDS = mapOf(
            "PENDING" to R.drawable.ic_add_circle_24_success,
            "GRANTED" to R.drawable.ic_check_circle_24_success,
            "DECLINED" to R.drawable.ic_remove_circle_24_red
        )
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the views getter throws outside that
     * window, so callbacks that may run later, such as the posted block in onCurrentListChanged,
     * read _views instead.
     */
    private var _views: FragmentRequestsBinding? = null
    private val views: FragmentRequestsBinding get() = _views!!
    /**
     * Set on every applyRequests and consumed by the first insert or removal that follows, so one
     * submit causes at most one jump to the top.
     */
    private var isScrollToTopPending = false
    /**
     * Kept so onDestroyView can unregister it; the adapter belongs to the fragment, not the view,
     * so an observer left registered would call views after the binding is cleared.
     */
    private var listDataObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * Assigned in onViewCreated; the scroll listener and showAnchorDate use it, so neither may run
     * before the view exists.
     */
    private lateinit var listviewLayoutManager: LinearLayoutManager
    private val viewModel: RequestsViewModel by viewModels()
    /**
     * Created once per fragment instance and reused across view recreation, which is why
     * onDestroyView detaches it from the old RecyclerView.
     */
    private val listAdapter = RequestListAdapter()
    /**
     * Lazy because requireContext fails during fragment construction; the same decoration is added
     * to each new RecyclerView in onViewCreated.
     */
    private val stickyHeaders: SectionHeaderDecoration by lazy {
        SectionHeaderDecoration(requireContext(), isSticky = true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _views = FragmentRequestsBinding.inflate(inflater, container, false)

        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.toolbar.setOnMenuItemClickListener(this::onMenuItemClicked)

        views.userPicker.onClick {
            pickUsers()
        }
        // The layout manager must be set before the adapter so the first layout pass can measure
        // rows.
        listviewLayoutManager = MyLinearLayoutManager(requireContext())
        views.listview.layoutManager = listviewLayoutManager
        views.listview.adapter = listAdapter
        views.listview.setHasFixedSize(true)
        views.listview.addOnScrollListener(SCROLL_LISTENER)
        views.listview.addItemDecoration(stickyHeaders)
        // Inserts and removals are the changes a refreshed list can push above the current scroll
        // position; plain content changes do not trigger the scroll.
        listDataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                scrollToTopIfPending()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                scrollToTopIfPending()
            }
        }.also { listAdapter.registerAdapterDataObserver(it) }

        // All observers use viewLifecycleOwner, so they stop at onDestroyView and are re-added for
        // the next view without duplicates.
        viewModel.requests.observe(viewLifecycleOwner, this::applyRequests)
        viewModel.noData.observe(viewLifecycleOwner, this::applyNoData)
        viewModel.users.observe(viewLifecycleOwner, this::applyUsers)
        viewModel.usersAndGroups.observe(viewLifecycleOwner, this::applyUsersAndGroups)
        viewModel.userPickerVisibility.observe(
            viewLifecycleOwner,
            this::applyUserPickerVisibility
        )
        viewModel.busy.observe(viewLifecycleOwner) { showBusyIndicator(it) }
        viewModel.isFilterSet.observe(viewLifecycleOwner, this::updateFilterIcon)
        viewModel.pullDataFailure.handle(viewLifecycleOwner, this::reportPullDataFailure)
        viewModel.showAnchorDate.handle(viewLifecycleOwner, this::showAnchorDate)
    }

    override fun onDestroyView() {
        // Must run before the binding is nulled, since a late callback would reach
        // scrollToTopIfPending and its views access.
        listDataObserver?.let { listAdapter.unregisterAdapterDataObserver(it) }
        listDataObserver = null
        views.listview.adapter = null
        _views = null
        super.onDestroyView()
    }

    /**
     * Returns true only for the filter action so other menu items fall through to default
     * handling.
     */
    private fun onMenuItemClicked(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_filter) {
            pickFilters()
            return true
        }
        return false
    }

    private fun updateFilterIcon(isFilterSet: Boolean) {
        views.toolbar.menu.findItem(R.id.action_filter).setIcon(
            if (isFilterSet) R.drawable.ic_filter_24
            else R.drawable.ic_filter_outline_24
        )
    }

    private fun applyUsersAndGroups(usersAndGroups: List<UserOrGroup>) {
        views.userPicker.setUsersAndGroups(usersAndGroups)
    }

    /**
     * Single selection only; the picked users and groups go straight to the view model, and the
     * new list arrives back through the observers.
     */
    private fun pickUsers() {
        UserPicker.pickUsers(
            this,
            Permission.ABSENCES__READ_USERS,
            preselectedUsersAndGroups = viewModel.usersAndGroups.value,
            multiSelect = false
        ) {
            viewModel.setUsersAndGroups(it)
        }
    }

    private fun applyRequests(data: List<Request>) {
        // Example: the list is at the top and a refresh inserts three newer requests at position
        // 0; RecyclerView would keep the old first row anchored and hide them, so the flag lets
        // the observer scroll to position 0.
        isScrollToTopPending =
            !views.listview.canScrollVertically(-1) // A heuristic; there may be more items than itemView's
        listAdapter.submitList(data)
    }

    private fun reportPullDataFailure(throwable: Throwable) {
        showToastLong(translationUtil.buildErrorMessage(throwable))
    }

    private fun applyNoData(noData: Boolean) {
        // The lambda is handed to the empty-list indicator, which decides when to ask the view
        // model whether any requests exist at all.
        views.emptyListIndicator.setHasNoData(noData) {
            viewModel.hasAnyRequests()
        }
    }

    private fun applyUserPickerVisibility(visible: Boolean) {
        views.userPicker.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun applyUsers(users: List<User>) {
        // Names are shown only when the list spans more than one user; with exactly one user every
        // row hides its username.
        listAdapter.setShowUsers(users.size > 1)
    }

    private fun showAnchorDate(anchorDate: Day) {
        val linearSmoothScroller = LinearSmoothScroller(requireContext())
        // toDateTime() must not return null here or the !! throws; getPosition maps the date to a
        // row and the smooth scroller animates there rather than jumping.
        linearSmoothScroller.targetPosition =
            listAdapter.getPosition(anchorDate.toDateTime()!!)
        listviewLayoutManager.startSmoothScroll(linearSmoothScroller)
    }

    private fun pickFilters() {
        RequestFilterPicker.pickRequestStatusFilters(
            this,
            viewModel.statuses.value ?: emptyList()
        ) {
            viewModel.setStatusFilter(it)
        }
    }

    private fun showAbsenceReview(absenceId: Int) {
        val intent = Intent(requireContext(), AbsenceReviewActivity::class.java)
        // Only the id travels in the intent; the enter animation replaces the default activity
        // transition right after startActivity.
        intent.putExtra("absenceId", absenceId)
        startActivity(intent)
        activity?.overridePendingTransition(
            R.anim.fullscreen_dialog_enter,
            R.anim.activity_stay_in_place
        )
    }

    private fun showChangeTimetrackingRequest(changeTimetrackingRequest: ChangeTimetrackingRequestDetail) {
        // Only the request id is passed, under the "changeTimetrackingRequestId" key, so the
        // destination does its own loading.
        findNavController().navigate(
            R.id.nav_dest_change_timetracking_request,
            bundleOf(
                "changeTimetrackingRequestId" to changeTimetrackingRequest.id
            ),
            NavigationHelper.fullscreenDialogTransitionAnimOptions
        )
    }

    private fun scrollToTopIfPending() {
        if (isScrollToTopPending) {
            // Cleared before scrolling so later data changes from the same submit do not scroll
            // again.
            isScrollToTopPending = false
            views.listview.scrollToPosition(0)
        }
    }

    /**
     * Inner class so the click handler can call the fragment's showAbsenceReview.
     */
    inner class AbsenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var boundItem: AbsenceDetail? = null
        private val views = ItemRequestAbsenceBinding.bind(itemView)

        init {
            // The listener is set once per holder but reads boundItem at click time, so a recycled
            // holder opens whatever it currently shows; before the first bind a click does
            // nothing.
            itemView.onClick {
                boundItem?.let { showAbsenceReview(it.id) }
            }
        }

        /**
         * @param absence the absence to show
         * @param showUser whether or not to show the user name (if more than 1 user is shown at all)
         */
        fun bind(absence: AbsenceDetail, showUser: Boolean) {
            boundItem = absence

            val context = itemView.context

            views.absenceType.text = AbsenceUtils.getAbsenceName(context, absence)

            // Both fromDate and toDate must be non-null; a missing date throws here during
            // binding.
            views.fromToDates.text =
                DateUtils.formatDateRange(context, Day(absence.fromDate!!), Day(absence.toDate!!))

            views.username.text = absence.fullName
            views.username.visibility = if (showUser) View.VISIBLE else View.GONE

            views.absenceDuration.text = AbsenceUtils.formatDuration(absence)
            views.inheritedIcon.visibility =
                if (absence.inheritedUserIds.isNullOrEmpty()) View.GONE else View.VISIBLE
            views.statusIcon.setImageResource(
                AbsenceUtils.getStatusDrawableId(absence.status)
            )

            AbsenceUtils.setAbsenceIcon(views.absenceTypeIcon, absence)
        }
    }

    inner class ChangeTimetrackingRequestViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private var boundItem: ChangeTimetrackingRequestDetail? = null
        private val views = ItemRequestChangetimetrackingBinding.bind(itemView)

        init {
            itemView.onClick {
                boundItem?.let { showChangeTimetrackingRequest(it) }
            }
        }

        /**
         * @param changeRequest the change request to show
         * @param showUser whether or not to show the user name (if more than 1 user is shown at all)
         */
        fun bind(changeRequest: ChangeTimetrackingRequestDetail, showUser: Boolean) {
            boundItem = changeRequest

            val context = itemView.context

            // Node numbering follows the view model setting, so changing it needs a rebind to take
            // effect.
            views.task.text =
                changeRequest.getTaskName(
                    requireContext(),
                    viewModel.shouldShowNodeNumbers
                )

            views.fromToDates.text =
                DateUtils.formatDate(context, changeRequest.requestDate.toDay())

            // The user comes from the view model by id; if none is found the name text is set to
            // null, which a TextView shows as empty.
            val user = viewModel.getUser(changeRequest.requestUserId)
            views.username.text = user?.fullName
            views.username.visibility = if (showUser) View.VISIBLE else View.GONE

            views.duration.text = DateUtils.formatDuration(
                changeRequest.newStartTime,
                changeRequest.newEndTime
            )
            views.inheritedIcon.visibility =
                if (changeRequest.inheritedUserIds.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Falls back to the help icon for any status string missing from the map.
            views.statusIcon.setImageResource(
                CHANGETIMETRACKINGREQUEST_STATUS_DRAWABLE_IDS[changeRequest.status]
                    ?: R.drawable.ic_help_24
            )
        }
    }

    inner class RequestListAdapter :
        ListAdapter<Request, RecyclerView.ViewHolder>(DIFF_CALLBACK),
        SectionHeaderDecoration.HeaderProvider {
        private var showUsers = false
        /**
         * Holds up to 100 formatted headers keyed by exact requestDate, sparing a format call each
         * time a header is drawn.
         */
        private val sectionHeaderCache = LruCache<DateTime, String>(100)

        override fun onCurrentListChanged(
            previousList: MutableList<Request>,
            currentList: MutableList<Request>
        ) {
            // Posted so cache eviction and decoration redraw run after the new list is laid out;
            // post returns a non-null Boolean whenever the view exists, so the elvis branch runs
            // only when there is no view and evicts at once.
            _views?.listview?.post {
                sectionHeaderCache.evictAll()
                _views?.listview?.invalidateItemDecorations()
            } ?: sectionHeaderCache.evictAll()
        }

        override fun getItemViewType(position: Int): Int {
            // A null item at the position also yields the change request type.
            return if (getItemOrNull(position) is AbsenceDetail) TYPE_ABSENCE
            else TYPE_CHANGE_TIMETRACKING_REQUEST
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return if (viewType == TYPE_ABSENCE) {
                val view = layoutInflater.inflate(R.layout.item_request_absence, parent, false)
                AbsenceViewHolder(view)
            } else {
                val view = layoutInflater.inflate(
                    R.layout.item_request_changetimetracking,
                    parent,
                    false
                )
                ChangeTimetrackingRequestViewHolder(view)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Rows whose item is missing stay unbound; the casts rely on getItemViewType giving
            // the same answer as at creation.
            val item = getItemOrNull(position) ?: return
            if (getItemViewType(position) == TYPE_ABSENCE) {
                (holder as AbsenceViewHolder).bind(item as AbsenceDetail, showUsers)
            } else {
                (holder as ChangeTimetrackingRequestViewHolder).bind(
                    item as ChangeTimetrackingRequestDetail,
                    showUsers
                )
            }
        }

        override fun getSectionHeader(context: Context, position: Int): String {
            // On a cache miss the month is formatted and stored; positions with no item get an
            // empty header.
            getItemOrNull(position)?.let { request ->
                sectionHeaderCache.get(request.requestDate).let {
                    if (it != null) return@getSectionHeader it
                }

                DateUtils.formatMonthOptionalYear(
                    context,
                    Day(request.requestDate)
                ).also {
                    sectionHeaderCache.put(request.requestDate, it)
                    return@getSectionHeader it
                }
            }

            return ""
        }

        /**
         * Linear scan returning the first row whose requestDate is on or before date, or 0 when
         * none is or an item is missing. Example: dates Mar 10, Feb 5, Jan 20 and a target of Feb
         * 15 give index 1.
         */
        fun getPosition(date: DateTime): Int {
            for (i in 0 until itemCount) {
                val item = getItemOrNull(i) ?: return 0
                if (item.requestDate <= date) {
                    return i
                }
            }

            return 0
        }

        fun setShowUsers(showUsers: Boolean) {
            // Rebinds every row only when the flag actually changes, since each row's username
            // visibility depends on it.
            if (showUsers != this.showUsers) {
                this.showUsers = showUsers
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Initialized at construction, before onViewCreated adds it, and reads listviewLayoutManager
     * only at scroll time.
     */
    private val SCROLL_LISTENER = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // 0 is RecyclerView.SCROLL_STATE_IDLE.
            if (newState == 0) {
                // Scrolling became idle -> load more data on demand
                val first = listviewLayoutManager.findFirstVisibleItemPosition()
                val last = listviewLayoutManager.findLastVisibleItemPosition()
                // NO_POSITION appears when no row is visible, for example on an empty list, and
                // then no load is requested.
                if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
                    viewModel.pullMoreDataIfNeeded(
                        listAdapter.getItemOrNull(first),
                        listAdapter.getItemOrNull(last)
                    )
                }
            }
        }
    }
}
