/*
 * Wraps applyNoData as a function that forwards the Boolean flag to the fragment.
 */
package com.fendatro.statusoverview

class ApplyNoDataReference(private val fragment: StatusOverviewFragment): (Boolean) -> Unit {
  override fun invoke(p0: Boolean) {
    fragment.applyNoData(p0)
  }
}
