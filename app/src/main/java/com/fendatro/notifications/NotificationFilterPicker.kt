/*
 * Dialog fragment that lets the user pick notification filters, built on the shared picker base.
 * Dagger injects the configuration in the constructor, and it decides which filters are offered.
 * The companion creates the fragment in multi-selection mode and shows it on the host's fragment
 * manager, passing the chosen filters to the given consumer. Search is disabled in effect, since
 * its menu item is removed and every item matches.
 */
package com.fendatro.notifications

import android.view.View
import androidx.core.util.Consumer
import com.fendatro.App
import com.fendatro.R
import com.fendatro.appbase.pickers.AbstractPickerFragment
import com.fendatro.appbase.pickers.PickerHost
import com.fendatro.appbase.pickers.PickerListAdapter
import com.fendatro.library.util.Configuration
import javax.inject.Inject

class NotificationFilterPicker : AbstractPickerFragment<NotificationFilter>() {

  override fun getSingleSelectionTitle(): Int
    = 0

  override fun getMultiSelectionTitle(): Int
    = R.string.notifications_filter_title

  @Inject
  lateinit var configuration: Configuration

  init {
    // Injection runs in the constructor, so the configuration is set before the list of filters is
    // built.
    App.appComponent.inject(this)
  }

  override fun getAllItems(): List<NotificationFilter> {
    // The timetracking and absence filters appear only when their feature is enabled, while
    // closed-and-others is always added last, so the list is never empty.
    return buildList {
      if (configuration.isTimetrackingEnabled) {
        add(NotificationFilter.OPEN_TIMETRACKING_REQUESTS)
      }
      if (configuration.isLeaveManagementEnabled) {
        add(NotificationFilter.OPEN_ABSENCE_REQUESTS)
      }
      add(NotificationFilter.CLOSED_AND_OTHERS)
    }
  }

  override fun onDialogViewCreated(view: View) {
    super.onDialogViewCreated(view)
    // Removing the search action hides the search UI, because a search would not narrow the list
    // anyway.
    views.toolbar.menu.removeItem(R.id.action_search)
  }

  override fun applyToViewHolder(item: NotificationFilter, holder: PickerListAdapter.ViewHolder) {
    // filters have no avatar
    holder.views.avatar.visibility = View.GONE
    holder.views.text.setText(item.nameResId)
  }

  override fun match(item: NotificationFilter, searchText: String): Boolean {
    // Any search text matches every filter.
    return true
  }

  companion object {
    fun pickNotificationFilters(pickerHost: PickerHost,
                        initiallySelected: List<NotificationFilter> = emptyList(),
                        allowEmptySelection: Boolean = true,
                        withSelected: Consumer<List<NotificationFilter>>) {
      // Always opens in multi-selection mode with no single preselected item; only the list of
      // preselected filters is used.
      NotificationFilterPicker.newInstance(true, null, initiallySelected, allowEmptySelection, withSelected).show(pickerHost.hostFragmentManager, null)
    }

    fun newInstance(enableMultiSelection: Boolean = false,
                    selectedItem: NotificationFilter? = null,
                    selectedItems: List<NotificationFilter> = emptyList(),
                    allowEmptySelection: Boolean = false,
                    consumer: Consumer<List<NotificationFilter>>): NotificationFilterPicker {
      val notificationFilterPicker = NotificationFilterPicker()
      notificationFilterPicker.isMultiSelectionEnabled = enableMultiSelection
      notificationFilterPicker.isEmptySelectionAllowed = allowEmptySelection
      notificationFilterPicker.setInitiallySelectedItems(selectedItem, selectedItems)
      notificationFilterPicker.consumer = consumer

      return notificationFilterPicker
    }
  }
}
