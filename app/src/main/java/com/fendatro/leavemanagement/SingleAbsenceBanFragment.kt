/*
 * Shows one absence ban as a full-screen dialog with its type, start and end dates and reason. The
 * view is built in onCreateDialog, not onCreateView. The view model is built by a factory from two
 * ids passed in the fragment arguments. Each update of the view model's absenceBan fills the
 * fields.
 */
package com.fendatro.leavemanagement

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.fendatro.R
import com.fendatro.appbase.leavemanagement.AbsenceUtils
import com.fendatro.databinding.FragmentSingleabsencebanBinding
import com.fendatro.library.data.model.AbsenceBan
import com.fendatro.library.util.DateUtils

class SingleAbsenceBanFragment : DialogFragment() {

    private var _views: FragmentSingleabsencebanBinding? = null
    private val views: FragmentSingleabsencebanBinding get() = _views!!

    /**
     * requireArguments throws if no arguments were set; getInt gives 0 for a missing key.
     */
    private val viewModel: SingleAbsenceBanViewModel by viewModels {
        viewModelFactory {
            initializer {
                SingleAbsenceBanViewModel(
                    checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]),
                    requireArguments().getInt(ARG_ABSENCEBAN_ID),
                    requireArguments().getInt(ARG_ABSENCETYPE_COMPOSITE_ID)
                )
            }
        }
    }

    /* ------------------------------------------------------------------------ *
     * DialogFragment
     * ------------------------------------------------------------------------ */

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated here because this dialog sets its own content view, and the binding must exist
        // before onDialogViewCreated reads it.
        _views = FragmentSingleabsencebanBinding.inflate(requireActivity().layoutInflater)
        onDialogViewCreated(views.root)
        return Dialog(requireContext(), R.style.Theme_FendaTro_FullscreenDialog).apply {
            setContentView(views.root)
            // Called after setContentView so the window fills the screen.
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view is not kept; views throws after this point.
        _views = null
    }

    private fun onDialogViewCreated(view: View) {
        views.toolbar.setNavigationOnClickListener { dismiss() }

        // The fragment itself is the lifecycle owner here, so the observer stays active as long as
        // the fragment is started.
        viewModel.absenceBan.observe(this) { applyAbsenceBan(it) }
    }

    /* ------------------------------------------------------------------------ *
     * Logic
     * ------------------------------------------------------------------------ */

    fun applyAbsenceBan(absenceBan: AbsenceBan?) {
        // A null ban leaves every field as it was.
        absenceBan ?: return
        views.apply {
            // The type name comes from the composite type id given to the view model, not from the
            // ban object.
            absenceType.setText(AbsenceUtils.getAbsenceBanName(requireContext(), viewModel.absenceManager, viewModel.compositeTypeId))
            startDate.setText(DateUtils.formatDate(requireContext(), absenceBan.fromDate))
            endDate.setText(DateUtils.formatDate(requireContext(), absenceBan.toDate))
            comment.setText(absenceBan.reason)
        }
    }

    companion object {
        /**
         * Keys of the arguments bundle that the view model factory reads.
         */
        const val ARG_ABSENCEBAN_ID = "absenceBanId"
        const val ARG_ABSENCETYPE_COMPOSITE_ID = "absenceTypeCompositeId"
    }
}
