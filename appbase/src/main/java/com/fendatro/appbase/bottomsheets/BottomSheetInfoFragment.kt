/*
 * Shows one string resource, passed as an int in the arguments, in a padded TextView built in
 * code. showInfoBottomSheet sets that argument and adds the sheet to the host's child fragment
 * manager under a fixed tag. Created without arguments, requireArguments throws; with arguments
 * but no message, the id reads as 0 and setText rejects it.
 */
package com.fendatro.appbase.bottomsheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet that explains something in a short text.
 */
open class BottomSheetInfoFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 24 dp converted to pixels, for example 72 px at density 3.0.
        val padding = (24 * resources.displayMetrics.density).toInt()
        return TextView(requireContext()).apply {
            setPadding(padding, padding, padding, padding)
            TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Medium)
            setText(requireArguments().getInt(ARG_MESSAGE))
        }
    }

    companion object {
        private const val ARG_MESSAGE = "message"
        private const val TAG = "BottomSheetInfoFragment"

        @JvmStatic
        fun showInfoBottomSheet(host: Fragment, @StringRes message: Int) {
            BottomSheetInfoFragment().apply { arguments = bundleOf(ARG_MESSAGE to message) }
                .show(host.childFragmentManager, TAG)
        }
    }
}
