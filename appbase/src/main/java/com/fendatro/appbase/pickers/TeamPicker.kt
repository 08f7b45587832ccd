package com.fendatro.appbase.pickers

import android.view.View
import androidx.core.util.Consumer
import com.fendatro.commons.appbase.R
import com.fendatro.library.dagger.Library
import com.fendatro.library.data.model.Team
import com.fendatro.library.data.model.UserGroup

/**
 * Picks one or several teams.
 */
open class TeamPicker : AbstractPickerFragment<Team>() {

    override fun getAllItems(): List<Team> = Library.getComponent().userRepository().allTeams

    override fun getSingleSelectionTitle(): Int = R.string.picker_team_title

    override fun getMultiSelectionTitle(): Int = R.string.picker_teams_title

    override fun applyToViewHolder(item: Team, holder: PickerListAdapter.ViewHolder) {
        holder.views.text.text = item.name
        holder.views.avatar.setImageResource(R.drawable.appbase_ic_team)
        holder.views.avatar.visibility = View.VISIBLE
    }

    override fun match(item: Team, searchText: String): Boolean =
        item.name.contains(searchText, ignoreCase = true)

    companion object {
        @JvmStatic
        fun pickTeam(host: PickerHost, selection: Team? = null, consumer: Consumer<Team>) {
            val picker = TeamPicker()
            picker.multiSelectionEnabled = false
            picker.emptySelectionAllowed = false
            picker.setInitiallySelectedItems(selection, null)
            picker.consumer = Consumer { picked -> picked.firstOrNull()?.let { consumer.accept(it) } }
            picker.show(host.hostFragmentManager, null)
        }

        /** Picks teams; an empty pick is allowed. Groups other than teams are ignored. */
        @JvmStatic
        fun pickTeams(host: PickerHost, selection: List<UserGroup>?, consumer: Consumer<List<Team>>) {
            val picker = TeamPicker()
            picker.multiSelectionEnabled = true
            picker.emptySelectionAllowed = true
            picker.setInitiallySelectedItems(null, selection?.filterIsInstance<Team>())
            picker.consumer = consumer
            picker.show(host.hostFragmentManager, null)
        }
    }
}
