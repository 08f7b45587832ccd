/*
 * Models a single row of a time tracking list. A row is either a real entry (regular, absence or
 * comp time) or a placeholder row for adding an entry or marking a gap. Start and end are stored
 * separately from the optional entry, and permission flags decide whether the row can be edited,
 * deleted or split. Type gives each row kind an integer code, a layout and a gravity value.
 */
package com.fendatro.timetracking

import androidx.annotation.LayoutRes
import com.fendatro.R
import com.fendatro.library.data.model.TimetrackingDetail
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

data class TimetrackingItem(
    val type: Type,
    val fullUserName: String? = null,

    val timetracking: TimetrackingDetail? = null,

    val start: DateTime,
    val end: DateTime?,

    val isTimesheetApproved: Boolean = false,
    val isDeletable: Boolean = false,
    val isEditable: Boolean = false,
) {

    companion object {

        /**
         * Five minutes, which is 300 seconds.
         */
        private val MIN_SPLITTABLE_DURATION_SECONDS = TimeUnit.MINUTES.toSeconds(5)

    }

    /**
     * Shortcut for checking if this is a non-empty timetracking.
     */
    val isRealTimetracking get() = type == Type.REGULAR || type == Type.ABSENCE || type == Type.COMPTIME

    /**
     * Shortcut for checking if this timetracking is not locked.
     */
    val isNotLocked get() = !isTimesheetApproved

    /**
     * A null entry makes the isRunning comparison false, so placeholder rows are never splittable.
     * An editable, stopped entry with a duration of 299 is not splittable; with 300 it is.
     */
    val isSplittable get() = isEditable && (timetracking?.isRunning == false && timetracking.duration >= MIN_SPLITTABLE_DURATION_SECONDS)

    /**
     * ABSENCE and COMPTIME share the absence layout.
     */
    enum class Type(val value: Int, @LayoutRes val layoutResId: Int, val gravity: Int) {
        ABSENCE(0, R.layout.item_timetracking_absence, 0),
        COMPTIME(1, R.layout.item_timetracking_absence, 0),
        REGULAR(2, R.layout.item_timetracking, 1),
        ADD(3, R.layout.item_timetracking_add, 1),
        GAP(4, R.layout.item_timetracking_gap, 1);

        @Suppress("unused")
        companion object {

            @JvmStatic
            fun valueOf(value: Int): Type {
                // This maps a code back to its constant, the reverse of value. Any code outside 0
                // to 4 throws IllegalStateException.
                return when (value) {
                    0 -> ABSENCE
                    1 -> COMPTIME
                    2 -> REGULAR
                    3 -> ADD
                    4 -> GAP
                    else -> error("Unknown value.")
                }
            }

        }

    }

}
