/*
 * Shows the message list, keeps it in sync with the view model's LiveData and lets the user
 * refresh, filter, page, reply to and delete messages. Each new list goes through applyMessages
 * into a ListAdapter that diffs rows by id, and an adapter data observer reacts to inserted and
 * removed ranges. A scroll listener asks the view model for more messages when the list first
 * reaches its bottom. The adapter's SelectionManager reports selection changes to
 * onSelectionChanged, which starts, updates or finishes an ActionMode whose end clears the
 * selection. The view binding lives from onCreateView to onDestroyView, and a main-thread handler
 * posts delayed updates of the newest seen message time until onStop.
 */
package com.fendatro.messages

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.translation.TranslatingMenuInflater
import com.fendatro.appbase.translation.TranslatingPopupMenu
import com.fendatro.appbase.utils.attrToResId
import com.fendatro.appbase.utils.confirmAndRun
import com.fendatro.appbase.utils.dpToPx
import com.fendatro.appbase.utils.getItemOrNull
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.onLongClick
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.appbase.views.SelectionManager
import com.fendatro.databinding.FragmentMessagesBinding
import com.fendatro.databinding.ItemMessageBinding
import com.fendatro.library.annotations.ScreenName
import com.fendatro.library.data.model.MessageDetail
import com.fendatro.library.util.DateUtils
import com.fendatro.navigation.NavigationHelper
import org.joda.time.DateTime
import timber.log.Timber
import kotlin.math.max

@ScreenName("Messages")
class MessagesFragment : BaseFragment() {

    /**
     * Non-null only from onCreateView until onDestroyView, and the views getter below throws
     * outside that window.
     */
    private var _views: FragmentMessagesBinding? = null
    private val views get() = _views!!

    private val viewModel: MessagesViewModel by viewModels()

    /**
     * Created once per fragment instance, so it outlives each view, which is why onDestroyView
     * detaches it and unregisters its observer.
     */
    private val listAdapter = MessagesAdapter()
    /**
     * Kept so it can be unregistered; otherwise every recreated view would leave behind an
     * observer that reads a destroyed binding.
     */
    private var listDataObserver: RecyclerView.AdapterDataObserver? = null
    /**
     * Non-null while the contextual bar is shown; row binding also reads it to disable each row's
     * popup menu.
     */
    private var actionMode: ActionMode? = null
    private val actionModeCallback = ActionModeCallback()

