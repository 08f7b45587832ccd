/*
 * Binds one absence list row: four text views, two image views and a SquareTextView, over a root
 * typed only as View. inflate reads R.layout.appbase_item_absence and passes the root to bind.
 * bind requires all seven children and throws, naming the first missing ID, if any lookup fails.
 * Because the root is not cast to a narrower type, this binding accepts any root view class.
 */
package com.fendatro.commons.appbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendatro.appbase.views.SquareTextView;
import com.fendatro.commons.appbase.R;

/**
 * Fields are final and set once by the private constructor, which is reached only from bind.
 */
public final class AppbaseItemAbsenceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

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

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView username;

  private AppbaseItemAbsenceBinding(@NonNull View rootView, @NonNull TextView absenceDuration, @NonNull TextView absenceType, @NonNull SquareTextView absenceTypeIcon, @NonNull TextView fromToDates, @NonNull ImageView inheritedIcon, @NonNull ImageView statusIcon, @NonNull TextView username) {
    this.rootView = rootView;
    this.absenceDuration = absenceDuration;
    this.absenceType = absenceType;
    this.absenceTypeIcon = absenceTypeIcon;
    this.fromToDates = fromToDates;
    this.inheritedIcon = inheritedIcon;
    this.statusIcon = statusIcon;
    this.username = username;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbaseItemAbsenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbaseItemAbsenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the root is added afterwards, so parent must
    // not be null in that case.
    View root = inflater.inflate(R.layout.appbase_item_absence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbaseItemAbsenceBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being searched, so a null result breaks out with the missing view's
    // ID. For example, a row layout without inherited_icon stops at the fifth lookup, and
    // status_icon and username are not checked.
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

      // The cast to View cannot fail, so a root of any view type is accepted once all seven
      // children are found.
      return new AppbaseItemAbsenceBinding((View) rootView, absenceDuration, absenceType, absenceTypeIcon, fromToDates, inheritedIcon, statusIcon, username);
    }
    // The resource name, such as one ending in id/inherited_icon for the example above, makes the
    // NullPointerException message name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
