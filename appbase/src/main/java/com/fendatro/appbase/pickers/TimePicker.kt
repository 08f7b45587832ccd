package com.fendatro.appbase.pickers

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import androidx.core.os.bundleOf
import androidx.core.util.Consumer
import androidx.fragment.app.DialogFragment
import com.fendatro.library.util.Day
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Picks a time of day in a given time zone. The picked hour and minute are set on the day of
 * the reference date (or of the initial time, or today in that zone), and the result is handed
 * back in UTC.
 */
open class TimePicker : DialogFragment() {

    private var resultListener: Consumer<DateTime>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val zone = DateTimeZone.forID(args.getString(ARG_ZONE) ?: DateTimeZone.getDefault().id)
        val initial = (args.getSerializable(ARG_TIME) as DateTime? ?: DateTime.now()).withZone(zone)
        val referenceDate = args.getSerializable(ARG_REFERENCE_DATE) as Day?
        return TimePickerDialog(
            requireContext(),
            { _, hourOfDay, minute ->
                val base = referenceDate?.toDateTime(zone) ?: initial
                val picked = base
                    .withTime(hourOfDay, minute, 0, 0)
                    .withZone(DateTimeZone.UTC)
                resultListener?.accept(picked)
            },
            initial.hourOfDay, initial.minuteOfHour,
            DateFormat.is24HourFormat(requireContext())
        )
    }

    override fun onPause() {
        super.onPause()
        dismissAllowingStateLoss()
    }

    companion object {
        private const val ARG_REFERENCE_DATE = "referenceDate"
        private const val ARG_TIME = "dateTime"
        private const val ARG_ZONE = "timeZone"

        @JvmStatic
        fun pickTime(
            host: PickerHost,
            referenceDate: Day?,
            dateTime: DateTime?,
            timeZone: DateTimeZone,
            resultListener: Consumer<DateTime>,
        ) {
            val picker = TimePicker()
            picker.arguments = bundleOf(
                ARG_REFERENCE_DATE to referenceDate,
                ARG_TIME to dateTime,
                ARG_ZONE to timeZone.id,
            )
            picker.resultListener = resultListener
            picker.show(host.hostFragmentManager, null)
        }
    }
}
