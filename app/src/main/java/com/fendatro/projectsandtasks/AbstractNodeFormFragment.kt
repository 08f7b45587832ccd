/*
 * Base screen for creating or updating a node, where a subclass supplies the object type and the
 * string resources for the title, name hint and saved message. A view model built from the
 * fragment arguments holds the form state. onViewCreated takes field visibility from the view
 * model's flags, sends picker choices, task type changes and the save click into the view model,
 * and observes its LiveData to redraw the fields. A successful save returns the node id to the
 * previous screen and closes the form; toolbar navigation and the back button both go through
 * cancel(), which asks before discarding changes.
 */
package com.fendatro.projectsandtasks

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.pickers.ClientPicker
import com.fendatro.appbase.pickers.UserPicker
import com.fendatro.appbase.utils.confirmAndRun
import com.fendatro.appbase.utils.hideKeyboard
import com.fendatro.appbase.utils.markHintAsOptional
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.setNavigationResult
import com.fendatro.databinding.FragmentNodeFormBinding
import com.fendatro.library.data.model.Client
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.User
import com.fendatro.library.permissions.Permission
import com.fendatro.projectsandtasks.ProjectsAndTasksViewModel.ActionResult

abstract class AbstractNodeFormFragment : BaseFragment() {

    companion object {
        /**
         * Key of the navigation result that carries the saved node's id back to the previous
         * screen; it holds the same text as ARG_NODE_ID.
         */
        const val NODE_ID = "nodeId"

        const val ARG_MOTHER_ID = "motherId"
        const val ARG_NODE_ID = "nodeId"
    }

    /**
     * The binding exists only between onCreateView and onDestroyView; reading views outside that
     * window throws on the !! in the getter.
     */
    private var _views: FragmentNodeFormBinding? = null
    private val views get() = _views!!

    /**
     * The factory runs on first access to viewModel, which happens in onViewCreated, so arguments
     * and objectType are read at that point. Bundle.getInt returns 0 for a missing key, so the 3
     * fallback applies only when the fragment has no arguments bundle at all.
     */
    private val viewModel by viewModels<NodeFormViewModel> {
        viewModelFactory {
            initializer {
                val app: Application = checkNotNull(get(APPLICATION_KEY))
                NodeFormViewModel(
                    app,
                    objectType,
                    // parent node id 3 is used when no mother id is passed
                    arguments?.getInt("motherId") ?: 3,
                    arguments?.getInt("nodeId") ?: 0
                )
            }
        }
    }

    /**
     * Passed to NodeFormViewModel when it is constructed.
     */
    abstract val objectType: String

    /**
     * Toolbar title used when the view model reports Mode.CREATE.
     */
    @get:StringRes
    abstract val createTitle: Int

    @get:StringRes
    abstract val editTitle: Int

    @get:StringRes
    abstract val nameHint: Int

