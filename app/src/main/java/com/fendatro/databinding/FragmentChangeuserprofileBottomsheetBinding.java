/*
 * Binds the change-user-profile bottom sheet layout, a ConstraintLayout holding a list and a
 * title. inflate hands the inflated root to bind. bind finds the list and the title under the root
 * and reuses the root itself as the parent field. If either child is missing, it throws with that
 * id's resource name.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class FragmentChangeuserprofileBottomsheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listview;

  /**
   * Same object as the root view, so getRoot() and parent return the one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final TextView title;

  private FragmentChangeuserprofileBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listview, @NonNull ConstraintLayout parent, @NonNull TextView title) {
    this.rootView = rootView;
    this.listview = listview;
    this.parent = parent;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeuserprofileBottomsheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeuserprofileBottomsheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; a true attachToParent needs it non-null, since addView
    // is called on it.
    View root = inflater.inflate(R.layout.fragment_changeuserprofile_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeuserprofileBottomsheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // Taken from rootView with a cast rather than searched for, because findChildViewById only
      // looks below the root; with no lookup there is no id to record and nothing can be missing
      // at this step.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentChangeuserprofileBottomsheetBinding((ConstraintLayout) rootView, listview,
          parent, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
