/*
 * Wraps the inflated appwidget_livetimetracking_small_paidworking layout, exposing its FrameLayout
 * root both through getRoot and the root field. inflate parses the layout and passes the result to
 * bind, which null-checks and casts it.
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

public final class AppwidgetLivetimetrackingSmallPaidworkingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, since bind hands the one root view to both constructor parameters.
   */
  @NonNull
  public final FrameLayout root;

  private AppwidgetLivetimetrackingSmallPaidworkingBinding(@NonNull FrameLayout rootView,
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
  public static AppwidgetLivetimetrackingSmallPaidworkingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetLivetimetrackingSmallPaidworkingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, parent only contributes layout params and the returned view is the layout
    // root rather than parent. The addView below then attaches it, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.appwidget_livetimetracking_small_paidworking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetLivetimetrackingSmallPaidworkingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout root = (FrameLayout) rootView;

    return new AppwidgetLivetimetrackingSmallPaidworkingBinding((FrameLayout) rootView, root);
  }
}
