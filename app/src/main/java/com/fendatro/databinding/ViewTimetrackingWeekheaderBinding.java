/*
 * Adds the time-tracking week header's views directly into a supplied parent and binds them with
 * that parent as the root. bind requires a child with id cw and wraps it in an
 * ItemTimetrackingDayOfWeekBinding, so callers reach that part of the header through the nested
 * binding.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class ViewTimetrackingWeekheaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ItemTimetrackingDayOfWeekBinding cw;

  private ViewTimetrackingWeekheaderBinding(@NonNull View rootView,
      @NonNull ItemTimetrackingDayOfWeekBinding cw) {
    this.rootView = rootView;
    this.cw = cw;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimetrackingWeekheaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Only a parent-taking inflate exists here, so the parent must be non-null; the check fails
    // fast with the argument's name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate call attaches the content to parent. bind therefore
    // searches parent and stores it as the binding's root.
    inflater.inflate(R.layout.view_timetracking_weekheader, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTimetrackingWeekheaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cw;
      // If cw is absent, control breaks out to the throw below and no binding is built.
      View cw = ViewBindings.findChildViewById(rootView, id);
      if (cw == null) {
        break missingId;
      }
      ItemTimetrackingDayOfWeekBinding binding_cw = ItemTimetrackingDayOfWeekBinding.bind(cw);

      return new ViewTimetrackingWeekheaderBinding(rootView, binding_cw);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
