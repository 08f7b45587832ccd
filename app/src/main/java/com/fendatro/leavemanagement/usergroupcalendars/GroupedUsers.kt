/*
 * Sorted map from user group to its users, ordered by group name.
 */
package com.fendatro.leavemanagement.usergroupcalendars

import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserGroup

import java.util.TreeMap

class GroupedUsers : TreeMap<UserGroup, List<User>>({ g1: UserGroup, g2: UserGroup ->
    val name1 = g1.name ?: ""
    val name2 = g2.name ?: ""
    /**
     * A null name counts as empty, and equal names fall back to id, so distinct groups sharing a
     * name stay separate keys.
     */
    if (name1 == name2) g1.id.compareTo(g2.id)
    else name1.compareTo(name2)
})
