/*
 * Wraps the inflated appwidget_livetimetracking_small_unpaidnonworking layout, whose FrameLayout
 * root is the only view it binds. inflate parses the layout and hands the result to bind, and bind
 * can also take an existing view directly.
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

public final class AppwidgetLivetimetrackingSmallUnpaidnonworkingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout as rootView; bind supplies the one root view for both.
   */
  @NonNull
  public final FrameLayout root;

  private AppwidgetLivetimetrackingSmallUnpaidnonworkingBinding(@NonNull FrameLayout rootView,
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
  public static AppwidgetLivetimetrackingSmallUnpaidnonworkingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetLivetimetrackingSmallUnpaidnonworkingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still gives the new view parent's layout params, but returns that view
    // itself instead of parent, so bind sees the layout root. Attaching then happens by hand and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.appwidget_livetimetracking_small_unpaidnonworking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetLivetimetrackingSmallUnpaidnonworkingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a FrameLayout.
    FrameLayout root = (FrameLayout) rootView;

    return new AppwidgetLivetimetrackingSmallUnpaidnonworkingBinding((FrameLayout) rootView, root);
  }
}
