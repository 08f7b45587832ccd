/*
 * Holds typed references to the views of the item_request_changetimetracking layout so callers
 * need not look each one up by ID. Either inflate overload builds the layout and passes its root
 * to bind. bind finds each required child by ID and stops at the first one that is absent. A
 * returned binding has every view field filled, and none is ever reassigned.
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

/**
 * A {@link ViewBinding} implementation for {@code R.layout.item_request_changetimetracking}.
 */
public final class ItemRequestChangetimetrackingBinding implements ViewBinding {
  /**
   * Same object as itemView, because bind casts the single root to RelativeLayout for both fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView fromToDates;

  @NonNull
  public final ImageView inheritedIcon;

  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView task;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final TextView username;

  /**
   * Private, so bind is the only way an instance is made; it stores the views it is handed without
   * checking them again.
   */
  private ItemRequestChangetimetrackingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView duration, @NonNull TextView fromToDates,
      @NonNull ImageView inheritedIcon, @NonNull RelativeLayout itemView,
      @NonNull ImageView statusIcon, @NonNull TextView task, @NonNull ImageView typeIcon,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.duration = duration;
    this.fromToDates = fromToDates;
    this.inheritedIcon = inheritedIcon;
    this.itemView = itemView;
    this.statusIcon = statusIcon;
    this.task = task;
    this.typeIcon = typeIcon;
    this.username = username;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRequestChangetimetrackingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container gives the root layout parameters and the root is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRequestChangetimetrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only shapes the root's layout parameters here; false keeps the
    // inflater from attaching it, so attaching happens below and only on request.
    View root = inflater.inflate(R.layout.item_request_changetimetracking, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRequestChangetimetrackingBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Each lookup sets id before it searches, so a break leaves id naming the view that was
    // missing; for example, if duration is found but from_to_dates is not, the later lookups never
    // run.
    missingId: {
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.from_to_dates;
      TextView fromToDates = ViewBindings.findChildViewById(rootView, id);
      if (fromToDates == null) {
        break missingId;
      }

      id = R.id.inherited_icon;
      ImageView inheritedIcon = ViewBindings.findChildViewById(rootView, id);
      if (inheritedIcon == null) {
        break missingId;
      }

      // The root itself is the item view, not a child; this cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      RelativeLayout itemView = (RelativeLayout) rootView;

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.task;
      TextView task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new ItemRequestChangetimetrackingBinding((RelativeLayout) rootView, duration,
          fromToDates, inheritedIcon, itemView, statusIcon, task, typeIcon, username);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so in the case above
    // the message ends in id/from_to_dates.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
