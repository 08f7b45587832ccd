/*
 * Shows the registered NFC transponders in a filterable, searchable list and sends each tag
 * scanned while the screen is started to the view model. The fragment forwards search text, chip
 * choices and pull-to-refresh to NfcTagsViewModel, then redraws from its LiveData: busy state,
 * list data, empty state, mode and search state. One-shot events from the view model open the
 * configuration screen for a known tag, ask whether to register an unknown tag, or report a failed
 * delete. The nested adapter binds each row and offers a delete action behind its menu button.
 */
package com.fendatro.nfc

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.BaseFragment
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.translation.TranslatingPopupMenu
import com.fendatro.appbase.utils.confirmAndRun
import com.fendatro.appbase.utils.getItemOrNull
import com.fendatro.appbase.utils.initSearch
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.databinding.FragmentNfctagsBinding
import com.fendatro.databinding.ItemNfcTagBinding
import com.fendatro.library.annotations.ScreenName
import com.fendatro.library.data.model.NfcTransponder
import com.fendatro.library.data.model.NfcTransponderDAO
import com.fendatro.library.data.model.NfcTransponderEtAl
import com.fendatro.library.data.model.Node.Companion.icon
import com.fendatro.library.util.NfcUtils

@ScreenName("NFCTransponders")
class NfcTagsFragment : BaseFragment() {

    private var _views: FragmentNfctagsBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so it must only be read while the
     * view exists.
     */
    private val views get() = checkNotNull(_views)

    private val viewModel : NfcTagsViewModel by viewModels()

    private val listAdapter = NfcTagsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _views = FragmentNfctagsBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached before the binding is dropped so the RecyclerView does not keep
        // the fragment-scoped adapter after its view is gone.
        views.listview.adapter = null
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The search box starts from the view model's saved text, so the query survives view
        // recreation.
        views.toolbar.initSearch(viewModel.getSearchText())
            .onInputChanged { query-> viewModel.setSearchText(query) }
            .also {
                it.setCacheQueryWhenCollapsed(true)
                it.onExpanded { viewModel.enterSearchMode() }
                it.onCollapsed{ viewModel.leaveSearchMode() }
                // Brings the view model into line with the toolbar when the search view starts
                // collapsed, because no collapse callback fires in that case.
                if (it.isIconified) viewModel.leaveSearchMode()
            }

