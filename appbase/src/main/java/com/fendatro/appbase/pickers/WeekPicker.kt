package com.fendatro.appbase.pickers

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.util.Consumer
import androidx.fragment.app.DialogFragment
import com.fendatro.commons.appbase.R
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import org.joda.time.DateTimeConstants

/**
 * Picks a week (Monday to Sunday) by picking any of its days; hands back the week's interval.
 */
open class WeekPicker : DialogFragment() {

    private var consumer: Consumer<DayInterval>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val selected = requireArguments().getSerializable(ARG_WEEK) as Day? ?: Day.today()
        val dialog = DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                consumer?.accept(weekOf(Day(year, month + 1, dayOfMonth)))
            },
            selected.year, selected.monthOfYear - 1, selected.dayOfMonth
        )
        dialog.setTitle(R.string.picker_week_title)
        return dialog
    }

    override fun onPause() {
        super.onPause()
        dismissAllowingStateLoss()
    }

    companion object {
        private const val ARG_WEEK = "week"

        /** The Monday-to-Sunday week that holds [day]. */
        @JvmStatic
        fun weekOf(day: Day): DayInterval {
            val monday = day.withDayOfWeek(DateTimeConstants.MONDAY)
            return DayInterval(monday, monday.plusDays(6))
        }

        /**
         * Picks a week starting from the one that holds [week] (the current week if null).
         */
        @JvmStatic
        fun pickWeek(
            pickerHost: PickerHost,
            week: Day?,
            tag: String? = null,
            consumer: Consumer<DayInterval>,
        ) {
            val picker = WeekPicker()
            picker.arguments = bundleOf(ARG_WEEK to week)
            picker.consumer = consumer
            picker.show(pickerHost.hostFragmentManager, tag)
        }
    }
}
