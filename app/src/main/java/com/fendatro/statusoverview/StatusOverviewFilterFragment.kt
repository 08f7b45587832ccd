/*
 * Shows a screen for picking departments, and also teams when teams are enabled, to filter a
 * status overview, and hands the resulting Filter back to the previous destination when Done is
 * tapped. The Filter is read from saved state first, then from the arguments, and otherwise starts
 * empty. Each picker adapter gets the repository list together with a selection list that the
 * fragment reads back to rebuild the filter ids, and each picker sits on its own ViewPager page
 * linked to a tab. A change in one picker asks the other to drop its selection, then refreshes the
 * tab badges and the select-all bars. Search input goes to the adapter of the selected tab, and
 * switching tabs collapses the search.
 */
package com.fendatro.statusoverview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.color.MaterialColors
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fendatro.App
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.pickers.PickerListAdapter
import com.fendatro.appbase.utils.dpToPx
import com.fendatro.appbase.utils.initSearch
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.setNavigationResult
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.databinding.FragmentStatusoverviewFilterBinding
import com.fendatro.databinding.LayoutStatusoverviewFilterPageBinding
import com.fendatro.library.data.model.Department
import com.fendatro.library.data.model.Team
import com.fendatro.library.data.model.UserStatusDAO.Filter
import com.fendatro.library.managers.UserRepository
import java.lang.ref.WeakReference
import java.util.Locale
import javax.inject.Inject

/**
 * Implements the tab listener so that switching tabs can reset the search state in onTabSelected.
 */
class StatusOverviewFilterFragment : BaseFragment(), TabLayout.OnTabSelectedListener {

    companion object {
        /**
         * ARG_FILTER carries a serializable Filter and ARG_START_WITH_TEAMS a boolean; RES_FILTER
         * is the navigation result key under which the edited Filter is returned.
         */
        const val ARG_FILTER = "filter"
        const val ARG_START_WITH_TEAMS = "startWithTeams"
        const val RES_FILTER = "filter"

        private const val KEY_SEARCHTEXT = "searchText"
        private const val KEY_FILTER = "filter"

        /**
         * These positions must match the order in which onViewCreated adds adapters to pages and
         * the order of PAGE_TITLES.
         */
        private const val DEPARTMENT_PAGE_POSITION = 0
        private const val TEAM_PAGE_POSITION = 1

        private val PAGE_TITLES = intArrayOf(
            R.string.statusoverview_departmentfilter_label,
            R.string.statusoverview_teamfilter_label
        )
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; the views getter throws if it is used
     * outside that window.
     */
    private var _views: FragmentStatusoverviewFilterBinding? = null
    private val views: FragmentStatusoverviewFilterBinding
        get() = _views!!

    @Inject lateinit var userRepository: UserRepository
    /**
     * Injected in the constructor, so userRepository is ready before onViewCreated builds the
     * pickers.
     */
    init {
        App.appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        _views = FragmentStatusoverviewFilterBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _views = null
    }

    /**
     * Assigned in onViewCreated; onSaveInstanceState checks isInitialized because it may run
     * before that assignment.
     */
    private lateinit var filter: Filter

    private val pageAdapter = FilterPageAdapter()

    private val pages: MutableList<RecyclerView.Adapter<*>> = ArrayList()

    private var searchText: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Restored before initSearch so the toolbar search can show the previous query.
        searchText = savedInstanceState?.getString(KEY_SEARCHTEXT)

        views.toolbar.setTitle(
            if (configuration.isTeamsEnabled) R.string.statusoverview_filter_title
            else R.string.general_departmentpickermultiple_title
        )
        views.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
        views.toolbar.setOnMenuItemClickListener(this::onMenuItemClicked)

        views.toolbar.initSearch(searchText).apply {
            onInputChanged { text -> onSearch(text) }
            // Makes the Done action visible once the search view is expanded.
            onExpanded { views.toolbar.menu.findItem(R.id.action_done)?.isVisible = true }
        }

        // Precedence is saved state, then arguments, then an empty Filter, so a rotation keeps
        // edits the user has not confirmed yet.
        filter = savedInstanceState
            ?.let { state -> BundleCompat.getSerializable(state, KEY_FILTER, Filter::class.java) }
            ?: arguments
            ?.let { args -> BundleCompat.getSerializable(args, ARG_FILTER, Filter::class.java) }
            ?: Filter()

        // Must run after filter is assigned, because both pickers seed their selection from the
        // filter ids.
        departmentAdapter = initDepartmentPicker()
        teamAdapter = initTeamPicker()

        pages.add(departmentAdapter)
        if (configuration.isTeamsEnabled) pages.add(teamAdapter)

        views.viewpager.adapter = pageAdapter
        // With at most two pages, this keeps both page views created, so getView can find the
        // select-all bar of the page that is not shown.
        views.viewpager.offscreenPageLimit = 5
        // The mediator runs this lambda once per tab position and stores each badge in tabBadges,
        // which updateTabBadges relies on.
        TabLayoutMediator(views.tabs, views.viewpager) { tab, position ->
            tab.setText(PAGE_TITLES[position])

            (tab.orCreateBadge).apply {
                horizontalOffset = 0.dpToPx().toInt()
                backgroundColor = MaterialColors.getColor(views.tabs, R.attr.colorPrimaryContainer)
                badgeTextColor = MaterialColors.getColor(views.tabs, R.attr.colorOnPrimaryContainer)
                tabBadges[position] = this
            }
        }.attach()

        views.tabs.addOnTabSelectedListener(this)

        // Runs after attach so the badges created by the mediator exist and show the initial
        // counts.
        updateTabBadges()

        // Delay showing the team page until the department page is displayed.
        views.viewpager.postDelayed({
            // Posted so it runs after the ViewPager has created its page views; before that,
            // getView would return null and the bars would stay unchanged.
            updateSelectAllBars()

            // Start on the team page if a team filter is set or the caller asked for it
            val teamsActive = !filter.teamIds.isNullOrEmpty() ||
                (arguments?.getBoolean(ARG_START_WITH_TEAMS, false) ?: false)
            if (configuration.isTeamsEnabled && teamsActive) {
                views.tabs.getTabAt(TEAM_PAGE_POSITION)?.select()
            }
        }, 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_SEARCHTEXT, searchText)
        // filter is Serializable, which lets a rotation restore it through
        // BundleCompat.getSerializable in onViewCreated.
        if (::filter.isInitialized) outState.putSerializable(KEY_FILTER, filter)
    }

