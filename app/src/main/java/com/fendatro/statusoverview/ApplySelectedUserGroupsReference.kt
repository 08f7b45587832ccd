/*
 * Wraps applySelectedUserGroups as a function that forwards each list of UserGroup to the
 * fragment.
 */
package com.fendatro.statusoverview

import com.fendatro.library.data.model.UserGroup

class ApplySelectedUserGroupsReference(private val fragment: StatusOverviewFragment): (List<UserGroup>) -> Unit {
  override fun invoke(p0: List<UserGroup>) {
    fragment.applySelectedUserGroups(p0)
  }
}
