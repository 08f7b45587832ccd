/*
 * Gives typed, non-null access to the compliance report layout: its CoordinatorLayout root and
 * eight descendant views, including two RecyclerViews, a swipe-refresh layout and a
 * UserPickerView. Callers get an instance from an inflate overload, which builds the view tree and
 * hands it to bind, or they call bind on a tree inflated elsewhere. bind looks up each view by ID
 * under that root. It either returns a binding with every field filled or throws, naming the first
 * ID it could not find.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.fendatro.R;
import com.fendatro.appbase.pickers.UserPickerView;
import com.fendatro.appbase.views.ColoredSwipeRefreshLayout;

public final class FragmentCompliancereportBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which narrows the View return type of ViewBinding to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout allGoodIndicator;

  @NonNull
  public final RecyclerView allGoodListview;

  @NonNull
  public final TextView allGoodTitle;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final ColoredSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final UserPickerView userPicker;

  /**
   * Private, so instances come only from bind after every view was found; the constructor stores
   * the references and checks nothing itself.
   */
  private FragmentCompliancereportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout allGoodIndicator, @NonNull RecyclerView allGoodListview,
      @NonNull TextView allGoodTitle, @NonNull AppBarLayout appbar, @NonNull RecyclerView listview,
      @NonNull ColoredSwipeRefreshLayout swipeRefreshLayout, @NonNull MaterialToolbar toolbar,
      @NonNull UserPickerView userPicker) {
    this.rootView = rootView;
    this.allGoodIndicator = allGoodIndicator;
    this.allGoodListview = allGoodListview;
    this.allGoodTitle = allGoodTitle;
    this.appbar = appbar;
    this.listview = listview;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.userPicker = userPicker;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompliancereportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so it returns the new root instead of the parent,
   * while the parent still supplies layout parameters. Attaching is done afterwards with addView,
   * which throws NullPointerException if attachToParent is true and parent is null.
   */
  @NonNull
  public static FragmentCompliancereportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_compliancereport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompliancereportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is assigned before its lookup, so a break leaves id holding the view that failed.
    // Lookups run in field-name order, and the first missing view ends the search.
    missingId: {
      id = R.id.all_good_indicator;
      LinearLayout allGoodIndicator = ViewBindings.findChildViewById(rootView, id);
      if (allGoodIndicator == null) {
        break missingId;
      }

      id = R.id.all_good_listview;
      RecyclerView allGoodListview = ViewBindings.findChildViewById(rootView, id);
      if (allGoodListview == null) {
        break missingId;
      }

      id = R.id.all_good_title;
      TextView allGoodTitle = ViewBindings.findChildViewById(rootView, id);
      if (allGoodTitle == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      ColoredSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_picker;
      UserPickerView userPicker = ViewBindings.findChildViewById(rootView, id);
      if (userPicker == null) {
        break missingId;
      }

      return new FragmentCompliancereportBinding((CoordinatorLayout) rootView, allGoodIndicator,
          allGoodListview, allGoodTitle, appbar, listview, swipeRefreshLayout, toolbar, userPicker);
    }
    // For a missing toolbar the message reads Missing required view with ID:
    // com.fendatro:id/toolbar, in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
