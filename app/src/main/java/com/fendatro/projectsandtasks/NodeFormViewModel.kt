/*
 * Backs a form that creates or edits a single project or task node. The constructor loads the node
 * by id, or builds a fresh one under the given mother, then seeds LiveData for the parent project,
 * client, project leader, task type and allowed task types from it. The view reads these and edits
 * them through the setters, while the unchanged node stays as the baseline for isModified and the
 * template for save. save remaps the parent id, copies the form values onto the node, validates
 * them, and only then writes through the repository in a coroutine. It reports the outcome once
 * through saveResult.
 */
package com.fendatro.projectsandtasks

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.fendatro.App
import com.fendatro.library.data.model.Client
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.ClientRepository
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.BindableLiveString
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.util.Configuration

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * A nodeId of 0 selects create mode, and motherId and objectType are then used to build the new
 * node.
 */
class NodeFormViewModel(application: Application, objectType: String, motherId: Int, nodeId: Int) : AndroidViewModel(application) {

    enum class Mode {
        CREATE, UPDATE
    }

    enum class TaskType {
        PAID, PAID_NONWORKING, NONWORKING;

        /**
         * PAID and PAID_NONWORKING count as billable, so both set isPaidWorking when a node is
         * built or saved.
         */
        val isBillable: Boolean
            get() = this == PAID || this == PAID_NONWORKING
    }

    @Inject
    lateinit var clientRepository: ClientRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository

    @Inject
    lateinit var configuration: Configuration

    val mode: Mode
    /**
     * Never reassigned; save derives a copy from it and isModified compares the form against it.
     */
    private val node: Node

    private val _client: MutableLiveData<Client?>
    private val _projectLeader: MutableLiveData<User?>
    private val _type: MutableLiveData<TaskType>
    private val _parentProject: MutableLiveData<Node>
    private val _allowedTaskTypes: MutableLiveData<Set<TaskType>>
    private val _busy: MutableLiveData<Boolean>

    private val validator: AbstractNodeFormValidator

    val name: BindableLiveString
    val isClientEditable: LiveData<Boolean>
    val isProjectLeaderEditable: LiveData<Boolean>

    /**
     * Receives exactly one ActionResult per save that passes validation.
     */
    val saveResult: LiveEvent<ProjectsAndTasksViewModel.ActionResult>

    init {
        App.appComponent.inject(this)

        mode = if (nodeId == 0) Mode.CREATE else Mode.UPDATE
        // When nodeId is 0 or the repository has no such node, a new node is built from motherId
        // and objectType.
        node = projectsAndTasksRepository.getNode(nodeId) ?: initNewNode(motherId, objectType)

        _busy = MutableLiveData(false)

        _type = MutableLiveData(determineTaskType(node))

        // Nodes without a mother fall back to project 3
        val parent = projectsAndTasksRepository.getNode(node.motherId ?: 3)
        _parentProject = MutableLiveData<Node>(parent)

        // A new node takes the parent project's client, and an existing node keeps its own.
        val clientId = if (mode == Mode.CREATE) parentProject.value?.clientId else node.clientId
        _client = MutableLiveData(clientRepository.getClient(clientId))

        _projectLeader = MutableLiveData(userRepository.getUser(node.projectLeaderId ?: 0))

        // Uses the constructor's motherId rather than the loaded node's motherId.
        _allowedTaskTypes = MutableLiveData(determineAllowedTypes(motherId))

        validator = if (node.isTask) TaskFormValidator() else ProjectFormValidator()

        // Any edit to the name clears the validator's stored name error, so it no longer shows
        // until the next save.
        name = BindableLiveString(node.name).apply {
            onAfterSetValue {
                validator.clear("name")
            }
        }

        // True only for projects whose parent has no client, meaning a clientId of null or 0, and
        // this updates whenever the parent changes.
        isClientEditable = parentProject.map {
            val parentClientId = it.clientId
            node.isProject && (parentClientId == null || parentClientId == 0)
        }

        isProjectLeaderEditable = parentProject.map {
            val parentTeamLeaderId = it.projectLeaderId
            node.isProject && (parentTeamLeaderId == null || parentTeamLeaderId == 0)
        }

        saveResult = LiveEvent()
    }

    // Show properties

    val shouldShowClient: Boolean
        get() = node.isProject

    val shouldShowParentProject: Boolean
        get() = configuration.isProjectTimetrackingEnabled

    val shouldShowProjectLeader: Boolean
        get() = node.isProject

    val shouldShowTaskType: Boolean
        get() = node.isTask

    val shouldShowTaskTypePaidNonworking: Boolean
        get() = configuration.isTieredAccount && node.isTask

    // Live properties

    val busy: LiveData<Boolean>
        get() = _busy

    val client: LiveData<Client?>
        get() = _client

    val parentProject: LiveData<Node>
        get() = _parentProject

    val projectLeader: LiveData<User?>
        get() = _projectLeader

    val taskType: LiveData<TaskType>
        get() = _type

    val allowedTaskTypes: LiveData<Set<TaskType>>
        get() = _allowedTaskTypes

