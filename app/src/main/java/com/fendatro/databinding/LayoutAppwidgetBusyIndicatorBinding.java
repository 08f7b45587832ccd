/*
 * Wraps a layout whose root FrameLayout is itself the busy indicator, so the binding holds the
 * same view object twice, as rootView and as busyIndicator. inflate builds the tree from the
 * layout resource, and bind needs no child lookups.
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

public final class LayoutAppwidgetBusyIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout busyIndicator;

  private LayoutAppwidgetBusyIndicatorBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout busyIndicator) {
    this.rootView = rootView;
    this.busyIndicator = busyIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppwidgetBusyIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppwidgetBusyIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_appwidget_busy_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppwidgetBusyIndicatorBinding bind(@NonNull View rootView) {
    // The only check bind makes is for a null root; a non-null root of another type throws
    // ClassCastException at the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID search: busyIndicator and getRoot both return this one FrameLayout.
    FrameLayout busyIndicator = (FrameLayout) rootView;
    return new LayoutAppwidgetBusyIndicatorBinding((FrameLayout) rootView, busyIndicator);
  }
}
