/*
 * Inflates the fragment_nfctags layout and binds thirteen child views plus the CoordinatorLayout
 * root into public final fields: app bar, toolbar, a horizontally scrolling ChipGroup with five
 * chips, a list with its swipe-refresh container and empty-state indicator, and a floating action
 * button. Both inflate() overloads feed the inflated root into bind(), which does the lookups in a
 * fixed order. The constructor is only reached after every lookup returns non-null, so an instance
 * never holds a null view. A missing view stops binding with a NullPointerException whose message
 * carries that view's resource name.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fendatro.R;
import com.fendatro.appbase.views.ColoredSwipeRefreshLayout;
import com.fendatro.appbase.views.ListStateIndicatorView;

public final class FragmentNfctagsBinding implements ViewBinding {
  /**
   * Held as CoordinatorLayout because bind() casts the inflated root to that type; a layout with
   * another root type fails there with a ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Chip chipAll;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final HorizontalScrollView chipGroupScrollview;

  @NonNull
  public final Chip chipProjects;

  @NonNull
  public final Chip chipTasks;

  @NonNull
  public final Chip chipUnassigned;

  @NonNull
  public final Chip chipUsers;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final ColoredSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentNfctagsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull Chip chipAll, @NonNull ChipGroup chipGroup,
      @NonNull HorizontalScrollView chipGroupScrollview, @NonNull Chip chipProjects,
      @NonNull Chip chipTasks, @NonNull Chip chipUnassigned, @NonNull Chip chipUsers,
      @NonNull ListStateIndicatorView emptyListIndicator, @NonNull FloatingActionButton fab,
      @NonNull RecyclerView listview, @NonNull ColoredSwipeRefreshLayout swipeRefreshLayout,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.chipAll = chipAll;
    this.chipGroup = chipGroup;
    this.chipGroupScrollview = chipGroupScrollview;
    this.chipProjects = chipProjects;
    this.chipTasks = chipTasks;
    this.chipUnassigned = chipUnassigned;
    this.chipUsers = chipUsers;
    this.emptyListIndicator = emptyListIndicator;
    this.fab = fab;
    this.listview = listview;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNfctagsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no container, the inflated root gets no layout parameters from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNfctagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_nfctags, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it; the view is
    // added after the container's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // Routing through bind() means inflated and pre-built trees get the same thirteen checks.
    return bind(root);
  }

  @NonNull
  public static FragmentNfctagsBinding bind(@NonNull View rootView) {
    int id;
    // The thirteen lookups run in source order and each sets id first; the first null breaks out.
    // With chip_tasks and fab both absent, id holds R.id.chip_tasks and only that name reaches the
    // message, since fab is never searched.
    missingId: {
      id = R.id.appbar;
      // findChildViewById returns a type inferred from the assignment, so a view with this ID but
      // another class fails with a ClassCastException here rather than at the null check.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.chip_all;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chip_group_scrollview;
      HorizontalScrollView chipGroupScrollview = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupScrollview == null) {
        break missingId;
      }

      id = R.id.chip_projects;
      Chip chipProjects = ViewBindings.findChildViewById(rootView, id);
      if (chipProjects == null) {
        break missingId;
      }

      id = R.id.chip_tasks;
      Chip chipTasks = ViewBindings.findChildViewById(rootView, id);
      if (chipTasks == null) {
        break missingId;
      }

      id = R.id.chip_unassigned;
      Chip chipUnassigned = ViewBindings.findChildViewById(rootView, id);
      if (chipUnassigned == null) {
        break missingId;
      }

      id = R.id.chip_users;
      Chip chipUsers = ViewBindings.findChildViewById(rootView, id);
      if (chipUsers == null) {
        break missingId;
      }

      id = R.id.empty_list_indicator;
      ListStateIndicatorView emptyListIndicator = ViewBindings.findChildViewById(rootView, id);
      if (emptyListIndicator == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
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

      // Only reached when all thirteen lookups succeeded, which is what makes every public field
      // non-null.
      return new FragmentNfctagsBinding((CoordinatorLayout) rootView, appbar, chipAll, chipGroup,
          chipGroupScrollview, chipProjects, chipTasks, chipUnassigned, chipUsers, emptyListIndicator,
          fab, listview, swipeRefreshLayout, toolbar);
    }
    // getResourceName turns the int ID into a string of the form package:id/entry, e.g. ending in
    // id/fab, so the exception says which layout view is absent rather than printing a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
