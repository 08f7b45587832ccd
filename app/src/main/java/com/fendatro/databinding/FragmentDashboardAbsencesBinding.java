/*
 * Binds the absences dashboard layout, whose root is a MaterialCardView, to four child views: an
 * ImageView, a Button, a ListStateIndicatorView and a RecyclerView. Instances come from the
 * inflate overloads or from bind on an existing tree. bind checks the views in the order btConfig,
 * btMore, emptyListIndicator, listview, and it either fills every field or throws, naming the
 * first missing ID.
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

public final class FragmentDashboardAbsencesBinding implements ViewBinding {
  /**
   * The card itself, not a CoordinatorLayout, so getRoot returns MaterialCardView and bind casts
   * the root to that type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView btConfig;

  @NonNull
  public final Button btMore;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  @NonNull
  public final RecyclerView listview;

  private FragmentDashboardAbsencesBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView btConfig, @NonNull Button btMore,
      @NonNull ListStateIndicatorView emptyListIndicator, @NonNull RecyclerView listview) {
    this.rootView = rootView;
    this.btConfig = btConfig;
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
  public static FragmentDashboardAbsencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always passed false so that it returns the card itself. When attaching is
   * requested, it happens afterwards through addView, which needs a non-null parent.
   */
  @NonNull
  public static FragmentDashboardAbsencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard_absences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardAbsencesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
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

      // If the inflated root is not a MaterialCardView, this cast throws ClassCastException even
      // though all four children were found.
      return new FragmentDashboardAbsencesBinding((MaterialCardView) rootView, btConfig, btMore,
          emptyListIndicator, listview);
    }
    // With listview missing, for example, id still holds R.id.listview and the message ends with
    // com.fendatro:id/listview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