    private fun onMenuItemClicked(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_done -> {
                // Returns the current filter, which onSelectionChanged keeps in sync with the
                // pickers, and closes the screen.
                setNavigationResult(RES_FILTER, filter)
                findNavController().popBackStack()
                true
            }

            else -> false
        }

    private lateinit var departmentAdapter: PickerListAdapter<Department>
    private lateinit var teamAdapter: PickerListAdapter<Team>

    /**
     * Guards the cross-clearing in onSelectionChanged: if setSelectedItems on the other adapter
     * calls back into its own onSelectionChanged, the flag stops that callback from clearing this
     * picker in turn.
     */
    private var resettingSelection: Boolean = false

    /**
     * These list instances are passed to the adapters and mapped to ids in onSelectionChanged.
     */
    private val selectedDepartments = mutableListOf<Department>()
    private val selectedTeams = mutableListOf<Team>()

    /**
     * One slot per tab position, filled by the TabLayoutMediator lambda; slots stay null until the
     * mediator runs.
     */
    private val tabBadges = arrayOfNulls<BadgeDrawable>(2)

    /**
     * Collapses and iconifies the search view so the new tab starts unfiltered, and clears the
     * search in both adapters, since onSearch only reaches the adapter of the selected tab.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        val searchItem: MenuItem? = views.toolbar.menu.findItem(R.id.action_search)
       if(searchItem!=null) {
        (searchItem.actionView as SearchView).setIconified(true)
           searchItem.collapseActionView()
       }


        // Reset the search filter.
        departmentAdapter.onSearch(null)
        teamAdapter.onSearch(null)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    private fun initDepartmentPicker(): PickerListAdapter<Department> {
        val items = userRepository.allDepartments
        val selectedIds = filter.departmentIds ?: emptyList()

        selectedDepartments.clear()
        // Only ids found in the repository list are selected; with departmentIds [3, 7] and
        // departments with ids 3 and 5, only department 3 is selected and 7 is ignored.
        selectedDepartments.addAll(items.filter { dep -> selectedIds.contains(dep.id) })

        return PickerListAdapter(
            items, selectedDepartments,
            true,
            object: PickerListAdapter.Callback<Department> {
                // Case-insensitive substring match; "sal" matches a department named "Sales".
                override fun match(item: Department, searchText: String): Boolean =
                    item.name.lowercase().contains(searchText.lowercase())

                override fun applyToViewHolder(
                    item: Department,
                    holder: PickerListAdapter.ViewHolder
                ) {
                    // Passes the department level to the view holder as intentLevel.
                    holder.intentLevel = item.level
                    holder.views.text.text = item.name
                    holder.views.avatar.setImageResource(R.drawable.avatar_department_40)
                }

                override fun onSelectionChanged() {
                    // Rebuilds the department ids from the shared selection list on every change,
                    // so filter reflects the adapter state at any moment.
                    filter = filter.copy(departmentIds = selectedDepartments.map { it.provideId() })

                    if (!resettingSelection) {
                        // Every time a department is selected, reset previous team selection
                        resettingSelection = true
                        teamAdapter.setSelectedItems(null)
                        resettingSelection = false
                    }

                    updateTabBadges()
                    updateSelectAllBars()
                }
            }
        )
    }

    private fun initTeamPicker(): PickerListAdapter<Team> {
        val items = userRepository.allTeams
        val selectedIds = filter.teamIds ?: emptyList()

        selectedTeams.clear()
        selectedTeams.addAll(items.filter { team -> selectedIds.contains(team.id) })

        return PickerListAdapter(
            items, selectedTeams,
            true,
            object: PickerListAdapter.Callback<Team> {
                override fun match(item: Team, searchText: String): Boolean =
                    item.name.lowercase(Locale.getDefault()).contains(searchText.lowercase(
                        Locale.getDefault()))

                override fun applyToViewHolder(item: Team, holder: PickerListAdapter.ViewHolder) {
                    holder.views.text.text = item.name
                    holder.views.avatar.setImageResource(R.drawable.avatar_team_40)
                }

                override fun onSelectionChanged() {
                    // Same as the department picker, but writes teamIds and clears the department
                    // selection.
                    filter = filter.copy(teamIds = selectedTeams.map { it.provideId() })

                    if (!resettingSelection) {
                        // Every time a team is selected, reset previous department selection
                        resettingSelection = true
                        departmentAdapter.setSelectedItems(null)
                        resettingSelection = false
                    }

                    updateTabBadges()
                    updateSelectAllBars()
                }
            }
        )
    }

    private fun updateTabBadges() {
        // The tabs are hidden when teams are disabled, leaving only the department page.
        views.tabs.isVisible = configuration.isTeamsEnabled

        // The badge shows the selection count and is hidden at zero; three selected departments
        // show a badge reading 3.
        tabBadges[DEPARTMENT_PAGE_POSITION]?.apply {
            number = selectedDepartments.size
            isVisible = selectedDepartments.size > 0
        }

        tabBadges[TEAM_PAGE_POSITION]?.apply {
            number = selectedTeams.size
            isVisible = selectedTeams.size > 0
        }
    }

    private fun updateSelectAllBars() {
        updateSelectAllBar(DEPARTMENT_PAGE_POSITION, selectedDepartments.isEmpty())
        if (configuration.isTeamsEnabled) {
            updateSelectAllBar(TEAM_PAGE_POSITION, selectedTeams.isEmpty())
        }
    }

    /**
     * Shows Select all when nothing is selected and Clear selection otherwise; does nothing if the
     * page view is not available.
     */
    private fun updateSelectAllBar(pageIndex: Int, noneSelected: Boolean) {
        pageAdapter.getView(pageIndex)?.let { v ->
            v.findViewById<View>(R.id.bt_select_all).isVisible = noneSelected

            v.findViewById<View>(R.id.bt_clear_selection).isVisible = !noneSelected
        }
    }

