/*
 * Wraps the view_compliancereport_tag layout, whose root is a UserStatusChip with no looked-up
 * children. Both inflate overloads end in bind, which rejects a null root and casts the view to
 * UserStatusChip.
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

public final class ViewCompliancereportTagBinding implements ViewBinding {
  @NonNull
  private final UserStatusChip rootView;

  private ViewCompliancereportTagBinding(@NonNull UserStatusChip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public UserStatusChip getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCompliancereportTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCompliancereportTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the UserStatusChip root, not parent; addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_compliancereport_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCompliancereportTagBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at runtime, so this check throws
    // NullPointerException with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a UserStatusChip fails this cast with ClassCastException.
    return new ViewCompliancereportTagBinding((UserStatusChip) rootView);
  }
}
