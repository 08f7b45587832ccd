/*
 * Binds the single absence-ban layout: a toolbar and four text fields for absence type, comment,
 * start date and end date, under a LinearLayout root. inflate inflates the layout and passes the
 * root to bind. bind looks up the five views in a fixed order and returns a populated binding only
 * when none is missing; otherwise it throws with the missing view's resource name.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.fendatro.R;

/**
 * Typed references to the views of R.layout.fragment_singleabsenceban; bind() fails unless every
 * one is present.
 */
public final class FragmentSingleabsencebanBinding implements ViewBinding {
  /**
   * Typed as LinearLayout; bind casts the root to it and getRoot returns it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText absenceType;

  @NonNull
  public final TextInputEditText comment;

  @NonNull
  public final TextInputEditText endDate;

  @NonNull
  public final TextInputEditText startDate;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so every instance comes from bind with all five views resolved.
   */
  private FragmentSingleabsencebanBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText absenceType, @NonNull TextInputEditText comment,
      @NonNull TextInputEditText endDate, @NonNull TextInputEditText startDate,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.absenceType = absenceType;
    this.comment = comment;
    this.endDate = endDate;
    this.startDate = startDate;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleabsencebanBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: the root is detached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleabsencebanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; when attachToParent is true, the addView below does, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_singleabsenceban, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleabsencebanBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, not in the order the fields appear on screen. With both
    // start_date and end_date missing, end_date is reported because it is checked first.
    missingId: {
      id = R.id.absence_type;
      // The four text fields share the type TextInputEditText, so a wrong id would bind the wrong
      // field without any type error.
      TextInputEditText absenceType = ViewBindings.findChildViewById(rootView, id);
      if (absenceType == null) {
        break missingId;
      }

      id = R.id.comment;
      TextInputEditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.end_date;
      TextInputEditText endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextInputEditText startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout, even after every child
      // was found.
      return new FragmentSingleabsencebanBinding((LinearLayout) rootView, absenceType, comment,
          endDate, startDate, toolbar);
    }
    // Reached only through a break; id still holds the missing view's id, which getResourceName
    // turns into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
