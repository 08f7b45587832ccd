/*
 * Wraps applySearching as a function that forwards the Boolean flag to the fragment.
 */
package com.fendatro.statusoverview

class ApplySearchingReference(private val fragment: StatusOverviewFragment): (Boolean) -> Unit {
  override fun invoke(p0: Boolean) {
    fragment.applySearching(p0)
  }
}
