package com.fendatro.appbase.pickers

import android.view.View
import androidx.core.util.Consumer
import com.fendatro.commons.appbase.R
import com.fendatro.library.dagger.Library
import com.fendatro.library.data.model.WorkSchedule

/**
 * Picks one of the account's work schedules.
 */
open class WorkSchedulePicker : AbstractPickerFragment<WorkSchedule>() {

    override fun getAllItems(): List<WorkSchedule> = Library.getComponent().appDatabase().workScheduleDAO().findAll()

    override fun getSingleSelectionTitle(): Int = R.string.picker_workschedule_title

    override fun getMultiSelectionTitle(): Int = R.string.picker_workschedule_title

    override fun applyToViewHolder(item: WorkSchedule, holder: PickerListAdapter.ViewHolder) {
        holder.views.text.text = item.name.orEmpty()
        holder.views.avatar.visibility = View.GONE
    }

    override fun match(item: WorkSchedule, searchText: String): Boolean =
        item.name?.contains(searchText, ignoreCase = true) == true

    companion object {
        @JvmStatic
        fun pickWorkSchedule(host: PickerHost, selection: WorkSchedule?, consumer: Consumer<WorkSchedule>) {
            val picker = WorkSchedulePicker()
            picker.multiSelectionEnabled = false
            picker.emptySelectionAllowed = false
            picker.setInitiallySelectedItems(selection, null)
            picker.consumer = Consumer { picked -> picked.firstOrNull()?.let { consumer.accept(it) } }
            picker.show(host.hostFragmentManager, null)
        }
    }
}
