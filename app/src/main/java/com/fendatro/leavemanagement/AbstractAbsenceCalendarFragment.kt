package com.fendatro.leavemanagement

import com.fendatro.BaseFragment
import com.fendatro.library.data.model.Absence

/**
 * Superclass for all absence calendar views.
 */
abstract class AbstractAbsenceCalendarFragment : BaseFragment() {

    /**
     * Shall be called whenever the detail view of an absence
     * is closed for this fragment to be able to adapt the display of the Absence according to any changes.
     *
     * @param absence the [Absence] that has been displayed and potentially edited.
     */
    open fun onBackFromDetailView(absence: Absence) {}
}
