/*
 * Binds a bottom sheet time-tracking header with a LinearLayout root and eight required children.
 * One of those children, taskWrapper, is itself a LinearLayout nested inside the root. bind
 * resolves the children by id one at a time and either returns a binding with every field non-null
 * or throws a NullPointerException naming the first missing id. Both inflate overloads end in
 * bind, so they share that failure mode.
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

public final class ItemBottomsheetTimetrackingHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView client;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView project;

  @NonNull
  public final TextView task;

  /**
   * A container found among the children by id, so it is a separate view from rootView.
   */
  @NonNull
  public final LinearLayout taskWrapper;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView user;

  /**
   * Private, so bind is the only way to build an instance.
   */
  private ItemBottomsheetTimetrackingHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView client, @NonNull TextView duration, @NonNull ImageView icon,
      @NonNull TextView project, @NonNull TextView task, @NonNull LinearLayout taskWrapper,
      @NonNull TextView time, @NonNull TextView user) {
    this.rootView = rootView;
    this.client = client;
    this.duration = duration;
    this.icon = icon;
    this.project = project;
    this.task = task;
    this.taskWrapper = taskWrapper;
    this.time = time;
    this.user = user;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomsheetTimetrackingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomsheetTimetrackingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the header root itself, which bind needs; parent
    // then only contributes layout params.
    View root = inflater.inflate(R.layout.item_bottomsheet_timetracking_header, parent, false);
    // Attaches by hand after inflation; parent must be non-null here, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomsheetTimetrackingHeaderBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, declared outside the block so the error path can read
    // it.
    int id;
    missingId: {
      id = R.id.client;
      TextView client = ViewBindings.findChildViewById(rootView, id);
      if (client == null) {
        break missingId;
      }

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

      // Looked up as a LinearLayout; if a view with this id has another type, the assignment fails
      // with ClassCastException rather than a missing-view error.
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

      id = R.id.user;
      TextView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      // All eight lookups succeeded; the cast requires the root to be a LinearLayout.
      return new ItemBottomsheetTimetrackingHeaderBinding((LinearLayout) rootView, client, duration,
          icon, project, task, taskWrapper, time, user);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
