/*
 * Binds the status-overview filter page layout, which pairs an included all/none selection block
 * with a RecyclerView under a LinearLayout root. inflate builds the tree from the layout resource
 * and hands it to bind. bind finds the included block and wraps it in a
 * LayoutFilterAllNoneSelectionBinding, then finds the list. It throws with the missing ID's name
 * if either lookup returns null.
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
import com.fendatro.commons.appbase.databinding.LayoutFilterAllNoneSelectionBinding;

public final class LayoutStatusoverviewFilterPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed as the included layout's binding rather than as a View, so its child views are reached
   * through that binding.
   */
  @NonNull
  public final LayoutFilterAllNoneSelectionBinding allNoneContainer;

  @NonNull
  public final RecyclerView listview;

  private LayoutStatusoverviewFilterPageBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutFilterAllNoneSelectionBinding allNoneContainer,
      @NonNull RecyclerView listview) {
    this.rootView = rootView;
    this.allNoneContainer = allNoneContainer;
    this.listview = listview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStatusoverviewFilterPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStatusoverviewFilterPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_statusoverview_filter_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStatusoverviewFilterPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.all_none_container;
      View allNoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (allNoneContainer == null) {
        break missingId;
      }
      // The nested bind runs as soon as the container is found, before the listview check, so it
      // is called even when listview turns out to be missing.
      LayoutFilterAllNoneSelectionBinding allNoneContainerBinding = LayoutFilterAllNoneSelectionBinding.bind(allNoneContainer);

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // Both allNoneContainerBinding and listview are non-null here; the root cast to LinearLayout
      // throws ClassCastException for any other root type.
      return new LayoutStatusoverviewFilterPageBinding((LinearLayout) rootView, allNoneContainerBinding,
          listview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
