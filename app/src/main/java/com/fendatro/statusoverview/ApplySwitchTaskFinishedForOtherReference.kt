/*
 * Wraps applySwitchTaskFinishedForOther as a function that forwards the given User to the fragment
 * unchanged.
 */
package com.fendatro.statusoverview

import com.fendatro.library.data.model.User

class ApplySwitchTaskFinishedForOtherReference(private val fragment: StatusOverviewFragment): (User) -> Unit {
  override fun invoke(p0: User) {
    fragment.applySwitchTaskFinishedForOther(p0)
  }
}
