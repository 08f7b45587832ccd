/*
 * Binds a card layout with a MaterialCardView root to typed references for its config image, more
 * button, daily sum text, empty-list indicator, header, list and title. The inflate overloads
 * build the tree and pass it to bind. bind looks up the seven ids in a fixed order and stops at
 * the first one that is absent, reporting its resource name. If all are present, it hands every
 * view to the private constructor. Callers reach the card through getRoot and each child through
 * its final field.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.fendatro.R;
import com.fendatro.appbase.views.ListStateIndicatorView;

public final class FragmentDashboardTimeplanningBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView btConfig;

  @NonNull
  public final Button btMore;

  @NonNull
  public final TextView dailySum;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final TextView title;

  /**
   * Arguments are positional, and dailySum and title are both TextView, so swapping them in the
   * call from bind still compiles but wires each field to the other view.
   */
  private FragmentDashboardTimeplanningBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView btConfig, @NonNull Button btMore, @NonNull TextView dailySum,
      @NonNull ListStateIndicatorView emptyListIndicator, @NonNull RelativeLayout header,
      @NonNull RecyclerView listview, @NonNull TextView title) {
    this.rootView = rootView;
    this.btConfig = btConfig;
    this.btMore = btMore;
    this.dailySum = dailySum;
    this.emptyListIndicator = emptyListIndicator;
    this.header = header;
    this.listview = listview;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardTimeplanningBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the card's layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardTimeplanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the card rather than the parent.
    View root = inflater.inflate(R.layout.fragment_dashboard_timeplanning, parent, false);
    // parent must be non-null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardTimeplanningBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // Lookups run in the order written and the first miss wins; with bt_config and title both
    // absent, the exception names bt_config.
    missingId: {
      id = R.id.bt_config;
      ImageView btConfig = ViewBindings.findChildViewById(rootView, id);
      if (btConfig == null) {
        break missingId;
      }

      id = R.id.bt_more;
      Button btMore = ViewBindings.findChildViewById(rootView, id);
      if (btMore == null) {
        break missingId;
      }

      id = R.id.daily_sum;
      TextView dailySum = ViewBindings.findChildViewById(rootView, id);
      if (dailySum == null) {
        break missingId;
      }

      id = R.id.empty_list_indicator;
      ListStateIndicatorView emptyListIndicator = ViewBindings.findChildViewById(rootView, id);
      if (emptyListIndicator == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a MaterialCardView.
      return new FragmentDashboardTimeplanningBinding((MaterialCardView) rootView, btConfig, btMore,
          dailySum, emptyListIndicator, header, listview, title);
    }
    // getResourceName gives the package:type/name form of the id that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
