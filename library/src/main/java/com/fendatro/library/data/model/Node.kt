package com.fendatro.library.data.model

import androidx.annotation.DrawableRes
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * A project, subproject or task of the project tree. [motherId] is the parent project,
 * [nodePath] the comma-separated ids of the ancestors and [ancestorPath] their names as shown
 * above a task. [viewId] is the node number users see (shown before the name when enabled).
 */
@Entity(tableName = "nodes", indices = [Index("motherId")])
data class Node(
    @PrimaryKey val id: Int = 0,
    val motherId: Int? = null,
    val name: String = "",
    val type: String? = null,
    val viewId: String? = null,
    val isTask: Boolean = false,
    val clientId: Int? = null,
    val clientName: String? = null,
    val projectLeaderId: Int? = null,
    val isNonworking: Boolean = false,
    val isPaidNonWorking: Boolean = false,
    val isPaidWorking: Boolean = false,
    val isBreak: Boolean = false,
    /** The project limits the daily working time booked on it. */
    val hasProjectDailyWorktime: Boolean = false,
    val isClosed: Boolean = false,
    val isEditable: Boolean = false,
    val isClosable: Boolean = false,
    val isLiveTrackable: Boolean = true,
    val nodePath: String? = null,
    val ancestorPath: String? = null,
    val sortOrder: Int = 0,
    val notes: String? = null,
    /** Tracked seconds, when the node comes from a statistics query. */
    val duration: Long? = null,
    /** Planned seconds. */
    val targetDuration: Long? = null,
) : IdProvider, Serializable {

    val isProject: Boolean
        get() = !isTask

    val isRestricted: Boolean
        get() = hasProjectDailyWorktime

    /** The projects and tasks list shows the node: it hides closed nodes. */
    val showInProjectsAndTasks: Boolean
        get() = !isClosed

    /** A task can be started when it is open; projects cannot be started. */
    val isStartable: Boolean
        get() = isTask && !isClosed

    override fun provideId(): Int = id

    fun getName(showNodeNumbers: Boolean): String {
        val plainName = name
        return if (showNodeNumbers && !viewId.isNullOrBlank()) "$viewId $plainName" else plainName
    }

    /** The kinds of node that have an icon of their own. */
    enum class IconType { PROJECT, TASK, BREAK_TASK, NONWORKING_TASK, PAID_NONWORKING_TASK, CLOSED_TASK }

    companion object {
        private const val serialVersionUID = 1L

        /** Stands for "no task" where a task is picked. */
        @JvmField
        val NO_TASK = Node(id = 0, name = "", isTask = true)

        /** The built-in project that holds the paid non-working tasks (holiday, sickness, …). */
        @JvmField
        val PAID_NONWORKING_TASKS_PROJECT = Node(id = -1, name = "", isTask = false)

        /**
         * The library has no resources: the drawable of each [IconType] is registered by the
         * module that has them (the app base, at start). Unregistered types resolve to 0 ([getIcon])
         * or null ([icon]).
         */
        @Volatile
        private var iconIds: Map<IconType, Int> = emptyMap()

        @JvmStatic
        fun registerIcons(ids: Map<IconType, Int>) {
            iconIds = ids.toMap()
        }

        @JvmStatic
        fun iconTypeOf(node: Node): IconType = when {
            node.isProject -> IconType.PROJECT
            node.isClosed -> IconType.CLOSED_TASK
            node.isBreak -> IconType.BREAK_TASK
            node.isPaidNonWorking -> IconType.PAID_NONWORKING_TASK
            node.isNonworking -> IconType.NONWORKING_TASK
            else -> IconType.TASK
        }

        @JvmStatic
        @DrawableRes
        fun getIcon(node: Node): Int = iconIds[iconTypeOf(node)] ?: iconIds[if (node.isTask) IconType.TASK else IconType.PROJECT] ?: 0

        /** The node's registered icon, or null when none is registered. */
        @get:DrawableRes
        val Node.icon: Int?
            get() = getIcon(this).takeIf { it != 0 }
    }
}
