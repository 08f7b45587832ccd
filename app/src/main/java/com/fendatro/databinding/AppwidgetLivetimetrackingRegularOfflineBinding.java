/*
 * Binds the appwidget_livetimetracking_regular_offline layout, whose only bound view is its
 * FrameLayout root. bind exposes that root twice, through getRoot and through the public root
 * field, and both refer to the same object.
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

public final class AppwidgetLivetimetrackingRegularOfflineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout root;

  private AppwidgetLivetimetrackingRegularOfflineBinding(@NonNull FrameLayout rootView,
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
  public static AppwidgetLivetimetrackingRegularOfflineBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetLivetimetrackingRegularOfflineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout root because attachToRoot is false. addView then attaches it
    // by hand, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.appwidget_livetimetracking_regular_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetLivetimetrackingRegularOfflineBinding bind(@NonNull View rootView) {
    // The explicit null check raises a NullPointerException naming the argument before the cast; a
    // root of any other type fails with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout root = (FrameLayout) rootView;

    return new AppwidgetLivetimetrackingRegularOfflineBinding((FrameLayout) rootView, root);
  }
}
