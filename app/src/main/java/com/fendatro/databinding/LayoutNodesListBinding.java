/*
 * Binds the nodes-list layout: breadcrumbs, a busy-indicator overlay, an empty-list state
 * indicator, a RecyclerView and a search-history title, all found beneath a LinearLayout root.
 * inflate reads the layout resource, and bind resolves each view in a fixed order. bind wraps the
 * busy-indicator view in its own BusyIndicatorOverlayBinding, so callers reach that overlay
 * through a nested binding rather than a plain View. Any missing ID stops bind with an exception
 * naming it.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;
import com.fendatro.appbase.views.BreadcrumbsView;
import com.fendatro.appbase.views.ListStateIndicatorView;
import com.fendatro.commons.appbase.databinding.BusyIndicatorOverlayBinding;

public final class LayoutNodesListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BreadcrumbsView breadcrumbs;

  /**
   * Typed as the overlay's binding rather than a View, so callers go through that binding to reach
   * the included layout's views.
   */
  @NonNull
  public final BusyIndicatorOverlayBinding busyIndicator;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final TextView searchHistoryTitle;

  private LayoutNodesListBinding(@NonNull LinearLayout rootView,
      @NonNull BreadcrumbsView breadcrumbs, @NonNull BusyIndicatorOverlayBinding busyIndicator,
      @NonNull ListStateIndicatorView emptyListIndicator, @NonNull RecyclerView listview,
      @NonNull TextView searchHistoryTitle) {
    this.rootView = rootView;
    this.breadcrumbs = breadcrumbs;
    this.busyIndicator = busyIndicator;
    this.emptyListIndicator = emptyListIndicator;
    this.listview = listview;
    this.searchHistoryTitle = searchHistoryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNodesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNodesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_nodes_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNodesListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.breadcrumbs;
      BreadcrumbsView breadcrumbs = ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbs == null) {
        break missingId;
      }

      id = R.id.busy_indicator;
      // Fetched as a plain View because it is handed to BusyIndicatorOverlayBinding.bind next;
      // only null is checked here before the view is passed on.
      View busyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (busyIndicator == null) {
        break missingId;
      }
      // The overlay is bound before the remaining lookups, so this call runs even if a later ID
      // such as listview turns out to be missing and bind then throws.
      BusyIndicatorOverlayBinding busyIndicatorBinding = BusyIndicatorOverlayBinding.bind(busyIndicator);

      id = R.id.empty_list_indicator;
      ListStateIndicatorView emptyListIndicator = ViewBindings.findChildViewById(rootView, id);
      if (emptyListIndicator == null) {
        break missingId;
      }

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.search_history_title;
      TextView searchHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryTitle == null) {
        break missingId;
      }

      return new LayoutNodesListBinding((LinearLayout) rootView, breadcrumbs, busyIndicatorBinding,
          emptyListIndicator, listview, searchHistoryTitle);
    }
    // Reached through any of the five breaks; id still holds the last assigned ID, the one whose
    // lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
