/*
 * Binds a card layout with a MaterialCardView root to typed references for its more button,
 * empty-list indicator and list. Each inflate overload creates the views and passes the root to
 * bind. bind finds the three ids in turn, throws on the first one missing, and otherwise builds
 * the instance through the private constructor, so all fields are non-null.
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

public final class FragmentDashboardTimetrackingsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btMore;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  @NonNull
  public final RecyclerView listview;

  private FragmentDashboardTimetrackingsBinding(@NonNull MaterialCardView rootView,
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
  public static FragmentDashboardTimetrackingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the card's layout_ attributes yield no LayoutParams; use the overload that
    // takes a container when sizing matters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardTimetrackingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the card itself comes back for bind; attaching with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_dashboard_timetrackings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardTimetrackingsBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // Order decides the report: if empty_list_indicator and listview are both absent, the message
    // names empty_list_indicator.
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

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a MaterialCardView.
      return new FragmentDashboardTimetrackingsBinding((MaterialCardView) rootView, btMore,
          emptyListIndicator, listview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
