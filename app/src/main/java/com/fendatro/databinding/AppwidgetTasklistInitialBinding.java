/*
 * Wraps the appwidget_tasklist_initial layout, keeping only its FrameLayout root and binding no
 * child views. inflate parses the layout and passes the result to bind, which null-checks and
 * casts it.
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

public final class AppwidgetTasklistInitialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private AppwidgetTasklistInitialBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetTasklistInitialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetTasklistInitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only lends layout params and the returned view is the layout root. The
    // addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.appwidget_tasklist_initial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetTasklistInitialBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the given view is not a FrameLayout.
    return new AppwidgetTasklistInitialBinding((FrameLayout) rootView);
  }
}
