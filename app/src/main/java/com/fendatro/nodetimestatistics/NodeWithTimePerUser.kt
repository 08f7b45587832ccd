/*
 * Holds a node and each user's time on it, with the summed total and a name-sorted per-user view.
 */
package com.fendatro.nodetimestatistics

import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.User

data class NodeWithTimePerUser(val node: Node, private val timePerUser: Map<User, Long>) {
    val time = timePerUser.values.sum()
    val timePerUserSorted by lazy { timePerUser.toSortedMap(compareBy<User> { it.fullName }.thenBy { it.id }) }
}
