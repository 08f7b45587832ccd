/*
 * Wraps applySwitchTaskFinished as a function that forwards the given User to the fragment.
 */
package com.fendatro.statusoverview

import com.fendatro.library.data.model.User

class ApplySwitchTaskFinishedReference(private val fragment: StatusOverviewFragment): (User) -> Unit {
  override fun invoke(p0: User) {
    fragment.applySwitchTaskFinished(p0)
  }
}
