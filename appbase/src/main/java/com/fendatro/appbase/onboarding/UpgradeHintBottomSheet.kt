package com.fendatro.appbase.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.fendatro.commons.appbase.R
import com.fendatro.commons.appbase.databinding.AppbaseBottomsheetUpgradeHintBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

/**
 * Tells the user that a feature is not part of the account's plan and how it is booked.
 */
open class UpgradeHintBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val views = AppbaseBottomsheetUpgradeHintBinding.inflate(inflater, container, false)
        val feature = requireArguments().getString(ARG_FEATURE_NAME)
        Timber.i("Upgrade hint shown for feature %s", feature)
        views.upgradeMessage.setText(R.string.appbase_upgrade_message)
        views.btClose.setOnClickListener { dismiss() }
        return views.root
    }

    /** Shows the hint over [host]. */
    fun show(host: Fragment) {
        show(host.childFragmentManager, TAG)
    }

    companion object {
        private const val TAG = "UpgradeHintBottomSheet"
        private const val ARG_FEATURE_NAME = "featureName"

        @JvmStatic
        fun newInstance(featureName: String): UpgradeHintBottomSheet =
            UpgradeHintBottomSheet().apply { arguments = bundleOf(ARG_FEATURE_NAME to featureName) }
    }
}
