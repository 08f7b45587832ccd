/*
 * Shows a bottom sheet for a single time tracking entry: a header describing the entry sits above
 * a menu list built by the base class. createInstance packs the entry id, an optional user name
 * and an optional Day into the fragment arguments, and onViewCreated reads them back to look up
 * the entry and fill the header. The view model is taken from the grandparent fragment, so its
 * repository and settings are the same ones that fragment uses. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package com.fendatro.timetracking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendatro.R
import com.fendatro.appbase.bottomsheets.AbstractBottomSheetMenuFragment
import com.fendatro.appbase.utils.setTextOrHide
import com.fendatro.databinding.FragmentTimetrackingBottomsheetBinding
import com.fendatro.databinding.ItemBottomsheetTimetrackingHeaderBinding
import com.fendatro.library.data.model.TimetrackingDetail
import com.fendatro.library.data.model.getTaskName
import com.fendatro.library.util.CanonicalTime
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day

class TimetrackingBottomsheetFragment : AbstractBottomSheetMenuFragment() {

    companion object {

        private const val ARG_TIMETRACKING_ID = "timetrackingId"
        private const val ARG_FULLUSERNAME = "fullUserName"
        private const val ARG_DAY = "day"

        /**
         * Besides the three entry values, the bundle carries menu_timetrackings_item under the
         * base class key ARG_MENU_RES. Null user names and days are stored as null and read back
         * as null.
         */
        fun createInstance(timetrackingId: Long, fullUserName: String?, day: Day?): TimetrackingBottomsheetFragment {
            return TimetrackingBottomsheetFragment().apply {
                arguments = bundleOf(
                    ARG_TIMETRACKING_ID to timetrackingId,
                    ARG_FULLUSERNAME to fullUserName,
                    ARG_DAY to day,
                    ARG_MENU_RES to R.menu.menu_timetrackings_item
                )
            }
        }
    }

    private val viewModel: TimetrackingViewModel by viewModels(
        ownerProducer = {
            // the view model is shared with the grandparent fragment
            requireParentFragment().requireParentFragment()
        }
    )

    private var _views: FragmentTimetrackingBottomsheetBinding? = null
    /**
     * checkNotNull throws IllegalStateException if views is read before onCreateView or after
     * onDestroyView.
     */
    private val views get() = checkNotNull(_views)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _views = FragmentTimetrackingBottomsheetBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding the destroyed view hierarchy.
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing id falls back to 0. If the repository finds no entry, the method returns
        // before setting an adapter, so the sheet shows an empty list.
        val timetrackingDetail = viewModel.timetrackingRepository.getTimetrackingDetail(arguments?.getLong(ARG_TIMETRACKING_ID) ?: 0) ?: return
        val fullUserName = arguments?.getString(ARG_FULLUSERNAME)
        // BundleCompat reads the Serializable the same way on every API level and yields null when
        // no day was passed.
        val day = arguments?.let { BundleCompat.getSerializable(it, ARG_DAY, Day::class.java) }
        val header = ItemBottomsheetTimetrackingHeaderBinding.inflate(layoutInflater, views.listview, false)
        header.icon.setImageResource(TimetrackingDetail.getTaskIcon(timetrackingDetail))
        val context = requireContext()
        header.task.text = timetrackingDetail.getTaskName(context, viewModel.shouldShowNodeNumbers)
        header.project.setTextOrHide(timetrackingDetail.projectPath)
        header.client.setTextOrHide(timetrackingDetail.clientName)
        header.time.text = TimetrackingUtils.formatTimetrackingInterval(requireContext(), timetrackingDetail, day)
        // A running entry has no end time, so its duration is measured up to now. The text is set
        // once and does not advance while the sheet stays open.
        header.duration.text = DateUtils.formatDuration(timetrackingDetail.startTime, timetrackingDetail.endTime ?: CanonicalTime.now())
        header.user.setTextOrHide(fullUserName)

        // The filled header is handed to buildMenu, so it appears together with the menu items in
        // the list.
        views.listview.adapter = buildMenu(header.root) as RecyclerView.Adapter<*>
    }

    /**
     * Expanding the sheet on every start shows the header and menu without dragging. If the dialog
     * is not a BottomSheetDialog, nothing changes.
     */
    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog?)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

}
