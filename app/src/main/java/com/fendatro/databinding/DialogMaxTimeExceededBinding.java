/*
 * Binds the dialog_max_time_exceeded layout: a ScrollView root with a TableLayout and task, start,
 * end, duration and info TextViews. inflate parses the layout and passes it to bind. bind resolves
 * the six children by id in a fixed order and builds the binding only if every one is found.
 * Otherwise it throws a NullPointerException that names the first missing id.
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

public final class DialogMaxTimeExceededBinding implements ViewBinding {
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

  private DialogMaxTimeExceededBinding(@NonNull ScrollView rootView, @NonNull TextView duration,
      @NonNull TextView end, @NonNull TextView info, @NonNull TableLayout layout,
      @NonNull TextView start, @NonNull TextView task) {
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
  public static DialogMaxTimeExceededBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMaxTimeExceededBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps parent as a source of layout params only, so the returned view is the layout
    // root. The addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_max_time_exceeded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaxTimeExceededBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one jumps to the error below.
    int id;
    // id keeps the last id tried, so a failed lookup reports it. With duration and end found but
    // info absent, the error names com.fendatro:id/info.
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
      // The type is inferred from the variable, so a view with id layout that is not a TableLayout
      // throws ClassCastException on assignment.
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

      // Casting the root throws ClassCastException unless it is a ScrollView.
      return new DialogMaxTimeExceededBinding((ScrollView) rootView, duration, end, info, layout,
          start, task);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
