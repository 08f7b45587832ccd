/*
 * Single-choice picker over all clients in the local database, with an optional null entry first
 * that means no client. pickClient sets it up, shows it and turns the picked list into one client
 * or null.
 */
package com.fendatro.appbase.pickers

import android.view.View
import androidx.core.os.bundleOf
import androidx.core.util.Consumer
import com.fendatro.commons.appbase.R
import com.fendatro.library.dagger.Library
import com.fendatro.library.data.model.Client

/**
 * Picks a client of the account; a null item stands for "no client" where that may be picked.
 */
open class ClientPicker : AbstractPickerFragment<Client?>() {

    override fun getAllItems(): List<Client?> = buildList {
        // Needs the arguments bundle, which pickClient sets; without it, requireArguments throws.
        if (requireArguments().getBoolean(ARG_ALLOW_NONE)) add(null)
        addAll(Library.getComponent().appDatabase().clientDAO().findAll())
    }

    override fun getSingleSelectionTitle(): Int = R.string.picker_client_title

    override fun getMultiSelectionTitle(): Int = R.string.picker_client_title

    override fun applyToViewHolder(item: Client?, holder: PickerListAdapter.ViewHolder) {
        if (item == null) holder.views.text.setText(R.string.picker_none) else holder.views.text.text = item.companyName.orEmpty()
        holder.views.avatar.visibility = View.GONE
    }

    /**
     * False for the null entry and for clients without a company name.
     */
    override fun match(item: Client?, searchText: String): Boolean =
        item?.companyName?.contains(searchText, ignoreCase = true) == true

    companion object {
        private const val ARG_ALLOW_NONE = "allowNone"

        @JvmStatic
        fun pickClient(host: PickerHost, selection: Client?, allowNone: Boolean = false, consumer: Consumer<Client?>) {
            val picker = ClientPicker()
            picker.arguments = bundleOf(ARG_ALLOW_NONE to allowNone)
            picker.multiSelectionEnabled = false
            // With allowNone, an empty selection may be delivered, and firstOrNull turns it into
            // null for the consumer.
            picker.emptySelectionAllowed = allowNone
            // A null selection adds nothing, so the none entry is never preselected.
            picker.setInitiallySelectedItems(selection, null)
            picker.consumer = Consumer { picked -> consumer.accept(picked.firstOrNull()) }
            picker.show(host.hostFragmentManager, null)
        }
    }
}
