/*
 * Shows the user's notifications in a RecyclerView driven by NotificationViewModel, whose LiveData
 * streams (list, no-data, busy, filters, failures) are observed from onViewCreated and pushed into
 * the views. Rows are selected by long-press or a tap on their icon; the first selection starts an
 * ActionMode, and both its delete item and each row's popup menu end in
 * confirmDeleteNotifications. Reaching the list bottom, or items being removed, asks the view
 * model to pull more. Arguments may carry initial filters, applied once in onViewCreated, and a
 * notification id, shown once in onResume. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.fendatro.notifications

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.collection.LruCache
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fendatro.BaseFragment
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.translation.TranslatingMenuInflater
import com.fendatro.appbase.translation.TranslatingPopupMenu
import com.fendatro.appbase.utils.confirmAndRun
import com.fendatro.appbase.utils.getItemOrNull
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.onLongClick
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.appbase.views.SectionHeaderDecoration
import com.fendatro.appbase.views.SelectionManager
import com.fendatro.databinding.FragmentNotificationsBinding
import com.fendatro.databinding.ItemNotificationBinding
import com.fendatro.library.annotations.ScreenName
import com.fendatro.library.data.model.NotificationEtAl
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import kotlin.math.max
import timber.log.Timber

@ScreenName("Notifications")
class NotificationsFragment : BaseFragment() {

    private val viewModel: NotificationViewModel by viewModels()

    private var _views: FragmentNotificationsBinding? = null
    /**
     * Throws outside the view lifecycle; code that may run after onDestroyView, such as posted
     * callbacks, reads _views instead.
     */
    private val views get() = _views!!

    /**
     * The adapter lives as long as the fragment, not the view, so onDestroyView detaches it from
     * the list and unregisters the observer that reaches into the old view.
     */
    private val listAdapter = NotificationsAdapter()
    private var actionMode: ActionMode? = null
    private lateinit var listLayoutAdapter: LinearLayoutManager

    private val actionModeCallback = ActionModeCallback()

    /**
     * Holds whether the previous scroll event ended at the bottom, so more data is pulled once per
     * arrival at the bottom and not on every scroll event while there.
     */
    private var scrolledToBottom = false

    private var listObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * Carries the delayed seen-time updates posted by applyNotifications; onStop drops every
     * pending one.
     */
    private val myHandler = Handler(Looper.getMainLooper())

    private lateinit var notificationViewHelper: NotificationViewHelper

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails if the fragment is hosted by any activity other than MainActivity.
        notificationViewHelper = NotificationViewHelper(requireActivity() as MainActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _views = FragmentNotificationsBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Teardown runs while _views is still set, since the listview access below needs it.
        actionMode?.finish()
        actionMode = null
        listObserver?.let { listAdapter.unregisterAdapterDataObserver(it) }
        listObserver = null
        views.listview.adapter = null
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            BundleCompat.getParcelableArrayList(it, ARG_INITIAL_FILTERS, NotificationFilter::class.java)
                ?.let {
                    viewModel.setFilters(it)
                    // The view model outlives the view, so removing the key keeps a recreated view
                    // from overwriting filters the user has picked since.
                    arguments?.remove(ARG_INITIAL_FILTERS)
                }
        }

        views.toolbar.setOnMenuItemClickListener { onMenuItemClicked(it) }
        views.toolbar.menu.findItem(R.id.action_filter).isVisible = viewModel.isShowFilter

        views.swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }

        val context = requireContext()
        listLayoutAdapter = MyLinearLayoutManager(context)
        views.listview.layoutManager = listLayoutAdapter
        views.listview.adapter = listAdapter
        views.listview.setHasFixedSize(true)
        views.listview.addItemDecoration(SectionHeaderDecoration(context, showSectionHeaders = true))

        listObserver = object : RecyclerView.AdapterDataObserver() {
            // The observer touches views, so it is valid only while registered, between here and
            // onDestroyView.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // scroll to the newly inserted items
                views.listview.scrollToPosition(positionStart)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                // pull more notifications after items were removed
                viewModel.pullNotifications(positionStart)
            }
        }.also { listAdapter.registerAdapterDataObserver(it) }

        viewModel.notifications.observe(viewLifecycleOwner, ::applyNotifications)
        viewModel.noData.observe(viewLifecycleOwner, ::applyNoData)
        viewModel.busy.observe(viewLifecycleOwner, ::applyBusy)
        viewModel.filters.observe(viewLifecycleOwner, ::applyFilters)
        viewModel.pullDataFailure.handle(viewLifecycleOwner, ::reportPullDataFailure)
        viewModel.deleteFailure.handle(viewLifecycleOwner, ::reportDeleteFailure)
    }

    override fun onStart() {
        super.onStart()
        viewModel.refreshIfNeeded()
    }

    override fun onStop() {
        super.onStop()
        // Pending delayed updates are cancelled and the update is made at once, so leaving the
        // screen within a second of new data still records it as seen.
        myHandler.removeCallbacksAndMessages(null)
        viewModel.updateNewestSeenNotificationTime()
    }

    override fun onResume() {
        super.onResume()
        arguments?.let {
            // Removing the key after reading shows the notification on this resume only, not on
            // later ones.
            val notificationId = it.getLong(ARG_NOTIFICATION_ID)
            it.remove(ARG_NOTIFICATION_ID)
            showNotification(notificationId)
        }
    }

    private fun onMenuItemClicked(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_filter -> {
                // Assumes the filters LiveData already holds a value.
                pickFilters(viewModel.filters.value!!)
                true
            }
            else -> false
        }
    }

    private fun applyFilters(filters: List<NotificationFilter>?) {
        views.toolbar.menu.findItem(R.id.action_filter).apply {
            setIcon(if (filters.isNullOrEmpty()) R.drawable.ic_filter_outline_24 else R.drawable.ic_filter_24)
        }
        // An empty filter list, or one of exactly three filters, gets the generic message;
        // otherwise one line per selected filter is joined, e.g. only OPEN_ABSENCE_REQUESTS gives
        // just the absences message.
        views.emptyListIndicator.setNoFilteredDataText(
            if (!filters.isNullOrEmpty() && filters.size != 3) {
                mutableListOf<String>().also {
                    if (filters.contains(NotificationFilter.OPEN_TIMETRACKING_REQUESTS))
                        it += getString(R.string.notifications_nodata_timers_message)
                    if (filters.contains(NotificationFilter.OPEN_ABSENCE_REQUESTS))
                        it += getString(R.string.notifications_nodata_absences_message)
                    if (filters.contains(NotificationFilter.CLOSED_AND_OTHERS))
                        it += getString(R.string.notifications_nodata_others_message)
                }.joinToString(separator = "\n")
            } else getString(R.string.notifications_nodata_message)
        )
    }

    private fun applyNoData(noData: Boolean) {
        views.emptyListIndicator.setHasNoData(noData) {
            viewModel.hasAnyNotifications()
        }
    }

    private fun applyNotifications(data: List<NotificationEtAl>) {
        // The scroll listener is removed while the list is swapped and re-added afterwards, so
        // scrolling caused by the update itself does not trigger onListScrolled.
        views.listview.removeOnScrollListener(ON_SCROLL_LISTENER)

        // True when the list cannot scroll up, that is, it is at the top; only then is it pinned
        // to the first item after the update.
        val inInitialState = !views.listview.canScrollVertically(-1)

        listAdapter.submitList(data)

        if (inInitialState) {
            views.listview.scrollToPosition(0)
        }

        views.listview.addOnScrollListener(ON_SCROLL_LISTENER)

        // Each emission posts its own update one second later; two emissions within a second cause
        // two updates.
        myHandler.postDelayed({
            viewModel.updateNewestSeenNotificationTime()
        }, 1000)
    }

    private fun applyBusy(busy: Boolean) {
        showBusyIndicator(busy)
        if (!busy) {
            // The swipe spinner is turned on by the layout's own gesture and is only turned off
            // here, once the view model is no longer busy.
            views.swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun reportPullDataFailure(throwable: Throwable) {
        showToastLong(
            R.string.notifications_fetchingdatafailed_error,
            translationUtil.buildErrorMessage(throwable)
        )
    }

    private fun reportDeleteFailure(throwable: Throwable) {
        showAlert(throwable, R.string.notifications_deletefailed_error)
    }

    private fun pickFilters(selectedFilters: List<NotificationFilter>) {
        NotificationFilterPicker.pickNotificationFilters(this, selectedFilters) {
            viewModel.setFilters(it)
        }
    }

    private fun onSelectionChanged(selected: List<NotificationEtAl>) {

        // The first non-empty selection starts the action mode; later changes only update it.
        if (actionMode == null && selected.isNotEmpty()) {
            actionMode = requireActivity().startActionMode(actionModeCallback)
        }

        actionMode?.let { mode ->

            if (selected.isEmpty()) {
                // Finishing leads to onDestroyActionMode, which clears the selection and resets
                // actionMode; the return leaves the whole method.
                mode.finish()
                return
            }
            mode.title = selected.size.toString()

            mode.menu.findItem(R.id.mi_delete)?.let {
                // Delete stays enabled while at least one selected notification is deletable.
                it.isEnabled = selected.any { n -> n.notification.isDeletable }
            }
        }
    }

    private fun confirmDeleteNotifications(notifications: List<NotificationEtAl>) {
        // Only deletable notifications are confirmed and deleted; selecting three of which one is
        // deletable uses quantity 1 in both plural strings.
        val deleteables = notifications.filter { it.notification.isDeletable }
        confirmAndRun(
            title = resources.getQuantityString(R.plurals.notifications_confirmdelete_title, deleteables.size),
            message = resources.getQuantityString(R.plurals.notifications_confirmdelete_message, deleteables.size),
            positiveButtonTextId = R.string.action_delete
        ) {
            viewModel.deleteNotifications(deleteables.map { it.notification })
            // From a row's popup menu no action mode may exist, in which case this does nothing.
            actionMode?.finish()
        }
    }

    private fun showNotification(notificationId: Long) {
        // A null result, for an id the view model does not know, shows nothing.
        viewModel.getNotification(notificationId)?.let {
            notificationViewHelper.showNotification(it)
        }
    }

    private fun onListScrolled() {
        val firstVisibleItemPosition = listLayoutAdapter.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = listLayoutAdapter.findLastVisibleItemPosition()
        val wasOnBottom = scrolledToBottom
        // Despite its name, nowOnBottom is true while the list can still scroll down, so
        // scrolledToBottom stores its negation.
        val nowOnBottom = views.listview.canScrollVertically(1)
        scrolledToBottom = !nowOnBottom
        // Fires only on the first event at the bottom and only when the first visible item is past
        // 0, i.e. the list is longer than the screen.
        if (!nowOnBottom && !wasOnBottom && firstVisibleItemPosition > 0) {
            Timber.d("scrolled to bottom - trigger fetching more data")
            // The last visible position is -1 when nothing is laid out, so it is clamped to 0.
            viewModel.pullNotifications(max(lastVisibleItemPosition, 0))
        }
    }

    inner class NotificationsAdapter :
        ListAdapter<NotificationEtAl, NotificationsAdapter.ViewHolder>(DIFF_CALLBACK),
        SectionHeaderDecoration.HeaderProvider {

        /**
         * Keyed by adapter position, so entries go stale whenever the list changes and are evicted
         * in onCurrentListChanged; at most 100 are kept.
         */
        private val sectionHeaderCache = LruCache<Int, String>(100)

        /**
         * The manager gets the adapter, a position-to-item lookup and the fragment's selection
         * callback.
         */
        val selectionManager: SelectionManager<NotificationEtAl> = SelectionManager(
            this,
            ::getItemOrNull,
            ::onSelectionChanged
        )

        override fun onCurrentListChanged(previousList: List<NotificationEtAl>, currentList: List<NotificationEtAl>) {
            // Here _views is the fragment's binding, null once the view is destroyed. The cache is
            // cleared and the decorations redrawn on a later turn of the main loop.
            _views?.listview?.post {
                sectionHeaderCache.evictAll()
                // post returns a non-null Boolean, so the elvis branch runs only when there is no
                // binding or list, and the cache is then cleared at once.
                _views?.listview?.invalidateItemDecorations()
            } ?: sectionHeaderCache.evictAll()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                layoutInflater.inflate(R.layout.item_notification, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // A position without an item leaves the holder unbound.
            val item = getItemOrNull(position) ?: return

            holder.bind(item)
        }

        /**
         * Headers are the month, with an optional year, of the item's timestamp; a position
         * without an item yields an empty string, which is not cached.
         */
        override fun getSectionHeader(context: Context, position: Int): String {
            return sectionHeaderCache.get(position)
                ?: getItemOrNull(position)?.let {
                    DateUtils.formatMonthOptionalYear(context, Day(it.notification.notificationTimestamp))
                        .also { s -> sectionHeaderCache.put(position, s) }
                }
                ?: ""
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val views = ItemNotificationBinding.bind(itemView)

            /**
             * Listeners are set once per holder and resolve bindingAdapterPosition at click time,
             * so a recycled holder acts on the item it currently shows.
             */
            init {
                itemView.onClick { showNotification() }
                itemView.onLongClick { selectionManager.toggleSelection(bindingAdapterPosition) }

                views.typeIcon.onClick { selectionManager.toggleSelection(bindingAdapterPosition) }

                views.btMenu.onClick { showPopupMenu(it!!) }
            }

            fun bind(item: NotificationEtAl) {

                // A selected row is drawn activated and shows avatar_selected in place of its type
                // icon.
                val selected = selectionManager.isSelected(item)
                itemView.isActivated = selected

                val appearance = viewModel.notificationAppearances.of(item)

                views.typeIcon.setImageResource(
                    if (!selected) appearance.iconResourceId
                    else R.drawable.avatar_selected
                )

                views.what.setText(appearance.what)
                views.who.setText(appearance.who)
                views.`when`.setText(DateUtils.formatOptionalDateTime(views.`when`.context, appearance.`when`))

                views.inheritedIcon.visibility = if (appearance.isInherited) View.VISIBLE else View.GONE

                // The popup button appears only for deletable notifications.
                views.btMenu.visibility = if (!item.notification.isDeletable) View.GONE else View.VISIBLE
            }

            private fun showNotification() {
                getItem()?.let { notificationViewHelper.showNotification(it) }
            }

            private fun showPopupMenu(source: View) {

                // The item is resolved when the button is pressed; if none is found, no menu is
                // shown.
                val notification = getItem() ?: return

                with(TranslatingPopupMenu(source.context, source)) {
                    inflate(R.menu.menu_notification_item)
                    menu.findItem(R.id.mi_delete).isEnabled = notification.notification.isDeletable
                    setOnMenuItemClickListener {
                        when (it.itemId) {
                            R.id.mi_delete -> {
                                confirmDeleteNotifications(listOf(notification))
                                true
                            }

                            else -> false
                        }
                    }
                    show()
                }
            }

            private fun getItem(): NotificationEtAl? {
                return getItemOrNull(bindingAdapterPosition)
            }
        }
    }

    inner class ActionModeCallback : ActionMode.Callback {

        /**
         * Returning true starts the mode with the translated action menu.
         */
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            TranslatingMenuInflater(requireContext(), mode.menuInflater)
                .inflate(R.menu.menu_notifications_actionmode, menu)
            return true
        }

        /**
         * Returns false because the menu is never changed here; enabling delete happens in
         * onSelectionChanged.
         */
        override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu) = false

        override fun onActionItemClicked(mode: ActionMode, menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                R.id.mi_delete -> {
                    confirmDeleteNotifications(listAdapter.selectionManager.selectedItems)
                    true
                }

                else -> false
            }
        }

        /**
         * Runs on finish() or when the user closes the mode; clearing the selection unmarks the
         * rows, and resetting actionMode lets the next selection start a new mode.
         */
        override fun onDestroyActionMode(mode: ActionMode) {
            listAdapter.selectionManager.clearSelection()
            actionMode = null
        }
    }

    /**
     * Initialized with the fragment, so it exists before any view event, and the same instance is
     * removed and re-added in applyNotifications.
     */
    private val ON_SCROLL_LISTENER = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            onListScrolled()
        }
    }

    companion object {

        /**
         * Arguments key for a parcelable list of NotificationFilter, consumed in onViewCreated.
         */
        const val ARG_INITIAL_FILTERS = "initialFilters"
        /**
         * Arguments key for a Long notification id, consumed in onResume.
         */
        const val ARG_NOTIFICATION_ID = "notificationId"

        val DIFF_CALLBACK: DiffUtil.ItemCallback<NotificationEtAl> = object : DiffUtil.ItemCallback<NotificationEtAl>() {
            override fun areItemsTheSame(oldItem: NotificationEtAl, newItem: NotificationEtAl): Boolean {
                // Rows are matched by notification id, so an edited notification is updated in
                // place rather than removed and inserted.
                return oldItem.notification.id == newItem.notification.id
            }

            override fun areContentsTheSame(oldItem: NotificationEtAl, newItem: NotificationEtAl): Boolean {
                // Contents compare the whole NotificationEtAl by equality, so any change in it
                // rebinds the row.
                return oldItem == newItem
            }
        }
    }
}
