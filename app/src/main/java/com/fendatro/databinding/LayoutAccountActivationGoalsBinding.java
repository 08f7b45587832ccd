/*
 * Binds six goal CheckBoxes under a LinearLayout root. The inflate overloads create the layout and
 * pass it to bind. bind looks up goal_legal, goal_overtime, goal_overview, goal_payroll,
 * goal_requests and goal_track in that order and throws at the first one absent. The boxes are
 * stored independently, and the binding keeps none of their checked state.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class LayoutAccountActivationGoalsBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot as a LinearLayout; bind sets it by casting the view it
   * was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox goalLegal;

  @NonNull
  public final CheckBox goalOvertime;

  @NonNull
  public final CheckBox goalOverview;

  @NonNull
  public final CheckBox goalPayroll;

  @NonNull
  public final CheckBox goalRequests;

  @NonNull
  public final CheckBox goalTrack;

  /**
   * Private, so only bind creates instances, once all six checkboxes are found.
   */
  private LayoutAccountActivationGoalsBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox goalLegal, @NonNull CheckBox goalOvertime, @NonNull CheckBox goalOverview,
      @NonNull CheckBox goalPayroll, @NonNull CheckBox goalRequests, @NonNull CheckBox goalTrack) {
    this.rootView = rootView;
    this.goalLegal = goalLegal;
    this.goalOvertime = goalOvertime;
    this.goalOverview = goalOverview;
    this.goalPayroll = goalPayroll;
    this.goalRequests = goalRequests;
    this.goalTrack = goalTrack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccountActivationGoalsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is created detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccountActivationGoalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only through addView below, which throws on a null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_account_activation_goals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccountActivationGoalsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break from this block skips the remaining lookups, and id keeps the first failing checkbox
    // id.
    missingId: {
      id = R.id.goal_legal;
      CheckBox goalLegal = ViewBindings.findChildViewById(rootView, id);
      if (goalLegal == null) {
        break missingId;
      }

      id = R.id.goal_overtime;
      CheckBox goalOvertime = ViewBindings.findChildViewById(rootView, id);
      if (goalOvertime == null) {
        break missingId;
      }

      id = R.id.goal_overview;
      CheckBox goalOverview = ViewBindings.findChildViewById(rootView, id);
      if (goalOverview == null) {
        break missingId;
      }

      id = R.id.goal_payroll;
      CheckBox goalPayroll = ViewBindings.findChildViewById(rootView, id);
      if (goalPayroll == null) {
        break missingId;
      }

      id = R.id.goal_requests;
      CheckBox goalRequests = ViewBindings.findChildViewById(rootView, id);
      if (goalRequests == null) {
        break missingId;
      }

      id = R.id.goal_track;
      CheckBox goalTrack = ViewBindings.findChildViewById(rootView, id);
      if (goalTrack == null) {
        break missingId;
      }

      // The root is cast only here, so a non-LinearLayout root is detected only after all six
      // lookups succeed.
      return new LayoutAccountActivationGoalsBinding((LinearLayout) rootView, goalLegal,
          goalOvertime, goalOverview, goalPayroll, goalRequests, goalTrack);
    }
    // Converts the failing numeric id into its resource name; for example, a missing goal_track
    // yields a name ending in ":id/goal_track".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
