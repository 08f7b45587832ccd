/*
 * Binds the task-status-changed dialog: a ScrollView root with a TableLayout and two TextViews,
 * found by ID in bind and kept as final public fields. Either inflate overload inflates the
 * layout, optionally adds it to the given parent, then defers to bind, which either returns a
 * holder with every view present or throws naming the first absent ID.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class DialogTaskStatusChangedBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TableLayout layout;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView task;

  private DialogTaskStatusChangedBinding(@NonNull ScrollView rootView,
      @NonNull TableLayout layout, @NonNull TextView status, @NonNull TextView task) {
    this.rootView = rootView;
    this.layout = layout;
    this.status = status;
    this.task = task;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaskStatusChangedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaskStatusChangedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_task_status_changed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaskStatusChangedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run layout, status, task in that order, so if several are absent the message names
    // whichever comes first; id always holds the ID just tried when the block is left.
    missingId: {
      id = R.id.layout;
      TableLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.task;
      TextView task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

      return new DialogTaskStatusChangedBinding((ScrollView) rootView, layout, status, task);
    }
    // getResourceName gives the qualified form package:type/entry, so a missing status view
    // produces a message ending in something like :id/status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
