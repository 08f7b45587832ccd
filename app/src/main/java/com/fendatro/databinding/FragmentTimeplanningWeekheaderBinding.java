/*
 * Gives typed access to the week header layout, which has a single required child: a
 * TimePlanningWeekHeaderView inside a FrameLayout root. inflate inflates the layout resource, adds
 * it to the parent only when asked, and then calls bind. bind throws a NullPointerException naming
 * weekheaderview if that child is absent.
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
import com.fendatro.timeplanning.TimePlanningWeekHeaderView;

public final class FragmentTimeplanningWeekheaderBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the supplied root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child field, set only after the lookup for the ID weekheaderview succeeds.
   */
  @NonNull
  public final TimePlanningWeekHeaderView weekheaderview;

  private FragmentTimeplanningWeekheaderBinding(@NonNull FrameLayout rootView,
      @NonNull TimePlanningWeekHeaderView weekheaderview) {
    this.rootView = rootView;
    this.weekheaderview = weekheaderview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimeplanningWeekheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimeplanningWeekheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the parent only shapes the layout params, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_timeplanning_weekheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimeplanningWeekheaderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // With only one lookup, breaking out of this block always means that weekheaderview was
    // missing.
    missingId: {
      id = R.id.weekheaderview;
      TimePlanningWeekHeaderView weekheaderview = ViewBindings.findChildViewById(rootView, id);
      if (weekheaderview == null) {
        break missingId;
      }

      // An unchecked cast: a root that is not a FrameLayout throws a ClassCastException here.
      return new FragmentTimeplanningWeekheaderBinding((FrameLayout) rootView, weekheaderview);
    }
    // Resolves the ID to its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
