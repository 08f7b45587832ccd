/*
 * Wraps the view_dashboard_configuration_button layout, whose FrameLayout root is the only
 * reference kept. Both inflate overloads inflate the layout detached, add it to parent when asked,
 * and hand the root to bind. bind checks the root for null and casts it, without looking up any
 * children.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendatro.R;

public final class ViewDashboardConfigurationButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewDashboardConfigurationButtonBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDashboardConfigurationButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false; the caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDashboardConfigurationButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the FrameLayout root rather than parent, which is
    // what bind casts.
    View root = inflater.inflate(R.layout.view_dashboard_configuration_button, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDashboardConfigurationButtonBinding bind(@NonNull View rootView) {
    // The annotation is not checked at runtime, so a null root is caught here with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type fails this cast with ClassCastException.
    return new ViewDashboardConfigurationButtonBinding((FrameLayout) rootView);
  }
}
