/*
 * Wraps the inflated appwidget_livetimetracking_small_paidnonworking layout, whose only bound view
 * is its FrameLayout root. inflate parses the layout and hands the result to bind, and bind can
 * also be called directly on a view that already exists.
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

public final class AppwidgetLivetimetrackingSmallPaidnonworkingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Points to the same FrameLayout as rootView, because bind passes the one root view for both
   * fields.
   */
  @NonNull
  public final FrameLayout root;

  private AppwidgetLivetimetrackingSmallPaidnonworkingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetLivetimetrackingSmallPaidnonworkingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetLivetimetrackingSmallPaidnonworkingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets parent supply layout params, but inflate then returns the new view
    // rather than parent, so bind gets the layout root. Attaching is done by hand and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.appwidget_livetimetracking_small_paidnonworking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetLivetimetrackingSmallPaidnonworkingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout root = (FrameLayout) rootView;

    return new AppwidgetLivetimetrackingSmallPaidnonworkingBinding((FrameLayout) rootView, root);
  }
}
