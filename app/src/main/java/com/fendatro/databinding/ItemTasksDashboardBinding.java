/*
 * Binds the item_tasks_dashboard layout: four image views and four text views under a
 * RelativeLayout root. Callers either inflate the layout or bind an existing view. In both cases
 * bind collects all eight children by ID in one pass. It then either returns a fully filled
 * binding or throws, naming the first ID that is missing.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

/**
 * A {@link ViewBinding} implementation for {@code R.layout.item_tasks_dashboard}.
 */
public final class ItemTasksDashboardBinding implements ViewBinding {
  /**
   * Same object as itemView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btMenu;

  @NonNull
  public final ImageView btStarttask;

  @NonNull
  public final TextView childCount;

  @NonNull
  public final TextView client;

  @NonNull
  public final ImageView geofenceIndicator;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final TextView projectpath;

  @NonNull
  public final TextView title;

  /**
   * Parameter order must match the call at the end of bind, because several arguments share a type
   * and a swap would not be caught at compile time.
   */
  private ItemTasksDashboardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btMenu,
      @NonNull ImageView btStarttask, @NonNull TextView childCount, @NonNull TextView client,
      @NonNull ImageView geofenceIndicator, @NonNull ImageView icon,
      @NonNull RelativeLayout itemView, @NonNull TextView projectpath, @NonNull TextView title) {
    this.rootView = rootView;
    this.btMenu = btMenu;
    this.btStarttask = btStarttask;
    this.childCount = childCount;
    this.client = client;
    this.geofenceIndicator = geofenceIndicator;
    this.icon = icon;
    this.itemView = itemView;
    this.projectpath = projectpath;
    this.title = title;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTasksDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent set to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTasksDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching by hand makes the returned view the layout's own root;
    // inflating with true would return the parent instead.
    View root = inflater.inflate(R.layout.item_tasks_dashboard, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTasksDashboardBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // A missing bt_menu ends the block at once, so no other child is searched and id stays
    // R.id.bt_menu.
    missingId: {
      id = R.id.bt_menu;
      ImageView btMenu = ViewBindings.findChildViewById(rootView, id);
      if (btMenu == null) {
        break missingId;
      }

      id = R.id.bt_starttask;
      ImageView btStarttask = ViewBindings.findChildViewById(rootView, id);
      if (btStarttask == null) {
        break missingId;
      }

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

      // The root doubles as itemView; this cast throws ClassCastException when the root is some
      // other layout type.
      RelativeLayout itemView = (RelativeLayout) rootView;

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

      return new ItemTasksDashboardBinding((RelativeLayout) rootView, btMenu, btStarttask,
          childCount, client, geofenceIndicator, icon, itemView, projectpath, title);
    }
    // Turns the numeric ID into a name, such as one ending in id/bt_menu, so the message shows
    // which child was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
