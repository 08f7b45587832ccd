/*
 * Wraps onSelectionChanged as a function that forwards each Int list to the fragment.
 */
package com.fendatro.statusoverview

class OnSelectionChangedReference(private val fragment: StatusOverviewFragment): (List<Int>) -> Unit {
  override fun invoke(p0: List<Int>) {
    fragment.onSelectionChanged(p0)
  }
}
