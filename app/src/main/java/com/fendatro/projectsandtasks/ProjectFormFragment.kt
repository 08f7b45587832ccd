/*
 * Supplies the project-specific values for the shared node form: its object type string, plus the
 * hint, title and saved-message string resources.
 */
package com.fendatro.projectsandtasks

import com.fendatro.R

class ProjectFormFragment : AbstractNodeFormFragment() {

	/**
	 * The same type string that the node type popup passes for its project button.
	 */
	override val objectType: String = "subproject"
	override val nameHint: Int = R.string.projectstasks_projectform_name_hint

	override val createTitle: Int = R.string.projectstasks_create_project_title
	override val editTitle: Int = R.string.projectstasks_edit_project_title

	override val nodeSavedMessage: Int = R.string.projectstasks_project_saved_message
}
