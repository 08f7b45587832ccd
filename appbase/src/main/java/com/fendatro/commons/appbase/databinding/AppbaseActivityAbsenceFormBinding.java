/*
 * Turns the absence form layout into an object with one typed field per required view. inflate
 * builds the view tree from R.layout.appbase_activity_absence_form and hands the root to bind.
 * bind looks up all nine views by ID and calls the private constructor only when every lookup
 * succeeds. A caller therefore gets either a fully populated binding or an exception, never a
 * partly filled one.
 */
package com.fendatro.commons.appbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendatro.commons.appbase.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * The constructor is private, so bind is the only way to get an instance, and each public field is
 * final and assigned once there.
 */
public final class AppbaseActivityAbsenceFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner absenceType;

  @NonNull
  public final Button btSubmit;

  @NonNull
  public final TextView error;

  @NonNull
  public final Button fromDate;

  @NonNull
  public final CheckBox halfDayEnd;

  @NonNull
  public final CheckBox halfDayStart;

  @NonNull
  public final EditText note;

  @NonNull
  public final Button toDate;

  @NonNull
  public final MaterialToolbar toolbar;

  private AppbaseActivityAbsenceFormBinding(@NonNull LinearLayout rootView, @NonNull Spinner absenceType, @NonNull Button btSubmit, @NonNull TextView error, @NonNull Button fromDate, @NonNull CheckBox halfDayEnd, @NonNull CheckBox halfDayStart, @NonNull EditText note, @NonNull Button toDate, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.absenceType = absenceType;
    this.btSubmit = btSubmit;
    this.error = error;
    this.fromDate = fromDate;
    this.halfDayEnd = halfDayEnd;
    this.halfDayStart = halfDayStart;
    this.note = note;
    this.toDate = toDate;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbaseActivityAbsenceFormBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbaseActivityAbsenceFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the root separately below, so a given parent can
    // still supply layout params. If attachToParent is true, parent must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.appbase_activity_absence_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbaseActivityAbsenceFormBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before searching, so a failed lookup breaks out of this labeled
    // block with id naming the first missing view. Later views are not searched. For example, if
    // note is absent while the six views before it exist, id is R.id.note at the break.
    missingId: {
      id = R.id.absence_type;
      Spinner absenceType = ViewBindings.findChildViewById(rootView, id);
      if (absenceType == null) {
        break missingId;
      }

      id = R.id.bt_submit;
      Button btSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.from_date;
      Button fromDate = ViewBindings.findChildViewById(rootView, id);
      if (fromDate == null) {
        break missingId;
      }

      id = R.id.half_day_end;
      CheckBox halfDayEnd = ViewBindings.findChildViewById(rootView, id);
      if (halfDayEnd == null) {
        break missingId;
      }

      id = R.id.half_day_start;
      CheckBox halfDayStart = ViewBindings.findChildViewById(rootView, id);
      if (halfDayStart == null) {
        break missingId;
      }

      id = R.id.note;
      EditText note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.to_date;
      Button toDate = ViewBindings.findChildViewById(rootView, id);
      if (toDate == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast requires the root to be a
      // LinearLayout; any other root type throws ClassCastException.
      return new AppbaseActivityAbsenceFormBinding((LinearLayout) rootView, absenceType, btSubmit, error, fromDate, halfDayEnd, halfDayStart, note, toDate, toolbar);
    }
    // getResourceName returns a name of the form package:id/entry, so the note example above
    // yields a message ending in id/note.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
