/*
 * Binds the dashboard variant of a time-tracking row: six children are found by id, and the root
 * itself serves as itemView. Both inflate overloads inflate the dashboard row layout and pass the
 * result to bind, which also accepts views inflated elsewhere. Lookups run in a fixed order, and
 * the first absent id ends the search with a NullPointerException naming it.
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
import com.fendatro.timetracking.TimetrackingItemLayout;

public final class ItemTimetrackingDashboardBinding implements ViewBinding {
  @NonNull
  private final TimetrackingItemLayout rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView icon;

  /**
   * Same object as rootView; it comes from casting the root, not from an id lookup.
   */
  @NonNull
  public final TimetrackingItemLayout itemView;

  @NonNull
  public final TextView project;

  @NonNull
  public final TextView task;

  @NonNull
  public final LinearLayout taskWrapper;

  @NonNull
  public final TextView time;

  private ItemTimetrackingDashboardBinding(@NonNull TimetrackingItemLayout rootView,
      @NonNull TextView duration, @NonNull ImageView icon,
      @NonNull TimetrackingItemLayout itemView, @NonNull TextView project, @NonNull TextView task,
      @NonNull LinearLayout taskWrapper, @NonNull TextView time) {
    this.rootView = rootView;
    this.duration = duration;
    this.icon = icon;
    this.itemView = itemView;
    this.project = project;
    this.task = task;
    this.taskWrapper = taskWrapper;
    this.time = time;
  }

  @Override
  @NonNull
  public TimetrackingItemLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimetrackingDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the row comes back detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimetrackingDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. When attachToParent is true, the addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_timetracking_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimetrackingDashboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // id always holds the id of the lookup in progress, so after a break it names exactly the view
    // that was not found.
    missingId: {
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast comes after the duration and icon lookups but before project, so a wrongly typed
      // root that also lacks project reports ClassCastException rather than the missing id.
      TimetrackingItemLayout itemView = (TimetrackingItemLayout) rootView;

      id = R.id.project;
      TextView project = ViewBindings.findChildViewById(rootView, id);
      if (project == null) {
        break missingId;
      }

      id = R.id.task;
      TextView task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

      id = R.id.task_wrapper;
      LinearLayout taskWrapper = ViewBindings.findChildViewById(rootView, id);
      if (taskWrapper == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new ItemTimetrackingDashboardBinding((TimetrackingItemLayout) rootView, duration, icon,
          itemView, project, task, taskWrapper, time);
    }
    // Reached only through a break; the id is resolved to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
