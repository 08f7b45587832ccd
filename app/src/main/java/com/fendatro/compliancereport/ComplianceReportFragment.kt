/*
 * Shows a paged list of compliance violations from ComplianceReportViewModel and, when nothing is
 * left to show, an "all good" panel with one row per violation type. onViewCreated wires the
 * toolbar filter action, the user picker, swipe-to-refresh and two RecyclerViews, then observes
 * the view model's LiveData: violations go to ViolationsAdapter, while noData and filters drive
 * the visibility of the all-good panel and AllGoodAdapter. More pages are requested from the view
 * model by reaching the list bottom or by rows being removed, passing the
 * timesheetAccountingOffset of a neighbouring row. The binding is only valid between onCreateView
 * and onDestroyView, so late callbacks go through _views. Changing users or filters scrolls to the
 * top and refreshes.
 */
package com.fendatro.compliancereport

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.collection.LruCache
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.pickers.UserPicker
import com.fendatro.appbase.translation.TranslatingPopupMenu
import com.fendatro.appbase.utils.dpToPx
import com.fendatro.appbase.utils.getItemOrNull
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.setTextOrHide
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.appbase.views.SectionHeaderDecoration
import com.fendatro.compliancereport.ComplianceReportViewModel.ViolationItem
import com.fendatro.databinding.FragmentCompliancereportBinding
import com.fendatro.databinding.ItemComplianceReportAllgoodBinding
import com.fendatro.databinding.ItemComplianceReportBinding
import com.fendatro.library.annotations.ScreenName
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.DateUtils
import timber.log.Timber

