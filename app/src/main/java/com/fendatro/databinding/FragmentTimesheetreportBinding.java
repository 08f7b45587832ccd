/*
 * Binds the timesheet report layout to typed fields. inflate() builds the tree from
 * R.layout.fragment_timesheetreport and passes its root to bind(). bind() looks up nine views by
 * id in a fixed order and only then runs the private constructor. Nothing else is stored, so once
 * inflate() or bind() returns the caller reads views such as chipGroup or viewpager straight from
 * the fields.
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
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fendatro.R;
import com.fendatro.appbase.pickers.UserPickerView;
import com.fendatro.appbase.views.ColoredSwipeRefreshLayout;

/**
 * Typed references to the views of R.layout.fragment_timesheetreport; bind() fails unless every one
 * is present.
 */
public final class FragmentTimesheetreportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Chip chipAll;

  @NonNull
  public final Chip chipApproved;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final Chip chipUnapproved;

  @NonNull
  public final ColoredSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final UserPickerView userPicker;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private, so every instance comes from bind() with views it has already checked for null.
   */
  private FragmentTimesheetreportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Chip chipAll, @NonNull Chip chipApproved,
      @NonNull ChipGroup chipGroup, @NonNull Chip chipUnapproved,
      @NonNull ColoredSwipeRefreshLayout swipeRefreshLayout, @NonNull MaterialToolbar toolbar,
      @NonNull UserPickerView userPicker, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.chipAll = chipAll;
    this.chipApproved = chipApproved;
    this.chipGroup = chipGroup;
    this.chipUnapproved = chipUnapproved;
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
  public static FragmentTimesheetreportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes from the XML get no LayoutParams
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimesheetreportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so the inflater uses parent only to build the root's layout
    // parameters and returns the layout's own root. Attaching is done by hand below, which keeps
    // bind() working on that root rather than on parent.
    View root = inflater.inflate(R.layout.fragment_timesheetreport, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since addView is called without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimesheetreportBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. The first null breaks out of this block with id
    // naming the missing view and skips every later lookup.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.chip_all;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chip_approved;
      Chip chipApproved = ViewBindings.findChildViewById(rootView, id);
      if (chipApproved == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chip_unapproved;
      Chip chipUnapproved = ViewBindings.findChildViewById(rootView, id);
      if (chipUnapproved == null) {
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

      // Reached only when all nine views were found; the cast then throws ClassCastException if
      // the root is not a CoordinatorLayout.
      return new FragmentTimesheetreportBinding((CoordinatorLayout) rootView, appbar, chipAll,
          chipApproved, chipGroup, chipUnapproved, swipeRefreshLayout, toolbar, userPicker,
          viewpager);
    }
    // Example: if appbar is found but chip_all is not, id still holds R.id.chip_all and the
    // message ends with that entry's full name, of the form package:id/chip_all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
