/*
 * Binds the dialog_max_time_exceeded_approval layout: a ScrollView root with a TableLayout, task,
 * start, end and duration TextViews, and a notes text field with its TextInputLayout wrapper.
 * inflate parses the layout and passes it to bind. bind looks up all seven children by id in a
 * fixed order and builds the binding only when each one is found. Otherwise it throws a
 * NullPointerException naming the first absent id. Callers read and fill these views through the
 * public fields.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fendatro.R;

public final class DialogMaxTimeExceededApprovalBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView end;

  @NonNull
  public final TableLayout layout;

  @NonNull
  public final TextInputEditText notes;

  @NonNull
  public final TextInputLayout notesWrapper;

  @NonNull
  public final TextView start;

  @NonNull
  public final TextView task;

  private DialogMaxTimeExceededApprovalBinding(@NonNull ScrollView rootView,
      @NonNull TextView duration, @NonNull TextView end, @NonNull TableLayout layout,
      @NonNull TextInputEditText notes, @NonNull TextInputLayout notesWrapper,
      @NonNull TextView start, @NonNull TextView task) {
    this.rootView = rootView;
    this.duration = duration;
    this.end = end;
    this.layout = layout;
    this.notes = notes;
    this.notesWrapper = notesWrapper;
    this.start = start;
    this.task = task;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMaxTimeExceededApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMaxTimeExceededApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new view rather than parent, while parent still provides
    // layout params. Attaching then happens by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_max_time_exceeded_approval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaxTimeExceededApprovalBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one jumps to the error below.
    int id;
    // Because id is overwritten before every lookup, a break leaves the failing id in it. If start
    // is missing after duration, end, layout, notes and notes_wrapper were all found, the message
    // names com.fendatro:id/start.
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

      id = R.id.layout;
      TableLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.notes;
      // The lookup's return type is inferred from this variable, so a view with this id that is
      // not a TextInputEditText throws ClassCastException on assignment.
      TextInputEditText notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.notes_wrapper;
      TextInputLayout notesWrapper = ViewBindings.findChildViewById(rootView, id);
      if (notesWrapper == null) {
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

      // The ScrollView cast throws ClassCastException for any other root type.
      return new DialogMaxTimeExceededApprovalBinding((ScrollView) rootView, duration, end, layout,
          notes, notesWrapper, start, task);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
