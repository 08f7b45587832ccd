/*
 * Binds the picker dialog layout: a toolbar, a RecyclerView list and an included
 * select-all/clear-selection bar. bind looks the views up in declaration order and hands the found
 * bar container to LayoutFilterAllNoneSelectionBinding.bind. A button absent inside the bar
 * therefore throws from that nested bind before the list or toolbar are checked. Once all are
 * found, the fields are final and non-null, and getRoot returns the LinearLayout root.
 */
package com.fendatro.commons.appbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendatro.commons.appbase.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class PickerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutFilterAllNoneSelectionBinding allNoneContainer;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final MaterialToolbar toolbar;

  private PickerDialogBinding(@NonNull LinearLayout rootView, @NonNull LayoutFilterAllNoneSelectionBinding allNoneContainer, @NonNull RecyclerView listview, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.allNoneContainer = allNoneContainer;
    this.listview = listview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickerDialogBinding bind(@NonNull View rootView) {
    // Holds the ID being sought; after a break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.all_none_container;
      View allNoneContainerView = ViewBindings.findChildViewById(rootView, id);
      if (allNoneContainerView == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException naming the inner button instead of
      // breaking out of this block, so that message carries the inner ID.
      LayoutFilterAllNoneSelectionBinding allNoneContainer = LayoutFilterAllNoneSelectionBinding.bind(allNoneContainerView);

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PickerDialogBinding((LinearLayout) rootView, allNoneContainer, listview, toolbar);
    }
    // getResourceName expands the ID to package:type/name, e.g. a dialog without its list reports
    // a name ending in id/listview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
