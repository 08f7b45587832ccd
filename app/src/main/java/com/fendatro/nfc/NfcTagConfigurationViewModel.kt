/*
 * Manages configuring one NFC tag so that it is bound to a user, a task or a project. At
 * construction it injects its dependencies and loads any stored transponder for tagId, which seeds
 * the selected user, task, project and mode. The setters keep only one binding selected at a time,
 * and a combined LiveData reports whether the selection for the current mode is complete. When a
 * matching tag is scanned, handleNfcIntent calls assign, which rewrites or erases the physical
 * tag, saves the transponder record and reports the outcome through registerResult.
 */
package com.fendatro.nfc

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.library.data.model.NfcTransponder
import com.fendatro.library.data.model.NfcTransponderEtAl
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.NfcTransponderRepository
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.mvvm.MoreTransformations
import com.fendatro.library.util.Configuration
import com.fendatro.library.util.NfcUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * hasUri tells the view model whether the tag currently holds a URI; both isWriteTagRequired and
 * assign use it to decide whether the tag must be rewritten.
 */
class NfcTagConfigurationViewModel(
        application: Application,
        val tagId: String,
        private val hasUri: Boolean
) : AndroidViewModel(application) {
    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var nfcTransponderRepository: NfcTransponderRepository

    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Read once in init and never reloaded; it is null when no transponder is stored for tagId,
     * and then the tag is treated as new.
     */
    private val existingTagEtAl: NfcTransponderEtAl?
    private val existingTag: NfcTransponder?
    private val _user: MutableLiveData<User?>
    private val _task: MutableLiveData<Node?>
    private val _project: MutableLiveData<Node?>
    private val _modeId: MutableLiveData<Int?>
    private val _busy: MutableLiveData<Boolean>
    private val readyToRegister: LiveData<Boolean>

    val unexpectedTag: LiveEvent<String>
    val registerResult: LiveEvent<ActionResult>

    init {
        // Injection has to run first, because the next line reads a lateinit repository that would
        // throw if it were still unset.
        App.appComponent.inject(this)
        existingTagEtAl = nfcTransponderRepository.getNfcTransponderEtAl(tagId)
        existingTag = existingTagEtAl?.nfcTransponder
        _user = MutableLiveData(existingTagEtAl?.user)
        _task = MutableLiveData(existingTagEtAl?.task)
        _project = MutableLiveData(existingTagEtAl?.project)
        // mode 2 binds the tag to a user, 3 to a task, 4 to a project
        _modeId = MutableLiveData(existingTag?.modeId ?: 2)
        _busy = MutableLiveData(false)
        // Becomes true only when the current mode has its matching selection: for example, mode 3
        // with a task chosen gives true, while mode 3 with only a user chosen, or any unknown
        // mode, gives false.
        readyToRegister = MoreTransformations.combineLatest(modeId, user, task, project) { mode, user, task, project ->
            when (mode) {
                2 -> user != null
                3 -> task != null
                4 -> project != null
                else -> false
            }
        }
        unexpectedTag = LiveEvent()
        registerResult = LiveEvent()
    }

    val canAssignProjects: Boolean
        get() = configuration.isProjectTimetrackingEnabled

    val user: LiveData<User?>
        get() = _user

    val task: LiveData<Node?>
        get() = _task

    val project: LiveData<Node?>
        get() = _project

    val modeId: LiveData<Int?>
        get() = _modeId

    val busy: LiveData<Boolean>
        get() = _busy

    fun isReadyToRegister(): LiveData<Boolean> = readyToRegister

    /**
     * For example, a stored user-mode tag that stays in mode 2 with hasUri false needs no write,
     * while a tag with no stored record always needs one.
     */
    fun isWriteTagRequired(): Boolean {
        if (existingTag != null) {
            // switching away from user mode: the FendaTro mimetype has to be written
            if (existingTag.modeId == 2 && modeId.value != 2) {
                return true
            }
            // switching to user mode: the NFC tag has to be erased
            if (existingTag.modeId != 2 && modeId.value == 2) {
                return true
            }
            // otherwise only a tag containing a URI has to be rewritten
            if (!hasUri) {
                return false
            }
        }
        return true
    }

    /**
     * indicates whether the selected user already has NFC tags assigned, so that this tag
     * would be an additional one for the same user.
     */
    fun isAssigningMultipleTagsToSameUser(): Boolean {
        // Outside mode 2, or when no user is selected, the result is false and the repository is
        // not queried.
        return if (modeId.value == 2) {
            user.value?.let { user ->
                nfcTransponderRepository.hasAnyNfcTransponders(user)
            } ?: false
        } else false
    }

    /**
     * The setters call each other only with null, and a null argument skips the branch, so the
     * recursion always stops after one level.
     */
    fun setUser(user: User?) {
        _user.value = user
        if (user != null) {
            setModeId(2)
            // clear potential task/project bindings
            setTask(null)
            setProject(null)
        }
    }

    fun setTask(task: Node?) {
        _task.value = task
        if (task != null) {
            setModeId(3)
            // clear potential user/project bindings
            setUser(null)
            setProject(null)
        }
    }

    fun setProject(project: Node?) {
        _project.value = project
        if (project != null) {
            setModeId(4)
            // clear potential user/task bindings
            setUser(null)
            setTask(null)
        }
    }

    /**
     * Changing the mode does not clear the stored selections; readiness is simply re-evaluated
     * against the selection that belongs to the new mode.
     */
    fun setModeId(modeId: Int) {
        _modeId.value = modeId
    }

    fun handleNfcIntent(intent: Intent) {
        // The intent is dropped without any feedback unless configuration is allowed and readiness
        // is exactly true; a null readiness value counts as not ready.
        if (configuration.isNfcTagConfigurationAllowed && readyToRegister.value == true) {
            val nfcTagInfo = NfcUtils.getNfcTagInfo(intent)
            if (nfcTagInfo != null) {
                if (nfcTagInfo.tagId == tagId) {
                    assign(nfcTagInfo)
                } else {
                    // The event carries the expected tagId rather than the id that was scanned.
                    unexpectedTag.setEventValue(this.tagId)
                }
            }
        }
    }

    /**
     * When called without tag info, no tag I/O happens and only the transponder record is saved.
     */
    fun assign(nfcTagInfo: NfcUtils.NfcTagInfo? = null) {
        viewModelScope.launch {
            try {
                _busy.setValue(true)

                if (nfcTagInfo != null) {
                    // whether the tag was previously configured for a task or a project
                    val startTaskAfterwards = existingTag != null && (existingTag.modeId == 3 || existingTag.modeId == 4)

                    // Trace: in mode 2 with no URI, a tag previously in mode 3 is erased but one
                    // previously in mode 2 is left alone; with a URI, the tag is always erased;
                    // every other mode writes the mimetype.
                    if (modeId.value == 2) {
                        if (!hasUri) {
                            // Without a URI, erase only a tag that was previously configured for a task or project.
                            // Otherwise leave the tag untouched.
                            if (modeId.value == 2 && startTaskAfterwards) {
                                NfcUtils.eraseTag(nfcTagInfo.tag)
                            }
                        } else {
                            NfcUtils.eraseTag(nfcTagInfo.tag)
                        }
                    } else {
                        NfcUtils.writeFendaTroMimeType(nfcTagInfo.tag)
                    }
                }

                val transponder = buildNfcTransponder(
                        tagId = tagId,
                        modeId = modeId.value,
                        userId = user.value?.id,
                        taskId = task.value?.id,
                        projectId = project.value?.id
                )

                // A rejected transponder throws here, so it goes through the catch below and is
                // reported as a failure.
                if (!nfcTransponderRepository.isValidTransponder(transponder)) {
                    throw RuntimeException("Invalid mode or payload missing")
                }

                nfcTransponderRepository.createOrUpdateNfcTransponder(transponder)

                registerResult.setEventValue(ActionResult(true))

            } catch (e: Exception) {
                Timber.e(e)
                // Any exception, including a failed tag write, turns into a failed ActionResult,
                // and the finally block still clears busy.
                registerResult.setEventValue(ActionResult(false, e))
            } finally {
                _busy.setValue(false)
            }
        }
    }

    /**
     * Copies the existing record so that its other fields are kept, and zeroes each id that does
     * not match the mode; for example, mode 3 with userId 7 and taskId 12 gives userId 0, taskId
     * 12 and projectId 0, and startTaskAfterwards is kept only in modes 3 and 4.
     */
    private fun buildNfcTransponder(tagId: String, modeId: Int?,
                                    userId: Int?, taskId: Int?, projectId: Int?,
                                    startAfterwardsTaskId: Int? = existingTag?.startTaskAfterwards): NfcTransponder {
        return (existingTag ?: NfcTransponder()).copy(
                modeId = modeId ?: 0,
                uniqueId = tagId,
                userId = userId?.takeIf { modeId == 2 } ?: 0,
                taskId = taskId?.takeIf { modeId == 3 } ?: 0,
                projectId = projectId?.takeIf { modeId == 4 } ?: 0,
                startTaskAfterwards = startAfterwardsTaskId?.takeIf { modeId == 3 || modeId == 4 }
                        ?: 0
        )
    }

    /**
     * Outcome of assign; exception is set only when isSuccess is false.
     */
    data class ActionResult(
            val isSuccess: Boolean = true,
            val exception: Exception? = null
    )
}
