package com.fendatro.appbase.pickers

import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import com.fendatro.appbase.utils.ImageUtils
import com.fendatro.commons.appbase.R
import com.fendatro.library.data.model.Department
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.Team
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserGroup
import com.fendatro.library.data.model.UserOrGroup
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject

/**
 * Shows a picked value in a form field (a text input with its layout): its name as the text and
 * its icon or avatar as the field's start icon.
 */
class PickerHelper @Inject constructor(private val imageUtils: ImageUtils) {

    fun applyNode(node: Node?, wrapper: TextInputLayout, view: TextView, showNodeNumbers: Boolean) {
        view.text = node?.getName(showNodeNumbers).orEmpty()
        val icon = node?.let { Node.getIcon(it) } ?: 0
        if (icon != 0) wrapper.setStartIconDrawable(icon) else wrapper.startIconDrawable = null
    }

    fun applyUser(user: User?, wrapper: TextInputLayout, view: TextView) {
        view.text = user?.fullName.orEmpty()
        applyAvatar(user, wrapper)
    }

    /**
     * One user shows as that user; otherwise the groups' and users' names are listed, or
     * "All users" for an empty selection.
     */
    fun applyUsersAndGroups(usersAndGroups: List<UserOrGroup>?, wrapper: TextInputLayout, view: TextView) {
        val single = usersAndGroups?.singleOrNull()
        if (single is User) {
            applyUser(single, wrapper, view)
            return
        }
        view.text = if (usersAndGroups.isNullOrEmpty()) {
            view.context.getString(R.string.picker_all_users)
        } else {
            usersAndGroups.joinToString(", ") { nameOf(it) }
        }
        val groupIcon = when (single) {
            is Department -> R.drawable.appbase_ic_department
            is Team -> R.drawable.appbase_ic_team
            else -> R.drawable.appbase_ic_inherited
        }
        wrapper.setTag(R.id.appbase_picker_avatar_user, null)
        wrapper.setStartIconDrawable(groupIcon)
    }

    private fun applyAvatar(user: User?, wrapper: TextInputLayout) {
        wrapper.setTag(R.id.appbase_picker_avatar_user, user?.id)
        if (user == null) {
            wrapper.startIconDrawable = null
            return
        }
        wrapper.setStartIconDrawable(R.drawable.appbase_ic_person)
        imageUtils.loadAvatar(user.profilePicture) { bitmap ->
            // the field may show someone else by the time the picture arrives
            if (bitmap != null && wrapper.getTag(R.id.appbase_picker_avatar_user) == user.id) {
                wrapper.startIconDrawable = BitmapDrawable(wrapper.resources, bitmap)
                wrapper.setStartIconTintList(null)
            }
        }
    }

    companion object {
        /** How a user, department or team is named in pickers. */
        @JvmStatic
        fun nameOf(userOrGroup: UserOrGroup): String = when (userOrGroup) {
            is User -> userOrGroup.fullName
            is UserGroup -> userOrGroup.name
            else -> userOrGroup.userOrGroupId
        }
    }
}
