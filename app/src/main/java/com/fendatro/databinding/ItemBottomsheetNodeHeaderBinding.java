/*
 * Binds a bottom sheet node header whose LinearLayout root holds seven required text and image
 * views. inflate creates the tree, and bind resolves each view by id in declaration order. The
 * first id not found ends the search and is reported by resource name in a NullPointerException,
 * so later views are never checked. Callers set content through the public fields after binding,
 * and the binding keeps no other state.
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

public final class ItemBottomsheetNodeHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView childCount;

  @NonNull
  public final TextView client;

  @NonNull
  public final ImageView geofenceIndicator;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView notes;

  @NonNull
  public final TextView projectpath;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only caller and passes views it has already checked.
   */
  private ItemBottomsheetNodeHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView childCount, @NonNull TextView client, @NonNull ImageView geofenceIndicator,
      @NonNull ImageView icon, @NonNull TextView notes, @NonNull TextView projectpath,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.childCount = childCount;
    this.client = client;
    this.geofenceIndicator = geofenceIndicator;
    this.icon = icon;
    this.notes = notes;
    this.projectpath = projectpath;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomsheetNodeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomsheetNodeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the header's own root because attachToRoot is false; with a parent, the root still
    // gets that parent's layout params.
    View root = inflater.inflate(R.layout.item_bottomsheet_node_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomsheetNodeHeaderBinding bind(@NonNull View rootView) {
    // Tracks the current lookup; the throw after the block reads it to name the missing view.
    int id;
    missingId: {
      // Order matters for error reporting: if both child_count and title are missing, only
      // child_count is named.
      id = R.id.child_count;
      TextView childCount = ViewBindings.findChildViewById(rootView, id);
      if (childCount == null) {
        break missingId;
      }

      id = R.id.client;
      TextView client = ViewBindings.findChildViewById(rootView, id);
      if (client == null) {
        break missingId;
      }

      id = R.id.geofence_indicator;
      ImageView geofenceIndicator = ViewBindings.findChildViewById(rootView, id);
      if (geofenceIndicator == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.notes;
      TextView notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.projectpath;
      TextView projectpath = ViewBindings.findChildViewById(rootView, id);
      if (projectpath == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups return non-null; the cast requires a LinearLayout
      // root.
      return new ItemBottomsheetNodeHeaderBinding((LinearLayout) rootView, childCount, client,
          geofenceIndicator, icon, notes, projectpath, title);
    }
    // getResourceName gives the id in package:type/name form rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
