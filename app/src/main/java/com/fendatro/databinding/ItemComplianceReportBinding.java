/*
 * Binds a compliance report item whose RelativeLayout root holds five required image and text
 * views and is also exposed as itemView. bind checks the children by id in a fixed order and
 * throws a NullPointerException naming the first id it cannot find. The root is cast midway, after
 * the first three lookups.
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

public final class ItemComplianceReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView btMenu;

  @NonNull
  public final TextView date;

  /**
   * Same object as rootView; bind sets it from a cast of the root rather than a lookup.
   */
  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView violation;

  private ItemComplianceReportBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView btMenu, @NonNull TextView date, @NonNull RelativeLayout itemView,
      @NonNull TextView name, @NonNull TextView violation) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btMenu = btMenu;
    this.date = date;
    this.itemView = itemView;
    this.name = name;
    this.violation = violation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComplianceReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes cannot be turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComplianceReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_compliance_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComplianceReportBinding bind(@NonNull View rootView) {
    // Holds the id last searched for, which the code after the block turns into a resource name
    // for the error.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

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

      // A root that is not a RelativeLayout throws ClassCastException here, but only after avatar,
      // bt_menu and date have been found.
      RelativeLayout itemView = (RelativeLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.violation;
      TextView violation = ViewBindings.findChildViewById(rootView, id);
      if (violation == null) {
        break missingId;
      }

      // Example: a layout with all five child ids and a RelativeLayout root reaches this line with
      // every field non-null.
      return new ItemComplianceReportBinding((RelativeLayout) rootView, avatar, btMenu, date,
          itemView, name, violation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