    /**
     * Stores the text for onSaveInstanceState; if no tab is selected, neither adapter is searched.
     */
    private fun onSearch(text: String?) {
        searchText = text

        if (views.tabs.selectedTabPosition == DEPARTMENT_PAGE_POSITION) {
            departmentAdapter.onSearch(text)

        } else if (views.tabs.selectedTabPosition == TEAM_PAGE_POSITION) {
            teamAdapter.onSearch(text)
        }
    }

    /**
     * Supplies one page per adapter in pages, each page a list whose adapter is that picker.
     */
    inner class FilterPageAdapter : RecyclerView.Adapter<FilterPageAdapter.ViewHolder>() {
        /**
         * Weak references in the order the page views were created; getView reads this order as
         * the page position.
         */
        private val views = mutableListOf<WeakReference<View>>()

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val views = LayoutStatusoverviewFilterPageBinding.bind(itemView)

            init {
                views.listview.layoutManager = MyLinearLayoutManager(itemView.context)
                // Both buttons act on whatever adapter is currently bound to this page's list.
                views.allNoneContainer.btSelectAll.onClick { selectAll() }
                views.allNoneContainer.btClearSelection.onClick { clearSelection() }
            }

            fun bind(adapter: RecyclerView.Adapter<*>) {
                views.listview.adapter = adapter
            }

            private fun selectAll() {
                (views.listview.adapter as? PickerListAdapter<*>)?.selectAll()
            }

            private fun clearSelection() {
                (views.listview.adapter as? PickerListAdapter<*>)?.clearSelection()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_statusoverview_filter_page, parent, false)
            this.views.add(WeakReference(v))
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(pages[position])
        }

        override fun getItemCount() = pages.size

        fun getView(position: Int): View? {
            // Returns null for an index that is out of range or whose view has already been
            // collected.
            return if (position in 0 until views.size) views[position].get() else null
        }
    }
}
