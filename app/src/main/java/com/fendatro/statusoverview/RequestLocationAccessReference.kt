/*
 * Wraps requestLocationAccess as a function that forwards the Int argument to the fragment.
 */
package com.fendatro.statusoverview

class RequestLocationAccessReference(private val fragment: StatusOverviewFragment): (Int) -> Unit {
  override fun invoke(p0: Int) {
    fragment.requestLocationAccess(p0)
  }
}