@ScreenName("ComplianceReport")
class ComplianceReportFragment : BaseFragment() {
    companion object {
        /**
         * When this argument is true, onViewCreated calls showAllUsers and then removes the key,
         * so a later onViewCreated on the same fragment does not apply it again.
         */
        const val ARG_SHOW_ALL_USERS = "showAllUsers"

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ComplianceReportViewModel.ViolationItem>() {

            override fun areItemsTheSame(oldItem: ComplianceReportViewModel.ViolationItem, newItem: ComplianceReportViewModel.ViolationItem): Boolean {
                // Row identity is id plus violation type, so one id can appear as several rows,
                // one per violation type.
                return oldItem.id == newItem.id && oldItem.violationType == newItem.violationType
            }

            override fun areContentsTheSame(oldItem: ComplianceReportViewModel.ViolationItem, newItem: ComplianceReportViewModel.ViolationItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    private var _views: FragmentCompliancereportBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, which is why callbacks that may
     * run later use _views with safe calls.
     */
    private val views get() = _views!!
    /**
     * Assigned in onViewCreated; onListScrolled reads it and only runs from the scroll listener,
     * which is attached after that assignment.
     */
    private lateinit var listLayoutManager: LinearLayoutManager
    /**
     * Kept so onDestroyView can unregister it, because listAdapter is a fragment property that
     * outlives each view.
     */
    private var listDataObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * Remembers the previous bottom state, so a fetch fires only on the transition into the
     * bottom, not on every scroll event while the list stays there.
     */
    private var scrolledToBottom = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _views = FragmentCompliancereportBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observer reads views, and the adapter survives view destruction, so leaving it
        // registered would reach a null binding.
        listDataObserver?.let { listAdapter.unregisterAdapterDataObserver(it) }
        listDataObserver = null
        // Detaching the adapters unhooks them from the destroyed RecyclerViews, since both
        // adapters are reused when the view is recreated.
        views.listview.adapter = null
        views.allGoodListview.adapter = null
        _views = null
    }

    private val viewModel: ComplianceReportViewModel by viewModels()
    /**
     * Created once per fragment instance and reattached on each new view.
     */
    private val listAdapter = ViolationsAdapter()
    private val allGoodAdapter = AllGoodAdapter()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.toolbar.setOnMenuItemClickListener(this::onMenuItemClicked)

        val userPicker = views.userPicker.apply {
            visibility = if (viewModel.hasAccessToOtherUsers) View.VISIBLE else View.GONE
        }

        onClick(userPicker) {
            pickUsers()
        }

        views.swipeRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }

        views.listview.apply {

            val context = this@ComplianceReportFragment.requireContext()
            listLayoutManager = MyLinearLayoutManager(context)
            layoutManager = listLayoutManager
            adapter = listAdapter
            setHasFixedSize(true)
            addItemDecoration(SectionHeaderDecoration(context, dateSections = true))
        }

        // Reacts to list diffs applied by submitList, after any DiffUtil work has finished.
        listDataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // Brings newly inserted rows into view by scrolling to the first inserted
                // position.
                views.listview.scrollToPosition(positionStart)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                // After removals, asks for data starting at the offset of the row just before the
                // removed range; removing rows 5 to 7 uses row 4, and removing from row 0 looks up
                // position -1, which yields offset 0.
                viewModel.pullTimesheetsHavingViolations(listAdapter.getTimesheetAccountingOffset(positionStart - 1))
            }
        }.also { listAdapter.registerAdapterDataObserver(it) }

        views.allGoodListview.apply {
            layoutManager = MyLinearLayoutManager(this@ComplianceReportFragment.requireContext())
            adapter = allGoodAdapter
            setHasFixedSize(true)
        }

        viewModel.violations.observe(viewLifecycleOwner, ::applyViolations)
        viewModel.noData.observe(viewLifecycleOwner, ::applyNoData)
        viewModel.busy.observe(viewLifecycleOwner, ::applyBusy)
        viewModel.filters.observe(viewLifecycleOwner, ::applyFilters)
        viewModel.pullDataFailure.handle(viewLifecycleOwner, ::reportPullDataFailure)
        viewModel.usersAndGroups.observe(viewLifecycleOwner) {
            views.userPicker.setUsersAndGroups(it)
        }

        arguments?.apply {
            if (getBoolean(ARG_SHOW_ALL_USERS)) {
                viewModel.showAllUsers()
                remove(ARG_SHOW_ALL_USERS)
            }
        }
    }

    private fun onMenuItemClicked(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_filter -> {
                pickFilters()
                true
            }

            else -> false
        }
    }

    /**
     * Only a false value stops the swipe spinner; true leaves the swipe state to the user's
     * gesture.
     */
    private fun applyBusy(busy: Boolean) {
        showBusyIndicator(busy)
        if (!busy) {
            views.swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun reportPullDataFailure(throwable: Throwable) {
        showToastLong(
            R.string.compliancereport_fetchingdatafailed_error,
            translationUtil.buildErrorMessage(throwable)
        )
    }

    /**
     * Held in a property so the same instance can be removed and re-added in applyViolations.
     */
    private val ON_SCROLL_LISTENER = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            onListScrolled()
        }
    }

    /**
     * A filled icon marks that at least one filter is set; AllGoodAdapter is updated too because
     * its rows show which types the filters cover.
     */
    private fun applyFilters(filters: List<ComplianceViolationType>) {
        views.toolbar.menu.findItem(R.id.action_filter).setIcon(
            if (filters.isEmpty()) R.drawable.ic_filter_outline_24 else R.drawable.ic_filter_24
        )

        allGoodAdapter.setEnabledFilters(filters, viewModel.hasAnyData())
    }

    private fun applyViolations(violations: List<ViolationItem>) {
        // applyViolations runs on every emission, so removing before adding keeps exactly one
        // registration of the listener.
        views.listview.removeOnScrollListener(ON_SCROLL_LISTENER)
        // Decided before the new list is applied: if the list is at the top, the commit callback
        // scrolls back to 0 so rows diffed in above stay visible; it uses _views because it runs
        // later.
        val scrollToTop = !views.listview.canScrollVertically(-1)
        listAdapter.submitList(violations) {
            if (scrollToTop) _views?.listview?.scrollToPosition(0)
        }
        views.listview.addOnScrollListener(ON_SCROLL_LISTENER)
    }

    private fun applyNoData(noData: Boolean) {
        views.allGoodIndicator.visibility = if (noData) View.VISIBLE else View.GONE

        if (noData) {
            // hasAnyData true means data exists but the filters hide it all, so the filtered title
            // is used; false means there is nothing to report at all.
            val hasAnyData = viewModel.hasAnyData()
            views.allGoodTitle.setText(
                if (hasAnyData) R.string.compliancereport_allgood_filtered_title else R.string.compliancereport_allgood_title
            )
            allGoodAdapter.setEnabledFilters(viewModel.filters.value ?: emptyList(), viewModel.hasAnyData())
        }
    }

    private fun pickUsers() {
        // Read before setUsersAndGroups, because the new selection can flip whether user avatars
        // and names are shown, and DiffUtil would not rebind rows whose items are unchanged.
        val shouldShowUserInListBefore = viewModel.shouldShowUserInList
        UserPicker.pickUsers(this, Permission.TIMESHEETACCOUNTINGS__READ_USERS, null, viewModel.usersAndGroups.value, false) {
            // Picking the same selection again causes no refresh.
            if (it != viewModel.usersAndGroups.value) {
                viewModel.setUsersAndGroups(it)
                if (shouldShowUserInListBefore != viewModel.shouldShowUserInList) {
                    listAdapter.notifyDataSetChanged()
                }
                scrollToTopAndRefresh()
            }
        }
    }

    private fun pickFilters() {
        ComplianceViolationFilterPicker.pickViolationFilters(this, viewModel.filters.value ?: emptyList()) {
            // Only a changed filter list is applied, followed by a scroll to the top and a
            // refresh.
            if (it != viewModel.filters.value) {
                viewModel.setFilters(it)
                scrollToTopAndRefresh()
            }
        }
    }

    private fun onListScrolled() {
        val firstVisible = listLayoutManager.findFirstVisibleItemPosition()
        val lastVisible = listLayoutManager.findLastVisibleItemPosition()

        // fetch the next page once the end of the list has just been reached
        val scrolledToBottomBefore = scrolledToBottom
        scrolledToBottom = !views.listview.canScrollVertically(1)
        // firstVisible > 0 requires the list to be scrolled: three rows that fit on screen give
        // firstVisible 0 and no scroll room, so no fetch fires. The next page starts at the offset
        // of the last visible row.
        if (scrolledToBottom && !scrolledToBottomBefore && firstVisible > 0) {
            Timber.d("scrolled to bottom - trigger fetching more data")
            viewModel.pullTimesheetsHavingViolations(listAdapter.getTimesheetAccountingOffset(lastVisible))
        }
    }

    private fun scrollToTopAndRefresh() {
        views.listview.scrollToPosition(0)
        viewModel.refresh()
    }

    /**
     * Also supplies month section headers to SectionHeaderDecoration, cached per adapter position.
     */
    inner class ViolationsAdapter : ListAdapter<ComplianceReportViewModel.ViolationItem, ViolationsAdapter.ViewHolder>(DIFF_CALLBACK), SectionHeaderDecoration.HeaderProvider {
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val views = ItemComplianceReportBinding.bind(itemView)

            init {
                onClick(itemView) { view ->
                    getItemOrNull(bindingAdapterPosition)?.let {
                        showNote(view, getString(it.violationType.hintRes), xoff = dpToPx(16).toInt(), yoff = -dpToPx(8).toInt())
                    }
                }

                onClick(views.btMenu) { view ->
                    getItemOrNull(bindingAdapterPosition)?.let {
                        showPopupMenu(view, it)
                    }
                }
            }

            fun bind(item: ComplianceReportViewModel.ViolationItem) {
                // A recycled holder is reset first, so avatar and name from a previous row don't
                // remain when user display is off.
                imageUtils.cancelLoadingAvatar(views.avatar)
                views.avatar.isVisible = false
                views.name.isVisible = false
                if (viewModel.shouldShowUserInList) {
                    views.avatar.isVisible = true
                    imageUtils.loadAvatar(item.user?.profilePicture, views.avatar)
                    views.name.setTextOrHide(item.user?.fullName)
                }

                views.date.text = DateUtils.formatDate(views.date.context, item.date, 16)
                views.violation.setText(item.violationType.labelRes)
                // The menu button appears only if at least one of the two options applies;
                // showPopupMenu hides each entry with the same checks.
                views.btMenu.isVisible = viewModel.shouldShowTimersOption(item) || viewModel.shouldShowAbsencesOption(item)
            }

            private fun showPopupMenu(view: View, item: ComplianceReportViewModel.ViolationItem) {
                val popupMenu = TranslatingPopupMenu(view.context, view).apply {
                    inflate(R.menu.menu_compliancereport_item)
                }

                popupMenu.menu.findItem(R.id.mi_absences).isVisible = viewModel.shouldShowAbsencesOption(item)
                popupMenu.menu.findItem(R.id.mi_timers).isVisible = viewModel.shouldShowTimersOption(item)

                popupMenu.setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.mi_absences -> {
                            goToAbsences(item)
                            true
                        }
                        R.id.mi_timers -> {
                            goToTimers(item)
                            true
                        }
                        else -> false
                    }
                }
                popupMenu.show()
            }
        }

        /**
         * Keyed by adapter position, holding at most 100 headers; positions shift when the list
         * changes, so it is cleared in onCurrentListChanged.
         */
        private val sectionHeaderCache = LruCache<Int, String>(100)

        override fun onCurrentListChanged(previousList: MutableList<ViolationItem>, currentList: MutableList<ViolationItem>) {
            // With a view present, clearing and redrawing the decorations is posted to the list;
            // with no view, the cache is cleared at once.
            _views?.listview?.post {
                sectionHeaderCache.evictAll()
                _views?.listview?.invalidateItemDecorations()
            } ?: sectionHeaderCache.evictAll()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(layoutInflater.inflate(R.layout.item_compliance_report, parent, false))
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            getItemOrNull(position)?.run {
                holder.bind(this)
            }
        }

        /**
         * Returns an empty string for positions outside the current list.
         */
        override fun getSectionHeader(context: Context, position: Int): String {
            return sectionHeaderCache.get(position)
                ?: getItemOrNull(position)?.let {
                    DateUtils.formatMonthOptionalYear(context, it.date).also { sectionHeader ->
                        sectionHeaderCache.put(position, sectionHeader)
                    }
                }
                ?: ""
        }

        /**
         * Returns 0 when the position is out of range, such as -1 or past the end.
         */
        fun getTimesheetAccountingOffset(position: Int) = getCurrentList().getOrNull(position)?.timesheetAccountingOffset ?: 0
    }

    /**
     * Fixed list with one row per ComplianceViolationType entry, marking each as clear or as not
     * covered by the active filters.
     */
    inner class AllGoodAdapter : RecyclerView.Adapter<AllGoodAdapter.ViewHolder>() {

        private var enabledFilters = listOf<ComplianceViolationType>()
        private var hasAnyData = false

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val textView = ItemComplianceReportAllgoodBinding.bind(itemView).root

            init {
                onClick(itemView) {
                    // Opening the filter picker from here is offered only when there is data to
                    // filter.
                    if (viewModel.hasAnyData()) {
                        pickFilters()
                    }
                }
            }

            fun bind(violationType: ComplianceViolationType) {
                // With data present, a type missing from the enabled filters shows greyed with a
                // question mark. Filters [A] with data give a check on A and a question mark on
                // every other type; without data, every row shows the check.
                if (hasAnyData && !enabledFilters.contains(violationType)) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_question_mark_24, 0, 0, 0)
                    textView.setText(violationType.labelRes)
                    textView.alpha = 0.66f
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_24_success, 0, 0, 0)
                    textView.setText(violationType.allGoodLabelRes)
                    textView.alpha = 1f
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(layoutInflater.inflate(R.layout.item_compliance_report_allgood, parent, false))
        }

        override fun getItemCount(): Int = ComplianceViolationType.entries.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(ComplianceViolationType.entries[position])
        }

        fun setEnabledFilters(filters: List<ComplianceViolationType>, hasAnyData: Boolean) {
            this.enabledFilters = filters
            this.hasAnyData = hasAnyData

            // Every row depends on both values, so the whole list is rebound.
            notifyDataSetChanged()
        }
    }

    private fun goToTimers(item: ViolationItem) {
        // Opens time tracking on the violation's date, with the user's id prefixed by "u" as the
        // only user-and-group entry.
        findNavController().navigate(
            R.id.nav_action_compliancereport_to_timetrackings,
            bundleOf("initialDay" to item.date, "userAndGroupIds" to arrayListOf("u${item.user?.id}"))
        )
    }

    private fun goToAbsences(item: ViolationItem) {
        // Opens the absence calendar on the violation's date for the violation's user.
        findNavController().navigate(
            R.id.nav_action_compliancereport_to_user_absence_calendar,
            bundleOf("initialDay" to item.date, "userId" to item.user?.id)
        )
    }
}