    private lateinit var listLayoutManager: LinearLayoutManager
    /**
     * Holds whether the previous scroll ended at the bottom, so paging fires once when the bottom
     * is reached and not on every later scroll event there.
     */
    private var scrolledToBottom: Boolean = false
    private val myHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        _views = FragmentMessagesBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Finishing runs onDestroyActionMode, which clears the selection while the adapter is
        // still attached.
        actionMode?.finish()
        actionMode = null
        listDataObserver?.let { listAdapter.unregisterAdapterDataObserver(it) }
        listDataObserver = null
        views.listview.adapter = null
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.toolbar.setOnMenuItemClickListener(this::onMenuItemClicked)
        views.swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }

        listLayoutManager = MyLinearLayoutManager(requireContext())
        views.listview.apply {
            layoutManager = listLayoutManager
            setHasFixedSize(true)
            addItemDecoration(MaterialDividerItemDecoration(requireContext(), MaterialDividerItemDecoration.VERTICAL).apply {
                // The divider starts 72 dp in from the start edge.
                dividerInsetStart = dpToPx(72).toInt()
                dividerColor = MaterialColors.getColor(views.listview, R.attr.colorSurfaceVariant)
            })
            adapter = listAdapter
        }

        listAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

            // Uses the start of the inserted range, so the first new row comes into view; rows
            // inserted at 0 scroll the list to the top.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // scroll to the newly inserted items
                views.listview.scrollToPosition(positionStart)
            }

            // Passes the index where the removed range began to the view model; deleting the row
            // at index 5 calls pullMessages(5).
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                viewModel.pullMessages(positionStart)
            }
        }.also { listDataObserver = it })

        views.writeMessageFAB.onClick {
            openMessageForm(null)
        }

        // set up observers
        viewModel.messages.observe(viewLifecycleOwner, this::applyMessages)
        // Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed
        // even though the view model lives on.
        viewModel.noData.observe(viewLifecycleOwner, this::applyNoData)
        viewModel.busy.observe(viewLifecycleOwner, this::applyBusy)
        viewModel.isFilterSet.observe(viewLifecycleOwner, this::updateFilterIcon)
        viewModel.pullDataFailure.handle(viewLifecycleOwner, this::reportPullDataFailure)
        viewModel.deleteFailure.handle(viewLifecycleOwner, this::reportDeleteFailure)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, and the view model decides whether a reload is needed.
        viewModel.refreshIfNeeded()
    }

    override fun onStop() {
        super.onStop()
        // Drops any pending delayed update before recording the seen time once directly.
        myHandler.removeCallbacksAndMessages(null)
        viewModel.updateNewestSeenMessageTime()
    }


    private fun onMenuItemClicked(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            // Returning true marks the click as consumed; other items fall through to false.
            R.id.action_filter -> {
                pickFilters()
                true
            }
            else -> false
        }
    }

    private fun updateFilterIcon(isFilterSet: Boolean) {
        views.toolbar.menu.findItem(R.id.action_filter).setIcon(
            if (isFilterSet) R.drawable.ic_filter_24
            else R.drawable.ic_filter_outline_24
        )
    }


    private fun applyNoData(noData: Boolean) {
        views.emptyListIndicator.setHasNoData(noData) { viewModel.hasAnyMessages() }
    }

    private fun applyMessages(data: List<MessageDetail>) {
        // The scroll listener stays detached while the list is replaced and the position fixed,
        // then goes back on the same shared instance.
        views.listview.removeOnScrollListener(ON_SCROLL_LISTENER)
        // False means the list is already at its top; this is read before the new list is
        // submitted.
        val canScrollToTop = views.listview.canScrollVertically(-1)

        listAdapter.submitList(data)

        if (!canScrollToTop) {
            // if we are at the top, keep us at the top after the update
            views.listview.scrollToPosition(0)
        }
        views.listview.addOnScrollListener(ON_SCROLL_LISTENER)

        // update the newest seen message time after a short delay
        myHandler.postDelayed({ viewModel.updateNewestSeenMessageTime() }, 1000L)
    }

    private fun applyBusy(busy: Boolean) {
        showBusyIndicator(busy)
        // Only turns the spinner off, because the swipe layout turns it on itself when the user
        // pulls down.
        if (!busy) views.swipeRefreshLayout.isRefreshing = false
    }

    private fun reportPullDataFailure(throwable: Throwable) {
        showToastLong(
            R.string.messages_fetchingdatafailed_error,
            translationUtil.buildErrorMessage(throwable)
        )
    }

    private fun reportDeleteFailure(throwable: Throwable) {
        showAlert(throwable, R.string.messages_deletefailed_error)
    }


    private fun pickFilters() {
        // A null filter value is shown to the picker as an empty list.
        MessageFilterPicker.pickMessageFilters(this, viewModel.filters.value ?: listOf()) { viewModel.setFilters(it) }
    }

    private fun openMessageForm(receiverUserId: Int?) {
        // A null receiverUserId still goes into the bundle under "recipientUserId"; replies pass
        // the sender's id.
        findNavController().navigate(
            R.id.nav_action_messages_to_message_form,
            bundleOf("recipientUserId" to receiverUserId),
            NavigationHelper.fullscreenDialogTransitionAnimOptions
        )
    }

    /**
     * One selected item starts the mode, an empty selection finishes it, and any other change
     * updates the title and delete item; with 3 selected and 1 deletable, the title is "3" and
     * delete stays enabled.
     */
    private fun onSelectionChanged(selected: List<MessageDetail>) {
        if (actionMode == null && selected.isNotEmpty()) {
            actionMode = requireActivity().startActionMode(actionModeCallback)
        }
        if(actionMode != null && selected.isEmpty()) {
            actionMode?.finish()
        } else {
            actionMode?.apply {
                title = selected.size.toString()
                menu.findItem(R.id.mi_delete)?.let { miDelete ->
                    miDelete.isEnabled = selected.any(viewModel::isDeletable)
                }
            }
        }
    }

    private fun confirmDeleteMessages(messages: List<MessageDetail>) {
        // Items that aren't deletable are dropped without notice, and the plural texts count only
        // the rest; with 4 selected and 2 deletable, the dialog uses the count 2 and deletes those
        // 2.
        val deletableMessages = messages.filter(viewModel::isDeletable)

        confirmAndRun(
            title = resources.getQuantityString(R.plurals.messages_confirmdelete_title, deletableMessages.size),
            message = resources.getQuantityString(R.plurals.messages_confirmdelete_message, deletableMessages.size),
            positiveButton = R.string.action_delete
        ) {
            viewModel.deleteMessages(deletableMessages)
            // Finishing after a confirmed delete also clears the selection through
            // onDestroyActionMode.
            actionMode?.finish()
        }
    }

    inner class ActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            TranslatingMenuInflater(requireContext(), mode.menuInflater).inflate(R.menu.menu_messages_actionmode, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Returning false tells the framework the menu was not changed here.
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return when(item.itemId) {
                R.id.mi_delete -> {
                    // Passes the whole selection; confirmDeleteMessages filters out what can't be
                    // deleted.
                    confirmDeleteMessages(listAdapter.selectionManager.selectedItems)
                    true
                }
                else -> false
            }
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            // Runs on every way the mode ends, so the selection is cleared on back, on the done
            // button and when the selection empties.
            listAdapter.selectionManager.clearSelection()
            actionMode = null
        }
    }

    /**
     * A single instance is needed so that removeOnScrollListener in applyMessages detaches the
     * same object that was added.
     */
    private val ON_SCROLL_LISTENER: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            onListScrolled()
        }
    }

    private fun onListScrolled() {
        val firstIndex = listLayoutManager.findFirstVisibleItemPosition()
        val lastIndex = listLayoutManager.findLastVisibleItemPosition()

        val wasAtEndOfList = scrolledToBottom
        // canScrollVertically(1) returns false once no more content lies below.
        scrolledToBottom = !views.listview.canScrollVertically(1)

        // Pulls only on the move into the bottom state and only if the first row is scrolled out
        // of view, so a short list that fits on screen pulls nothing; with rows 12 to 19 visible,
        // it calls pullMessages(19), and max turns a missing position (-1) into 0.
        if (scrolledToBottom && !wasAtEndOfList && firstIndex > 0) {
            Timber.d("scrolled to bottom - trigger fetching more data")
            viewModel.pullMessages(max(lastIndex, 0))
        }
    }

    inner class MessagesAdapter : ListAdapter<MessageDetail, MessagesAdapter.ViewHolder>(DIFF_CALLBACK) {

        /**
         * Gets this adapter, a position-to-item lookup and the fragment callback that drives the
         * action mode.
         */
        val selectionManager = SelectionManager(this, this::getItemOrNull, this@MessagesFragment::onSelectionChanged)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater.inflate(R.layout.item_message, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // A position without an item leaves the holder as it was.
            val messageDetail = getItemOrNull(position) ?: return
            holder.bind(messageDetail)
        }

        /**
         * Maps receiverType to a label and returns null for any other value, which leaves the
         * recipient text empty.
         */
        private fun getRecipient(item: MessageDetail): String? {
            return when(item.receiverType) {
                "ALL" -> {
                    getString(R.string.messages_recipient_all_label)
                }
                "TEAM" -> {
                    getString(R.string.messages_recipient_team_label, item.receiverName)
                }
                "USER" -> {
                    getString(R.string.messages_recipient_user_label, item.receiverName)
                }
                "DEPARTMENT" -> {
                    if (item.includeSubDepartment) {
                        getString(R.string.messages_recipient_department_and_subdepartments_label, item.receiverName)
                    } else {
                        getString(R.string.messages_recipient_department_label, item.receiverName)
                    }
                }
                else -> null
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)  {

            /**
             * Listeners are set once per holder and read bindingAdapterPosition at click time, so
             * they act on whatever row the holder shows then.
             */
            private val views = ItemMessageBinding.bind(itemView).apply {
                senderImage.onClick { selectionManager.toggleSelection(bindingAdapterPosition) }
                btMenu.onClick { showPopupMenu(it) }
            }

            init {
                // A long press anywhere on the row toggles selection, as a tap on the avatar does.
                itemView.onLongClick { selectionManager.toggleSelection(bindingAdapterPosition) }
            }


            @SuppressLint("SetTextI18n")
            fun bind(item: MessageDetail) {
                val selected = selectionManager.isSelected(item)
                // The activated state lets the row draw itself as selected.
                itemView.isActivated = selected

                when {
                    selected -> {
                        // Cancels any pending avatar load so it can't replace the selection image
                        // when it finishes.
                        imageUtils.cancelLoadingAvatar(views.senderImage)
                        views.senderImage.setImageResource(R.drawable.avatar_selected)
                    }

                    item.senderProfilePicture != null -> {
                        imageUtils.loadAvatar(item.senderProfilePicture, views.senderImage)
                    }

                    else -> views.senderImage.setImageResource(R.drawable.avatar_placeholder)
                }

                // A null sender name falls back to a fixed label.
                views.senderName.text = item.senderName ?: getString(R.string.messages_nosender_label)

                views.recipient.text = getRecipient(item)

                views.time.text = DateUtils.formatOptionalDateTime(views.time.context, DateTime(item.timestamp))

                views.text.text = item.message
                // Messages the view model marks as new get the heavier text appearance; all others
                // get the normal one.
                TextViewCompat.setTextAppearance(views.text, if (viewModel.isNew(item)) {
                    views.text.context.attrToResId(R.attr.textAppearanceBodyLargeHeavier)
                } else {
                    views.text.context.attrToResId(R.attr.textAppearanceBodyLarge)
                })

                // disable the popup menu while there is an active selection
                views.btMenu.isEnabled = (actionMode == null)
            }


            private fun showPopupMenu(view: View) {
                // A holder without a valid position shows no menu.
                val item = getItem() ?: return

                TranslatingPopupMenu(view.context, view).apply {
                    inflate(R.menu.menu_message_item)
                    // Reply and delete stay in the menu but are disabled when the view model rules
                    // them out for this message.
                    menu.findItem(R.id.mi_reply).isEnabled = viewModel.isReplyable(item)
                    menu.findItem(R.id.mi_delete).isEnabled = viewModel.isDeletable(item)
                    setOnMenuItemClickListener {
                        when (it.itemId) {
                            R.id.mi_reply -> {
                                // Opens the form with the sender's id as the preset recipient.
                                openMessageForm(item.senderId)
                                true
                            }
                            R.id.mi_delete -> {
                                // Goes through the same confirmation as a multi-row delete, with a
                                // one-item list.
                                confirmDeleteMessages(listOf(item))
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    }
                }.show()
            }

            private fun getItem(): MessageDetail? {
                return getItemOrNull(bindingAdapterPosition)
            }
        }
    }

    companion object {
        /**
         * Rows count as the same item when their ids match; rows with equal ids are redrawn only
         * when MessageDetail's equals reports a change.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<MessageDetail> = object : DiffUtil.ItemCallback<MessageDetail>() {
            override fun areItemsTheSame(oldItem: MessageDetail, newItem: MessageDetail): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: MessageDetail, newItem: MessageDetail): Boolean {
                return oldItem == newItem
            }
        }
    }

}
