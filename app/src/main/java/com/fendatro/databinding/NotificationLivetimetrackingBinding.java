/*
 * Gives typed access to the five child views of the notification_livetimetracking layout under a
 * RelativeLayout root: four TextViews and a Chronometer. inflate creates the views detached,
 * optionally adds them to a parent, and hands the root to bind. bind finds each child by id and
 * either builds the binding or throws, naming the first missing one.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class NotificationLivetimetrackingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView client;

  /**
   * A Chronometer rather than a plain TextView. In bind, a view under the duration id of another
   * type fails with ClassCastException.
   */
  @NonNull
  public final Chronometer duration;

  @NonNull
  public final TextView project;

  @NonNull
  public final TextView startedAt;

  @NonNull
  public final TextView taskName;

  private NotificationLivetimetrackingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView client, @NonNull Chronometer duration, @NonNull TextView project,
      @NonNull TextView startedAt, @NonNull TextView taskName) {
    this.rootView = rootView;
    this.client = client;
    this.duration = duration;
    this.project = project;
    this.startedAt = startedAt;
    this.taskName = taskName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationLivetimetrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationLivetimetrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself, which bind requires;
    // attaching is left to addView.
    View root = inflater.inflate(R.layout.notification_livetimetracking, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationLivetimetrackingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run client, duration, project, started_at, task_name. If duration and task_name are
    // both absent, id is R.id.duration at the break, and only that id is reported.
    missingId: {
      id = R.id.client;
      TextView client = ViewBindings.findChildViewById(rootView, id);
      if (client == null) {
        break missingId;
      }

      id = R.id.duration;
      Chronometer duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.project;
      TextView project = ViewBindings.findChildViewById(rootView, id);
      if (project == null) {
        break missingId;
      }

      id = R.id.started_at;
      TextView startedAt = ViewBindings.findChildViewById(rootView, id);
      if (startedAt == null) {
        break missingId;
      }

      id = R.id.task_name;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new NotificationLivetimetrackingBinding((RelativeLayout) rootView, client, duration,
          project, startedAt, taskName);
    }
    // Turns the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
