package com.fendatro.appbase.pickers

import android.view.View
import androidx.core.util.Consumer
import com.fendatro.commons.appbase.R
import com.fendatro.library.dagger.Library
import com.fendatro.library.data.model.Department
import com.fendatro.library.data.model.UserGroup

/**
 * Picks one or several departments, shown as their tree.
 */
open class DepartmentPicker : AbstractPickerFragment<Department>() {

    override fun getAllItems(): List<Department> = Library.getComponent().userRepository().allDepartments

    override fun getSingleSelectionTitle(): Int = R.string.picker_department_title

    override fun getMultiSelectionTitle(): Int = R.string.picker_departments_title

    override fun applyToViewHolder(item: Department, holder: PickerListAdapter.ViewHolder) {
        holder.views.text.text = item.name
        holder.intentLevel = item.level
        holder.views.avatar.setImageResource(R.drawable.appbase_ic_department)
        holder.views.avatar.visibility = View.VISIBLE
    }

    override fun match(item: Department, searchText: String): Boolean =
        item.name.contains(searchText, ignoreCase = true)

    companion object {
        @JvmStatic
        fun pickDepartment(host: PickerHost, selection: Department? = null, consumer: Consumer<Department>) {
            val picker = DepartmentPicker()
            picker.multiSelectionEnabled = false
            picker.emptySelectionAllowed = false
            picker.setInitiallySelectedItems(selection, null)
            picker.consumer = Consumer { picked -> picked.firstOrNull()?.let { consumer.accept(it) } }
            picker.show(host.hostFragmentManager, null)
        }

        /** Picks departments; an empty pick is allowed. Groups other than departments are ignored. */
        @JvmStatic
        fun pickDepartments(host: PickerHost, selection: List<UserGroup>?, consumer: Consumer<List<Department>>) {
            val picker = DepartmentPicker()
            picker.multiSelectionEnabled = true
            picker.emptySelectionAllowed = true
            picker.setInitiallySelectedItems(null, selection?.filterIsInstance<Department>())
            picker.consumer = consumer
            picker.show(host.hostFragmentManager, null)
        }
    }
}
