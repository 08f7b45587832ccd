/*
 * Holds typed references to the views of the dashboard screen layout, whose root is a
 * CoordinatorLayout. Both inflate overloads inflate the layout and then call bind, and bind can
 * also be given a tree that is already inflated. bind looks up eight child ids in a fixed order
 * and calls the private constructor only once every lookup has succeeded. As a result, any
 * instance that exists has all of its final fields set.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.fendatro.appbase.views.ColoredSwipeRefreshLayout;
import com.fendatro.views.NoFocusScrollingNestedScrollView;

public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView expirationWarningBanner;

  @NonNull
  public final FrameLayout fragmentstore;

  @NonNull
  public final RecyclerView grid;

  @NonNull
  public final NoFocusScrollingNestedScrollView scrollView;

  @NonNull
  public final ColoredSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, and only after checking that every argument is non-null.
   */
  private FragmentDashboardBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ImageView avatar, @NonNull TextView expirationWarningBanner,
      @NonNull FrameLayout fragmentstore, @NonNull RecyclerView grid,
      @NonNull NoFocusScrollingNestedScrollView scrollView,
      @NonNull ColoredSwipeRefreshLayout swipeRefreshLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.avatar = avatar;
    this.expirationWarningBanner = expirationWarningBanner;
    this.fragmentstore = fragmentstore;
    this.grid = grid;
    this.scrollView = scrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout attributes are not turned into layout params, and the
   * caller has to add the root view to a container itself.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attaching, so the parent only
    // supplies layout params and the addView below does the attaching. A true attachToParent needs
    // a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is attached, so if a view is missing the exception is thrown with
    // the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; its id is reported below.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the view that failed. For
      // example, if appbar and avatar are found but expirationWarningBanner is not, id is
      // R.id.expirationWarningBanner when the throw is reached.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.expirationWarningBanner;
      TextView expirationWarningBanner = ViewBindings.findChildViewById(rootView, id);
      if (expirationWarningBanner == null) {
        break missingId;
      }

      id = R.id.fragmentstore;
      FrameLayout fragmentstore = ViewBindings.findChildViewById(rootView, id);
      if (fragmentstore == null) {
        break missingId;
      }

      id = R.id.grid;
      RecyclerView grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NoFocusScrollingNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      // The cast runs only after all eight lookups succeed. A tree whose root is not a
      // CoordinatorLayout and that also lacks a child therefore fails with the
      // NullPointerException below, not a ClassCastException.
      return new FragmentDashboardBinding((CoordinatorLayout) rootView, appbar, avatar,
          expirationWarningBanner, fragmentstore, grid, scrollView, swipeRefreshLayout, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches this, so it reaches whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
