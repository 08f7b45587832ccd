/*
 * Holds typed references to the twelve child views of the layout_working_time_statistics_details
 * layout: eleven TextViews and one ImageView under a ConstraintLayout root. Callers get an
 * instance from either inflate overload or from bind on an already inflated view, and inflate
 * always ends in bind. bind looks up the children in a fixed order and throws as soon as one is
 * absent, so every child field of a returned binding is non-null.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class LayoutWorkingTimeStatisticsDetailsBinding implements ViewBinding {
  /**
   * Root view, returned by getRoot. Unlike the children, it is not looked up but cast from the
   * view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView balanceHours;

  @NonNull
  public final TextView balanceLabel;

  @NonNull
  public final TextView breakHours;

  @NonNull
  public final TextView breakHoursLabel;

  @NonNull
  public final ImageView btZoomIn;

  @NonNull
  public final TextView detailsTitle;

  @NonNull
  public final TextView paidNonworkingHours;

  @NonNull
  public final TextView paidNonworkingHoursLabel;

  @NonNull
  public final TextView totalHours;

  @NonNull
  public final TextView totalHoursLabel;

  @NonNull
  public final TextView workingHours;

  @NonNull
  public final TextView workingHoursLabel;

  private LayoutWorkingTimeStatisticsDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView balanceHours, @NonNull TextView balanceLabel,
      @NonNull TextView breakHours, @NonNull TextView breakHoursLabel,
      @NonNull ImageView btZoomIn, @NonNull TextView detailsTitle,
      @NonNull TextView paidNonworkingHours, @NonNull TextView paidNonworkingHoursLabel,
      @NonNull TextView totalHours, @NonNull TextView totalHoursLabel,
      @NonNull TextView workingHours, @NonNull TextView workingHoursLabel) {
    this.rootView = rootView;
    this.balanceHours = balanceHours;
    this.balanceLabel = balanceLabel;
    this.breakHours = breakHours;
    this.breakHoursLabel = breakHoursLabel;
    this.btZoomIn = btZoomIn;
    this.detailsTitle = detailsTitle;
    this.paidNonworkingHours = paidNonworkingHours;
    this.paidNonworkingHoursLabel = paidNonworkingHoursLabel;
    this.totalHours = totalHours;
    this.totalHoursLabel = totalHoursLabel;
    this.workingHours = workingHours;
    this.workingHoursLabel = workingHoursLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWorkingTimeStatisticsDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false; the caller must attach the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWorkingTimeStatisticsDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root for bind instead of
    // parent. Attaching to parent happens only through addView below.
    View root = inflater.inflate(R.layout.layout_working_time_statistics_details, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWorkingTimeStatisticsDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Worked case: if only total_hours is absent, the eight lookups before it succeed, id is left
    // at R.id.total_hours when the break runs, and the exception names that id.
    missingId: {
      id = R.id.balance_hours;
      TextView balanceHours = ViewBindings.findChildViewById(rootView, id);
      if (balanceHours == null) {
        break missingId;
      }

      id = R.id.balance_label;
      TextView balanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (balanceLabel == null) {
        break missingId;
      }

      id = R.id.break_hours;
      TextView breakHours = ViewBindings.findChildViewById(rootView, id);
      if (breakHours == null) {
        break missingId;
      }

      id = R.id.break_hours_label;
      TextView breakHoursLabel = ViewBindings.findChildViewById(rootView, id);
      if (breakHoursLabel == null) {
        break missingId;
      }

      id = R.id.bt_zoom_in;
      // This is the only non-TextView child. findChildViewById is generic, so a view under
      // bt_zoom_in that is not an ImageView fails here with ClassCastException instead of the
      // missing-view exception.
      ImageView btZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (btZoomIn == null) {
        break missingId;
      }

      id = R.id.details_title;
      TextView detailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailsTitle == null) {
        break missingId;
      }

      id = R.id.paid_nonworking_hours;
      TextView paidNonworkingHours = ViewBindings.findChildViewById(rootView, id);
      if (paidNonworkingHours == null) {
        break missingId;
      }

      id = R.id.paid_nonworking_hours_label;
      TextView paidNonworkingHoursLabel = ViewBindings.findChildViewById(rootView, id);
      if (paidNonworkingHoursLabel == null) {
        break missingId;
      }

      id = R.id.total_hours;
      TextView totalHours = ViewBindings.findChildViewById(rootView, id);
      if (totalHours == null) {
        break missingId;
      }

      id = R.id.total_hours_label;
      TextView totalHoursLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalHoursLabel == null) {
        break missingId;
      }

      id = R.id.working_hours;
      TextView workingHours = ViewBindings.findChildViewById(rootView, id);
      if (workingHours == null) {
        break missingId;
      }

      id = R.id.working_hours_label;
      TextView workingHoursLabel = ViewBindings.findChildViewById(rootView, id);
      if (workingHoursLabel == null) {
        break missingId;
      }

      // Even when all children were found, this cast fails with ClassCastException if the view
      // passed to bind is not a ConstraintLayout.
      return new LayoutWorkingTimeStatisticsDetailsBinding((ConstraintLayout) rootView, balanceHours,
          balanceLabel, breakHours, breakHoursLabel, btZoomIn, detailsTitle, paidNonworkingHours,
          paidNonworkingHoursLabel, totalHours, totalHoursLabel, workingHours, workingHoursLabel);
    }
    // Reached only after a break, so id holds the first absent view's id and is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
