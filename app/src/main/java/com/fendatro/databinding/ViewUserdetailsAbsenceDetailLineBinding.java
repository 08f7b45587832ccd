/*
 * Wraps a single absence detail line, a layout whose root is a TextView. There are no child views
 * to find, so bind only checks and casts that root.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendatro.R;

public final class ViewUserdetailsAbsenceDetailLineBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewUserdetailsAbsenceDetailLineBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserdetailsAbsenceDetailLineBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserdetailsAbsenceDetailLineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params without attaching. The explicit addView keeps the TextView as
    // bind's root and requires a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.view_userdetails_absence_detail_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserdetailsAbsenceDetailLineBinding bind(@NonNull View rootView) {
    // A runtime guard, since the @NonNull annotation alone does not stop a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewUserdetailsAbsenceDetailLineBinding((TextView) rootView);
  }
}
