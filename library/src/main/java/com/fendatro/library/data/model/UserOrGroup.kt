package com.fendatro.library.data.model

/**
 * A user or a group of users, as the user pickers offer them. [userOrGroupId] is the kind letter
 * ("u" user, "d" department, "t" team) followed by the id, as stored in the preferences.
 */
interface UserOrGroup : IdProvider {
    val userOrGroupId: String
}
