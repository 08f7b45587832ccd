/*
 * Wraps applyCurrentCategory on the fragment as a function that forwards each Category unchanged.
 */
package com.fendatro.statusoverview

class ApplyCurrentCategoryReference(private val fragment: StatusOverviewFragment): (StatusOverviewViewModel.Category) -> Unit {
  override fun invoke(p0: StatusOverviewViewModel.Category) {
    fragment.applyCurrentCategory(p0)
  }
}
