/*
 * Builds a popup that lists violations in a RecyclerView and can group them under user names. The
 * content is inflated without a parent, given its list, and measured to the available width minus
 * the horizontal margins on both sides, with no limit on height. The content is then passed to
 * PopupFactory.createPopupWindow. Each row shows its violation text and shows the user name only
 * where a new user's run begins.
 */
package com.fendatro.timetracking

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.R
import com.fendatro.appbase.utils.PopupFactory
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.databinding.ItemViolationsPopupBinding
import com.fendatro.timetracking.TimetrackingViewModel.ViolationInfo

class ViolationsPopupFactory(host: Fragment) : PopupFactory(host) {

    fun createViolationsPopup(
        violationInfos: List<ViolationInfo>,
        showUserNames: Boolean
    ) = layoutInflater.inflate(R.layout.popup_violations, null).also { contentView ->
        val listview: RecyclerView = contentView.findViewById(R.id.listview)
        listview.layoutManager = MyLinearLayoutManager(context)
        listview.adapter = ListAdapter(violationInfos, showUserNames)

        // For example, with maxWidth 1080 and a 48-pixel margin, the width is 1080 − 96 = 984.
        val popupWidth = maxWidth - context.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2
        // Measured before createPopupWindow so the content's measured width and height are
        // available; UNSPECIFIED lets the list report its full height.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
    }.let { createPopupWindow(it) }

    inner class ListAdapter(
        private val items: List<ViolationInfo>,
        private val showUserNames: Boolean
    ) : RecyclerView.Adapter<ListAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater.inflate(R.layout.item_violations_popup, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount() = items.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val views = ItemViolationsPopupBinding.bind(itemView)

            fun bind(violationInfo: ViolationInfo) {
                views.text.text = itemView.resources.getText(violationInfo.textResId)

                // Compared with the previous item, so names group correctly only when the same
                // user's items sit next to each other: for users A, A, B the name shows at
                // positions 0 and 2.
                val positions = bindingAdapterPosition
                // Show the user name only on the first item of each user's group
                val displayNameOnce =
                    showUserNames &&
                            (positions == 0 || violationInfo.userName != items[positions - 1].userName)
                views.userName.isVisible = displayNameOnce
                // The text is set even when the name is hidden, so recycled rows never keep a
                // stale name.
                views.userName.text = violationInfo.userName
            }
        }

    }
}
