/*
 * Shows a picker dialog over the four integer statuses 1 to 4. Each row gets a label string and a
 * drawable looked up from two maps, and any other value falls back to "?" and a help icon.
 * pickRequestStatusFilters creates a multi-selection instance through newInstance and shows it on
 * the host's fragment manager. newInstance sets the selection mode, the empty-selection rule, the
 * initial items and the result consumer before the picker is returned.
 */
package com.fendatro.requests

import android.view.View
import androidx.core.util.Consumer
import com.fendatro.R
import com.fendatro.appbase.pickers.AbstractPickerFragment
import com.fendatro.appbase.pickers.PickerHost
import com.fendatro.appbase.pickers.PickerListAdapter

class RequestFilterPicker : AbstractPickerFragment<Int>() {
    override fun getSingleSelectionTitle(): Int = 0
    /**
     * These four values are the keys of both maps below, so every listed item resolves to a real
     * label and icon.
     */
    override fun getAllItems() = listOf(1, 2, 3, 4)
    override fun getMultiSelectionTitle(): Int = R.string.requests_filterpicker_title

    /**
     * Maps a status to its drawable; a status with no key here is handled by the fallback in
     * getStatusDrawableId.
     */
    private val STATUS_DRAWABLE_IDS = mapOf(
        1 to R.drawable.ic_add_circle_24_success,
        2 to R.drawable.ic_check_circle_24_success,
        3 to R.drawable.ic_remove_circle_24_red,
        4 to R.drawable.ic_cancel_24_red)
    private val STATUS_LABEL_IDS = mapOf(
        1 to R.string.requests_status_open_label,
        2 to R.string.requests_status_accepted_label,
        3 to R.string.requests_status_declined_label,
        4 to R.string.requests_status_cancelled_label)

    override fun onDialogViewCreated(view: View) {
        super.onDialogViewCreated(view)
        // The search action is taken off the toolbar, and match below accepts any text anyway, so
        // all four statuses stay listed.
        views.toolbar.menu.removeItem(R.id.action_search)
    }

    override fun applyToViewHolder(item: Int, holder: PickerListAdapter.ViewHolder) {
        holder.views.text.setText(getStatusLabelId(item))
        // The avatar is hidden and the status icon is shown in its place.
        holder.views.avatar.visibility = View.INVISIBLE
        holder.views.icon.visibility = View.VISIBLE
        holder.views.icon.setImageResource(getStatusDrawableId(item))
    }

    override fun match(item: Int, searchText: String): Boolean {
        return true
    }

    /**
     * Returns the resolved label text rather than a resource id; for example, status 5 has no
     * entry and yields "?".
     */
    private fun getStatusLabelId(status: Int): String {
        return STATUS_LABEL_IDS[status]?.let { requireContext().getString(it) } ?: "?"
    }

    /**
     * A status outside 1 to 4 gets R.drawable.ic_help_24.
     */
    private fun getStatusDrawableId(status: Int): Int {
        return STATUS_DRAWABLE_IDS[status] ?: R.drawable.ic_help_24
    }

    companion object {
        fun pickRequestStatusFilters(pickerHost: PickerHost,
                                     initiallySelected: List<Int> = emptyList<Int>(),
                                     allowEmptySelection: Boolean = true,
                                     withSelected: Consumer<List<Int>>) {
            // Multi-selection is always on here; the empty-selection rule defaults to allowed, and
            // the dialog is shown with a null tag.
            newInstance(true, selectedItems = initiallySelected, allowEmptySelection = allowEmptySelection, consumer = withSelected)
                .show(pickerHost.getHostFragmentManager(), null)
        }

        /**
         * Both selectedItem and selectedItems go to setInitiallySelectedItems, and which one
         * applies is left to the base class.
         */
        fun newInstance(enableMultiSelection: Boolean = false,
                        selectedItem: Int? = null,
                        selectedItems: List<Int> = emptyList(),
                        allowEmptySelection: Boolean = false,
                        consumer: Consumer<List<Int>>
        ): RequestFilterPicker {
            val picker = RequestFilterPicker()
            picker.setMultiSelectionEnabled(enableMultiSelection)
            picker.setEmptySelectionAllowed(allowEmptySelection)
            picker.setInitiallySelectedItems(selectedItem, selectedItems)
            picker.setConsumer(consumer)
            return picker
        }
    }
}
