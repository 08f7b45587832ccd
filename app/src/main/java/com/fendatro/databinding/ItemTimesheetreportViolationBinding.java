/*
 * Binds the timesheet violation row layout: a RelativeLayout root, also exposed as itemView,
 * containing an ImageView and two TextViews. bind resolves btMenu, date and violation by ID in
 * that order and throws on the first one missing; the inflate overloads only create the view and
 * delegate to bind.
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

public final class ItemTimesheetreportViolationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btMenu;

  @NonNull
  public final TextView date;

  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final TextView violation;

  private ItemTimesheetreportViolationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btMenu, @NonNull TextView date, @NonNull RelativeLayout itemView,
      @NonNull TextView violation) {
    this.rootView = rootView;
    this.btMenu = btMenu;
    this.date = date;
    this.itemView = itemView;
    this.violation = violation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimesheetreportViolationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimesheetreportViolationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent's layout parameters apply.
    // addView then attaches only when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_timesheetreport_violation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimesheetreportViolationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_menu;
      ImageView btMenu = ViewBindings.findChildViewById(rootView, id);
      if (btMenu == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // itemView is the root cast, not a child. If the root is another type, the cast fails here
      // after btMenu and date were already found.
      RelativeLayout itemView = (RelativeLayout) rootView;

      id = R.id.violation;
      TextView violation = ViewBindings.findChildViewById(rootView, id);
      if (violation == null) {
        break missingId;
      }

      return new ItemTimesheetreportViolationBinding((RelativeLayout) rootView, btMenu, date,
          itemView, violation);
    }
    // For example, a row lacking the violation TextView breaks out with id set to R.id.violation,
    // so the exception message ends in id/violation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
