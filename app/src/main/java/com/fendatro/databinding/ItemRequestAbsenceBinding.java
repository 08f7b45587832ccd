/*
 * Wraps the item_request_absence layout, a RelativeLayout root, in typed fields. These are texts
 * for duration, type, date range and user name, an inherited icon, a status icon, and a
 * SquareTextView for the type icon. inflate builds the view tree and passes the root to bind. bind
 * looks up seven children by id in a fixed order and throws on the first absent one, so every
 * binding holds all of them. itemView and getRoot refer to the same root.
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

public final class ItemRequestAbsenceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView absenceDuration;

  @NonNull
  public final TextView absenceType;

  /**
   * Typed as the app's SquareTextView, so the view with this id must be that class, not a plain
   * TextView.
   */
  @NonNull
  public final SquareTextView absenceTypeIcon;

  @NonNull
  public final TextView fromToDates;

  @NonNull
  public final ImageView inheritedIcon;

  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView username;

  /**
   * Private; reached only from bind once every lookup has succeeded.
   */
  private ItemRequestAbsenceBinding(@NonNull RelativeLayout rootView,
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
  public static ItemRequestAbsenceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRequestAbsenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated layout root as the value handed to bind. Attaching afterwards needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_request_absence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRequestAbsenceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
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
      // The generic lookup casts to SquareTextView. A view with this id of another class throws
      // ClassCastException rather than reaching the null check.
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

      // The root doubles as itemView. A root that is not a RelativeLayout throws
      // ClassCastException after the first five children were found.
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

      return new ItemRequestAbsenceBinding((RelativeLayout) rootView, absenceDuration, absenceType,
          absenceTypeIcon, fromToDates, inheritedIcon, itemView, statusIcon, username);
    }
    // The name comes from id, which holds the first id that failed. For example, if status_icon is
    // missing, username is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
