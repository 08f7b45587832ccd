/*
 * Wraps the item_projectstatistics layout, a ConstraintLayout root, in typed fields. These are
 * client, project path, title, time, target and remaining texts, an icon, and a LinearLayout named
 * list. Both inflate methods build the view tree and end in bind. bind finds each child by id in a
 * fixed order and throws on the first one missing, so a returned binding holds every child.
 * itemView and getRoot give back the same root object.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class ItemProjectstatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView client;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout itemView;

  /**
   * Typed as LinearLayout, so the layout view with this id must be a LinearLayout for the binding
   * to build.
   */
  @NonNull
  public final LinearLayout list;

  @NonNull
  public final TextView projectpath;

  @NonNull
  public final TextView remaining;

  @NonNull
  public final TextView target;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Private; only bind calls it, after every child has been found.
   */
  private ItemProjectstatisticsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView client,
      @NonNull ImageView icon, @NonNull ConstraintLayout itemView, @NonNull LinearLayout list,
      @NonNull TextView projectpath, @NonNull TextView remaining, @NonNull TextView target,
      @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.client = client;
    this.icon = icon;
    this.itemView = itemView;
    this.list = list;
    this.projectpath = projectpath;
    this.remaining = remaining;
    this.target = target;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectstatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so it has no layout parameters from a container and
    // stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectstatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching is a separate step that needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_projectstatistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectstatisticsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.client;
      TextView client = ViewBindings.findChildViewById(rootView, id);
      if (client == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root serves as itemView. A root that is not a ConstraintLayout fails here with
      // ClassCastException after client and icon were found.
      ConstraintLayout itemView = (ConstraintLayout) rootView;

      id = R.id.list;
      // The generic lookup casts to LinearLayout. A view with the list id of another class throws
      // ClassCastException instead of taking the null branch.
      LinearLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.projectpath;
      TextView projectpath = ViewBindings.findChildViewById(rootView, id);
      if (projectpath == null) {
        break missingId;
      }

      id = R.id.remaining;
      TextView remaining = ViewBindings.findChildViewById(rootView, id);
      if (remaining == null) {
        break missingId;
      }

      id = R.id.target;
      TextView target = ViewBindings.findChildViewById(rootView, id);
      if (target == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemProjectstatisticsBinding((ConstraintLayout) rootView, client, icon, itemView,
          list, projectpath, remaining, target, time, title);
    }
    // id still holds the first id that returned null. For example, a layout lacking target reports
    // target, and time and title are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
