/*
 * Binds the item_statusoverview_content layout, which has an avatar image, two text views and a
 * ChipGroup under a RelativeLayout root. An instance comes either from inflating the layout or, as
 * ItemStatusoverviewBinding does, from binding a view that already holds these children. bind
 * looks up the children in a fixed order and throws on the first one that is absent.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.fendatro.R;

/**
 * A {@link ViewBinding} implementation for {@code R.layout.item_statusoverview_content}.
 */
public final class ItemStatusoverviewContentBinding implements ViewBinding {
  /**
   * Same object as itemView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView department;

  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final TextView name;

  @NonNull
  public final ChipGroup tags;

  private ItemStatusoverviewContentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView avatar, @NonNull TextView department, @NonNull RelativeLayout itemView,
      @NonNull TextView name, @NonNull ChipGroup tags) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.department = department;
    this.itemView = itemView;
    this.name = name;
    this.tags = tags;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatusoverviewContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout parameters by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatusoverviewContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_statusoverview_content, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatusoverviewContentBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // The checks run in the order avatar, department, name, tags; if both name and tags are
    // missing, only name is reported, because the block is left at the first failure.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.department;
      TextView department = ViewBindings.findChildViewById(rootView, id);
      if (department == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a RelativeLayout fails with
      // ClassCastException only after avatar and department were found; a missing avatar instead
      // ends in the missing-view exception.
      RelativeLayout itemView = (RelativeLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tags;
      // findChildViewById is generic, so its result is cast to ChipGroup on assignment, and a view
      // of another type with this ID would throw ClassCastException.
      ChipGroup tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      return new ItemStatusoverviewContentBinding((RelativeLayout) rootView, avatar, department,
          itemView, name, tags);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
