/*
 * Binds the item_tasks_appwidget layout: three image views and two text views under a
 * RelativeLayout root. Inflating creates the view tree, and bind then walks it by ID in a fixed
 * order. A returned binding therefore has every field filled, while a missing child raises an
 * exception that names its resource.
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
 * A {@link ViewBinding} implementation for {@code R.layout.item_tasks_appwidget}.
 */
public final class ItemTasksAppwidgetBinding implements ViewBinding {
  /**
   * Shares its object with itemView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btStarttask;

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
   * Only bind calls this constructor, and only after every lookup has succeeded.
   */
  private ItemTasksAppwidgetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btStarttask, @NonNull ImageView geofenceIndicator,
      @NonNull ImageView icon, @NonNull RelativeLayout itemView, @NonNull TextView projectpath,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btStarttask = btStarttask;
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
  public static ItemTasksAppwidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTasksAppwidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only sets the root's layout parameters here; the root is attached
    // below only if attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_tasks_appwidget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTasksAppwidgetBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Breaking out of this labelled block skips the constructor call and falls through to the
    // exception below, with id left at the lookup that returned null; for example, a missing icon
    // leaves id equal to R.id.icon, and projectpath and title are never searched.
    missingId: {
      id = R.id.bt_starttask;
      ImageView btStarttask = ViewBindings.findChildViewById(rootView, id);
      if (btStarttask == null) {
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

      // No lookup is needed for the root; the cast throws ClassCastException if the root is not a
      // RelativeLayout.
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

      return new ItemTasksAppwidgetBinding((RelativeLayout) rootView, btStarttask,
          geofenceIndicator, icon, itemView, projectpath, title);
    }
    // The resource name puts a readable ID in the message, such as one ending in id/icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
