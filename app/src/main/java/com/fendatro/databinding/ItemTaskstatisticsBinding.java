/*
 * Binds the item_taskstatistics layout: a ConstraintLayout root that holds an image view, six text
 * views and a LinearLayout. bind fetches each child by ID in a set order. It builds the binding
 * only once all eight children are found and otherwise reports the first ID that is absent.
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

/**
 * A {@link ViewBinding} implementation for {@code R.layout.item_taskstatistics}.
 */
public final class ItemTaskstatisticsBinding implements ViewBinding {
  /**
   * Same object as itemView, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView client;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout itemView;

  /**
   * The only container child bound here; its own children are not tracked by this binding.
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

  private ItemTaskstatisticsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView client,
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

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskstatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskstatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens next, and only if asked, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_taskstatistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskstatisticsBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // id is written before every lookup, so after a break it names the child just searched; for
    // example, if remaining is missing, then client, icon, list and projectpath were found and
    // target, time and title are never searched.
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

      // Casts the root itself; this runs only after client and icon are found, and throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout itemView = (ConstraintLayout) rootView;

      id = R.id.list;
      // The generic result is cast to LinearLayout on assignment, so a view of another type with
      // this ID throws ClassCastException.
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

      return new ItemTaskstatisticsBinding((ConstraintLayout) rootView, client, icon, itemView, list,
          projectpath, remaining, target, time, title);
    }
    // In the case above, the message ends with the resource name ending in id/remaining.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
