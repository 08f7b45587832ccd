/*
 * Builds the two non-cancelable Material alert dialogs used around a report export: one warns that
 * an email address is required, and the other confirms success. Each dialog is returned unshown,
 * and the caller must show it.
 */
package com.fendatro.timesheetreport

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendatro.R

object ReportExportHelper {
  fun createEmailAddressRequiredDialog(context: Context,
                                       settingsClickListener: DialogInterface.OnClickListener): AlertDialog {
    val builder = MaterialAlertDialogBuilder(context)
    builder.setCancelable(false)
    builder.setIcon(R.drawable.ic_warning_24_orange)
    builder.setTitle(R.string.timesheetreport_export_emailrequired_title)
    builder.setMessage(R.string.timesheetreport_export_emailrequired_message)
    // The empty listener still dismisses the dialog, and setCancelable(false) means the buttons
    // are the only way to close it.
    builder.setPositiveButton(R.string.action_ok) { _, _ -> }
    // Navigation to settings is left entirely to the caller's listener.
    builder.setNeutralButton(R.string.navigation_settings_label, settingsClickListener)
    return builder.create()
  }

  fun createSuccessDialog(context: Context): AlertDialog {
    val builder = MaterialAlertDialogBuilder(context)
    builder.setCancelable(false)
    builder.setIcon(R.drawable.ic_check_circle_24_success)
    builder.setTitle(R.string.timesheetreport_export_success_title)
    builder.setMessage(R.string.timesheetreport_export_success_message)
    builder.setPositiveButton(R.string.action_ok) { _, _ -> }
    return builder.create()
  }
}
