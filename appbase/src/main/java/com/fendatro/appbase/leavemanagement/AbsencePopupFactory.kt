/*
 * Builds a vertical LinearLayout with a rounded, theme-coloured background, adds one row per
 * absence day and then one per ban, measures it against maxWidth and hands it to
 * createPopupWindow. The row click handlers capture the popup variable, so each tap can dismiss
 * the popup before passing its value on to the caller's callback.
 */
package com.fendatro.appbase.leavemanagement

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fendatro.appbase.translation.translate
import com.fendatro.appbase.utils.PopupFactory
import com.fendatro.appbase.utils.dpToPx
import com.fendatro.commons.appbase.R
import com.fendatro.library.data.model.AbsenceBan
import com.fendatro.library.data.model.AbsenceDayDetail
import com.fendatro.library.util.DateUtils

/**
 * A popup listing the absences and absence bans of a calendar day; a tap on an absence hands on
 * its request id, a tap on a ban the ban.
 */
open class AbsencePopupFactory(host: Fragment) : PopupFactory(host) {

    /**
     * An absence ban as the calendar shows it. [compositeTypeId] says whom it holds for:
     * [AbsenceUtils.BAN_TYPE_COMPANY] or [AbsenceUtils.BAN_TYPE_DEPARTMENTS].
     */
    data class SingleAbsenceBan(val absenceBanId: Int, val compositeTypeId: Int)

    fun createAbsencePopup(
        absenceDays: List<AbsenceDayDetail>,
        absenceBans: List<AbsenceBan>,
        onAbsenceClicked: (Int) -> Unit,
        onAbsenceBanClicked: (SingleAbsenceBan) -> Unit,
    ): PopupWindow {
        /**
         * Declared before the rows because their click handlers capture it; it is assigned before
         * the method returns, so no tap can reach it unset.
         */
        lateinit var popup: PopupWindow
        /**
         * One 12dp unit drives all spacing: the container takes half of it above and below, and
         * each row derives its own padding from it.
         */
        val padding = dpToPx(12).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, padding / 2, 0, padding / 2)
            background = GradientDrawable().apply {
                cornerRadius = dpToPx(8)
                setColor(themeColor(android.R.attr.colorBackground, 0xFFFFFFFF.toInt()))
            }
        }
        for (absenceDay in absenceDays) {
            val requestId = absenceDay.requestId
            // When the absence type's constant has no translation, the row falls back to the
            // generic "unknown" text.
            val name = context.translate(absenceDay.absenceTypeNameConst) ?: context.getString(R.string.appbase_absence_unknown)
            val hours = DateUtils.formatDuration(absenceDay.durationHours.toDouble())
            content.addView(row(absenceDay.color, "$name · $hours", padding) {
                // A day without a request id gives a row that does nothing on tap and leaves the
                // popup open.
                if (requestId != null) {
                    popup.dismiss()
                    onAbsenceClicked(requestId)
                }
            })
        }
        for (ban in absenceBans) {
            val typeId = AbsenceUtils.banTypeOf(ban)
            // listOfNotNull drops a missing name, and takeIf drops a blank reason; for example a
            // name "X" with reason "  " gives just "X".
            val label = listOfNotNull(
                AbsenceUtils.getAbsenceBanName(context, null, typeId),
                ban.reason?.takeIf { it.isNotBlank() },
            ).joinToString(" · ")
            // Ban rows take the theme's error colour for their dot, falling back to the given
            // value if the theme lacks it.
            content.addView(row(themeColor(androidx.appcompat.R.attr.colorError, 0xFFB00020.toInt()), label, padding) {
                popup.dismiss()
                onAbsenceBanClicked(SingleAbsenceBan(ban.id, typeId))
            })
        }
        /**
         * The content is measured at most maxWidth wide and as tall as its rows need before it is
         * passed to createPopupWindow.
         */
        content.measure(
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        popup = createPopupWindow(content)
        return popup
    }

    /**
     * The end padding is twice the start padding; with 12dp, a row is padded 12dp at the start,
     * 24dp at the end and 6dp above and below.
     */
    private fun row(color: Int, text: String, padding: Int, onClick: () -> Unit): View {
        val marker = dpToPx(12).toInt()
        return TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding / 2, padding * 2, padding / 2)
            compoundDrawablePadding = padding
            val dot = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(color)
                setSize(marker, marker)
            }
            setCompoundDrawablesRelativeWithIntrinsicBounds(dot, null, null, null)
            setOnClickListener { onClick() }
        }
    }

    /**
     * A theme attribute may point to a colour resource (resourceId set), whose colour state list
     * gives its default colour, or may hold the colour inline in data; an attribute that does not
     * resolve gives the fallback.
     */
    private fun themeColor(attr: Int, fallback: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return fallback
        return if (value.resourceId != 0) context.getColorStateList(value.resourceId).defaultColor else value.data
    }
}
