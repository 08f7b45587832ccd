/*
 * Binds a dashboard configuration row whose RelativeLayout root, also exposed as itemLayout, holds
 * four required child views, among them a check box and a drag handle image. inflate passes the
 * new tree to bind. bind finds the children by id in order and throws a NullPointerException
 * naming the first one missing. Nothing is stored beyond the view references.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class ItemDashboardConfigurationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final ImageView icon;

  /**
   * The root view itself, not a child with its own id.
   */
  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final TextView title;

  private ItemDashboardConfigurationBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkbox, @NonNull ImageView dragHandle, @NonNull ImageView icon,
      @NonNull RelativeLayout itemLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.dragHandle = dragHandle;
    this.icon = icon;
    this.itemLayout = itemLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the row root as the returned view; any attaching is done below with addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_dashboard_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardConfigurationBinding bind(@NonNull View rootView) {
    // Set before every lookup, so a break leaves the failing id in place for the error message.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Taken by casting the root after three successful lookups; a root of another type throws
      // ClassCastException here.
      RelativeLayout itemLayout = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups return non-null.
      return new ItemDashboardConfigurationBinding((RelativeLayout) rootView, checkbox, dragHandle,
          icon, itemLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
