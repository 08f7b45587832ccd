/*
 * Holds typed references to the views of the dialog about time tracking that was closed
 * automatically: a ScrollView root, a TableLayout and five TextViews for duration, end, info,
 * start and task. Callers obtain it through inflate, which inflates the layout and passes the root
 * to bind, or call bind directly on an already inflated root. bind checks six IDs in alphabetical
 * field order and constructs the holder only once all are found.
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

public final class DialogTimetrackingAutomaticallyClosedBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView end;

  @NonNull
  public final TextView info;

  @NonNull
  public final TableLayout layout;

  @NonNull
  public final TextView start;

  @NonNull
  public final TextView task;

  private DialogTimetrackingAutomaticallyClosedBinding(@NonNull ScrollView rootView,
      @NonNull TextView duration, @NonNull TextView end, @NonNull TextView info,
      @NonNull TableLayout layout, @NonNull TextView start, @NonNull TextView task) {
    this.rootView = rootView;
    this.duration = duration;
    this.end = end;
    this.info = info;
    this.layout = layout;
    this.start = start;
    this.task = task;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimetrackingAutomaticallyClosedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimetrackingAutomaticallyClosedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is attached afterwards with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_timetracking_automatically_closed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimetrackingAutomaticallyClosedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // If, say, end and start are both missing, the block is left at end and start is never
    // searched, so only end appears in the exception.
    missingId: {
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.end;
      TextView end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.layout;
      TableLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.task;
      TextView task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

      // Reaching this line means all six lookups succeeded; the cast to ScrollView is the last
      // check and throws ClassCastException for any other root type.
      return new DialogTimetrackingAutomaticallyClosedBinding((ScrollView) rootView, duration, end,
          info, layout, start, task);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
