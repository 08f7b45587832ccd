/*
 * Binds the item_statusoverview layout, whose only tracked view is a child with ID content. That
 * child is bound in turn as an ItemStatusoverviewContentBinding. inflate builds the layout and
 * hands the root to bind, which finds the child and leaves the inner lookups to the nested
 * binding.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

/**
 * A {@link ViewBinding} implementation for {@code R.layout.item_statusoverview}.
 */
public final class ItemStatusoverviewBinding implements ViewBinding {
  /**
   * Kept as a plain View, because no cast of the root is made here, unlike in the nested binding.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ItemStatusoverviewContentBinding content;

  private ItemStatusoverviewBinding(@NonNull View rootView,
      @NonNull ItemStatusoverviewContentBinding content) {
    this.rootView = rootView;
    this.content = content;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatusoverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatusoverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens next and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_statusoverview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatusoverviewBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // If any view is missing inside content, this nested bind throws its own exception naming
      // that inner ID, and the exception passes straight out of this method.
      ItemStatusoverviewContentBinding binding_content = ItemStatusoverviewContentBinding.bind(content);

      return new ItemStatusoverviewBinding(rootView, binding_content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
