/*
 * Same shape as the plain busy-indicator binding, but inflating the rounded layout resource. Its
 * root FrameLayout serves as both rootView and busyIndicator, and bind performs no child lookups.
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

public final class LayoutAppwidgetBusyIndicatorRoundedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout busyIndicator;

  private LayoutAppwidgetBusyIndicatorRoundedBinding(@NonNull FrameLayout rootView,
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
  public static LayoutAppwidgetBusyIndicatorRoundedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppwidgetBusyIndicatorRoundedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_appwidget_busy_indicator_rounded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppwidgetBusyIndicatorRoundedBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException labelled rootView; a non-null root that is
    // not a FrameLayout fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields alias the root view, so changes made through busyIndicator affect the view
    // getRoot returns.
    FrameLayout busyIndicator = (FrameLayout) rootView;
    return new LayoutAppwidgetBusyIndicatorRoundedBinding((FrameLayout) rootView, busyIndicator);
  }
}
