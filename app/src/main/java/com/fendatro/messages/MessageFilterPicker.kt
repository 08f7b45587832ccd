/*
 * Shows the message filters as a picker dialog built on AbstractPickerFragment. The companion
 * factory sets the selection mode, the empty-selection rule, the initial picks and the result
 * consumer. getAllItems then supplies the filters, and applyToViewHolder draws each one as an icon
 * plus a label. Injection runs in init, so configuration is set before getAllItems reads it. The
 * search action is removed from the toolbar and match accepts every item, so no text filtering
 * takes place.
 */
package com.fendatro.messages

import android.view.View
import androidx.core.util.Consumer
import com.fendatro.App
import com.fendatro.R
import com.fendatro.appbase.pickers.AbstractPickerFragment
import com.fendatro.appbase.pickers.PickerHost
import com.fendatro.appbase.pickers.PickerListAdapter
import com.fendatro.library.util.Configuration
import javax.inject.Inject

class MessageFilterPicker : AbstractPickerFragment<MessageFilter>() {

    @Inject
    lateinit var configuration: Configuration

    init {
        App.appComponent.inject(this)
    }

    override fun getAllItems(): List<MessageFilter> = buildList {
        addAll(MessageFilter.entries)
        // With teams disabled, three of the four filters remain; the team filter is dropped.
        if (!configuration.isTeamsEnabled) remove(MessageFilter.MESSAGES_TO_ONE_TEAM)
    }

    override fun getSingleSelectionTitle() = singleSelectionTitle

    override fun getMultiSelectionTitle() = multiSelectionTitle

    override fun onDialogViewCreated(view: View) {
        super.onDialogViewCreated(view)
        views.toolbar.menu.removeItem(R.id.action_search)
    }

    override fun applyToViewHolder(item: MessageFilter, holder: PickerListAdapter.ViewHolder) {
        holder.views.avatar.setImageResource(item.iconResId)
        holder.views.text.setText(item.nameResId)
    }

    override fun match(item: MessageFilter, searchText: String): Boolean = true

    companion object {

        fun pickMessageFilters(pickerHost: PickerHost, initiallySelected: List<MessageFilter> = emptyList(), allowEmptySelection: Boolean = true, withSelected: Consumer<List<MessageFilter>>) {
            // Always opens in multi-selection mode with no single selected item. Empty selection
            // is allowed by default here, while newInstance defaults to disallowing it.
            newInstance(true, null, initiallySelected, allowEmptySelection, withSelected)
                .show(pickerHost.hostFragmentManager, null)
        }

        fun newInstance(enableMultiSelection: Boolean = false, selectedItem: MessageFilter? = null, selectedItems: List<MessageFilter> = emptyList(), allowEmptySelection: Boolean = false, consumer: Consumer<List<MessageFilter>>): MessageFilterPicker =
            MessageFilterPicker().apply {
                setMultiSelectionEnabled(enableMultiSelection)
                setEmptySelectionAllowed(allowEmptySelection)
                setInitiallySelectedItems(selectedItem, selectedItems)
                setConsumer(consumer)
            }
    }

    private var singleSelectionTitle = 0

    private val multiSelectionTitle = R.string.messages_filter_title
}
