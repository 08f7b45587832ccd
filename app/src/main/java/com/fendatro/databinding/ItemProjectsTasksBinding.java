/*
 * Wraps the item_projects_tasks layout in typed fields. These are menu and start-task button
 * images, a geofence indicator and an icon, plus child count, client, project path and title
 * texts. The root is held as a plain View, so any root type is accepted. inflate creates the tree
 * and passes it to bind, which looks up the eight children by id. bind throws on the first absent
 * one, so a binding holds every view or is never made.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class ItemProjectsTasksBinding implements ViewBinding {
  @NonNull
  private final View rootView;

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

  /**
   * Always the same object as rootView; bind passes the root for both arguments.
   */
  @NonNull
  public final View itemView;

  @NonNull
  public final TextView projectpath;

  @NonNull
  public final TextView title;

  /**
   * Private; bind calls it only after all eight lookups have returned views.
   */
  private ItemProjectsTasksBinding(@NonNull View rootView, @NonNull ImageView btMenu,
      @NonNull ImageView btStarttask, @NonNull TextView childCount, @NonNull TextView client,
      @NonNull ImageView geofenceIndicator, @NonNull ImageView icon, @NonNull View itemView,
      @NonNull TextView projectpath, @NonNull TextView title) {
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

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectsTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached; the
    // caller adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectsTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the layout root is what reaches bind. Attaching then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_projects_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectsTasksBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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

      // rootView is passed twice, as the root and as itemView, with no cast because both fields
      // are typed as View.
      return new ItemProjectsTasksBinding(rootView, btMenu, btStarttask, childCount, client,
          geofenceIndicator, icon, rootView, projectpath, title);
    }
    // The message uses the id left from the failed lookup. For example, if client is missing,
    // geofence_indicator and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
