/*
 * Wraps applyData as a function that forwards each list of UserStatusDetail to the fragment.
 */
package com.fendatro.statusoverview

import com.fendatro.library.data.model.UserStatusDetail

class ApplyDataReference(private val fragment: StatusOverviewFragment): (List<UserStatusDetail>) -> Unit {
  override fun invoke(p0: List<UserStatusDetail>) {
    fragment.applyData(p0)
  }
}
