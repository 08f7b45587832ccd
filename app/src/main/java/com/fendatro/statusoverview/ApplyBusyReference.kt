/*
 * Wraps the fragment's applyBusy as a function that passes each BusyState through.
 */
package com.fendatro.statusoverview

class ApplyBusyReference(private val fragment: StatusOverviewFragment): (StatusOverviewViewModel.BusyState) -> Unit {
  override fun invoke(p0: StatusOverviewViewModel.BusyState) {
    fragment.applyBusy(p0)
  }
}
