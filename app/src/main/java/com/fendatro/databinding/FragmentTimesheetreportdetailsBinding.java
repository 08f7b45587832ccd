/*
 * Binds the timesheet report details screen. inflate() builds
 * R.layout.fragment_timesheetreportdetails and hands the root to bind(), which requires appbar,
 * swipeRefreshLayout, toolbar, userPicker and viewpager in that order before calling the private
 * constructor. The binding is a plain holder of final view references; it keeps no other state and
 * does no work after construction.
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

/**
 * Typed references to the views of R.layout.fragment_timesheetreportdetails; bind() fails unless
 * every one is present.
 */
public final class FragmentTimesheetreportdetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ColoredSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final UserPickerView userPicker;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Only bind() calls this, after checking each view, so the fields never hold null.
   */
  private FragmentTimesheetreportdetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ColoredSwipeRefreshLayout swipeRefreshLayout,
      @NonNull MaterialToolbar toolbar, @NonNull UserPickerView userPicker,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.appbar = appbar;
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
  public static FragmentTimesheetreportdetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent, so the root is inflated detached and
    // without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimesheetreportdetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false. Attaching happens by hand below, so the value passed to
    // bind() is always the layout root.
    View root = inflater.inflate(R.layout.fragment_timesheetreportdetails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimesheetreportdetailsBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups run in field order. The first one returning null breaks out with id set to its
    // id, so only the earliest missing view is ever reported.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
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

      // Cast to CoordinatorLayout; a different root type throws ClassCastException even though all
      // children were found.
      return new FragmentTimesheetreportdetailsBinding((CoordinatorLayout) rootView, appbar,
          swipeRefreshLayout, toolbar, userPicker, viewpager);
    }
    // getResourceName turns the int id into a readable name, so a missing user_picker shows as
    // package:id/user_picker rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
