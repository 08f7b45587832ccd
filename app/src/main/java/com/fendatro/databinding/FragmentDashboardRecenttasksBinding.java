/*
 * Inflates or binds a dashboard card layout whose root is a MaterialCardView, and keeps typed
 * references to its breadcrumbs, more button, busy overlay, empty-list indicator, list, node
 * container and title. Both inflate overloads end in bind. bind resolves each required child by id
 * once and passes them all to the private constructor, so a finished instance has every field set.
 * Callers place the card through getRoot and fill it through the public fields. A layout that
 * lacks any of these ids fails inside bind instead of leaving a null field.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.fendatro.R;
import com.fendatro.appbase.views.BreadcrumbsView;
import com.fendatro.appbase.views.ListStateIndicatorView;
import com.fendatro.commons.appbase.databinding.BusyIndicatorOverlayBinding;

public final class FragmentDashboardRecenttasksBinding implements ViewBinding {
  /**
   * Private, so the card is reached only through getRoot, which returns the same view that bind
   * received.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final BreadcrumbsView breadcrumbs;

  @NonNull
  public final Button btMore;

  /**
   * Holds the included overlay's own binding rather than a view, so the overlay's children are
   * reached through it.
   */
  @NonNull
  public final BusyIndicatorOverlayBinding busyIndicator;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final LinearLayout nodeslist;

  @NonNull
  public final TextView searchHistoryTitle;

  /**
   * Private, so every instance comes from bind and only after every lookup has succeeded.
   */
  private FragmentDashboardRecenttasksBinding(@NonNull MaterialCardView rootView,
      @NonNull BreadcrumbsView breadcrumbs, @NonNull Button btMore,
      @NonNull BusyIndicatorOverlayBinding busyIndicator,
      @NonNull ListStateIndicatorView emptyListIndicator, @NonNull RecyclerView listview,
      @NonNull LinearLayout nodeslist, @NonNull TextView searchHistoryTitle) {
    this.rootView = rootView;
    this.breadcrumbs = breadcrumbs;
    this.btMore = btMore;
    this.busyIndicator = busyIndicator;
    this.emptyListIndicator = emptyListIndicator;
    this.listview = listview;
    this.nodeslist = nodeslist;
    this.searchHistoryTitle = searchHistoryTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardRecenttasksBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build LayoutParams from the card's layout_
    // attributes, so use the three-argument form when the card goes into a known container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardRecenttasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the card itself rather than the parent, which is the view bind
    // needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_dashboard_recenttasks, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardRecenttasksBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // A failed lookup breaks out of this block with id still naming that view, so only the first
    // missing id in this order is reported; with both bt_more and listview absent, the message
    // names bt_more.
    missingId: {
      id = R.id.breadcrumbs;
      BreadcrumbsView breadcrumbs = ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbs == null) {
        break missingId;
      }

      id = R.id.bt_more;
      Button btMore = ViewBindings.findChildViewById(rootView, id);
      if (btMore == null) {
        break missingId;
      }

      id = R.id.busy_indicator;
      // Found as a plain View because it is an included layout, then wrapped in its own binding
      // below.
      View busyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (busyIndicator == null) {
        break missingId;
      }
      BusyIndicatorOverlayBinding binding_busyIndicator = BusyIndicatorOverlayBinding.bind(busyIndicator);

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

      id = R.id.nodeslist;
      LinearLayout nodeslist = ViewBindings.findChildViewById(rootView, id);
      if (nodeslist == null) {
        break missingId;
      }

      id = R.id.search_history_title;
      TextView searchHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a MaterialCardView.
      return new FragmentDashboardRecenttasksBinding((MaterialCardView) rootView, breadcrumbs,
          btMore, binding_busyIndicator, emptyListIndicator, listview, nodeslist, searchHistoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
