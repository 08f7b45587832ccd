/*
 * Wraps applyViolationsCount as a function that forwards the Int count to the fragment.
 */
package com.fendatro.statusoverview

class ApplyViolationsCountReference(private val fragment: StatusOverviewFragment): (Int) -> Unit {
  override fun invoke(p0: Int) {
    fragment.applyViolationsCount(p0)
  }
}
