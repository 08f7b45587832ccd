/*
 * Shows a dashboard card listing absences that a subclass's view model supplies, and opens a
 * review screen for any absence the user taps. The view binding exists only between onCreateView
 * and onDestroyView. onViewCreated wires the list, the adapter and the LiveData observers. Between
 * onStart and onStop the card registers with the container view model as a Refreshable. In that
 * time the container can call refresh, which passes to viewModel, and read isRefreshing, which
 * reflects viewModel.busy.
 */
package com.fendatro.leavemanagement

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.leavemanagement.AbsenceListAdapter
import com.fendatro.appbase.leavemanagement.AbsenceReviewActivity
import com.fendatro.appbase.leavemanagement.BaseAbsencesViewModel
import com.fendatro.appbase.views.ListStateIndicatorView
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.dashboard.Refreshable
import com.fendatro.dashboard.RefreshableViewModel
import com.fendatro.databinding.FragmentDashboardAbsencesBinding

/**
 * Fragment that lists the user's absences for the Dashboard.
 */
abstract class AbstractAbsencesCardFragment : BaseFragment(),
    Refreshable {
    /**
     * Non-null only while the view exists; it is set to null in onDestroyView so the fragment does
     * not hold on to a destroyed view hierarchy.
     */
    private var _views: FragmentDashboardAbsencesBinding? = null

    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, so use it
     * only from view callbacks.
     */
    protected val views: FragmentDashboardAbsencesBinding
        get() = _views!!

    /**
     * Supplied by subclasses; this card registers with it only while started.
     */
    abstract val containerViewModel: RefreshableViewModel

    abstract val viewModel: BaseAbsencesViewModel

    /**
     * Created once per fragment instance, so it outlives view recreation and is attached again to
     * each new list in onViewCreated.
     */
    protected val listAdapter: ListAdapter = ListAdapter()

    /* ------------------------------------------------------------------------ *
     * Fragment
     * ------------------------------------------------------------------------ */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = FragmentDashboardAbsencesBinding.inflate(inflater, container, false).also { _views = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(views.listview) {
            layoutManager = MyLinearLayoutManager(requireContext())
            isNestedScrollingEnabled = false
            adapter = listAdapter
            // Tells the list that its size may change as items change.
            setHasFixedSize(false)
        }

        // Observing with viewLifecycleOwner removes the observers when the view is destroyed, so a
        // recreated view does not get duplicate observers.
        viewModel.absences.observe(viewLifecycleOwner) { allAbsences ->
            listAdapter.submitList(allAbsences)
        }
        viewModel.noData.observe(viewLifecycleOwner) { applyNoData(it) }

        listAdapter.clickEvent.handle(viewLifecycleOwner) {
            showAbsenceReview(it.id)
        }
    }

    override fun onStart() {
        super.onStart()
        // Pairs with unregisterRefreshable in onStop, so the container can only refresh this card
        // while it is started.
        containerViewModel.registerRefreshable(this)
    }

    override fun onStop() {
        super.onStop()
        containerViewModel.unregisterRefreshable(this)
    }

    /* ------------------------------------------------------------------------ *
     * Logic
     * ------------------------------------------------------------------------ */

    private fun applyNoData(noData: Boolean) {
        views.emptyListIndicator.setHasNoData(noData)
    }

    private fun showAbsenceReview(absenceId: Int) {
        // Skips the launch when the fragment is not attached, because no host is then available to
        // start the activity.
        if (isAdded) {
            startActivity(Intent(context, AbsenceReviewActivity::class.java).apply {
                putExtra("absenceId", absenceId)
            })
            // Must come right after startActivity so the custom animation applies to the activity
            // just launched.
            activity?.overridePendingTransition(R.anim.fullscreen_dialog_enter, R.anim.activity_stay_in_place)
        }
    }

    override fun refresh() {
        viewModel.refresh()
    }

    /**
     * Lets the container follow the view model's busy flag as this card's refresh state.
     */
    override val isRefreshing: LiveData<Boolean> get() = viewModel.busy

    /* ------------------------------------------------------------------------ *
     * Adapter & ViewHolder
     * ------------------------------------------------------------------------ */

    inner class ListAdapter : AbsenceListAdapter() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_absence_dashboard, parent, false)
            return ViewHolder(view)
        }
    }
}
