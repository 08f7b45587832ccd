package com.fendatro.appbase.leavemanagement

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.commons.appbase.databinding.AppbaseItemAbsenceBinding
import com.fendatro.library.data.model.AbsenceDetail
import com.fendatro.library.util.DateUtils

/**
 * A row showing an absence: type tile and name, dates, user, duration, state and whether it was
 * passed on from a group. The row's layout must have the views of `appbase_item_absence`.
 */
abstract class BaseAbsenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val views: AppbaseItemAbsenceBinding = AppbaseItemAbsenceBinding.bind(itemView)

    open fun bind(absence: AbsenceDetail?, showUser: Boolean) {
        if (absence == null) {
            itemView.visibility = View.INVISIBLE
            return
        }
        itemView.visibility = View.VISIBLE
        val context = itemView.context
        views.absenceType.text = AbsenceUtils.getAbsenceName(context, absence)
        val from = absence.fromDate
        val to = absence.toDate ?: from
        views.fromToDates.text = if (from != null && to != null) DateUtils.formatDateRange(context, from, to) else ""
        views.username.text = absence.fullName
        views.username.visibility = if (showUser && !absence.fullName.isNullOrEmpty()) View.VISIBLE else View.GONE
        views.absenceDuration.text = AbsenceUtils.formatDuration(absence)
        views.statusIcon.visibility = View.VISIBLE
        views.statusIcon.setImageResource(AbsenceUtils.getStatusDrawableId(absence.status))
        views.inheritedIcon.visibility = if (absence.inheritedUserIds.isNullOrEmpty()) View.GONE else View.VISIBLE
        AbsenceUtils.setAbsenceIcon(views.absenceTypeIcon, absence)
        onSelectionChanged(false)
    }

    /** Shows whether the row is selected. */
    open fun onSelectionChanged(isSelected: Boolean) {
        itemView.isActivated = isSelected
    }
}
