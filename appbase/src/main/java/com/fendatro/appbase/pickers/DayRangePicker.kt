/*
 * Shows Material's date range picker, converting days to and from UTC milliseconds. The confirmed
 * range goes to the consumer as a DayInterval.
 */
package com.fendatro.appbase.pickers

import androidx.core.util.Consumer
import androidx.core.util.Pair
import com.fendatro.commons.appbase.R
import com.fendatro.library.util.Day
import com.fendatro.library.util.DayInterval
import com.google.android.material.datepicker.MaterialDatePicker
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Picks a range of days with Material's range calendar. Its selection is in UTC milliseconds
 * at the start of each day.
 */
open class DayRangePicker {

    companion object {
        @JvmStatic
        fun pickDayRange(
            pickerHost: PickerHost,
            tag: String? = null,
            selection: DayInterval?,
            consumer: Consumer<DayInterval>,
        ) {
            val builder = MaterialDatePicker.Builder.dateRangePicker()
                .setTitleText(R.string.picker_dayrange_title)
            selection?.let {
                // Both ends are converted in UTC, the zone the calendar's selection uses, so the
                // device's offset does not move a day.
                builder.setSelection(Pair(utcMillis(it.start), utcMillis(it.end)))
            }
            val picker = builder.build()
            picker.addOnPositiveButtonClickListener { range ->
                val first = range.first ?: return@addOnPositiveButtonClickListener
                val second = range.second ?: first
                consumer.accept(DayInterval(dayOf(first), dayOf(second)))
            }
            picker.show(pickerHost.hostFragmentManager, tag)
        }

        private fun utcMillis(day: Day): Long = day.toDateTime(DateTimeZone.UTC).millis

        /**
         * Read back in UTC as well, so utcMillis and dayOf undo each other.
         */
        private fun dayOf(utcMillis: Long): Day = Day(DateTime(utcMillis, DateTimeZone.UTC))
    }
}
