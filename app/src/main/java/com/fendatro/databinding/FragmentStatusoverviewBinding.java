/*
 * Gives typed access to the views of the status overview layout, so callers do not look each one
 * up by ID. Callers can either go through inflate, which inflates the layout resource and then
 * calls bind, or pass a root they have already inflated straight to bind. bind looks up each
 * required ID in a fixed order and stops at the first one it cannot find. In that case it throws a
 * NullPointerException that names that ID's resource, so a binding it returns never holds a null
 * view. The busy indicator is stored as its own nested binding rather than as a plain view.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fendatro.R;
import com.fendatro.appbase.pickers.UserGroupPickerView;
import com.fendatro.appbase.views.ColoredSwipeRefreshLayout;
import com.fendatro.appbase.views.ListStateIndicatorView;
import com.fendatro.commons.appbase.databinding.BusyIndicatorOverlayBinding;

public final class FragmentStatusoverviewBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; its type is CoordinatorLayout because bind casts the
   * supplied root to that class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Holds a nested binding built from the child with ID blocking_busy_indicator, not that View
   * itself, so the overlay's inner views are reached through this object.
   */
  @NonNull
  public final BusyIndicatorOverlayBinding blockingBusyIndicator;

  @NonNull
  public final Button btClearSelection;

  @NonNull
  public final Button btSelectAll;

  @NonNull
  public final Chip chipAbsent;

  @NonNull
  public final Chip chipAll;

  @NonNull
  public final Chip chipBreak;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final HorizontalScrollView chipGroupScrollview;

  @NonNull
  public final Chip chipOffline;

  @NonNull
  public final Chip chipViolations;

  @NonNull
  public final Chip chipWorking;

  @NonNull
  public final TextView count;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final ConstraintLayout selectAllContainer;

  @NonNull
  public final ColoredSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final UserGroupPickerView usergroupPicker;

  private FragmentStatusoverviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull BusyIndicatorOverlayBinding blockingBusyIndicator,
      @NonNull Button btClearSelection, @NonNull Button btSelectAll, @NonNull Chip chipAbsent,
      @NonNull Chip chipAll, @NonNull Chip chipBreak, @NonNull ChipGroup chipGroup,
      @NonNull HorizontalScrollView chipGroupScrollview, @NonNull Chip chipOffline,
      @NonNull Chip chipViolations, @NonNull Chip chipWorking, @NonNull TextView count,
      @NonNull ListStateIndicatorView emptyListIndicator, @NonNull RecyclerView listview,
      @NonNull ConstraintLayout selectAllContainer,
      @NonNull ColoredSwipeRefreshLayout swipeRefreshLayout, @NonNull MaterialToolbar toolbar,
      @NonNull UserGroupPickerView usergroupPicker) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.blockingBusyIndicator = blockingBusyIndicator;
    this.btClearSelection = btClearSelection;
    this.btSelectAll = btSelectAll;
    this.chipAbsent = chipAbsent;
    this.chipAll = chipAll;
    this.chipBreak = chipBreak;
    this.chipGroup = chipGroup;
    this.chipGroupScrollview = chipGroupScrollview;
    this.chipOffline = chipOffline;
    this.chipViolations = chipViolations;
    this.chipWorking = chipWorking;
    this.count = count;
    this.emptyListIndicator = emptyListIndicator;
    this.listview = listview;
    this.selectAllContainer = selectAllContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.usergroupPicker = usergroupPicker;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatusoverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the inflated root has no parent to resolve its layout_
    // attributes against, so the caller must supply layout params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatusoverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when the caller asked to attach; a non-null parent
    // is still passed so LayoutInflater can build the root's layout params from it.
    View root = inflater.inflate(R.layout.fragment_statusoverview, parent, false);
    // A caller that passes true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached when bind runs, so if a required view is missing, the exception
    // is thrown after the root has been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentStatusoverviewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labelled block and falls through to the throw below,
    // while success returns from inside it; id therefore always holds the ID that could not be
    // found.
    missingId: {
      id = R.id.appbar;
      // findChildViewById returns null when no view with that ID is found, and that null is the
      // only signal checked.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.blocking_busy_indicator;
      View blockingBusyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (blockingBusyIndicator == null) {
        break missingId;
      }
      // The nested binding is created right after its view is found, before the remaining IDs are
      // checked.
      BusyIndicatorOverlayBinding binding_blockingBusyIndicator = BusyIndicatorOverlayBinding.bind(blockingBusyIndicator);

      id = R.id.bt_clear_selection;
      Button btClearSelection = ViewBindings.findChildViewById(rootView, id);
      if (btClearSelection == null) {
        break missingId;
      }

      id = R.id.bt_select_all;
      Button btSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btSelectAll == null) {
        break missingId;
      }

      id = R.id.chip_absent;
      Chip chipAbsent = ViewBindings.findChildViewById(rootView, id);
      if (chipAbsent == null) {
        break missingId;
      }

      id = R.id.chip_all;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chip_break;
      Chip chipBreak = ViewBindings.findChildViewById(rootView, id);
      if (chipBreak == null) {
        break missingId;
      }

      // Lookups follow the alphabetical order of the field names, so only the first absent ID is
      // reported; if both chip_break and toolbar were missing, the message would name chip_break.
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

      id = R.id.chip_offline;
      Chip chipOffline = ViewBindings.findChildViewById(rootView, id);
      if (chipOffline == null) {
        break missingId;
      }

      id = R.id.chip_violations;
      Chip chipViolations = ViewBindings.findChildViewById(rootView, id);
      if (chipViolations == null) {
        break missingId;
      }

      id = R.id.chip_working;
      Chip chipWorking = ViewBindings.findChildViewById(rootView, id);
      if (chipWorking == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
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

      id = R.id.select_all_container;
      ConstraintLayout selectAllContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectAllContainer == null) {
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

      id = R.id.usergroup_picker;
      UserGroupPickerView usergroupPicker = ViewBindings.findChildViewById(rootView, id);
      if (usergroupPicker == null) {
        break missingId;
      }

      // The root's own type is not checked before this point, so a root that is not a
      // CoordinatorLayout fails here with a ClassCastException, even though every child was found.
      return new FragmentStatusoverviewBinding((CoordinatorLayout) rootView, appbar,
          binding_blockingBusyIndicator, btClearSelection, btSelectAll, chipAbsent, chipAll,
          chipBreak, chipGroup, chipGroupScrollview, chipOffline, chipViolations, chipWorking,
          count, emptyListIndicator, listview, selectAllContainer, swipeRefreshLayout, toolbar,
          usergroupPicker);
    }
    // getResourceName turns the int ID into its full package:type/entry name, so the message shows
    // a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as a NullPointerException; for example, a layout with no view
    // named count produces a message ending in the resource name of count.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