        views.swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }
        views.listview.run {
            setHasFixedSize(true)
            layoutManager = MyLinearLayoutManager(requireContext())
            adapter = listAdapter
        }
        // Chip ids map to filter modes through chipIdModes, and an id not in that map falls back
        // to ALL.
        views.chipGroup.setOnCheckedStateChangeListener { _, checkedIds ->
            viewModel.setMode(chipIdModes[checkedIds.first()] ?: NfcTransponderDAO.Filter.Mode.ALL)
        }
        views.chipProjects.isVisible = viewModel.shouldShowProjectTags()
        views.fab.onClick { showToastShort(R.string.nfctags_taptagtoadd_message) }

        viewModel.busy.observe(viewLifecycleOwner) { applyBusy(it) }
        viewModel.data.observe(viewLifecycleOwner) { applyData(it) }
        viewModel.noData.observe(viewLifecycleOwner) { applyNoData(it) }
        viewModel.mode.observe(viewLifecycleOwner) { applyMode(it) }
        viewModel.isSearching.observe(viewLifecycleOwner) { applyIsSearching(it) }
        viewModel.deleteFailure.handle(viewLifecycleOwner) { reportDeleteFailure(it) }
        viewModel.unknownNfcTagRead.handle(viewLifecycleOwner) { confirmRegisterUnknownNfcTag(it) }
        viewModel.knownNfcTagRead.handle(viewLifecycleOwner) { goToNfcTagConfiguration(it) }
    }

    override fun onStart() {
        super.onStart()
        (requireActivity() as MainActivity)  // Prevent MainActivity from auto-handling NFC intents.
            .apply { customNfcHandler = viewModel::handleNfcTagInfo }
    }

    override fun onStop() {
        super.onStop()
        (requireActivity() as MainActivity)  // Restore auto-handling of NFC intents by MainActivity.
            .apply { customNfcHandler = null }
    }

    override fun onResume() {
        super.onResume()
        // The arguments are cleared once read, so a later onResume does not start the same
        // registration again.
        arguments?.getString(ARG_UNKNOWN_TAG_ID)?.also {
            val hasUri = arguments?.getBoolean(ARG_UNKNOWN_TAG_HAS_URI) ?: false
            arguments?.clear()
            startRegisterUnknownNfcTag(it, hasUri)
        }
    }

    fun applyBusy(busy: Boolean) {
        showBusyIndicator(busy)
        // Only the end of busy work stops the pull-to-refresh spinner, and the start of work never
        // turns it on.
        if (!busy)
            views.swipeRefreshLayout.isRefreshing = false
    }

    fun applyData(data: List<NfcTransponderEtAl>) {
        listAdapter.submitList(data)
    }

    fun applyNoData(noData: Boolean) {
        // When there may be no data, check first whether there are at least some transponders.
        views.emptyListIndicator.setHasNoData(noData) { viewModel.hasAnyNfcTransponders() }
    }

    fun applyMode(mode: NfcTransponderDAO.Filter.Mode) {
        // Reverses setMode through modeChipIds, so the checked chip always mirrors the view
        // model's mode even when that mode was not set by a chip tap.
        views.chipGroup.check(modeChipIds[mode] ?: R.id.chip_all)
        // The when is exhaustive over the five modes, so a new mode will not compile until it has
        // an empty-list message.
        views.emptyListIndicator.setNoDataText(getString(when(mode) {
            NfcTransponderDAO.Filter.Mode.USERS -> R.string.nfc_nousertags_message
            NfcTransponderDAO.Filter.Mode.TASKS -> R.string.nfc_notasktags_message
            NfcTransponderDAO.Filter.Mode.PROJECTS -> R.string.nfc_noprojecttags_message
            NfcTransponderDAO.Filter.Mode.ALL -> R.string.nfc_notagsregistered_message
            NfcTransponderDAO.Filter.Mode.UNASSIGNED -> R.string.nfc_notagsunassigned_message
        }))
    }

    fun applyIsSearching(isSearching: Boolean) {
        // Don't show the mode filter chips if in search mode.
        views.chipGroup.isGone = isSearching
    }

    /**
     * Declared inner so that rows can use the fragment's layoutInflater, viewModel and navigation
     * methods.
     */
    inner class NfcTagsAdapter : ListAdapter<NfcTransponderEtAl, NfcTagsAdapter.ViewHolder>(DIFF_CALLBACK) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(layoutInflater.inflate(R.layout.item_nfc_tag, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            getItemOrNull(position)?.also { holder.bind(it) }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val views = ItemNfcTagBinding.bind(itemView)

            init {
                // The position is read at click time and null-checked, because the holder may be
                // recycled or its item removed after the listener was set.
                itemView.onClick {
                    getItemOrNull(bindingAdapterPosition)?.also { goToNfcTagConfiguration(it.nfcTransponder) }
                }
                views.btMenu.onClick {
                    showPopupMenu(it!!)
                }
            }

            fun bind(item: NfcTransponderEtAl) {
                // Cancels any avatar load still pending for this recycled holder before it shows a
                // new item, so an older load cannot land on this row.
                imageUtils.cancelLoadingAvatar(views.avatar)

                views.uniqueId.text = item.nfcTransponder.uniqueId

                // Unassigned tags are checked before modeId, so they show the unassigned label
                // whatever their mode. For any modeId other than 2, 3 or 4 only uniqueId is set
                // here.
                if (item.nfcTransponder.isUnassigned) {
                    views.name.setText(R.string.nfctags_unassigned_label)
                    views.avatar.setImageResource(R.drawable.avatar_nfctag_unassigned_40)

                } else when (item.nfcTransponder.modeId) {

                    // user tag
                    2 -> {
                        // Falls back to the raw id when the linked record is not loaded, for
                        // example userId 17 shows as "#17". The task and project branches do the
                        // same.
                        views.name.text = item.user?.fullName ?: "#${item.nfcTransponder.userId}"
                        imageUtils.loadAvatar(item.user, views.avatar)
                    }

                    // task tag
                    3 -> {
                        views.name.text = item.task?.getName(viewModel.appPrefs.isNodeNumbersEnabled) ?: "#${item.nfcTransponder.taskId}"
                        views.avatar.setImageResource(item.task?.icon ?: R.drawable.icon_default_task)
                    }

                    // project tag
                    4 -> {
                        views.name.text = item.project?.getName(viewModel.appPrefs.isNodeNumbersEnabled) ?: "#${item.nfcTransponder.projectId}"
                        views.avatar.setImageResource(item.project?.icon ?: R.drawable.icon_default_project)
                    }
                }
            }

            private fun showPopupMenu(view: View) {
                // Returns without a menu if the row no longer has a valid position.
                val item = getItemOrNull(bindingAdapterPosition) ?: return
                val context = view.context
                TranslatingPopupMenu(context, view).apply {
                    inflate(R.menu.menu_nfctag_item)
                    setOnMenuItemClickListener {
                        when (it.itemId) {
                            R.id.mi_delete -> confirmDeleteNfcTags(listOf(item.nfcTransponder))
                            else -> return@setOnMenuItemClickListener false
                        }
                        true
                    }
                    show()
                }
            }
        }
    }

    /**
     * Known tags open the configuration screen by uniqueId only, without the hasUri extra that
     * startRegisterUnknownNfcTag adds.
     */
    private fun goToNfcTagConfiguration(nfcTransponder: NfcTransponder) {
        val intent = Intent(requireContext(), NfcTagConfigurationActivity::class.java)
        intent.putExtra("tagId", nfcTransponder.uniqueId)
        startActivity(intent)

        @Suppress("DEPRECATION")
        activity?.overridePendingTransition(R.anim.fullscreen_dialog_enter, R.anim.activity_stay_in_place)
    }

    private fun confirmDeleteNfcTags(nfcTransponders: List<NfcTransponder>) {
        // The plural form follows the list size. The single-row delete action always passes a
        // one-element list, so it gets the singular title and message.
        val title = resources.getQuantityString(R.plurals.nfctags_confirmdelete_title, nfcTransponders.size)
        val message = resources.getQuantityString(R.plurals.nfctags_confirmdelete_message, nfcTransponders.size)
        confirmAndRun(title, message) {
            viewModel.deleteNfcTags(nfcTransponders)
        }
    }

    fun reportDeleteFailure(throwable: Throwable) {
        showAlert(throwable, R.string.nfctags_deletefailed_error)
    }

    fun confirmRegisterUnknownNfcTag(nfcTagInfo: NfcUtils.NfcTagInfo) {
        confirmAndRun(
            R.string.nfc_unknowntagdialog_title,
            R.string.nfc_unknowntagdialog_message,
            R.string.action_yes,
            R.string.action_no
        ) {
            // hasUri is true only when the scanned tag carried a URI.
            startRegisterUnknownNfcTag(nfcTagInfo.tagId, nfcTagInfo.uri != null)
        }
    }

    /**
     * Used both after the user confirms a scan and when the screen is opened with an unknown tag
     * in its arguments.
     */
    private fun startRegisterUnknownNfcTag(tagId: String, hasUri: Boolean) {
        val intent = Intent(requireContext(), NfcTagConfigurationActivity::class.java)
        intent.putExtra("tagId", tagId)
        intent.putExtra("hasUri", hasUri)
        startActivity(intent)
    }

    companion object {

        val DIFF_CALLBACK: DiffUtil.ItemCallback<NfcTransponderEtAl> =
            object : DiffUtil.ItemCallback<NfcTransponderEtAl>() {
                // Rows count as the same item when the transponder ids match, so an edited
                // transponder is redrawn in place rather than removed and re-added.
                override fun areItemsTheSame(oldItem: NfcTransponderEtAl, newItem: NfcTransponderEtAl) =
                    oldItem.nfcTransponder.id == newItem.nfcTransponder.id
                // Any difference in the combined value, including the linked user, task or
                // project, triggers a rebind.
                override fun areContentsTheSame(oldItem: NfcTransponderEtAl, newItem: NfcTransponderEtAl) =
                    oldItem == newItem
            }

        /**
         * Inverse of modeChipIds. The two maps must list the same pairs, or a mode and its chip
         * would disagree.
         */
        private val chipIdModes = mapOf(
            R.id.chip_all to NfcTransponderDAO.Filter.Mode.ALL,
            R.id.chip_users to NfcTransponderDAO.Filter.Mode.USERS,
            R.id.chip_tasks to NfcTransponderDAO.Filter.Mode.TASKS,
            R.id.chip_projects to NfcTransponderDAO.Filter.Mode.PROJECTS,
            R.id.chip_unassigned to NfcTransponderDAO.Filter.Mode.UNASSIGNED,
        )

        private val modeChipIds = mapOf(
            NfcTransponderDAO.Filter.Mode.ALL to R.id.chip_all,
            NfcTransponderDAO.Filter.Mode.USERS to R.id.chip_users,
            NfcTransponderDAO.Filter.Mode.TASKS to R.id.chip_tasks,
            NfcTransponderDAO.Filter.Mode.PROJECTS to R.id.chip_projects,
            NfcTransponderDAO.Filter.Mode.UNASSIGNED to R.id.chip_unassigned,
        )

        /**
         * Argument keys that let a caller open this screen with an unknown tag ready to register.
         * Both are read and cleared in onResume.
         */
        const val ARG_UNKNOWN_TAG_ID = "unknownTagId"
        const val ARG_UNKNOWN_TAG_HAS_URI = "unknownTagHasUri"
    }
}
