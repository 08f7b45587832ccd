/*
 * Binds the appwidget_livetimetracking_regular_paidnonworking layout, which has no bound children.
 * The FrameLayout root is stored both as the private rootView behind getRoot and as the public
 * root field, and each inflate path ends in bind.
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

public final class AppwidgetLivetimetrackingRegularPaidnonworkingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout root;

  private AppwidgetLivetimetrackingRegularPaidnonworkingBinding(@NonNull FrameLayout rootView,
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
  public static AppwidgetLivetimetrackingRegularPaidnonworkingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the result is a detached root that the caller must place
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetLivetimetrackingRegularPaidnonworkingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appwidget_livetimetracking_regular_paidnonworking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetLivetimetrackingRegularPaidnonworkingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // root and rootView hold the same object. The cast throws ClassCastException if the layout
    // root is not a FrameLayout, and the null check above reports a null argument by name instead.
    FrameLayout root = (FrameLayout) rootView;

    return new AppwidgetLivetimetrackingRegularPaidnonworkingBinding((FrameLayout) rootView, root);
  }
}
