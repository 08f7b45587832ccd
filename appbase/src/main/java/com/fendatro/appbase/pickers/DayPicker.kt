package com.fendatro.appbase.pickers

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.util.Consumer
import androidx.fragment.app.DialogFragment
import com.fendatro.library.util.Day

/**
 * Picks a single day. The callback lives only as long as the dialog instance: the dialog closes
 * itself when paused, so it never comes back without one.
 */
open class DayPicker : DialogFragment() {

    private var consumer: Consumer<Day>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val selected = args.getSerializable(ARG_SELECTED) as Day? ?: Day.today()
        val dialog = DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                consumer?.accept(Day(year, month + 1, dayOfMonth))
            },
            selected.year, selected.monthOfYear - 1, selected.dayOfMonth
        )
        (args.getSerializable(ARG_MIN) as Day?)?.let { dialog.datePicker.minDate = it.beginOfLocal.millis }
        (args.getSerializable(ARG_MAX) as Day?)?.let { dialog.datePicker.maxDate = it.beginOfLocal.millis }
        return dialog
    }

    override fun onPause() {
        super.onPause()
        dismissAllowingStateLoss()
    }

    companion object {
        private const val ARG_SELECTED = "selectedDay"
        private const val ARG_MIN = "minDay"
        private const val ARG_MAX = "maxDay"

        /**
         * Picks a day starting at [selectedDay] (today if null), limited to [minDay]..[maxDay].
         */
        @JvmStatic
        fun pickDay(
            host: PickerHost,
            selectedDay: Day?,
            minDay: Day? = null,
            maxDay: Day? = null,
            consumer: Consumer<Day>,
        ) {
            show(host, null, selectedDay, minDay, maxDay, consumer)
        }

        /**
         * Picks a day, showing the dialog under [tag]. The screens name the host and the day
         * differently (`pickerHost`/`fragment`, `selectedDay`/`currentDay`); either works.
         */
        @JvmStatic
        fun pickDay(
            host: PickerHost? = null,
            tag: String?,
            selectedDay: Day? = null,
            pickerHost: PickerHost? = null,
            fragment: PickerHost? = null,
            currentDay: Day? = null,
            consumer: Consumer<Day>,
        ) {
            val pickerHostToUse = requireNotNull(host ?: pickerHost ?: fragment) { "no picker host" }
            show(pickerHostToUse, tag, selectedDay ?: currentDay, null, null, consumer)
        }

        private fun show(host: PickerHost, tag: String?, selectedDay: Day?, minDay: Day?, maxDay: Day?, consumer: Consumer<Day>) {
            val picker = DayPicker()
            picker.arguments = bundleOf(ARG_SELECTED to selectedDay, ARG_MIN to minDay, ARG_MAX to maxDay)
            picker.consumer = consumer
            picker.show(host.hostFragmentManager, tag)
        }
    }
}
