/*
 * Turns a scanned NFC tag into one event that tells the caller what the tag points to. A tag that
 * carries a URI is reported directly. Otherwise the tag id is looked up as a stored transponder,
 * and its mode picks the user, task or project resolver. Each resolver loads the record it refers
 * to from a repository, or returns an ERROR event holding a string resource and its format
 * arguments.
 */
package com.fendatro.nfc

import android.net.Uri
import com.fendatro.R
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.NfcTransponder
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.LiveTimeTracker
import com.fendatro.library.managers.NfcTransponderRepository
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.NfcUtils
import javax.inject.Inject

@AppScope
class NfcResolver @Inject constructor(
    private val nfcTransponderRepository: NfcTransponderRepository,
    private val configuration: Configuration,
    private val userRepository: UserRepository,
    private val projectsAndTasksRepository: ProjectsAndTasksRepository,
    private val liveTimeTracker: LiveTimeTracker
) {

    /**
     * The type says which optional field is filled: URI sets nfcTagInfo and uri, UNKNOWN only
     * nfcTagInfo, USER user, TASK task, PROJECT project, and ERROR nfcError.
     */
    data class NfcEvent(
        val type: NfcEventType,
        val nfcTagInfo: NfcUtils.NfcTagInfo? = null,
        val uri: Uri? = null,
        val user: User? = null,
        val task: Node? = null,
        val project: Node? = null,
        val nfcError: NfcError? = null
    )

    data class NfcError(
        val stringRes : Int,
        val formatArgs : Array<out Any?>
    )

    enum class NfcEventType {
        UNKNOWN, URI, USER, TASK, PROJECT, ERROR
    }

    /**
     * Returns null only when the tag has no URI, no stored transponder matches it, and tag
     * configuration is not allowed.
     */
    fun resolveNfcTagInfo(nfcTagInfo: NfcUtils.NfcTagInfo) : NfcEvent? {
        if (nfcTagInfo.uri != null) return NfcEvent(NfcEventType.URI, nfcTagInfo, uri = nfcTagInfo.uri)

        // The elvis branch returns from the function, so nfcTransponder is non-null below.
        val nfcTransponder = nfcTransponderRepository.getNfcTransponder(nfcTagInfo.tagId)
            ?: if (configuration.isNfcTagConfigurationAllowed)
                return NfcEvent(NfcEventType.UNKNOWN, nfcTagInfo)
            else return null

        // transponder modes: 2 = user, 3 = task, 4 = project
        return when (nfcTransponder.modeId) {
            2 -> resolveUserTag(nfcTransponder)
            3 -> resolveTaskTag(nfcTransponder)
            4 -> resolveProjectTag(nfcTransponder)
            else -> createErrorEvent(R.string.nfc_unknowntranspondermode_error, nfcTransponder.modeId)
        }
    }

    /**
     * A tag with no userId counts as unassigned and is reported by its uniqueId; an assigned id
     * with no stored user reports that id.
     */
    private fun resolveUserTag(nfcTransponder: NfcTransponder) : NfcEvent {
        val userId = nfcTransponder.userId

        return if (userId != null) {
            userRepository.getUser(userId)?.let {
                NfcEvent(NfcEventType.USER, user = it)
            } ?: createErrorEvent(R.string.nfc_unknownuserid_error, nfcTransponder.userId)
        } else createErrorEvent(R.string.nfc_unassignedtag_error, nfcTransponder.uniqueId)
    }

    private fun resolveTaskTag(nfcTransponder: NfcTransponder) : NfcEvent {
        val taskId = nfcTransponder.taskId

        return if (taskId != null) {
            return projectsAndTasksRepository.getTask(taskId)?.let {
                val nextTaskId = nfcTransponder.startTaskAfterwards
                val nextTask = nextTaskId?.let {projectsAndTasksRepository.getTask(nextTaskId)}

                // Tapping the task that is already running swaps in the startTaskAfterwards task;
                // for example, running task 7 with startTaskAfterwards 9 yields task 9. If that id
                // is unset or not found, the TASK event carries a null task.
                NfcEvent(NfcEventType.TASK, task = if (liveTimeTracker.currentlyRunningTask == it) nextTask else it)
            } ?: createErrorEvent(R.string.nfc_unknowntaskid_error, taskId)
        } else createErrorEvent(R.string.nfc_unassignedtag_error, nfcTransponder.uniqueId)
    }

    private fun resolveProjectTag(nfcTransponder: NfcTransponder) : NfcEvent {
        val projectId = nfcTransponder.projectId

        return if (projectId != null) {
            // A project hidden from projects and tasks gets the same error as a project id that is
            // not found.
            val project = projectsAndTasksRepository.getProject(projectId)?.takeIf { it.showInProjectsAndTasks }

            if (project != null) {
                // With a startable task, the tag acts like a task tag, including the running-task
                // swap; otherwise the PROJECT event carries the project itself.
                val singleStartableTask = projectsAndTasksRepository.getSingleStartableTaskOrNull(project)

                if (singleStartableTask != null) {
                    val nextTaskId = nfcTransponder.startTaskAfterwards
                    val nextTask = nextTaskId?.let {projectsAndTasksRepository.getTask(nextTaskId)}

                    NfcEvent(NfcEventType.TASK, task = if (liveTimeTracker.currentlyRunningTask == singleStartableTask) nextTask else singleStartableTask)
                } else NfcEvent(NfcEventType.PROJECT, project = project)
            } else createErrorEvent(R.string.nfc_unknownprojectid_error, projectId)
        } else createErrorEvent(R.string.nfc_unassignedtag_error, nfcTransponder.uniqueId)
    }

    /**
     * The vararg array is stored as is and later used to format stringRes.
     */
    private fun createErrorEvent(stringRes : Int, vararg formatArgs : Any?) : NfcEvent {
        return NfcEvent(NfcEventType.ERROR, nfcError = NfcError(stringRes, formatArgs))
    }
}
