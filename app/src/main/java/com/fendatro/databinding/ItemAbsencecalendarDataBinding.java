/*
 * Wraps an item layout that exposes only its root. bind checks the root for null and stores it
 * twice, as rootView and as row. It makes no child lookups, so it cannot fail on a missing id.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendatro.R;

public final class ItemAbsencecalendarDataBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View row;

  private ItemAbsencecalendarDataBinding(@NonNull View rootView, @NonNull View row) {
    this.rootView = rootView;
    this.row = row;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbsencecalendarDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbsencecalendarDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_absencecalendar_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbsencecalendarDataBinding bind(@NonNull View rootView) {
    // The check is explicit because the root is stored without any lookup that would otherwise
    // fail on null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // row is the root view itself, not a child.
    View row = rootView;

    return new ItemAbsencecalendarDataBinding(rootView, row);
  }
}
