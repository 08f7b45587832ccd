/*
 * Binds the time-tracking bottom sheet layout, whose only required child is a RecyclerView.
 * inflate() builds R.layout.fragment_timetracking_bottomsheet, and bind() checks for listview
 * before wrapping it with the LinearLayout root.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

/**
 * Typed references to the views of R.layout.fragment_timetracking_bottomsheet; bind() fails unless
 * every one is present.
 */
public final class FragmentTimetrackingBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listview;

  private FragmentTimetrackingBottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listview) {
    this.rootView = rootView;
    this.listview = listview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimetrackingBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimetrackingBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the LinearLayout root, not parent, is returned and passed to
    // bind(); parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_timetracking_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimetrackingBottomsheetBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, id can only be R.id.listview when the break is taken.
    missingId: {
      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new FragmentTimetrackingBottomsheetBinding((LinearLayout) rootView, listview);
    }
    // Names the missing view by resource name, such as package:id/listview, inside a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
