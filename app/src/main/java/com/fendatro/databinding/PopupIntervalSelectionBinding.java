/*
 * Binds the popup_interval_selection layout: a LinearLayout root holding five TextViews, each
 * found by id in bind and kept as a final field. Both inflate overloads produce the root and then
 * defer to bind, so the missing-view check applies however the binding is made.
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

public final class PopupIntervalSelectionBinding implements ViewBinding {
  /**
   * Returned by getRoot; cast from the view given to bind rather than looked up.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView custom;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView month;

  @NonNull
  public final TextView week;

  @NonNull
  public final TextView year;

  private PopupIntervalSelectionBinding(@NonNull LinearLayout rootView, @NonNull TextView custom,
      @NonNull TextView day, @NonNull TextView month, @NonNull TextView week,
      @NonNull TextView year) {
    this.rootView = rootView;
    this.custom = custom;
    this.day = day;
    this.month = month;
    this.week = week;
    this.year = year;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupIntervalSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent layout params; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupIntervalSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root needed by bind, not
    // parent.
    View root = inflater.inflate(R.layout.popup_interval_selection, parent, false);
    // Requires a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupIntervalSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Views are checked in the order custom, day, month, week, year. A missing year is reported
    // only when the first four were found, and if day and year are both absent, only day is named.
    missingId: {
      id = R.id.custom;
      TextView custom = ViewBindings.findChildViewById(rootView, id);
      if (custom == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.month;
      TextView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.week;
      TextView week = ViewBindings.findChildViewById(rootView, id);
      if (week == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new PopupIntervalSelectionBinding((LinearLayout) rootView, custom, day, month, week,
          year);
    }
    // Only reached after a break, with id still set to the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