    val validationResults: LiveData<Map<Any, Int>>
        get() = validator.results

    /**
     * A null parent also yields true, since only an id of exactly 12 blocks the change.
     */
    fun isParentProjectChangeable(): Boolean {
        // Nodes below project 12 are fixed to it
        return parentProject.value?.id != 12
    }

    // Methods

    fun isModified(): Boolean {
        // The takeIf calls map id 0 to null, so a client of id 0 against a stored null counts as
        // unchanged. A client id of 5 against a stored 7 counts as modified.
        return name.value != node.name
                || taskType.value != determineTaskType(node)
                || parentProject.value?.id != node.motherId
                || client.value?.id?.takeIf { it != 0 } != node.clientId?.takeIf { it != 0 }
                || projectLeader.value?.id?.takeIf { it != 0 } != node.projectLeaderId?.takeIf { it != 0 }
    }

    fun setClient(client: Client?) {
        this._client.value = client
    }

    /**
     * Switching parent overwrites any client or leader chosen earlier with the new parent's
     * values.
     */
    fun setParentProject(node: Node) {
        this._parentProject.value = node
        this._client.value = clientRepository.getClient(node.clientId)
        this._projectLeader.value = userRepository.getUser(node.projectLeaderId)
    }

    fun setProjectLeader(projectLeader: User?) {
        this._projectLeader.value = projectLeader
    }

    fun setTaskType(taskType: TaskType) {
        this._type.value = taskType
    }

    fun save() {

        // The mapping reads the stored node's flag, not the task type picked in the form. A paid
        // non-working node goes to 12 whatever parent was picked, and a parent of 12 otherwise
        // becomes 3.
        val motherId = when {
            parentProject.value != null -> parentProject.value?.id
            else -> node.motherId
        }.let {
            when {
                node.isPaidNonWorking -> 12 // Paid non-working nodes always belong to project 12
                it == 12 -> 3 // Other nodes are moved out of project 12 into project 3
                else -> it // Leave parent project as is
            }
        }

        val name = name.value!!
        val taskType = taskType.value!!

        // 0 is written when nothing is selected, which is the same value isModified treats as
        // equal to null.
        val clientId: Int = client.value?.id ?: 0
        val projectLeaderId: Int = projectLeader.value?.id ?: 0

        val changes = node.copy(
                motherId = motherId,
                name = name,
                clientId = clientId,
                projectLeaderId = projectLeaderId,
                hasProjectDailyWorktime = parentProject.value?.isRestricted ?: false,
                isNonworking = taskType == TaskType.NONWORKING,
                isPaidNonWorking = taskType == TaskType.PAID_NONWORKING,
                isPaidWorking = taskType.isBillable
        )

        // Validation runs before any write, and its errors reach the view through
        // validationResults, so nothing is sent while any remain.
        validator.validateAll(changes)

        if (validator.hasErrors()) {
            return
        }

        // busy is true while the repository call runs. The finally block clears it after both
        // success and failure, and failures are returned as an event rather than thrown.
        viewModelScope.launch {
            try {
                _busy.value = true
                val newNode = projectsAndTasksRepository.createOrUpdateNode(changes)
                saveResult.eventValue = ProjectsAndTasksViewModel.ActionResult(isSuccess = true, node = newNode)
            } catch (e: Exception) {
                saveResult.eventValue = ProjectsAndTasksViewModel.ActionResult(isSuccess = false, exception = e)
            } finally {
                _busy.value = false
            }
        }

    }

    private fun initNewNode(motherId: Int, objectType: String): Node {
        val parent = projectsAndTasksRepository.getNode(motherId)
        // A new node under id 12 starts as PAID_NONWORKING, and any other parent gives PAID.
        val taskType = if (motherId == 12) TaskType.PAID_NONWORKING else TaskType.PAID
        return Node(
                motherId = motherId,
                clientId = parent?.clientId,
                projectLeaderId = if (objectType == "subproject") parent?.projectLeaderId else null,
                type = objectType,
                isTask = objectType == "task",
                isNonworking = taskType == TaskType.NONWORKING,
                isPaidNonWorking = taskType == TaskType.PAID_NONWORKING,
                isPaidWorking = taskType.isBillable
        )
    }

    private fun determineAllowedTypes(motherId: Int?): Set<TaskType> {
        return when {
            // With project time tracking on, mother 12 allows only PAID_NONWORKING and other
            // mothers allow PAID and NONWORKING. With it off, all three are allowed.
            configuration.isProjectTimetrackingEnabled  ->  if (motherId == 12) setOf(TaskType.PAID_NONWORKING) else setOf(TaskType.PAID, TaskType.NONWORKING)
            else -> setOf(TaskType.PAID, TaskType.PAID_NONWORKING, TaskType.NONWORKING)
        }
    }

    /**
     * When both flags are set, the paid non-working flag wins over the non-working one.
     */
    private fun determineTaskType(node: Node): TaskType {
        return if (node.isPaidNonWorking) TaskType.PAID_NONWORKING
        else if (node.isNonworking) TaskType.NONWORKING
        else TaskType.PAID
    }

}
