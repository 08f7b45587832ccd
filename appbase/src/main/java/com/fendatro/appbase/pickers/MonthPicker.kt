package com.fendatro.appbase.pickers

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.util.Consumer
import androidx.fragment.app.DialogFragment
import com.fendatro.commons.appbase.R
import org.joda.time.YearMonth
import java.text.DateFormatSymbols

/**
 * Picks a month of a year with two wheels.
 */
open class MonthPicker : DialogFragment() {

    private var consumer: Consumer<YearMonth>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val initial = requireArguments().getSerializable(ARG_MONTH) as YearMonth? ?: YearMonth.now()
        val context = requireContext()
        val monthWheel = NumberPicker(context).apply {
            minValue = 1
            maxValue = 12
            displayedValues = DateFormatSymbols.getInstance().months.take(12).toTypedArray()
            value = initial.monthOfYear
        }
        val yearWheel = NumberPicker(context).apply {
            minValue = MIN_YEAR
            maxValue = MAX_YEAR
            wrapSelectorWheel = false
            value = initial.year
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            addView(monthWheel)
            addView(yearWheel)
        }
        return AlertDialog.Builder(context)
            .setTitle(R.string.picker_month_title)
            .setView(content)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                consumer?.accept(YearMonth(yearWheel.value, monthWheel.value))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    override fun onPause() {
        super.onPause()
        dismissAllowingStateLoss()
    }

    companion object {
        private const val ARG_MONTH = "month"
        internal const val MIN_YEAR = 1970
        internal const val MAX_YEAR = 2100

        /** Picks a month, starting at [month] (the current month if null). */
        @JvmStatic
        fun pickMonth(pickerHost: PickerHost, month: YearMonth?, consumer: Consumer<YearMonth>) {
            val picker = MonthPicker()
            picker.arguments = bundleOf(ARG_MONTH to month)
            picker.consumer = consumer
            picker.show(pickerHost.hostFragmentManager, null)
        }
    }
}
