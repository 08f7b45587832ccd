/*
 * Binds the timesheet report row layout to typed public fields: a RelativeLayout root plus
 * fourteen children looked up by ID. Either inflate overload creates the row and hands it to bind.
 * bind checks each required child in a fixed order and stops at the first absent one, so a
 * constructed binding never holds a null view. Callers can then update the chips, texts and images
 * without further ID lookups.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fendatro.R;

public final class ItemTimesheetreportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Chip approvedByAdmin;

  @NonNull
  public final Chip approvedByUser;

  @NonNull
  public final Chip approvedByUser1;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView btMenu;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final TextView department;

  @NonNull
  public final TextView intervalBalance;

  @NonNull
  public final TextView intervalBalanceLabel;

  /**
   * This is the same object as rootView; bind takes it from the root by a cast rather than looking
   * it up by ID.
   */
  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout numbersSection;

  @NonNull
  public final TextView totalBalance;

  @NonNull
  public final TextView totalPaidTime;

  @NonNull
  public final Chip violationsIndicator;

  /**
   * The constructor is private, so instances come only from bind, after every view has been found
   * non-null.
   */
  private ItemTimesheetreportBinding(@NonNull RelativeLayout rootView,
      @NonNull Chip approvedByAdmin, @NonNull Chip approvedByUser, @NonNull Chip approvedByUser1,
      @NonNull ImageView avatar, @NonNull ImageView btMenu, @NonNull ChipGroup chipGroup,
      @NonNull TextView department, @NonNull TextView intervalBalance,
      @NonNull TextView intervalBalanceLabel, @NonNull RelativeLayout itemView,
      @NonNull TextView name, @NonNull LinearLayout numbersSection,
      @NonNull TextView totalBalance, @NonNull TextView totalPaidTime,
      @NonNull Chip violationsIndicator) {
    this.rootView = rootView;
    this.approvedByAdmin = approvedByAdmin;
    this.approvedByUser = approvedByUser;
    this.approvedByUser1 = approvedByUser1;
    this.avatar = avatar;
    this.btMenu = btMenu;
    this.chipGroup = chipGroup;
    this.department = department;
    this.intervalBalance = intervalBalance;
    this.intervalBalanceLabel = intervalBalanceLabel;
    this.itemView = itemView;
    this.name = name;
    this.numbersSection = numbersSection;
    this.totalBalance = totalBalance;
    this.totalPaidTime = totalPaidTime;
    this.violationsIndicator = violationsIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimesheetreportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root gets no layout parameters from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimesheetreportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent shape the layout parameters.
    // The addView below attaches only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_timesheetreport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimesheetreportBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the resource ID that failed. Lookups run in the listed order, so only the first
    // missing view is reported even if several are absent.
    missingId: {
      id = R.id.approved_by_admin;
      Chip approvedByAdmin = ViewBindings.findChildViewById(rootView, id);
      if (approvedByAdmin == null) {
        break missingId;
      }

      id = R.id.approved_by_user;
      Chip approvedByUser = ViewBindings.findChildViewById(rootView, id);
      if (approvedByUser == null) {
        break missingId;
      }

      id = R.id.approved_by_user1;
      Chip approvedByUser1 = ViewBindings.findChildViewById(rootView, id);
      if (approvedByUser1 == null) {
        break missingId;
      }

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

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.department;
      TextView department = ViewBindings.findChildViewById(rootView, id);
      if (department == null) {
        break missingId;
      }

      id = R.id.interval_balance;
      TextView intervalBalance = ViewBindings.findChildViewById(rootView, id);
      if (intervalBalance == null) {
        break missingId;
      }

      id = R.id.interval_balance_label;
      TextView intervalBalanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (intervalBalanceLabel == null) {
        break missingId;
      }

      // This is not a lookup: the root itself is reused as itemView. A root that is not a
      // RelativeLayout therefore throws ClassCastException here, only after the nine lookups above
      // have succeeded.
      RelativeLayout itemView = (RelativeLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.numbers_section;
      LinearLayout numbersSection = ViewBindings.findChildViewById(rootView, id);
      if (numbersSection == null) {
        break missingId;
      }

      id = R.id.total_balance;
      TextView totalBalance = ViewBindings.findChildViewById(rootView, id);
      if (totalBalance == null) {
        break missingId;
      }

      id = R.id.total_paid_time;
      TextView totalPaidTime = ViewBindings.findChildViewById(rootView, id);
      if (totalPaidTime == null) {
        break missingId;
      }

      id = R.id.violations_indicator;
      Chip violationsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (violationsIndicator == null) {
        break missingId;
      }

      return new ItemTimesheetreportBinding((RelativeLayout) rootView, approvedByAdmin,
          approvedByUser, approvedByUser1, avatar, btMenu, chipGroup, department, intervalBalance,
          intervalBalanceLabel, itemView, name, numbersSection, totalBalance, totalPaidTime,
          violationsIndicator);
    }
    // getResourceName turns the numeric ID back into its package:type/entry name. For example, a
    // missing total_paid_time after twelve successful lookups yields a message ending in
    // id/total_paid_time. The exception is thrown instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
