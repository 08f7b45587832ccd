/*
 * Binds the projects-and-tasks layout: app bar and toolbar, a swipe-refresh container, a group of
 * filter chips, a bottom container with a project-pick button, a floating action button, and an
 * included node-list layout. inflate inflates the layout and calls bind. bind checks each id in a
 * fixed order and stops at the first absent one. The included layout is the one reference that is
 * not a plain view: its root is found by id and wrapped in its own LayoutNodesListBinding before
 * this binding is built. A returned instance therefore has all fourteen fields non-null.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fendatro.R;
import com.fendatro.appbase.views.ColoredSwipeRefreshLayout;

/**
 * Typed references to the views of R.layout.fragment_projects_and_tasks; bind() fails unless every
 * one is present.
 */
public final class FragmentProjectsAndTasksBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout bottomButtonContainer;

  @NonNull
  public final Button btPickProject;

  /**
   * One field per chip, plus the enclosing ChipGroup, each bound separately by its own id.
   */
  @NonNull
  public final Chip chipAll;

  @NonNull
  public final Chip chipFavorites;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final Chip chipNearby;

  @NonNull
  public final Chip chipRecent;

  @NonNull
  public final Chip chipTodo;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * Holds a nested binding for the included layout rather than a view; its views are reached
   * through that binding's own fields.
   */
  @NonNull
  public final LayoutNodesListBinding nodeslist;

  @NonNull
  public final ColoredSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so every instance comes from bind with all fourteen references already resolved.
   */
  private FragmentProjectsAndTasksBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull LinearLayout bottomButtonContainer,
      @NonNull Button btPickProject, @NonNull Chip chipAll, @NonNull Chip chipFavorites,
      @NonNull ChipGroup chipGroup, @NonNull Chip chipNearby, @NonNull Chip chipRecent,
      @NonNull Chip chipTodo, @NonNull FloatingActionButton fab,
      @NonNull LayoutNodesListBinding nodeslist,
      @NonNull ColoredSwipeRefreshLayout swipeRefreshLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomButtonContainer = bottomButtonContainer;
    this.btPickProject = btPickProject;
    this.chipAll = chipAll;
    this.chipFavorites = chipFavorites;
    this.chipGroup = chipGroup;
    this.chipNearby = chipNearby;
    this.chipRecent = chipRecent;
    this.chipTodo = chipTodo;
    this.fab = fab;
    this.nodeslist = nodeslist;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectsAndTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless variant; the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectsAndTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching while a non-null parent still supplies layout
    // params. The explicit addView below needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_projects_and_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectsAndTasksBinding bind(@NonNull View rootView) {
    int id;
    // Thirteen lookups run in declaration order; the first one that fails leaves id on its own id
    // and breaks to the exception below.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottom_button_container;
      LinearLayout bottomButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonContainer == null) {
        break missingId;
      }

      id = R.id.bt_pick_project;
      Button btPickProject = ViewBindings.findChildViewById(rootView, id);
      if (btPickProject == null) {
        break missingId;
      }

      // The chips are each bound by id; this code does not check whether they sit inside
      // chip_group.
      id = R.id.chip_all;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chip_favorites;
      Chip chipFavorites = ViewBindings.findChildViewById(rootView, id);
      if (chipFavorites == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chip_nearby;
      Chip chipNearby = ViewBindings.findChildViewById(rootView, id);
      if (chipNearby == null) {
        break missingId;
      }

      id = R.id.chip_recent;
      Chip chipRecent = ViewBindings.findChildViewById(rootView, id);
      if (chipRecent == null) {
        break missingId;
      }

      id = R.id.chip_todo;
      Chip chipTodo = ViewBindings.findChildViewById(rootView, id);
      if (chipTodo == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.nodeslist;
      // Fetched as a plain View because only its presence matters here; typed access to its
      // contents comes from LayoutNodesListBinding.
      View nodeslist = ViewBindings.findChildViewById(rootView, id);
      if (nodeslist == null) {
        break missingId;
      }
      // Runs only after the include's root is found, so a missing include is reported as
      // R.id.nodeslist. The lookups after it still follow, and any failure in them is reported
      // with its own id.
      LayoutNodesListBinding binding_nodeslist = LayoutNodesListBinding.bind(nodeslist);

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

      // binding_nodeslist, not the View found earlier, goes into the nodeslist field; the root
      // cast throws ClassCastException if the root is not a CoordinatorLayout.
      return new FragmentProjectsAndTasksBinding((CoordinatorLayout) rootView, appbar,
          bottomButtonContainer, btPickProject, chipAll, chipFavorites, chipGroup, chipNearby,
          chipRecent, chipTodo, fab, binding_nodeslist, swipeRefreshLayout, toolbar);
    }
    // Converts the stored id to its resource name, so the exception names the first view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
