/*
 * Shows the dashboard as a grid of sections, where every section except the configure button hosts
 * a child fragment. onCreateView inflates one container per fragment section into a separate store
 * layout. The adapter moves each container into the grid when a holder of that section's view type
 * is first needed, and onDestroyView moves them back. Child fragments are created only when their
 * container attaches to the window. The activity-scoped view model feeds the avatar, section list,
 * refresh indicator and expiration banner through LiveData observers bound to the view lifecycle.
 */
package com.fendatro.dashboard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commitNow
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.views.ItemOffsetDecoration
import com.fendatro.databinding.FragmentDashboardBinding
import com.fendatro.library.annotations.ScreenName
import com.fendatro.library.data.model.User
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.navigation.NavigationHelper
import timber.log.Timber

@ScreenName(value = "Dashboard")
class DashboardFragment : BaseFragment() {
    /**
     * Activity-scoped, so its state and registered refreshables outlive this fragment's view.
     */
    private val viewModel: DashboardViewModel
        by activityViewModels()

    /**
     * Created with the fragment rather than the view, so its items survive onDestroyView and are
     * handed to the new grid in onViewCreated.
     */
    private val sectionListAdapter = SectionListAdapter()

    // the backing property that stores the current instance of the views
    private var _views: FragmentDashboardBinding? = null
    // this property will contain a valid reference between onCreateView and onDestroyView
    private val views: FragmentDashboardBinding
        get() = _views!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _views = FragmentDashboardBinding.inflate(inflater, container, false)

