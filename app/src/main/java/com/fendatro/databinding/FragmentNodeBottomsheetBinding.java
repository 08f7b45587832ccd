/*
 * Binds the fragment_node_bottomsheet layout, whose root is a ConstraintLayout holding a
 * RecyclerView found by the ID listview. inflate() builds the tree and bind() checks for the list,
 * throwing a NullPointerException with its resource name when absent. The root is exposed twice,
 * through getRoot() and the public parent field, which hold the same object.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class FragmentNodeBottomsheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final ConstraintLayout parent;

  private FragmentNodeBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listview, @NonNull ConstraintLayout parent) {
    this.rootView = rootView;
    this.listview = listview;
    this.parent = parent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNodeBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNodeBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This parent is the container argument, unrelated to the parent field; attachToRoot is false,
    // so it only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_node_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNodeBottomsheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // Not searched for: it is the root itself cast to ConstraintLayout, so it cannot be reported
      // missing, though a different root type throws ClassCastException here.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      return new FragmentNodeBottomsheetBinding((ConstraintLayout) rootView, listview, parent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
