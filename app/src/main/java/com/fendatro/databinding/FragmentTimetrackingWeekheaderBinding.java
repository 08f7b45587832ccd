/*
 * Binds the week header layout, whose FrameLayout root must contain one view with id
 * weekheaderview of type TimetrackingWeekHeaderView. inflate inflates
 * R.layout.fragment_timetracking_weekheader and hands the root to bind. bind returns an instance
 * holding that view, or throws when it is absent.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;
import com.fendatro.timetracking.TimetrackingWeekHeaderView;

public final class FragmentTimetrackingWeekheaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TimetrackingWeekHeaderView weekheaderview;

  private FragmentTimetrackingWeekheaderBinding(@NonNull FrameLayout rootView,
      @NonNull TimetrackingWeekHeaderView weekheaderview) {
    this.rootView = rootView;
    this.weekheaderview = weekheaderview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimetrackingWeekheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimetrackingWeekheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout root, which bind casts. Attaching
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_timetracking_weekheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimetrackingWeekheaderBinding bind(@NonNull View rootView) {
    // With only one required view, no labeled block is needed: a failed lookup goes straight to
    // the throw below.
    int id = R.id.weekheaderview;
    TimetrackingWeekHeaderView weekheaderview = ViewBindings.findChildViewById(rootView, id);
    if (weekheaderview == null) {
      // The message carries the resource name of R.id.weekheaderview. The root is cast only after
      // this check, so a missing view is reported before a wrong root class would be.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new FragmentTimetrackingWeekheaderBinding((FrameLayout) rootView, weekheaderview);
  }
}
