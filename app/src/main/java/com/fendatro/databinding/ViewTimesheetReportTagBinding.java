/*
 * Wraps the timesheet report tag layout, whose root is itself a UserStatusChip. bind only checks
 * and casts that root and does no child lookups.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendatro.R;
import com.fendatro.statusoverview.UserStatusChip;

public final class ViewTimesheetReportTagBinding implements ViewBinding {
  @NonNull
  private final UserStatusChip rootView;

  private ViewTimesheetReportTagBinding(@NonNull UserStatusChip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public UserStatusChip getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimesheetReportTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimesheetReportTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching by hand keeps the chip as the bound root,
    // and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_timesheet_report_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimesheetReportTagBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so null is rejected explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type causes ClassCastException.
    return new ViewTimesheetReportTagBinding((UserStatusChip) rootView);
  }
}
