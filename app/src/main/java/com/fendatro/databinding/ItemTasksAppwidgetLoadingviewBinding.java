/*
 * Binds the item_tasks_appwidget_loadingview layout, which has no tracked children, so the only
 * view it exposes is the FrameLayout root. Unlike the other bindings here, bind makes no ID
 * lookups and so cannot fail on a missing child.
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

/**
 * A {@link ViewBinding} implementation for {@code R.layout.item_tasks_appwidget_loadingview}.
 */
public final class ItemTasksAppwidgetLoadingviewBinding implements ViewBinding {
  /**
   * Same object as itemView.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout itemView;

  private ItemTasksAppwidgetLoadingviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemView) {
    this.rootView = rootView;
    this.itemView = itemView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTasksAppwidgetLoadingviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTasksAppwidgetLoadingviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tasks_appwidget_loadingview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTasksAppwidgetLoadingviewBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null argument at run time, so this guard does, with
    // the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root view is not a FrameLayout.
    FrameLayout itemView = (FrameLayout) rootView;

    return new ItemTasksAppwidgetLoadingviewBinding((FrameLayout) rootView, itemView);
  }
}
