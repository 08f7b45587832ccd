package com.fendatro.appbase.pickers

import android.app.Dialog
import android.os.Bundle
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.util.Consumer
import androidx.fragment.app.DialogFragment
import com.fendatro.commons.appbase.R
import org.joda.time.LocalDate

/**
 * Picks a year with one wheel.
 */
open class YearPicker : DialogFragment() {

    private var consumer: Consumer<Int>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val initial = requireArguments().getInt(ARG_YEAR, LocalDate.now().year)
        val yearWheel = NumberPicker(requireContext()).apply {
            minValue = MonthPicker.MIN_YEAR
            maxValue = MonthPicker.MAX_YEAR
            wrapSelectorWheel = false
            value = initial
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.picker_year_title)
            .setView(yearWheel)
            .setPositiveButton(android.R.string.ok) { _, _ -> consumer?.accept(yearWheel.value) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    override fun onPause() {
        super.onPause()
        dismissAllowingStateLoss()
    }

    companion object {
        private const val ARG_YEAR = "year"

        /** Picks a year, starting at [year]. */
        @JvmStatic
        fun pickYear(pickerHost: PickerHost, year: Int, consumer: Consumer<Int>) {
            val picker = YearPicker()
            picker.arguments = bundleOf(ARG_YEAR to year)
            picker.consumer = consumer
            picker.show(pickerHost.hostFragmentManager, null)
        }
    }
}
