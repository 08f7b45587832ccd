/*
 * Binds the time-tracking add row, a RelativeLayout root holding an icon ImageView and a task
 * TextView, to typed fields. The root is exposed both through getRoot and as itemView. The inflate
 * overloads create the view and delegate to bind, which checks icon and then task and throws
 * naming the first one absent.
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

import com.fendatro.R;

public final class ItemTimetrackingAddBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final TextView task;

  private ItemTimetrackingAddBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout itemView, @NonNull TextView task) {
    this.rootView = rootView;
    this.icon = icon;
    this.itemView = itemView;
    this.task = task;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimetrackingAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimetrackingAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so a given parent only shapes the layout parameters. Attaching
    // happens below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_timetracking_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimetrackingAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root is reused as itemView without a lookup, so itemView and getRoot return the same
      // view.
      RelativeLayout itemView = (RelativeLayout) rootView;

      id = R.id.task;
      TextView task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

      return new ItemTimetrackingAddBinding((RelativeLayout) rootView, icon, itemView, task);
    }
    // For a layout without a task view, id still holds R.id.task at the break, so the message ends
    // in id/task.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
