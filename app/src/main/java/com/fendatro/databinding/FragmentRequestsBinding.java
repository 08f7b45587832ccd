/*
 * Binds the requests layout: app bar, toolbar, a recycler list, an empty-list indicator and a user
 * picker view. inflate inflates the layout and hands the root to bind. bind searches for the five
 * children in order and returns a binding only when all are present; otherwise it throws
 * NullPointerException naming the first missing id.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.fendatro.appbase.views.ListStateIndicatorView;

/**
 * Typed references to the views of R.layout.fragment_requests; bind() fails unless every one is
 * present.
 */
public final class FragmentRequestsBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot with its CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final UserPickerView userPicker;

  /**
   * Private constructor; bind is the only caller, and it passes only non-null references.
   */
  private FragmentRequestsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ListStateIndicatorView emptyListIndicator, @NonNull RecyclerView listview,
      @NonNull MaterialToolbar toolbar, @NonNull UserPickerView userPicker) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.emptyListIndicator = emptyListIndicator;
    this.listview = listview;
    this.toolbar = toolbar;
    this.userPicker = userPicker;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; with attachToParent true, the addView below runs and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestsBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search means a break leaves id at the failing lookup. For example, a
    // layout without user_picker passes four checks and reports R.id.user_picker.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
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

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_picker;
      // UserPickerView is a project view type but is looked up by id exactly like the platform
      // widgets above.
      UserPickerView userPicker = ViewBindings.findChildViewById(rootView, id);
      if (userPicker == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout throws ClassCastException for a layout with another root
      // type.
      return new FragmentRequestsBinding((CoordinatorLayout) rootView, appbar, emptyListIndicator,
          listview, toolbar, userPicker);
    }
    // Only reachable through a break; the resource name of id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
