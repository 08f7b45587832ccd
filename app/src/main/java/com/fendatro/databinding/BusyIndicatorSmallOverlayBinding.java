/*
 * Wraps the busy_indicator_small_overlay layout, whose FrameLayout root is also exposed as
 * busyIndicator. inflate parses the layout and passes it to bind, which null-checks and casts the
 * view.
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

public final class BusyIndicatorSmallOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same FrameLayout as rootView; bind assigns the root to both fields.
   */
  @NonNull
  public final FrameLayout busyIndicator;

  private BusyIndicatorSmallOverlayBinding(@NonNull FrameLayout rootView,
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
  public static BusyIndicatorSmallOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusyIndicatorSmallOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout root instead of parent, with parent still
    // supplying layout params. Attaching is done by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.busy_indicator_small_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusyIndicatorSmallOverlayBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a FrameLayout makes this cast throw ClassCastException.
    FrameLayout busyIndicator = (FrameLayout) rootView;

    return new BusyIndicatorSmallOverlayBinding((FrameLayout) rootView, busyIndicator);
  }
}
