/*
 * Gives typed access to the time planning layout, which holds two separate ViewPager2 containers,
 * a swipe-to-refresh wrapper, a user picker, a toolbar and an app bar. inflate inflates the layout
 * resource, adds it to the parent only when attachToParent is true, and always ends in bind. bind
 * checks each of the six IDs in a fixed order. A missing view causes a NullPointerException naming
 * that ID, so any binding it returns has all of its fields set.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.fendatro.R;
import com.fendatro.appbase.pickers.UserPickerView;
import com.fendatro.appbase.views.ColoredSwipeRefreshLayout;

public final class FragmentTimeplanningBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Found through the ID header_viewpager, which is distinct from viewpager, so the two pagers are
   * separate views even though they share a type.
   */
  @NonNull
  public final ViewPager2 headerViewpager;

  @NonNull
  public final ColoredSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final UserPickerView userPicker;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private so that only bind builds instances, and bind does so only after all six lookups have
   * succeeded.
   */
  private FragmentTimeplanningBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ViewPager2 headerViewpager,
      @NonNull ColoredSwipeRefreshLayout swipeRefreshLayout, @NonNull MaterialToolbar toolbar,
      @NonNull UserPickerView userPicker, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.headerViewpager = headerViewpager;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.userPicker = userPicker;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimeplanningBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the caller must set layout params when it
    // later adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimeplanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; the parent is passed only so the root
    // gets layout params, and a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_timeplanning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimeplanningBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Each null lookup breaks out of this block, so the code after it runs only on failure, and id
    // names the view that was missing.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // header_viewpager is checked before viewpager, so if both are absent, only header_viewpager
      // appears in the message.
      id = R.id.header_viewpager;
      ViewPager2 headerViewpager = ViewBindings.findChildViewById(rootView, id);
      if (headerViewpager == null) {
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

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast is not checked, so if the root is not a CoordinatorLayout, a ClassCastException
      // is thrown here rather than the missing-view error.
      return new FragmentTimeplanningBinding((CoordinatorLayout) rootView, appbar, headerViewpager,
          swipeRefreshLayout, toolbar, userPicker, viewpager);
    }
    // Turns the last ID tried into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
