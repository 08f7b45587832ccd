package com.fendatro.appbase.leavemanagement

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.graphics.ColorUtils
import com.fendatro.commons.appbase.R
import com.fendatro.library.data.model.Absence
import com.fendatro.library.data.model.AbsenceBan
import com.fendatro.library.data.model.AbsenceDayDetail
import com.fendatro.library.data.model.AbsenceDetail
import com.fendatro.library.managers.AbsenceManager
import com.fendatro.library.util.DateUtils
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat

open class AbsenceUtils {

    companion object {

        private val BEGIN_TIME_FORMAT = DateTimeFormat.forPattern("HH:mm")

        /** Ban type: the ban holds for the whole company. */
        const val BAN_TYPE_COMPANY = 1
        /** Ban type: the ban holds for some departments. */
        const val BAN_TYPE_DEPARTMENTS = 2

        /** Whom [ban] holds for, as [BAN_TYPE_COMPANY] or [BAN_TYPE_DEPARTMENTS]. */
        @JvmStatic
        fun banTypeOf(ban: AbsenceBan): Int =
            if (ban.departmentIds.isNullOrEmpty()) BAN_TYPE_COMPANY else BAN_TYPE_DEPARTMENTS

        /**
         * The name of an absence ban of [compositeTypeId] (see [banTypeOf]). The absence manager
         * is not needed for the names this app knows, which are its own texts.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun getAbsenceBanName(context: Context, absenceManager: AbsenceManager?, compositeTypeId: Int): String =
            when (compositeTypeId) {
                BAN_TYPE_DEPARTMENTS -> context.getString(R.string.appbase_absence_ban_departments)
                else -> context.getString(R.string.appbase_absence_ban)
            }

        /** The local begin time ("HH:mm") of a part-day absence; null if none or unreadable. */
        @JvmStatic
        fun parseBeginTime(begin: String?): LocalTime? {
            if (begin.isNullOrBlank()) return null
            return try {
                BEGIN_TIME_FORMAT.parseLocalTime(begin.trim())
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        /**
         * An absence standing for a day whose absence request is not known (any more): id 0, the
         * day alone, with the day's type, colour and state.
         */
        @JvmStatic
        fun createAbsencePlaceholder(absenceDay: AbsenceDayDetail): AbsenceDetail = AbsenceDetail(
            id = 0,
            userId = absenceDay.userId,
            absenceTypeId = absenceDay.absenceTypeId,
            fromDate = absenceDay.date,
            toDate = absenceDay.date,
            status = if (absenceDay.isPending) Absence.STATUS_PENDING else Absence.STATUS_GRANTED,
            absenceTypeNameConst = absenceDay.absenceTypeNameConst,
            color = absenceDay.color,
            durationHours = absenceDay.durationHours,
        )

        /** The absence's type name as shown; a public holiday shows its own name. */
        @JvmStatic
        fun getAbsenceName(context: Context, absence: AbsenceDetail): String = when {
            absence.isPublicHoliday ->
                absence.requestComment?.takeIf { it.isNotBlank() } ?: context.getString(R.string.appbase_absence_publicholiday)
            !absence.absenceTypeName.isNullOrBlank() -> absence.absenceTypeName!!
            else -> context.getString(R.string.appbase_absence_unknown)
        }

        /** The days the absence takes, or its hours for a part-day absence. */
        @JvmStatic
        fun formatDuration(absence: AbsenceDetail): String =
            if (absence.durationDays > 0f || absence.durationHours <= 0f) {
                DateUtils.formatDurationDays(absence.durationDays.toDouble())
            } else {
                DateUtils.formatDuration(absence.durationHours.toDouble())
            }

        @JvmStatic
        @DrawableRes
        fun getStatusDrawableId(status: Int): Int = when (status) {
            Absence.STATUS_GRANTED -> R.drawable.appbase_ic_status_granted
            Absence.STATUS_DECLINED -> R.drawable.appbase_ic_status_declined
            else -> R.drawable.appbase_ic_status_pending
        }

        /** Shows the absence's type as a coloured tile with the type's initials. */
        @JvmStatic
        fun setAbsenceIcon(view: TextView, absence: AbsenceDetail) {
            setAbsenceIcon(view, abbreviate(getAbsenceName(view.context, absence)), absence.color, absence.isPending)
        }

        /**
         * Shows [label] on a tile of [color]; a pending absence gets a pale tile with a border in
         * the colour instead.
         */
        @JvmStatic
        fun setAbsenceIcon(view: TextView, label: String, @ColorInt color: Int, isPending: Boolean) {
            val opaque = ColorUtils.setAlphaComponent(color, 255)
            val radius = 4 * view.resources.displayMetrics.density
            view.background = GradientDrawable().apply {
                cornerRadius = radius
                if (isPending) {
                    setColor(ColorUtils.setAlphaComponent(opaque, 64))
                    setStroke((2 * view.resources.displayMetrics.density).toInt(), opaque)
                } else {
                    setColor(opaque)
                }
            }
            val onTile = if (isPending || ColorUtils.calculateLuminance(opaque) > 0.5) Color.BLACK else Color.WHITE
            view.setTextColor(onTile)
            view.text = label
        }

        private fun abbreviate(name: String): String {
            val words = name.split(' ', '-').filter { it.isNotBlank() }
            return when {
                words.size >= 2 -> "${words[0][0]}${words[1][0]}".uppercase()
                words.size == 1 -> words[0].take(2).uppercase()
                else -> ""
            }
        }
    }
}
