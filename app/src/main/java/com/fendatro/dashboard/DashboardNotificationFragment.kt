/*
 * Shows a dashboard card of notifications from DashboardNotificationViewModel, with a filter
 * button, a button that opens the full notifications screen, and deletion of single items through
 * a popup menu. onViewCreated connects the RecyclerView to the inner NotificationsAdapter and
 * observes the view model's notifications, noData, filters and deleteFailure streams, while user
 * actions go back to the view model through setFilters and deleteNotifications. The view binding
 * exists only between onCreateView and onDestroyView. Tapping a row opens it through a
 * DashboardNotificationViewHelper, which onAttach builds from the hosting MainActivity.
 */
package com.fendatro.dashboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendatro.App
import com.fendatro.BaseFragment
import com.fendatro.MainActivity
import com.fendatro.R
import com.fendatro.appbase.translation.TranslatingPopupMenu
import com.fendatro.appbase.utils.getItemOrNull
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.views.MyLinearLayoutManager
import com.fendatro.databinding.FragmentDashboardNotificationsBinding
import com.fendatro.databinding.ItemNotificationDashboardBinding
import com.fendatro.library.annotations.SuppressScreenViewEvent
import com.fendatro.library.data.model.NotificationEtAl
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day
import com.fendatro.notifications.NotificationAppearances
import com.fendatro.notifications.NotificationFilter
import com.fendatro.notifications.NotificationFilterPicker
import com.fendatro.notifications.NotificationViewHelper
import com.fendatro.notifications.NotificationsFragment
import org.joda.time.DateTime
import javax.inject.Inject

@SuppressScreenViewEvent
class DashboardNotificationFragment : BaseFragment() {

    @Inject
    lateinit var notificationAppearances: NotificationAppearances

    private var _views: FragmentDashboardNotificationsBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView, because _views is null outside
     * that span.
     */
    private inline val views get() = _views!!

    private val viewModel: DashboardNotificationViewModel by viewModels()

