/*
 * Maps the fragment_geofence_details layout to typed fields. inflate builds the view tree and
 * passes its root to bind. bind looks up each required child by id inside a labeled block and
 * constructs the binding only if every lookup succeeds. A failed lookup breaks out of the block,
 * and the id last tried is turned into its resource name for the exception message. The busy
 * indicator is kept as a nested BusyIndicatorOverlayBinding, built from the view found under its
 * id, instead of a plain View.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.fendatro.R;
import com.fendatro.appbase.views.ListStateIndicatorView;
import com.fendatro.commons.appbase.databinding.BusyIndicatorOverlayBinding;

/**
 * Typed references to the views of R.layout.fragment_geofence_details; bind() fails unless every
 * one is present.
 */
public final class FragmentGeofenceDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RecyclerView assignedNodes;

  @NonNull
  public final Button btAssignNode;

  @NonNull
  public final BusyIndicatorOverlayBinding busyIndicator;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  @NonNull
  public final MapView mapview;

  @NonNull
  public final TextView name;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentGeofenceDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView address, @NonNull AppBarLayout appbar, @NonNull RecyclerView assignedNodes,
      @NonNull Button btAssignNode, @NonNull BusyIndicatorOverlayBinding busyIndicator,
      @NonNull ListStateIndicatorView emptyListIndicator, @NonNull MapView mapview,
      @NonNull TextView name, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.address = address;
    this.appbar = appbar;
    this.assignedNodes = assignedNodes;
    this.btAssignNode = btAssignNode;
    this.busyIndicator = busyIndicator;
    this.emptyListIndicator = emptyListIndicator;
    this.mapview = mapview;
    this.name = name;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeofenceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root's layout_* attributes without a container to
    // resolve against, and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeofenceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so the root's layout params are built for it. Attaching is
    // done separately below. Passing false ensures the inflater returns the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_geofence_details, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeofenceDetailsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being looked up, so after a break it names the first
    // missing view. The lookups follow field order. For example, if both name and toolbar are
    // absent, the message reports name.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.assigned_nodes;
      RecyclerView assignedNodes = ViewBindings.findChildViewById(rootView, id);
      if (assignedNodes == null) {
        break missingId;
      }

      id = R.id.bt_assign_node;
      Button btAssignNode = ViewBindings.findChildViewById(rootView, id);
      if (btAssignNode == null) {
        break missingId;
      }

      id = R.id.busy_indicator;
      // The busy indicator is found as an untyped View and then wrapped by
      // BusyIndicatorOverlayBinding.bind. The checks for views inside it happen in that class, not
      // in this block.
      View busyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (busyIndicator == null) {
        break missingId;
      }
      BusyIndicatorOverlayBinding binding_busyIndicator = BusyIndicatorOverlayBinding.bind(busyIndicator);

      id = R.id.empty_list_indicator;
      ListStateIndicatorView emptyListIndicator = ViewBindings.findChildViewById(rootView, id);
      if (emptyListIndicator == null) {
        break missingId;
      }

      id = R.id.mapview;
      MapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout. Any other root type throws
      // ClassCastException, even when every child was found.
      return new FragmentGeofenceDetailsBinding((CoordinatorLayout) rootView, address, appbar,
          assignedNodes, btAssignNode, binding_busyIndicator, emptyListIndicator, mapview, name,
          toolbar);
    }
    // This is reached only through a break. getResourceName converts the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