    /**
     * Shown as a short toast after a successful save.
     */
    @get:StringRes
    abstract val nodeSavedMessage: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _views = FragmentNodeFormBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        views.toolbar.setNavigationOnClickListener { cancel() }
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed;
        // back presses then go through the same discard check as the toolbar button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            cancel()
        }

        applyMode(viewModel.mode)

        views.nameWrapper.setHint(nameHint)
        // Each of these visibility flags is read once here and is not observed, so the fields'
        // visibility is fixed for the life of the view.
        views.projectWrapper.isVisible = viewModel.shouldShowParentProject
        views.clientWrapper.isVisible = viewModel.shouldShowClient
        views.clientWrapper.markHintAsOptional()
        views.projectLeaderWrapper.isVisible = viewModel.shouldShowProjectLeader
        views.projectLeaderWrapper.markHintAsOptional()
        views.typegroup.isVisible = viewModel.shouldShowTaskType
        views.paidNonworking.isVisible = viewModel.shouldShowTaskTypePaidNonworking
        views.paidNonworkingDescription.isVisible = viewModel.shouldShowTaskTypePaidNonworking

        views.project.onClick { pickProject() }
        views.client.onClick { pickClient() }
        views.projectLeader.onClick { pickProjectLeader() }

        views.btAction.onClick {
            // The keyboard is hidden before saving so it does not cover the alert or toast that
            // the save result may show.
            hideKeyboard()
            viewModel.save()
        }
        // Any id that is not paid or paid_nonworking falls into NONWORKING, including the -1 that
        // RadioGroup passes when its selection is cleared.
        views.typegroup.setOnCheckedChangeListener { _, checkedId ->
            viewModel.setTaskType(when(checkedId) {
                R.id.paid -> NodeFormViewModel.TaskType.PAID
                R.id.paid_nonworking -> NodeFormViewModel.TaskType.PAID_NONWORKING
                else -> NodeFormViewModel.TaskType.NONWORKING
            })
        }

        // All observers use viewLifecycleOwner so they stop before onDestroyView clears the
        // binding they write to.
        viewModel.busy.observe(viewLifecycleOwner) { showBusyIndicator(it) }
        viewModel.name.bind(viewLifecycleOwner, views.name)
        viewModel.parentProject.observe(viewLifecycleOwner, ::applyParentProject)
        viewModel.client.observe(viewLifecycleOwner, ::applyClient)
        viewModel.isClientEditable.observe(viewLifecycleOwner) { views.clientWrapper.isEnabled = it }
        viewModel.projectLeader.observe(viewLifecycleOwner, ::applyProjectLeader)
        viewModel.isProjectLeaderEditable.observe(viewLifecycleOwner) { views.projectLeaderWrapper.isEnabled = it }
        viewModel.taskType.observe(viewLifecycleOwner, ::applyTaskType)
        viewModel.allowedTaskTypes.observe(viewLifecycleOwner, ::applyAllowedTaskTypes)
        viewModel.validationResults.observe(viewLifecycleOwner, ::applyValidationResults)
        viewModel.saveResult.handle(viewLifecycleOwner, ::handleSaveResult)
    }

    private fun applyMode(mode: NodeFormViewModel.Mode) {
        when (mode) {
            NodeFormViewModel.Mode.CREATE -> views.toolbar.setTitle(createTitle)
            NodeFormViewModel.Mode.UPDATE -> views.toolbar.setTitle(editTitle)
        }
    }

    /**
     * On success the node id is sent back even when it is null; on failure an alert appears only
     * if the result carries an exception, otherwise the form stays open without a message.
     */
    private fun handleSaveResult(result: ActionResult) {
        if (result.isSuccess) {
            showToastShort(nodeSavedMessage)
            setNavigationResult(NODE_ID, result.node?.id)
            dismiss()
        } else {
            result.exception?.let { showAlert(it) }
        }
    }

    private fun cancel() {
        // Confirmation is shown only when the view model reports changes; choosing keep editing
        // leaves the form open and untouched.
        if (viewModel.isModified()) {
            confirmAndRun(
                null,
                R.string.projectstasks_nodeform_confirmdiscard_message,
                R.string.action_discard,
                R.string.action_keepediting,
            ) {
                dismiss()
            }
        } else {
            dismiss()
        }
    }

    /**
     * Callers ignore the returned flag, which is false when there was nothing to pop.
     */
    private fun dismiss(): Boolean {
        return findNavController().popBackStack()
    }

    private fun applyParentProject(node: Node) {
        pickerHelper.applyNode(node, views.projectWrapper, views.project, appPrefs.isNodeNumbersEnabled)
        // Editability is re-checked each time a parent project arrives, so it follows the current
        // value rather than the initial one.
        views.projectWrapper.isEnabled = viewModel.isParentProjectChangeable()
    }

    private fun applyClient(client: Client?) {
        // A null client passes null to setText, which leaves the field empty.
        views.client.setText(client?.companyName)
    }

    private fun applyProjectLeader(user: User?) {
        pickerHelper.applyUser(user, views.projectLeaderWrapper, views.projectLeader)
    }

    private fun applyTaskType(taskType: NodeFormViewModel.TaskType) {
        when(taskType) {
            NodeFormViewModel.TaskType.PAID -> views.paid.isChecked = true
            NodeFormViewModel.TaskType.PAID_NONWORKING -> views.paidNonworking.isChecked = true
            NodeFormViewModel.TaskType.NONWORKING -> views.nonworking.isChecked = true
        }
    }

    /**
     * Each radio button and its description are enabled or disabled together; a type missing from
     * the set greys out both.
     */
    private fun applyAllowedTaskTypes(taskTypes: Set<NodeFormViewModel.TaskType>) {
        views.paid.isEnabled = taskTypes.contains(NodeFormViewModel.TaskType.PAID)
        views.paidDescription.isEnabled = taskTypes.contains(NodeFormViewModel.TaskType.PAID)
        views.paidNonworking.isEnabled = taskTypes.contains(NodeFormViewModel.TaskType.PAID_NONWORKING)
        views.paidNonworkingDescription.isEnabled = taskTypes.contains(NodeFormViewModel.TaskType.PAID_NONWORKING)
        views.nonworking.isEnabled = taskTypes.contains(NodeFormViewModel.TaskType.NONWORKING)
        views.nonworkingDescription.isEnabled = taskTypes.contains(NodeFormViewModel.TaskType.NONWORKING)
    }

    /**
     * Only the name field is checked, looked up by its view tag; a wrapper whose tag has no entry
     * keeps any error it is already showing.
     */
    private fun applyValidationResults(validationResults: Map<Any, Int>) {
        listOf<TextInputLayout>(views.nameWrapper).forEach {
            validationResults[it.tag]?.let { errorMessageId ->
                it.error = getString(errorMessageId)
            }
        }
    }

    /**
     * Id 12 is always excluded from the choices. In update mode the edited node's own id is
     * excluded too, so it cannot become its own parent. If that argument is missing, 0 is excluded
     * instead.
     */
    private fun pickProject() {
        NodePicker.pickProject(
            this,
            liveTrackableTasksOnly = true,
            allowStartingTasks = false,
            initialProject = viewModel.parentProject.value, allowPickingRootProject = true,
            disallowPickingNodeIds = if (viewModel.mode == NodeFormViewModel.Mode.UPDATE) intArrayOf(12, arguments?.getInt(ARG_NODE_ID) ?: 0) else intArrayOf(12),
            disallowManagingNodes = true
        ) { viewModel.setParentProject(it) }
    }

    /**
     * Starts from the current client, and the picked client is sent to setClient.
     */
    private fun pickClient() {
        ClientPicker.pickClient(this,
            viewModel.client.value,
            true
        ) { viewModel.setClient(it) }
    }

    /**
     * Starts from the current project leader, and the picked user is sent to setProjectLeader; the
     * picker is given the USERS__ACCESS_USERS permission.
     */
    private fun pickProjectLeader() {
        UserPicker.pickUser(
            this,
            Permission.USERS__ACCESS_USERS, viewModel.projectLeader.value,
            true
        ) { viewModel.setProjectLeader(it) }
    }
}
