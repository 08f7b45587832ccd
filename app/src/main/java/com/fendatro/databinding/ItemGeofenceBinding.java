/*
 * Binds the geofence item layout. inflate() builds R.layout.item_geofence, and bind() finds
 * avatar, name and nodes before building the binding around its LinearLayout root. The binding
 * keeps only these final references and does nothing after construction.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

/**
 * Typed references to the views of R.layout.item_geofence; bind() fails unless every one is
 * present.
 */
public final class ItemGeofenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nodes;

  private ItemGeofenceBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView name, @NonNull TextView nodes) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
    this.nodes = nodes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGeofenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGeofenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so bind() always gets the layout root; attaching is the
    // caller's choice via attachToParent on the next line.
    View root = inflater.inflate(R.layout.item_geofence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGeofenceBinding bind(@NonNull View rootView) {
    int id;
    // Search order is avatar, name, nodes; only the earliest missing one reaches the error
    // message.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nodes;
      TextView nodes = ViewBindings.findChildViewById(rootView, id);
      if (nodes == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a LinearLayout, even with all children
      // present.
      return new ItemGeofenceBinding((LinearLayout) rootView, avatar, name, nodes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
