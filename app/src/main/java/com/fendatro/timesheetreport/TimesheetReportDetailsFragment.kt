/*
 * Specializes the shared report details screen with the navigation action ids for its settings and
 * violations destinations, and sets the details title on the toolbar after the base view is
 * created.
 */
package com.fendatro.timesheetreport

import android.os.Bundle
import android.view.View

import com.fendatro.R
import com.fendatro.library.annotations.ScreenName

@ScreenName("TimesheetReport")
class TimesheetReportDetailsFragment : AbstractTimesheetReportDetailsFragment() {

  override val settingsNavActionId = R.id.nav_action_timesheet_report_details_to_settings
  override val violationsNavActionId = R.id.nav_action_timesheet_report_details_to_violations

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    views.toolbar.setTitle(R.string.timesheetreport_details_title)
  }
}
