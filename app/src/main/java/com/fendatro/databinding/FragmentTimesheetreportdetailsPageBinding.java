/*
 * Binds the timesheet report details page. inflate() builds
 * R.layout.fragment_timesheetreportdetails_page, and bind() resolves nine views by id before the
 * private constructor stores them. Lookups run in field order, so if several ids are absent only
 * the first is named in the error. The binding holds only these final references around a
 * LinearLayout root.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.fendatro.R;
import com.fendatro.appbase.views.ListStateIndicatorView;

/**
 * Typed references to the views of R.layout.fragment_timesheetreportdetails_page; bind() fails
 * unless every one is present.
 */
public final class FragmentTimesheetreportdetailsPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox approvedByAdmin;

  @NonNull
  public final CheckBox approvedByUser;

  @NonNull
  public final CheckBox approvedByUser1;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  @NonNull
  public final LinearLayout list;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final TextView title;

  @NonNull
  public final Chip violationsIndicator;

  /**
   * Parameter order matches the argument order of the call in bind(); both must change together if
   * a view is added.
   */
  private FragmentTimesheetreportdetailsPageBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox approvedByAdmin, @NonNull CheckBox approvedByUser,
      @NonNull CheckBox approvedByUser1, @NonNull LinearLayout bottomSheet,
      @NonNull ListStateIndicatorView emptyListIndicator, @NonNull LinearLayout list,
      @NonNull NestedScrollView scrollview, @NonNull TextView title,
      @NonNull Chip violationsIndicator) {
    this.rootView = rootView;
    this.approvedByAdmin = approvedByAdmin;
    this.approvedByUser = approvedByUser;
    this.approvedByUser1 = approvedByUser1;
    this.bottomSheet = bottomSheet;
    this.emptyListIndicator = emptyListIndicator;
    this.list = list;
    this.scrollview = scrollview;
    this.title = title;
    this.violationsIndicator = violationsIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimesheetreportdetailsPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimesheetreportdetailsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the page's own LinearLayout root, which bind()
    // casts; passing true would return parent instead.
    View root = inflater.inflate(R.layout.fragment_timesheetreportdetails_page, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimesheetreportdetailsPageBinding bind(@NonNull View rootView) {
    int id;
    // Each of the nine steps writes id first, so the break leaves the failing id for the message
    // below and skips the remaining searches.
    missingId: {
      id = R.id.approved_by_admin;
      CheckBox approvedByAdmin = ViewBindings.findChildViewById(rootView, id);
      if (approvedByAdmin == null) {
        break missingId;
      }

      id = R.id.approved_by_user;
      CheckBox approvedByUser = ViewBindings.findChildViewById(rootView, id);
      if (approvedByUser == null) {
        break missingId;
      }

      // Looked up separately from approved_by_user; both ids must exist in the layout.
      id = R.id.approved_by_user1;
      CheckBox approvedByUser1 = ViewBindings.findChildViewById(rootView, id);
      if (approvedByUser1 == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.empty_list_indicator;
      ListStateIndicatorView emptyListIndicator = ViewBindings.findChildViewById(rootView, id);
      if (emptyListIndicator == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.violations_indicator;
      Chip violationsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (violationsIndicator == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentTimesheetreportdetailsPageBinding((LinearLayout) rootView, approvedByAdmin,
          approvedByUser, approvedByUser1, bottomSheet, emptyListIndicator, list, scrollview, title,
          violationsIndicator);
    }
    // Example: with every view present except violations_indicator, the first eight lookups
    // succeed, id ends as R.id.violations_indicator, and the message names
    // package:id/violations_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
