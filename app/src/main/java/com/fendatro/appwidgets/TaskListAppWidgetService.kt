/*
 * Turns the tasks of one category into list rows for a home-screen widget. The service gets its
 * dependencies injected in onCreate and hands each incoming intent to a new
 * TaskListRemoteViewsFactory. In its init the factory picks a task filter from the intent's
 * category extra. onDataSetChanged reloads the tasks and the display flags into fields, and
 * getViewAt and getItemId then read only that snapshot. Each row carries its node id in a fill-in
 * intent, so a click can tell which task was tapped.
 */
package com.fendatro.appwidgets

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.core.os.bundleOf
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.R
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.NodeDAO
import com.fendatro.library.managers.GeofenceRepository
import com.fendatro.library.managers.LiveTimeTracker
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.util.Configuration
import com.fendatro.projectsandtasks.ProjectsAndTasksViewModel
import dagger.Lazy
import javax.inject.Inject

/**
 * Provides the factory that fetches all tasks for the selected category from projects and tasks repository.
 * The factory is asked for data when the appWidgetManager notifies the widget about a change of dataset
 */
class TaskListAppWidgetService : RemoteViewsService() {

    /**
     * EXTRA_CATEGORY carries the name of a ProjectsAndTasksViewModel.Category on the widget's
     * intent, and EXTRA_ITEM carries a node id on each row's fill-in intent.
     */
    companion object {
        const val EXTRA_CATEGORY = "category"
        const val EXTRA_ITEM = "item"
    }

    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var configuration: Configuration

    /**
     * Wrapped in Lazy, so the geofence repository is obtained only when getViewAt first calls
     * get().
     */
    @Inject
    lateinit var geofenceRepository: Lazy<GeofenceRepository>

    @Inject
    lateinit var liveTimeTracker: LiveTimeTracker

    override fun onCreate() {
        super.onCreate()

        // This must run before onGetViewFactory, because the factory's init reads
        // projectsAndTasksRepository, which is a lateinit field.
        App.getAppComponent().inject(this)
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return TaskListRemoteViewsFactory(this, intent)
    }

    /**
     * Fetches the tasks from projects and tasks repository and provides the item views to display
     * by the ListView
     */
    private inner class TaskListRemoteViewsFactory(private val context: Context, intent: Intent) : RemoteViewsFactory {

        /**
         * The filter is set once in init and is then reused for every reload in onDataSetChanged.
         */
        private var filter: NodeDAO.Filter? = null
        private var nodes: List<Node>? = null
        private var geofencesEnabled = false
        private var showNodeNumbers = false
        private var runningTask: Node? = null
        /**
         * The loading view is null until the factory's onCreate builds it.
         */
        private var loadingView: RemoteViews? = null

        init {
            val categoryName = intent.getStringExtra(EXTRA_CATEGORY)
            val category = ProjectsAndTasksViewModel.Category.entries.firstOrNull { it -> it.name == categoryName }
                ?: ProjectsAndTasksViewModel.Category.ALL

            filter = when (category) {
                ProjectsAndTasksViewModel.Category.TODO -> projectsAndTasksRepository.getTodoTasksFilter(null)
                ProjectsAndTasksViewModel.Category.RECENT -> projectsAndTasksRepository.getRecentTasksFilter(null)
                ProjectsAndTasksViewModel.Category.FAVORITES -> projectsAndTasksRepository.getFavoriteTasksFilter(null)
                else -> NodeDAO.Filter()
            }
        }

        override fun onCreate() {
            loadingView = RemoteViews(context.packageName, R.layout.item_tasks_appwidget_loadingview)
        }

        /**
         * Each refresh replaces the whole snapshot: the task list, the node-number setting, the
         * geofence setting and the running task. Rows built later all use the same values. The
         * filter!! cannot fail, because init always assigns a filter.
         */
        override fun onDataSetChanged() {
            nodes = projectsAndTasksRepository.getTasks(filter!!)
            showNodeNumbers = appPrefs.isNodeNumbersEnabled
            geofencesEnabled = configuration.isGeofencesEnabled
            runningTask = liveTimeTracker.getCurrentlyRunningTask()
        }

        override fun onDestroy() {}

        override fun getCount(): Int {
            // This returns 0 before the first onDataSetChanged, when nodes is still null.
            return nodes?.size ?: 0
        }

        override fun getViewAt(position: Int): RemoteViews {
            val itemView = RemoteViews(context.packageName, R.layout.item_tasks_appwidget)

            // A position at or beyond the snapshot's size returns an empty item layout instead of
            // throwing.
            if (position < count) {
                nodes?.get(position)?.let { node ->
                    itemView.setImageViewResource(R.id.icon, Node.getIcon(node))
                    itemView.setTextViewText(R.id.title, node.getName(showNodeNumbers))
                    itemView.setTextViewText(R.id.projectpath, node.ancestorPath)
                    itemView.setViewVisibility(
                        R.id.projectpath,
                        if (node.ancestorPath.isNullOrEmpty()) View.GONE else View.VISIBLE
                    )
                    // The running task is matched with Node equality, so the button shows the stop
                    // icon only for that task and the play icon for every other task.
                    itemView.setImageViewResource(
                        R.id.bt_starttask,
                        if (node == runningTask) R.drawable.ic_stop_circle_outline_32_red else R.drawable.ic_play_circle_outline_32
                    )
                    itemView.setViewVisibility(R.id.geofence_indicator, View.GONE)

                    // Because && short-circuits, geofenceRepository.get() is called only when
                    // geofences are enabled.
                    if (geofencesEnabled && geofenceRepository.get().isGeofenced(node)) {
                        itemView.setViewVisibility(R.id.geofence_indicator, View.VISIBLE)
                    }

                    // The fill-in intent is merged with the widget's click template, adding the
                    // node id under EXTRA_ITEM.
                    val fillIntent = Intent().putExtras(bundleOf(EXTRA_ITEM to node.id))
                    itemView.setOnClickFillInIntent(R.id.item_view, fillIntent)
                }
            }

            return itemView
        }

        override fun getLoadingView(): RemoteViews? {
            return loadingView
        }

        override fun getViewTypeCount(): Int {
            return 1
        }

        override fun getItemId(position: Int): Long {
            // Positions outside the snapshot, and nodes without an id, map to 0.
            return if (position >= count) 0 else nodes?.get(position)?.id?.toLong() ?: 0L
        }

        /**
         * Ids are node ids, so with stable ids the ListView keeps the same row identity across
         * refreshes.
         */
        override fun hasStableIds(): Boolean {
            return true
        }
    }
}
