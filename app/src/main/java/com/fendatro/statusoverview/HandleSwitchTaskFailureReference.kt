/*
 * Wraps handleSwitchTaskFailure as a function that forwards each Throwable to the fragment.
 */
package com.fendatro.statusoverview

class HandleSwitchTaskFailureReference(private val fragment: StatusOverviewFragment): (Throwable) -> Unit {
  override fun invoke(p0: Throwable) {
    fragment.handleSwitchTaskFailure(p0)
  }
}
