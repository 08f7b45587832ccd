/*
 * Department variant of the user-group calendar screen: it supplies a view model bound to the
 * department absence overview permission and the Department group type, and opens a department
 * picker whose result becomes the view model's filters.
 */
package com.fendatro.leavemanagement.usergroupcalendars

import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.fendatro.appbase.pickers.DepartmentPicker
import com.fendatro.library.annotations.ScreenName
import com.fendatro.library.data.model.Department
import com.fendatro.library.data.model.UserGroup
import com.fendatro.library.permissions.Permission

@ScreenName("Absences-Departments")
class DepartmentCalendarFragment : AbstractUsergroupCalendarFragment() {

    /**
     * Created lazily on first access and kept for the fragment's lifetime, so the factory runs at
     * most once per fragment.
     */
    override val viewModel: UsergroupCalendarViewModel by viewModels {
        viewModelFactory {
            initializer {
                UsergroupCalendarViewModel(
                    Permission.ABSENCE_DAYS__DEPARTMENT_ABSENCES_OVERVIEW_USERS,
                    Department::class.java)
            }
        }
    }

    override fun pickUserGroups(initialGroups: List<UserGroup>) {
        // The picker starts from the current groups and sends its chosen result to
        // viewModel.setFilters.
        DepartmentPicker.pickDepartments(this, initialGroups) { viewModel.setFilters(it) }
    }

}