    private lateinit var notificationViewHelper: DashboardNotificationViewHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens in onCreate, before any row is bound, so notificationAppearances is
        // set by the time bind uses it.
        App.appComponent.inject(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        val activity = requireActivity() as MainActivity
        notificationViewHelper = DashboardNotificationViewHelper(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _views = FragmentDashboardNotificationsBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        views.listview.layoutManager = MyLinearLayoutManager(requireContext())
        views.listview.isNestedScrollingEnabled = false
        views.listview.adapter = listAdapter
        views.listview.setHasFixedSize(false)

        views.btMore.onClick { navigateToNotifications() }
        views.btFilter.onClick { pickFilters() }

        // submitList computes the list changes with NotificationsFragment.DIFF_CALLBACK, which the
        // adapter receives in its constructor.
        viewModel.notifications.observe(viewLifecycleOwner, listAdapter::submitList)
        viewModel.noData.observe(viewLifecycleOwner, ::applyNoData)
        viewModel.filters.observe(viewLifecycleOwner, ::applyFilters)
        viewModel.deleteFailure.handle(this, ::reportDeleteFailure)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // listAdapter is a fragment field and lives longer than the view, so the RecyclerView is
        // detached from it before the binding is released.
        views.listview.adapter = null
        _views = null
    }

    /**
     * This is initialised when the fragment is constructed, so it is already set when
     * onViewCreated runs, even though it is declared below that method.
     */
    private val listAdapter = NotificationsAdapter()

    inner class NotificationsAdapter : ListAdapter<NotificationEtAl, NotificationsAdapter.ViewHolder>(NotificationsFragment.DIFF_CALLBACK) {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val views = ItemNotificationDashboardBinding.bind(itemView)

            init {
                itemView.onClick { showNotification() }
                views.btMenu.onClick { showPopupMenu(it!!) }
            }

            /**
             * The item is looked up at click time from the holder's current adapter position, so a
             * row that is no longer bound yields null and the click does nothing.
             */
            private val item get() = getItemOrNull(bindingAdapterPosition)

            fun bind(item: NotificationEtAl) {
                val appearance = notificationAppearances.of(item)
                views.typeIcon.setImageResource(appearance.iconResourceId)
                views.what.text = appearance.what
                views.who.text = appearance.who
                views.`when`.text = DateUtils.formatOptionalDateTime(itemView.context, appearance.`when`)
                views.inheritedIcon.visibility = if (appearance.isInherited) VISIBLE else GONE

                // The menu button is shown only for deletable notifications; the popup and
                // confirmDeleteNotification still check isDeletable themselves.
                views.btMenu.visibility = if (!item.notification.isDeletable) GONE else VISIBLE
            }

            private fun showNotification() {
                item?.let(notificationViewHelper::showNotification)
            }

            private fun showPopupMenu(view: View) {
                val item = this.item ?: return
                TranslatingPopupMenu(view.context, view).run {
                    inflate(R.menu.menu_notification_item)
                    menu.findItem(R.id.mi_delete).isEnabled = item.notification.isDeletable
                    setOnMenuItemClickListener {
                        when (it.itemId) {
                            R.id.mi_delete -> {
                                confirmDeleteNotification(item)
                                true
                            }
                            else -> false
                        }
                    }
                    show()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater.inflate(R.layout.item_notification_dashboard, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // A position with no item leaves the holder as it was.
            val item = getItemOrNull(position) ?: return
            holder.bind(item)
        }
    }

    private fun navigateToNotifications() {
        // Requires the view model to have emitted filters already, because !! throws on a null
        // value.
        val filters = viewModel.filters.value!!
        findNavController().navigate(
            R.id.nav_action_dashboard_to_notifications,
            bundleOf("initialFilters" to ArrayList(filters)))
    }

    private fun pickFilters() {
        val filters = viewModel.filters.value!!
        NotificationFilterPicker.pickNotificationFilters(this, filters) { viewModel.setFilters(it) }
    }

    private fun applyNoData(noData: Boolean) {
        // hasAnyNotifications is passed as a function reference rather than as a value, so the
        // indicator calls it itself.
        views.emptyListIndicator.setHasNoData(noData, viewModel::hasAnyNotifications)
    }

    private fun applyFilters(filters: List<NotificationFilter>) {
        // Visibility depends on the view model's isShowFilter flag and not on the list; the list
        // only chooses the icon, outline when it is empty and filled when it holds any filter.
        views.btFilter.visibility = if (viewModel.isShowFilter) VISIBLE else GONE

        views.btFilter.setImageResource(when {
            filters.isEmpty() -> R.drawable.ic_filter_outline_24
            else -> R.drawable.ic_filter_24
        })
    }

    private fun reportDeleteFailure(throwable: Throwable) {
        showAlert(throwable, R.string.notifications_deletefailed_error)
    }

    private fun confirmDeleteNotification(item: NotificationEtAl) {
        // This repeats the deletable check, so a direct call cannot delete a protected
        // notification.
        if (!item.notification.isDeletable) return

        // Confirming deletes just this notification as a one-element list; a failure comes back
        // through deleteFailure and is shown by reportDeleteFailure.
        showSingularDialog(MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.notifications_confirmdelete_single_title)
            .setMessage(R.string.notifications_confirmdelete_single_message)
            .setPositiveButton(R.string.action_delete) { _, _ ->
                viewModel.deleteNotifications(listOf(item.notification))
            }
            .setNegativeButton(R.string.action_cancel, null)
            .create())
    }

    class DashboardNotificationViewHelper(host: MainActivity) : NotificationViewHelper(host) {

        override fun showTimetrackings(date: DateTime?) {
            // A null date throws here; otherwise the date is wrapped in a Day and passed as
            // "initialDay" to the timetrackings destination.
            host.mainNavigateTo(R.id.nav_dest_timetrackings, bundleOf("initialDay" to Day(date!!)))
        }
    }
}
