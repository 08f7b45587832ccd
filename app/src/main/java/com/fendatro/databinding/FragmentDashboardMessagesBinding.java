/*
 * Holds typed references to the messages card: a "more" button, an empty-list indicator and a
 * RecyclerView under a MaterialCardView root. Both inflate overloads inflate the layout and pass
 * the tree to bind. bind looks up bt_more, empty_list_indicator and listview in that order. It
 * builds the holder only when all three are found, and otherwise throws with the missing id's
 * name.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.fendatro.R;
import com.fendatro.appbase.views.ListStateIndicatorView;

public final class FragmentDashboardMessagesBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btMore;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  @NonNull
  public final RecyclerView listview;

  /**
   * Private and called only from bind, after all three lookups have succeeded.
   */
  private FragmentDashboardMessagesBinding(@NonNull MaterialCardView rootView,
      @NonNull Button btMore, @NonNull ListStateIndicatorView emptyListIndicator,
      @NonNull RecyclerView listview) {
    this.rootView = rootView;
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
  public static FragmentDashboardMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent, and the caller must add it
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout params and addView does the
    // attaching. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dashboard_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws with the root already added.
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardMessagesBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; its id is reported below.
    int id;
    missingId: {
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

      // If bt_more and empty_list_indicator resolve but listview does not, id is R.id.listview at
      // the throw.
      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView only after every lookup has succeeded.
      return new FragmentDashboardMessagesBinding((MaterialCardView) rootView, btMore,
          emptyListIndicator, listview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
