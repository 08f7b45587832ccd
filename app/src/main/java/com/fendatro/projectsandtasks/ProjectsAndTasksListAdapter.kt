/*
 * Shows nodes in a RecyclerView list and diffs updates by node id and by content. Each holder
 * wires its row, menu and start buttons once to overridable hooks. When a click happens, the
 * holder looks up its current node by adapter position. Binding fills the icon, title, path and
 * client from the node and the preferences. Subclasses can replace bindNode, the item layout or
 * the diff callback.
 */
package com.fendatro.projectsandtasks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.R
import com.fendatro.appbase.utils.getItemOrNull
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.setTextOrHide
import com.fendatro.databinding.ItemProjectsTasksBinding
import com.fendatro.library.data.model.Node
import com.fendatro.library.util.Configuration
import javax.inject.Inject

open class ProjectsAndTasksListAdapter(
    private @LayoutRes val itemLayoutRes: Int = R.layout.item_projects_tasks,
    diffCallback: DiffUtil.ItemCallback<Node> = DIFF_CALLBACK
) : ListAdapter<Node, ProjectsAndTasksListAdapter.ViewHolder>(diffCallback) {

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var configuration: Configuration

    init {
        App.appComponent.inject(this)
        // Stable ids come from node ids through getItemId, so rows keep their identity across list
        // changes.
        setHasStableIds(true)
    }

    open fun onItemClicked(node: Node) {
    }

    open fun onStartStopClicked(node: Node) {
    }

    open fun onMenuButtonClicked(node: Node) {
    }

    /**
     * When getItemOrNull yields no node, or the node has no id, the id is NO_ID.
     */
    override fun getItemId(position: Int) = getItemOrNull(position)?.id?.toLong() ?: RecyclerView.NO_ID

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayoutRes, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val node = getItemOrNull(position) ?: return
        holder.itemView.isEnabled = false
        bindNode(holder, node)
    }

    /**
     * Hides the child count, geofence indicator and start button, and the title follows the
     * node-numbers preference.
     */
    open fun bindNode(holder: ViewHolder, node: Node) = with(holder.views) {
        childCount.isVisible = false
        geofenceIndicator.isVisible = false

        icon.setImageResource(Node.getIcon(node))
        title.text = node.getName(appPrefs.isNodeNumbersEnabled)
        projectpath.setTextOrHide(node.ancestorPath)
        client.setTextOrHide(node.clientName)
        btStarttask.isVisible = false
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val views = ItemProjectsTasksBinding.bind(itemView).apply {
            // The node is resolved when the click happens, so a rebound holder passes its current
            // node, and an unbound one passes nothing.
            itemView.onClick { item?.let { onItemClicked(it) } }
            btMenu.onClick { item?.let { onMenuButtonClicked(it) } }
            btStarttask.onClick { item?.let { onStartStopClicked(it) } }
        }

        internal val item: Node?
            get() = getItemOrNull(bindingAdapterPosition)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Node>() {
            // Identity is the node id, and content uses Node equality, so any differing field
            // rebinds the row.
            override fun areItemsTheSame(oldItem: Node, newItem: Node) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Node, newItem: Node) = oldItem == newItem
        }
    }
}
