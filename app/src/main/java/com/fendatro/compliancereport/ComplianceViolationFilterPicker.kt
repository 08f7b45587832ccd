/*
 * Shows a dialog that lists every ComplianceViolationType and returns the chosen types to a
 * Consumer. pickViolationFilters builds a multi-select instance through newInstance and shows it
 * on the host's fragment manager. newInstance sets the selection mode, the empty-selection rule,
 * the initial selection and the consumer on the fragment before it is shown. The overrides give
 * the base picker its items, titles and row content.
 */
package com.fendatro.compliancereport

import android.view.View
import androidx.annotation.MainThread
import androidx.core.util.Consumer
import com.fendatro.R
import com.fendatro.appbase.pickers.AbstractPickerFragment
import com.fendatro.appbase.pickers.PickerHost
import com.fendatro.appbase.pickers.PickerListAdapter

internal class ComplianceViolationFilterPicker : AbstractPickerFragment<ComplianceViolationType>() {

    companion object {
        /**
         * This must be called on the main thread, because it shows a dialog fragment through the
         * host's fragment manager.
         */
        @MainThread
        fun pickViolationFilters(
            pickerHost: PickerHost,
            initiallySelected: List<ComplianceViolationType> = emptyList(),
            allowEmptySelection: Boolean = true,
            withSelected: Consumer<List<ComplianceViolationType>>
        ) {
            val picker =
                newInstance(enableMultiSelection = true, selectedItems = initiallySelected, allowEmptySelection = allowEmptySelection, consumer = withSelected)
            picker.show(pickerHost.hostFragmentManager, null)
        }

        fun newInstance(
            enableMultiSelection: Boolean = false,
            selectedItem: ComplianceViolationType? = null,
            selectedItems: List<ComplianceViolationType> = emptyList(),
            allowEmptySelection: Boolean = false,
            consumer: Consumer<List<ComplianceViolationType>>
        ): ComplianceViolationFilterPicker {
            val picker = ComplianceViolationFilterPicker()
            picker.multiSelectionEnabled = enableMultiSelection
            picker.emptySelectionAllowed = allowEmptySelection
            // Both the single item and the list are passed on, and the base picker decides which
            // of them applies for the selection mode.
            picker.setInitiallySelectedItems(selectedItem, selectedItems)
            picker.consumer = consumer
            return picker
        }
    }

    private var singleSelectionTitle: Int = 0
    private val multiSelectionTitle: Int = R.string.compliancereport_filter_title

    override fun getAllItems(): List<ComplianceViolationType> {
        return ComplianceViolationType.entries
    }

    override fun getSingleSelectionTitle(): Int {
        return singleSelectionTitle
    }

    override fun getMultiSelectionTitle(): Int {
        return multiSelectionTitle
    }

    override fun onDialogViewCreated(view: View) {
        super.onDialogViewCreated(view)
        // The search action is removed from the toolbar, and match accepts any text, so the list
        // is never narrowed.
        views.toolbar.menu.removeItem(R.id.action_search)
    }

    override fun applyToViewHolder(item: ComplianceViolationType, holder: PickerListAdapter.ViewHolder) {
        val avatar = holder.views.avatar
        // The avatar is hidden, so each row shows only the type's labelRes text.
        avatar.visibility = View.GONE

        holder.views.text.setText(item.labelRes)
    }

    override fun match(item: ComplianceViolationType, searchText: String): Boolean {
        return true
    }
}
