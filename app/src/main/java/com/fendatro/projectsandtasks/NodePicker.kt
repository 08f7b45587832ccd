package com.fendatro.projectsandtasks

import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.core.util.Consumer
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.fendatro.App
import com.fendatro.R
import com.fendatro.appbase.pickers.PickerHost
import com.fendatro.appbase.utils.dodgeSoftKeyboard
import com.fendatro.databinding.DialogNodePickerBinding
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.util.Day
import javax.inject.Inject

/**
 * Full-screen dialog that hosts the node picker nav graph and hands the picked Node to consumer.
 * The consumer is set only by newInstance and is not stored in the arguments bundle.
 */
class NodePicker : DialogFragment() {

	/**
	 * Filled in onCreate, before onCreateDialog reads nodes from it.
	 */
	@Inject
	lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository

	lateinit var consumer: Consumer<Node>

	companion object {

		/**
		 * Convenience method for presenting a modal task picker.
		 * @param pickerHost A PickerHost providing the FragmentManager the picker is shown in.
		 * @param consumer A [Consumer] for handling the picked [Node].
		 */
		fun pickTask(pickerHost: PickerHost,
					 liveTrackableTasksOnly: Boolean? = null,
					 allowStartingTasks: Boolean? = null,
					 pickForUser: User? = null,
					 pickForDay: Day? = null,
					 initialProject: Node? = null,
					 allowPickingRootProject: Boolean? = null,
					 disallowPickingNodeIds: IntArray? = null,
					 disallowManagingNodes: Boolean? = null,
					 showCategory: ProjectsAndTasksViewModel.Category? = null,
					 showAllCategoryOnly: Boolean? = null,
					 consumer: Consumer<Node>) {
			// The action string picks the toolbar title in NodePickerInternalFragment, so it must
			// match one of the names checked there.
			newInstance("pickTask",
				liveTrackableTasksOnly = liveTrackableTasksOnly,
				allowStartingTasks = allowStartingTasks,
				pickForUser = pickForUser,
				pickForDay = pickForDay,
				initialProject = initialProject,
				allowPickingRootProject = allowPickingRootProject,
				disallowPickingNodeIds = disallowPickingNodeIds,
				disallowManagingNodes = disallowManagingNodes,
				showCategory = showCategory,
				showAllCategoryOnly = showAllCategoryOnly,
				consumer = consumer
			).show(pickerHost.hostFragmentManager, null)
		}

		/**
		 * Convenience method for presenting a modal project picker.
		 * @param pickerHost A PickerHost providing the FragmentManager the picker is shown in.
		 * @param consumer A [Consumer] for handling the picked [Node].
		 */
		fun pickProject(pickerHost: PickerHost,
						liveTrackableTasksOnly: Boolean? = null,
						allowStartingTasks: Boolean? = null,
						pickForUser: User? = null,
						pickForDay: Day? = null,
						initialProject: Node? = null,
						allowPickingRootProject: Boolean? = null,
						disallowPickingNodeIds: IntArray? = null,
						disallowManagingNodes: Boolean? = null,
						consumer: Consumer<Node>) {
			// Project picking always shows only the all category, so this method takes no
			// showCategory.
			newInstance("pickProject",
				liveTrackableTasksOnly = liveTrackableTasksOnly,
				allowStartingTasks = allowStartingTasks,
				pickForUser = pickForUser,
				pickForDay = pickForDay,
				initialProject = initialProject,
				allowPickingRootProject = allowPickingRootProject,
				disallowPickingNodeIds = disallowPickingNodeIds,
				disallowManagingNodes = disallowManagingNodes,
				showAllCategoryOnly = true,
				consumer = consumer).show(pickerHost.hostFragmentManager, null)
		}

		/**
		 * Convenience method for presenting a modal picker for either projects or tasks.
		 * @param pickerHost A PickerHost providing the FragmentManager the picker is shown in.
		 * @param consumer A [Consumer] for handling the picked [Node].
		 * @param showCategory The category of nodes to show initially.
		 */
		fun pickProjectOrTask(pickerHost: PickerHost,
							  liveTrackableTasksOnly: Boolean? = null,
							  allowStartingTasks: Boolean? = null,
							  pickForUser: User? = null,
							  pickForDay: Day? = null,
							  initialProject: Node? = null,
							  allowPickingRootProject: Boolean? = null,
							  disallowPickingNodeIds: IntArray? = null,
							  disallowManagingNodes: Boolean? = null,
							  showCategory: ProjectsAndTasksViewModel.Category? = null,
							  showAllCategoryOnly: Boolean? = null,
							  consumer: Consumer<Node>) {
			// The action "pickNode" selects the generic title. It is separate from the fragment
			// result key of the same name.
			newInstance("pickNode",
				liveTrackableTasksOnly = liveTrackableTasksOnly,
				allowStartingTasks = allowStartingTasks,
				pickForUser = pickForUser,
				pickForDay = pickForDay,
				initialProject = initialProject,
				allowPickingRootProject = allowPickingRootProject,
				disallowPickingNodeIds = disallowPickingNodeIds,
				disallowManagingNodes = disallowManagingNodes,
				showCategory = showCategory,
				showAllCategoryOnly = showAllCategoryOnly,
				consumer = consumer).show(pickerHost.hostFragmentManager, null)
		}

		/**
		 * Creates a new [NodePicker] instance.
		 */
		fun newInstance(
			action: String,
			liveTrackableTasksOnly: Boolean? = null,
			allowStartingTasks: Boolean? = null,
			pickForUser: User? = null,
			pickForDay: Day? = null,
			initialProject: Node? = null,
			useInitialProjectAsRoot: Boolean? = null,
			allowPickingRootProject: Boolean? = null,
			disallowPickingNodeIds: IntArray? = null,
			disallowManagingNodes: Boolean? = null,
			showCategory: ProjectsAndTasksViewModel.Category? = null,
			showAllCategoryOnly: Boolean? = null,
			consumer: Consumer<Node>
		) : NodePicker {
			val nodePicker = NodePicker()
			// Only the ids of the user and the initial project are stored, not the objects.
			// pickForDay and showCategory must be types bundleOf accepts, or it throws
			// IllegalArgumentException. Options left null are stored as null entries.
			nodePicker.arguments = bundleOf(
				"action" to action,
				"liveTrackableTasksOnly" to liveTrackableTasksOnly,
				"allowStartingTasks" to allowStartingTasks,
				"pickForUserId" to pickForUser?.id,
				"pickForDay" to pickForDay,
				"initialProjectId" to initialProject?.id,
				"useInitialProjectAsRoot" to useInitialProjectAsRoot,
				"allowPickingRootProject" to allowPickingRootProject,
				"disallowPickingNodeIds" to disallowPickingNodeIds,
				"disallowManagingNodes" to disallowManagingNodes,
				"showCategory" to showCategory,
				"showAllCategoryOnly" to showAllCategoryOnly,
			)
			nodePicker.consumer = consumer
			return nodePicker
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Must run after super.onCreate and before onCreateDialog uses projectsAndTasksRepository.
		App.appComponent.inject(this)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val binding = DialogNodePickerBinding.inflate(layoutInflater)
		val view = binding.root
		//keep the content out of the way of the soft keyboard
		view.dodgeSoftKeyboard()

		//deliver the node picked inside the nav host to the consumer and close
		childFragmentManager.setFragmentResultListener("pickNode", this) { _, result ->
			projectsAndTasksRepository.getNode(result.getInt("nodeId"))?.let { response ->
				consumer.accept(response)
			}
			// Runs even when getNode finds nothing for the id: the consumer is then skipped, but
			// the dialog still closes.
			dismiss()
		}

		val dialog = Dialog(requireContext(), R.style.Theme_FendaTro_FullscreenDialog)
		dialog.setContentView(binding.root)

		//the nav graph gets this picker's arguments as start destination arguments
		val navHostFragment =
			childFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
		// The start destination gets this same bundle, so its keys must match the ones
		// NodePickerInternalFragment reads, such as "action".
		navHostFragment.navController.setGraph(R.navigation.nodepicker_nav_graph, arguments)

		//let the dialog fill the screen:
		dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

		return dialog
	}

	override fun onPause() {
		super.onPause()
		// The picker never outlives a pause, for example when the app goes to the background. It
		// closes without calling the consumer.
		dismiss()
	}
}
