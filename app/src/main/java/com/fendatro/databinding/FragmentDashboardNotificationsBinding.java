/*
 * Holds typed references to the notifications card under a MaterialCardView root. The views are a
 * filter ImageView, a "more" button, an empty-list indicator and a RecyclerView. Both inflate
 * overloads inflate the layout and end in bind. bind looks up bt_filter, bt_more,
 * empty_list_indicator and listview in that order, and constructs the holder only when all four
 * are present. The first missing id stops the lookups and is named in a NullPointerException.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.fendatro.R;
import com.fendatro.appbase.views.ListStateIndicatorView;

public final class FragmentDashboardNotificationsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * btFilter is typed ImageView, not Button, so only ImageView and View methods apply to it.
   */
  @NonNull
  public final ImageView btFilter;

  @NonNull
  public final Button btMore;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  @NonNull
  public final RecyclerView listview;

  /**
   * Called only from bind, after all four views have been found.
   */
  private FragmentDashboardNotificationsBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView btFilter, @NonNull Button btMore,
      @NonNull ListStateIndicatorView emptyListIndicator, @NonNull RecyclerView listview) {
    this.rootView = rootView;
    this.btFilter = btFilter;
    this.btMore = btMore;
    this.emptyListIndicator = emptyListIndicator;
    this.listview = listview;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params, and the
    // caller must add the root view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The explicit addView below attaches the view,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dashboard_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a failed lookup leaves the root inside the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardNotificationsBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; its id is reported below.
    int id;
    missingId: {
      // bt_filter is checked first, so if both it and listview are missing, the message names
      // bt_filter.
      id = R.id.bt_filter;
      ImageView btFilter = ViewBindings.findChildViewById(rootView, id);
      if (btFilter == null) {
        break missingId;
      }

      id = R.id.bt_more;
      Button btMore = ViewBindings.findChildViewById(rootView, id);
      if (btMore == null) {
        break missingId;
      }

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

      // The MaterialCardView cast runs only after all four lookups succeed.
      return new FragmentDashboardNotificationsBinding((MaterialCardView) rootView, btFilter,
          btMore, emptyListIndicator, listview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
