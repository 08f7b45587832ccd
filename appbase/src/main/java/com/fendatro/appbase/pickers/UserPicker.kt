package com.fendatro.appbase.pickers

import android.view.View
import androidx.core.os.bundleOf
import androidx.core.util.Consumer
import com.fendatro.appbase.dagger.AppBase
import com.fendatro.commons.appbase.R
import com.fendatro.library.dagger.Library
import com.fendatro.library.data.model.Department
import com.fendatro.library.data.model.Team
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.permissions.Permission

/**
 * Picks among the users the logged-in user holds a permission for; for several users also their
 * departments and teams (a group stands for all its users). A null item stands for "nobody"
 * where that may be picked.
 */
open class UserPicker : AbstractPickerFragment<UserOrGroup?>() {

    private val userRepository get() = Library.getComponent().userRepository()
    private val imageUtils get() = AppBase.getComponent().imageUtils()

    override fun getAllItems(): List<UserOrGroup?> {
        val args = requireArguments()
        val permission = Permission.valueOf(requireNotNull(args.getString(ARG_PERMISSION)))
        val selectable = args.getIntArray(ARG_SELECTABLE_USER_IDS)?.toSet()
        val users = userRepository.getUsers(permission).filter { selectable == null || it.id in selectable }
        return buildList {
            if (args.getBoolean(ARG_ALLOW_NONE)) add(null)
            if (args.getBoolean(ARG_WITH_GROUPS)) {
                val departmentIds = users.map { it.departmentId }.toSet()
                addAll(userRepository.allDepartments.filter { it.id in departmentIds })
                val teamIds = users.flatMap { it.teamIds.orEmpty() }.toSet()
                addAll(userRepository.allTeams.filter { it.id in teamIds })
            }
            addAll(users)
        }
    }

    override fun getSingleSelectionTitle(): Int = R.string.picker_user_title

    override fun getMultiSelectionTitle(): Int = R.string.picker_users_title

    override fun applyToViewHolder(item: UserOrGroup?, holder: PickerListAdapter.ViewHolder) {
        val avatar = holder.views.avatar
        imageUtils.cancelLoadingAvatar(avatar)
        when (item) {
            null -> {
                holder.views.text.setText(R.string.picker_none)
                avatar.setImageResource(R.drawable.appbase_ic_person)
            }
            is User -> {
                holder.views.text.text = item.fullName
                imageUtils.loadAvatar(item, avatar)
            }
            is Department -> {
                holder.views.text.text = item.name
                holder.intentLevel = item.level
                avatar.setImageResource(R.drawable.appbase_ic_department)
            }
            is Team -> {
                holder.views.text.text = item.name
                avatar.setImageResource(R.drawable.appbase_ic_team)
            }
            else -> holder.views.text.text = PickerHelper.nameOf(item)
        }
        avatar.visibility = View.VISIBLE
    }

    override fun match(item: UserOrGroup?, searchText: String): Boolean =
        item != null && PickerHelper.nameOf(item).contains(searchText, ignoreCase = true)

    companion object {
        private const val ARG_PERMISSION = "permission"
        private const val ARG_ALLOW_NONE = "allowNone"
        private const val ARG_WITH_GROUPS = "withGroups"
        private const val ARG_SELECTABLE_USER_IDS = "selectableUserIds"

        /**
         * Picks one user. With [allowNone], "nobody" may be picked, handed on as null.
         */
        @JvmStatic
        fun pickUser(
            host: PickerHost,
            permission: Permission,
            selection: User? = null,
            allowNone: Boolean = false,
            consumer: Consumer<User?>,
        ) {
            val picker = UserPicker()
            picker.arguments = bundleOf(
                ARG_PERMISSION to permission.name,
                ARG_ALLOW_NONE to allowNone,
                ARG_WITH_GROUPS to false,
            )
            picker.multiSelectionEnabled = false
            picker.emptySelectionAllowed = allowNone
            picker.setInitiallySelectedItems(selection, null)
            picker.consumer = Consumer { picked -> consumer.accept(picked.firstOrNull() as User?) }
            picker.show(host.hostFragmentManager, null)
        }

        /**
         * Picks users, departments and teams. An empty pick (allowed in multi selection) stands
         * for all users. [selectableUsers], if given, limits the users offered.
         *
         * The screens name the parameters differently (`fragment`/`pickerHost`,
         * `readPermission`/`requiredPermission`, `currentSelection`/`preSelectedUsers`/…,
         * `multiSelect`, `onResult`); each name is taken here.
         */
        @JvmStatic
        fun pickUsers(
            host: PickerHost? = null,
            permission: Permission? = null,
            selectableUsers: List<User>? = null,
            usersAndGroups: List<UserOrGroup>? = null,
            singleSelection: Boolean? = null,
            fragment: PickerHost? = null,
            pickerHost: PickerHost? = null,
            readPermission: Permission? = null,
            requiredPermission: Permission? = null,
            currentSelection: List<UserOrGroup>? = null,
            currentlySelectedUsers: List<UserOrGroup>? = null,
            preSelectedUsers: List<UserOrGroup>? = null,
            preselectedUsersAndGroups: List<UserOrGroup>? = null,
            preSelectedUsersAndGroups: List<UserOrGroup>? = null,
            multiSelect: Boolean? = null,
            onResult: Consumer<List<UserOrGroup>>? = null,
            consumer: Consumer<List<UserOrGroup>>? = null,
        ) {
            val pickerHostToUse = requireNotNull(host ?: fragment ?: pickerHost) { "no picker host" }
            val permissionToUse = requireNotNull(permission ?: readPermission ?: requiredPermission) { "no permission" }
            val selection = usersAndGroups ?: currentSelection ?: currentlySelectedUsers ?: preSelectedUsers
                ?: preselectedUsersAndGroups ?: preSelectedUsersAndGroups
            val multi = when {
                singleSelection != null -> !singleSelection
                multiSelect != null -> multiSelect
                else -> true
            }
            val resultConsumer = requireNotNull(consumer ?: onResult) { "no result consumer" }

            val picker = UserPicker()
            picker.arguments = bundleOf(
                ARG_PERMISSION to permissionToUse.name,
                ARG_ALLOW_NONE to false,
                ARG_WITH_GROUPS to true,
                ARG_SELECTABLE_USER_IDS to selectableUsers?.map { it.id }?.toIntArray(),
            )
            picker.multiSelectionEnabled = multi
            picker.emptySelectionAllowed = multi
            picker.setInitiallySelectedItems(null, selection)
            picker.consumer = Consumer { picked -> resultConsumer.accept(picked.filterNotNull()) }
            picker.show(pickerHostToUse.hostFragmentManager, null)
        }
    }
}
