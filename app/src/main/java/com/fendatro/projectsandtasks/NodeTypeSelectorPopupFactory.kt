/*
 * Builds a popup that offers two choices, creating a task or a subproject. Each button hands the
 * caller's listener the popup itself and a type string ("task" or "subproject"), so the caller can
 * branch on the choice and dismiss the popup.
 */
package com.fendatro.projectsandtasks

import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import com.fendatro.R
import com.fendatro.appbase.utils.PopupFactory
import com.fendatro.appbase.utils.dpToPx
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.PopupNodeTypeSelectorBinding

class NodeTypeSelectorPopupFactory(host: Fragment) : PopupFactory(host) {

	fun createPopup(clickListener: (popup: PopupWindow, type: String) -> Unit): PopupWindow {
		val view = layoutInflater.inflate(R.layout.popup_node_type_selector, null)
		// measure the content so the popup knows its size
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

		val pw = createPopupWindow(view, dpToPx(8))
		val binding = PopupNodeTypeSelectorBinding.bind(view)
		binding.btCreateTask.onClick {
			// Neither button closes pw here; closing is left to the listener, which is why it
			// receives the popup.
			clickListener(pw, "task")
		}
		binding.btCreateProject.onClick {
			clickListener(pw, "subproject")
		}
		return pw
	}
}
