/*
 * Full-screen dialog where the user picks which dashboard sections are shown and sets their order.
 * It copies the view model's ordered sections into `items`, which is the display order, and its
 * active ones into `selectedItems`, which sets each row's checked state. Checked rows sit together
 * at the top of `items`, and only they can be dragged. Checking a row moves it to the end of that
 * top block, and unchecking moves it to the bottom. Done keeps only the checked sections, in their
 * current order, and saves them through the view model.
 */
package com.fendatro.dashboard

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.fendatro.R
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.dashboard.DashboardSectionRepository.DashboardSection
import com.fendatro.databinding.FragmentDashboardConfigurationBinding
import com.fendatro.databinding.ItemDashboardConfigurationBinding
import com.fendatro.views.ITouchItemHelper
import com.fendatro.views.ItemTouchHelperCallback

class DashboardConfigurationFragment : DialogFragment() {
	private var _views: FragmentDashboardConfigurationBinding? = null
	/**
	 * Throws if used before onCreateDialog inflates the binding or after onDestroyView clears it.
	 */
	private val views: FragmentDashboardConfigurationBinding get() = _views!!
	private val viewModel: DashboardConfigurationViewModel by viewModels()
	/**
	 * The adapter reads positions straight from this list, so every change to it is paired with a
	 * notify call.
	 */
	private val items: MutableList<DashboardSection> = mutableListOf()
	/**
	 * Its size is also the index where the checked block at the top of `items` ends.
	 */
	private val selectedItems: MutableList<DashboardSection> = mutableListOf()
	private val listAdapter = ListAdapter()
	/**
	 * Drag gestures arrive at listAdapter.onItemMove through this callback.
	 */
	private val itemTouchHelper = ItemTouchHelper(ItemTouchHelperCallback(listAdapter))

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		items.addAll(viewModel.items)
		selectedItems.addAll(viewModel.activeItems)

		_views = FragmentDashboardConfigurationBinding.inflate(requireActivity().layoutInflater)
		views.toolbar.setNavigationOnClickListener { dismiss() }
		views.toolbar.setOnMenuItemClickListener(::onMenuItemClicked)
		views.list.adapter = listAdapter
		views.list.setHasFixedSize(true)
		views.list.addItemDecoration(MaterialDividerItemDecoration(requireContext(), MaterialDividerItemDecoration.VERTICAL))
		views.list.layoutManager = MyLinearLayoutManager(requireContext())
		itemTouchHelper.attachToRecyclerView(views.list)

		return Dialog(requireContext(), R.style.Theme_FendaTro_FullscreenDialog).also {
			it.setContentView(views.root)
			it.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		views.list.adapter = null
		_views = null
	}

	private fun onMenuItemClicked(item: MenuItem): Boolean {
		if (item.itemId == R.id.action_done) {
			// Drops unchecked sections but keeps the drag order, e.g. items [A,B,C] with selected
			// {B,A} saves [A,B].
			items.retainAll(selectedItems)
			viewModel.save(items)
			dismiss()
			return true
		}
		else {
			return false
		}
	}

	private fun updateMenu() {
		// Runs after every toggle and disables Done whenever no section is checked.
		views.toolbar.menu.findItem(R.id.action_done).isEnabled = selectedItems.isNotEmpty()
	}

	inner class ListAdapter: RecyclerView.Adapter<ListAdapter.ViewHolder>(), ITouchItemHelper {

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
			return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard_configuration, parent, false))
		}

		override fun onBindViewHolder(holder: ViewHolder, position: Int) {
			if (position == RecyclerView.NO_POSITION) return
			holder.bind(items[position])
		}

		override fun getItemCount(): Int {
			return items.size
		}

		override fun onItemDismiss(position: Int) {}

		override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
			// Rejects moves that reach outside the current list.
			if (fromPosition < 0 || toPosition < 0 || fromPosition > items.size || toPosition > items.size) return false
			// only selected items, which are kept at the top of the list, can be reordered
			if (fromPosition >= selectedItems.size || toPosition >= selectedItems.size) return false

			// Returning true lets the drag continue; a false return, e.g. dragging into the
			// unchecked area, leaves the list as it is.
			moveItem(fromPosition, toPosition)
			return true
		}

		private fun moveItem(from: Int, to: Int) {
			// Removes and then reinserts, so `to` counts positions after the removal, e.g. [A,B,C]
			// with move(0,2) gives [B,C,A].
			val fromItem = items[from]
			items.removeAt(from)
			items.add(to, fromItem)
			notifyItemMoved(from, to)
		}

		inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
			private val views = ItemDashboardConfigurationBinding.bind(itemView)

			init {
				// A tap anywhere on the row goes through the checkbox, so both paths end in
				// toggleSelection.
				itemView.onClick {
					views.checkbox.performClick()
				}
				views.checkbox.onClick { toggleSelection() }
			}

			fun bind(item: DashboardSection) {
				val isSelected = selectedItems.contains(item)
				// Only checked rows show a handle, matching the rule that only they can be
				// reordered.
				views.dragHandle.visibility = if (isSelected) View.VISIBLE else View.GONE
				views.title.setText(item.titleResId)
				views.icon.setImageResource(item.iconResId)
				views.checkbox.isChecked = isSelected

				if (isSelected) {
					// Touching a checked row starts a drag at once; returning false still lets the
					// click be handled.
					itemView.setOnTouchListener { v, event ->
						if (event.action == MotionEvent.ACTION_DOWN) {
							itemTouchHelper.startDrag(this)
						}
						false
					}
				}
				else {
					// Holders are recycled, so the listener from an earlier checked item has to be
					// removed.
					itemView.setOnTouchListener(null)
				}
			}

			private fun toggleSelection() {
				val pos = bindingAdapterPosition
				if (pos == RecyclerView.NO_POSITION) return

				val item = items[pos]
				// The checkbox state tells whether the row is being added to or removed from the
				// selection.
				if (views.checkbox.isChecked) {
					selectedItems.add(item)
					// The new item goes right after the existing block, e.g. with two checked it
					// lands at index 2; the rebind then shows its handle and drag listener.
					moveItem(pos, selectedItems.size-1)
					notifyItemChanged(selectedItems.size-1)
				}
				else {
					selectedItems.remove(item)
					// An unchecked item goes below every other row, e.g. [A,B,C,D] with A,B
					// checked and A unchecked gives [B,C,D,A].
					moveItem(pos, items.size-1)
					notifyItemChanged(items.size-1)
				}

				updateMenu()
			}
		}
	}
}