        // prepare a container for every section fragment once; the grid takes them from the
        // fragment store and they are put back in onDestroyView
        for (s in DashboardSectionRepository.DashboardSection.entries.filter { it.fragmentClass != null }) {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_dashboard_fragment, views.fragmentstore, false)
            // The container id equals the section id, which is also the adapter's view type and
            // the key for findFragmentById. That lets a holder of view type X pick up container X
            // and the fragment already attached to it.
            itemView.id = s.id
            views.fragmentstore.addView(itemView)
        }

        return views.root
    }

    override fun onDestroyView() {
        // Moves containers currently in the grid back into the store before the binding is
        // dropped. Containers never taken by a holder are already in the store and are skipped by
        // the null check.
        for (s in DashboardSectionRepository.DashboardSection.entries.filter { it.fragmentClass != null }) {
            views.grid.findViewById<View>(s.id)?.let {
                views.grid.removeView(it)
                views.fragmentstore.addView(it)
            }
        }
        super.onDestroyView()
        // Cleared only after super so the loop above can still read the binding; any later access
        // through views throws.
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.avatar.onClick { showSettings() }
        views.expirationWarningBanner.onClick { goToPlayStore() }

        views.swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }

        with(views.grid) {
            // The column count comes from resources, so it can differ between configurations.
            val mCurrentSpan = resources.getInteger(R.integer.dashboard_grid_column_count)
            layoutManager = StaggeredGridLayoutManager(mCurrentSpan, StaggeredGridLayoutManager.VERTICAL)
            adapter = sectionListAdapter
            isNestedScrollingEnabled = false
            addItemDecoration(ItemOffsetDecoration(context, R.dimen.griditemdecoration_margin))
        }

        viewModel.run {
            user.observe(viewLifecycleOwner) { applyUser(it) }
            sections.observe(viewLifecycleOwner) { applySections(it) }
            refreshing.observe(viewLifecycleOwner) {
                // Only an explicit false stops the spinner; true or null leave it unchanged, since
                // the swipe gesture turns it on itself.
                if (it == false) {
                    views.swipeRefreshLayout.isRefreshing = false
                }
            }
            appVersionExpirationDay.observe(viewLifecycleOwner) { applyAppVersionExpirationDay(it) }
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs before onDestroyView in the lifecycle, so the binding still exists here.
        imageUtils.cancelLoadingAvatar(views.avatar)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("#fragments = ${childFragmentManager.fragments.size}")
    }

    /**
     * Forwards to the activity-scoped view model, which keeps registrations across view
     * recreation.
     */
    fun registerRefreshable(refreshable: Refreshable) {
        viewModel.registerRefreshable(refreshable)
    }

    fun unregisterRefreshable(refreshable: Refreshable) {
        viewModel.unregisterRefreshable(refreshable)
    }

    private fun applyUser(user: User?) {
        imageUtils.loadAvatar(user, views.avatar)
    }

    private fun applySections(sections: List<DashboardSectionRepository.DashboardSection>) {
        sectionListAdapter.items = sections
    }

    private fun applyAppVersionExpirationDay(day: Day?) {
        // A null day hides the banner and returns before any text is formatted.
        views.expirationWarningBanner.isVisible = day != null
        if (day == null) return

        views.expirationWarningBanner.text = getString(
            R.string.app_version_expiration_warning_message,
            DateUtils.formatDate(requireContext(), day)
        )
    }

    private fun showSettings() {
        findNavController().navigate(
            resId = R.id.nav_dest_settings,
            args = null,
            navOptions = NavigationHelper.fullscreenDialogTransitionAnimOptions
        )
    }

    private fun goToPlayStore() {
        val playStoreIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("https://play.google.com/store/apps/details?id=com.fendatro")
            // Restricts the intent to the store app instead of offering a chooser.
            `package` = "com.android.vending"
        }
        startActivity(playStoreIntent)
    }

    private inner class SectionListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<DashboardSectionRepository.DashboardSection> = emptyList()
            set(value) {
                field = value
                // Any assignment rebinds the whole list, even when the sections are unchanged.
                notifyDataSetChanged()
            }

        fun getItem(position: Int) = items.getOrNull(position)

        override fun getItemViewType(position: Int): Int {
            // Each section gets its own view type, so RecyclerView never reuses one section's
            // container for another. A missing position yields 0.
            return getItem(position)?.id ?: 0
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when(viewType) {
                // The configure entry has no fragment, so its button layout is inflated fresh each
                // time.
                DashboardSectionRepository.DashboardSection.CONFIGURE.id -> {
                    val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_dashboard_configuration_button, parent, false)
                    ConfigurationButtonViewHolder(itemView)
                }
                else -> {
                    try {
                        // The container must leave the store before it can join the grid, because
                        // a view has only one parent. If the store has no view with that id, the
                        // !! throws and the catch supplies an empty container instead.
                        val fragmentContainerView = views.fragmentstore.findViewById<FragmentContainerView>(viewType)
                        views.fragmentstore.removeView(fragmentContainerView)

                        FragmentViewHolder(fragmentContainerView!!)
                    } catch (e: Exception) {
                        // Logs whether the binding and the store were null when the lookup failed.
                        Timber.e(e, "Exception in Dashboard _views%snull, _views.fragmentstore%snull",if (_views == null) "==" else "!=", if (_views?.fragmentstore != null) "!=" else "==")
                        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard_fragment, parent, false)
                        FragmentViewHolder(itemView)
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // bound statically and in onViewAttachedToWindow
        }

        /**
         * Runs on every attach, not just the first, so the id and fragment are re-checked after
         * scrolling. An unbound holder has NO_POSITION, for which getOrNull returns null and the
         * holder is left alone.
         */
        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            if (holder is FragmentViewHolder && holder.itemView is FragmentContainerView) {
                val fragmentContainerView = holder.itemView as FragmentContainerView
                val item = getItem(holder.bindingAdapterPosition)
                if (item != null) {
                    (holder.itemView as FragmentContainerView).id = item.id
                    item.fragmentClass?.let { guaranteeDashboardFragmentLoaded(fragmentContainerView, it) }
                }
            }
            super.onViewAttachedToWindow(holder)
        }

        private fun guaranteeDashboardFragmentLoaded(fragmentContainerView: FragmentContainerView, fragmentClass: Class<out Fragment>) {
            // Looks the fragment up by container id, so a fragment restored or created earlier for
            // that section is reused rather than duplicated.
            val existingFragment = childFragmentManager.findFragmentById(fragmentContainerView.id)
            if (existingFragment == null) {
                // commitNow makes the fragment exist before this attach callback returns.
                // allowStateLoss lets the transaction go through even after state has been saved.
                // The class needs a no-argument constructor, or getDeclaredConstructor throws.
                childFragmentManager.commitNow(allowStateLoss = true) {
                    replace(fragmentContainerView.id, fragmentClass.getDeclaredConstructor().newInstance())
                }
            }
        }

        private inner class FragmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        private inner class ConfigurationButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            init {
                // The click listener is set once per holder, since binding does nothing.
                itemView.onClick { showConfiguration() }
            }

            private fun showConfiguration() {
                val dlg = DashboardConfigurationFragment()
                // Shown through the child fragment manager with no tag, so it belongs to this
                // fragment.
                dlg.show(childFragmentManager, null)
            }
        }
    }
}
