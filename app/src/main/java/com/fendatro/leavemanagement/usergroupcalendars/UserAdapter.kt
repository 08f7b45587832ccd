/*
 * Flattens users grouped by user group into one RecyclerView list of header rows and user rows,
 * and reports the group name above any position so a SectionHeaderDecoration can draw a sticky
 * header. setGroupedUsers rebuilds that list, and view types, binding and header lookups all read
 * it. An expanded flag, set by setExpanded, decides whether user names are shown beside avatars.
 */
package com.fendatro.leavemanagement.usergroupcalendars

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.App
import com.fendatro.R
import com.fendatro.appbase.utils.ImageUtils
import com.fendatro.appbase.views.SectionHeaderDecoration
import com.fendatro.databinding.ItemAbsencecalendarHeaderBinding
import com.fendatro.databinding.ItemAbsencecalendarUsernameBinding
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserGroup
import javax.inject.Inject

class UserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SectionHeaderDecoration.HeaderProvider {
    /**
     * Flat list in display order, rebuilt whole by setGroupedUsers, so positions from getPosition
     * only hold until the next rebuild.
     */
    private val items: MutableList<ListItem> = mutableListOf()
    @Inject
    lateinit var imageUtils: ImageUtils

    init {
        // Fills imageUtils by field injection at construction; UserViewHolder.bind uses it.
        App.getAppComponent().inject(this)
    }

    /**
     * Null leaves the list empty. Example: groups A{u1,u2} and B{u3} give rows A,u1,u2,B,u3, five
     * items.
     */
    fun setGroupedUsers(groupedUsers: GroupedUsers?) {
        items.clear()
        groupedUsers?.let {
            for ((userGroup, users) in it) {
                items.add(ListItem(userGroup))
                for (user in users) {
                    items.add(ListItem(user))
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val item: ListItem? = getItem(position)
        // Positions outside the list report the header type instead of failing.
        return item?.type ?: TYPE_HEADER
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        notifyDataSetChanged()
    }

    /**
     * Linear scan for the first user row with this id; returns -1 when none matches, including on
     * an empty list.
     */
    fun getPosition(userId: Int): Int {
        var i = 0
        for (item in items) {
            if (item.user != null && item.user!!.id == userId) {
                return i
            }
            i++
        }
        return -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            return HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_absencecalendar_header, parent, false
                )
            )
        } else {
            return UserViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_absencecalendar_username, parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: ListItem = getItem(position) ?: return
        if (getItemViewType(position) == TYPE_HEADER) {
            (holder as HeaderViewHolder).bind(item)
        } else {
            (holder as UserViewHolder).bind(item)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Walks back to the nearest header row. Example: with A,u1,u2,B,u3, position 2 walks to 0 and
     * gives A, position 4 gives B. A position past the end reads as a header whose item is null,
     * so it yields null.
     */
    override fun getSectionHeader(context: Context, position: Int): String? {
        if (position == RecyclerView.NO_POSITION) return null
        var pos = position
        while (pos > 0 && getItemViewType(pos) != TYPE_HEADER) {
            --pos
        }
        return if (getItemViewType(pos) == TYPE_HEADER) getItem(pos)?.name else null
    }

    private fun getItem(position: Int): ListItem? {
        return items.getOrNull(position)
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val views: ItemAbsencecalendarHeaderBinding = ItemAbsencecalendarHeaderBinding.bind(itemView)

        fun bind(item: ListItem) {
            views.name.text = item.name
        }
    }

    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val views: ItemAbsencecalendarUsernameBinding = ItemAbsencecalendarUsernameBinding.bind(itemView)

        fun bind(item: ListItem) {
            imageUtils.loadAvatar(item.user, views.userProfile)
            views.name.text = item.user?.getFullName() ?: "-"
            // When collapsed the name is GONE and only the avatar shows; setExpanded rebinds every
            // row so the change applies.
            views.name.setVisibility(if (expanded) View.VISIBLE else View.GONE)
        }
    }

    class ListItem {
        var type: Int
        var user: User? = null
        var name: String

        constructor(userGroup: UserGroup) {
            this.type = TYPE_HEADER
            this.name = userGroup.name ?: "-"
        }

        constructor(user: User) {
            this.type = TYPE_USER
            this.name = user.getFullName() ?: "-"
            this.user = user
        }
    }

    private var expanded: Boolean = true

    companion object {
        const val TYPE_HEADER: Int = 1
        const val TYPE_USER: Int = 2
    }
}
