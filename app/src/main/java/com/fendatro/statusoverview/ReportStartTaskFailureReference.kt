/*
 * Wraps reportStartTaskFailure as a function that forwards each Throwable to the fragment.
 */
package com.fendatro.statusoverview

class ReportStartTaskFailureReference(private val fragment: StatusOverviewFragment): (Throwable) -> Unit {
  override fun invoke(p0: Throwable) {
    fragment.reportStartTaskFailure(p0)
  }
}
