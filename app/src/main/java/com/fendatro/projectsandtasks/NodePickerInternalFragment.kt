package com.fendatro.projectsandtasks

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.fendatro.R
import com.fendatro.appbase.utils.dpToPx
import com.fendatro.appbase.utils.extendBottomPaddingByWindowInsets
import com.fendatro.appbase.utils.onClick
import com.fendatro.library.data.model.Node

/**
 * The picker content shown inside the NavHost of [NodePicker].
 */
class NodePickerInternalFragment : ProjectsAndTasksFragment() {

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// super inflates views, so the views field can only be used after this call.
		super.onCreateView(inflater, container, savedInstanceState)

		// extend the bottom padding of the button container by the window insets
		views.bottomButtonContainer.extendBottomPaddingByWindowInsets()

		views.toolbar.setNavigationIcon(R.drawable.ic_close_24)
		views.toolbar.setNavigationOnClickListener {
			// Closing goes through the fragment result with Node.NO_TASK. NodePicker's listener is
			// the one that dismisses the dialog.
			returnPickedNodeAndClose(Node.NO_TASK)
		}

		views.toolbar.setTitle(
			when (arguments?.getString("action")) {
				"pickNode" -> R.string.projectstasks_picknode_title
				"pickTask" -> R.string.projectstasks_picktask_title
				"pickProject" -> R.string.projectstasks_pickproject_title
				else -> 0
			}
		)

		return views.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		//make the pick current project button and the content available when allowed:
		if (viewModel.isPickProjectAllowed) {
			views.bottomButtonContainer.isVisible = true
			// Posted so bottomButtonContainer has been laid out and its height is no longer 0.
			views.root.post {
				//add this button height as padding to the list also
				views.swipeRefreshLayout.setPadding(
					0, 0, 0, views.bottomButtonContainer.height
				)
			}
			views.btPickProject.onClick {
				viewModel.pickCurrentProject()
			}

			//move the fab above the pick current project button:
			views.fab.updateLayoutParams<CoordinatorLayout.LayoutParams> {
				val margin = dpToPx(8).toInt()
				gravity = Gravity.TOP
				setMargins(margin, margin, margin, margin)
				anchorId = views.bottomButtonContainer.id
				anchorGravity = Gravity.TOP or Gravity.END
			}
		}

		//enable the pick current project button only when a current project can be picked
		viewModel.canPickCurrentProject.observe(viewLifecycleOwner) { enabled ->
			views.btPickProject.isEnabled = enabled
		}

		//deliver the picked Node to the NodePicker, which closes the dialog
		viewModel.pickerResult.handle(viewLifecycleOwner) { result ->
			returnPickedNodeAndClose(result)
		}

		viewModel.refreshFailure.handle(viewLifecycleOwner) { failure ->
			showToastLong(failure)
		}
	}

	/**
	 * The success flag is ignored. Any switch that leaves a current timetracking in picker mode
	 * closes the picker.
	 */
	override fun handleSwitchTaskSuccess(success: Boolean) {
		//when in pick mode, and however the user switches to a task, this is a successful pick, return and close:
		if (viewModel.isPickerMode && liveTimetrackingViewModel.currentTimetracking != null) {
			returnPickedNodeAndClose(Node.NO_TASK)
		}
	}

	private fun returnPickedNodeAndClose(picked: Node) {
		// setFragmentResult on the parent uses the parent's parentFragmentManager, which is
		// NodePicker's childFragmentManager where "pickNode" is listened for. Key and "nodeId"
		// must match that listener.
		parentFragment?.setFragmentResult("pickNode", bundleOf("nodeId" to picked.id))
	}

	/**
	 * Adds this fragment to the given [FragmentManager].
	 */
	fun show(manager: FragmentManager, tag: String?) {
		manager.beginTransaction().setReorderingAllowed(true).add(this, tag).commit()
	}
}
