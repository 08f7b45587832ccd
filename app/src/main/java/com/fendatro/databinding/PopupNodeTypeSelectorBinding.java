/*
 * Holds the two TextViews of the popup_node_type_selector layout, whose root is a LinearLayout.
 * inflate inflates the layout detached, adds it to parent when asked, and then calls bind. bind
 * looks up bt_create_project, then bt_create_task, and throws naming the first one that is absent.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class PopupNodeTypeSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btCreateProject;

  @NonNull
  public final TextView btCreateTask;

  private PopupNodeTypeSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btCreateProject, @NonNull TextView btCreateTask) {
    this.rootView = rootView;
    this.btCreateProject = btCreateProject;
    this.btCreateTask = btCreateTask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupNodeTypeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupNodeTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value on the layout root for bind; a true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.popup_node_type_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupNodeTypeSelectorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If both views are absent, the break after bt_create_project fires first, so only that id
    // appears in the message.
    missingId: {
      id = R.id.bt_create_project;
      TextView btCreateProject = ViewBindings.findChildViewById(rootView, id);
      if (btCreateProject == null) {
        break missingId;
      }

      id = R.id.bt_create_task;
      TextView btCreateTask = ViewBindings.findChildViewById(rootView, id);
      if (btCreateTask == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new PopupNodeTypeSelectorBinding((LinearLayout) rootView, btCreateProject,
          btCreateTask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
