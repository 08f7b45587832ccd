/*
 * Holds direct references to the views of one absence dashboard item, so callers can read and set
 * them without repeated lookups. Either inflate overload builds the view tree and passes it to
 * bind. bind finds each required child by id in a fixed order and stops at the first one that is
 * absent, throwing a NullPointerException that names it. The root must be a RelativeLayout, and
 * getRoot and itemView return that same object.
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
import com.fendatro.appbase.views.SquareTextView;

public final class ItemAbsenceDashboardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView absenceDuration;

  @NonNull
  public final TextView absenceType;

  @NonNull
  public final SquareTextView absenceTypeIcon;

  @NonNull
  public final TextView fromToDates;

  @NonNull
  public final ImageView inheritedIcon;

  /**
   * Not a separate child: bind fills it with the root view itself, so changes made through
   * itemView and through getRoot affect one view.
   */
  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView username;

  private ItemAbsenceDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView absenceDuration, @NonNull TextView absenceType,
      @NonNull SquareTextView absenceTypeIcon, @NonNull TextView fromToDates,
      @NonNull ImageView inheritedIcon, @NonNull RelativeLayout itemView,
      @NonNull ImageView statusIcon, @NonNull TextView username) {
    this.rootView = rootView;
    this.absenceDuration = absenceDuration;
    this.absenceType = absenceType;
    this.absenceTypeIcon = absenceTypeIcon;
    this.fromToDates = fromToDates;
    this.inheritedIcon = inheritedIcon;
    this.itemView = itemView;
    this.statusIcon = statusIcon;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbsenceDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbsenceDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the item's own root rather than parent; parent
    // only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_absence_dashboard, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbsenceDashboardBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was not found.
    int id;
    missingId: {
      id = R.id.absence_duration;
      TextView absenceDuration = ViewBindings.findChildViewById(rootView, id);
      if (absenceDuration == null) {
        break missingId;
      }

      id = R.id.absence_type;
      TextView absenceType = ViewBindings.findChildViewById(rootView, id);
      if (absenceType == null) {
        break missingId;
      }

      id = R.id.absence_type_icon;
      SquareTextView absenceTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (absenceTypeIcon == null) {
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

      // This is the root itself, taken by a cast rather than a child lookup; a root that is not a
      // RelativeLayout fails here with ClassCastException.
      RelativeLayout itemView = (RelativeLayout) rootView;

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new ItemAbsenceDashboardBinding((RelativeLayout) rootView, absenceDuration,
          absenceType, absenceTypeIcon, fromToDates, inheritedIcon, itemView, statusIcon, username);
    }
    // Example: if the layout has absence_duration but lacks absence_type, the block breaks at the
    // second check with id still set to R.id.absence_type, and the message ends with that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
