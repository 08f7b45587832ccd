/*
 * Binds the time-tracking absence row, a ConstraintLayout root with three TextViews, to typed
 * fields. Each inflate overload builds the view from the layout and passes it to bind. bind
 * resolves absenceUsername, duration and name in that order and throws on the first missing one,
 * so no field of a built binding is null.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class ItemTimetrackingAbsenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView absenceUsername;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView name;

  private ItemTimetrackingAbsenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView absenceUsername, @NonNull TextView duration, @NonNull TextView name) {
    this.rootView = rootView;
    this.absenceUsername = absenceUsername;
    this.duration = duration;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimetrackingAbsenceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created without container layout parameters and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimetrackingAbsenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_timetracking_absence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimetrackingAbsenceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id assignment comes before its lookup so the error path can name the view. For
      // example, if only name is missing, two lookups succeed and the message ends in id/name.
      id = R.id.absence_username;
      TextView absenceUsername = ViewBindings.findChildViewById(rootView, id);
      if (absenceUsername == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException,
      // but only after all three lookups pass.
      return new ItemTimetrackingAbsenceBinding((ConstraintLayout) rootView, absenceUsername,
          duration, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
