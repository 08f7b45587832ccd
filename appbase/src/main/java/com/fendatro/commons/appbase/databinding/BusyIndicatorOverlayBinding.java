package com.fendatro.commons.appbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendatro.commons.appbase.R;

/**
 * Holds typed references to the views of R.layout.busy_indicator_overlay. Its only field is the
 * root itself, which carries the busy_indicator ID.
 */
public final class BusyIndicatorOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout busyIndicator;

  private BusyIndicatorOverlayBinding(@NonNull FrameLayout rootView,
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
  public static BusyIndicatorOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusyIndicatorOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.busy_indicator_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusyIndicatorOverlayBinding bind(@NonNull View rootView) {
    // The root is the only view with an ID, so nothing is looked up. A root that is not a
    // FrameLayout throws ClassCastException here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout busyIndicator = (FrameLayout) rootView;

    return new BusyIndicatorOverlayBinding((FrameLayout) rootView, busyIndicator);
  }
}
