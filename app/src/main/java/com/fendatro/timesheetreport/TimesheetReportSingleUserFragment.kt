/*
 * A variant of the shared report details screen with its own settings and violations navigation
 * ids and the general report title, and with the toolbar's navigation icon removed after the base
 * view is created.
 */
package com.fendatro.timesheetreport

import android.os.Bundle
import android.view.View

import com.fendatro.R
import com.fendatro.library.annotations.ScreenName

@ScreenName("TimesheetReport")
class TimesheetReportSingleUserFragment : AbstractTimesheetReportDetailsFragment() {

  override val settingsNavActionId = R.id.nav_action_timesheet_report_single_user_to_settings
  override val violationsNavActionId = R.id.nav_action_timesheet_report_single_user_to_violations

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    views.toolbar.setTitle(R.string.timesheetreport_title)
    views.toolbar.navigationIcon = null
  }
}
