/*
 * Wraps the user status tag layout, whose root is a UserStatusChip, the same view type as the
 * timesheet report tag. bind checks and casts that root and nothing else.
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

public final class ViewUserstatusTagBinding implements ViewBinding {
  @NonNull
  private final UserStatusChip rootView;

  private ViewUserstatusTagBinding(@NonNull UserStatusChip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public UserStatusChip getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserstatusTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserstatusTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding by hand keeps the chip as the root given to bind. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_userstatus_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserstatusTagBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a UserStatusChip.
    return new ViewUserstatusTagBinding((UserStatusChip) rootView);
  }
}
