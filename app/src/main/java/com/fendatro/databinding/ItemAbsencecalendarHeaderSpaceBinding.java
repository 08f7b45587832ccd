/*
 * Binds a layout made of a single Space view, which is also its root, with no children to look up.
 * bind casts the given view to Space, so any other view type throws ClassCastException. A null
 * view throws NullPointerException with the message rootView.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendatro.R;

public final class ItemAbsencecalendarHeaderSpaceBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  private ItemAbsencecalendarHeaderSpaceBinding(@NonNull Space rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbsencecalendarHeaderSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbsencecalendarHeaderSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_absencecalendar_header_space, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbsencecalendarHeaderSpaceBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemAbsencecalendarHeaderSpaceBinding((Space) rootView);
  }
}
