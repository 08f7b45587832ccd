/*
 * Maps the absence review layout onto eleven typed view fields plus its LinearLayout root. Both
 * inflate overloads go through R.layout.appbase_activity_absence_review and end in bind. bind
 * finds each child by ID in a fixed order, stops at the first one missing, and reports it in a
 * NullPointerException. Callers read the returned fields directly; the binding holds the view
 * references and nothing else.
 */
package com.fendatro.commons.appbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendatro.commons.appbase.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Instances come only from bind, since the constructor is private. The root is reachable only
 * through getRoot.
 */
public final class AppbaseActivityAbsenceReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btApprove;

  @NonNull
  public final Button btDecline;

  @NonNull
  public final LinearLayout reviewActions;

  @NonNull
  public final EditText reviewAnswer;

  @NonNull
  public final TextView reviewComment;

  @NonNull
  public final TextView reviewDates;

  @NonNull
  public final TextView reviewDuration;

  @NonNull
  public final TextView reviewStatus;

  @NonNull
  public final TextView reviewType;

  @NonNull
  public final TextView reviewUser;

  @NonNull
  public final MaterialToolbar toolbar;

  private AppbaseActivityAbsenceReviewBinding(@NonNull LinearLayout rootView, @NonNull Button btApprove, @NonNull Button btDecline, @NonNull LinearLayout reviewActions, @NonNull EditText reviewAnswer, @NonNull TextView reviewComment, @NonNull TextView reviewDates, @NonNull TextView reviewDuration, @NonNull TextView reviewStatus, @NonNull TextView reviewType, @NonNull TextView reviewUser, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btApprove = btApprove;
    this.btDecline = btDecline;
    this.reviewActions = reviewActions;
    this.reviewAnswer = reviewAnswer;
    this.reviewComment = reviewComment;
    this.reviewDates = reviewDates;
    this.reviewDuration = reviewDuration;
    this.reviewStatus = reviewStatus;
    this.reviewType = reviewType;
    this.reviewUser = reviewUser;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbaseActivityAbsenceReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbaseActivityAbsenceReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false here on purpose: the parent only contributes layout params, and
    // the explicit addView below does the attaching. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.appbase_activity_absence_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbaseActivityAbsenceReviewBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so after a break it still holds the ID that was not
    // found. For example, if review_status is absent but the six views before it exist,
    // review_type, review_user and toolbar are never looked up.
    missingId: {
      id = R.id.bt_approve;
      Button btApprove = ViewBindings.findChildViewById(rootView, id);
      if (btApprove == null) {
        break missingId;
      }

      id = R.id.bt_decline;
      Button btDecline = ViewBindings.findChildViewById(rootView, id);
      if (btDecline == null) {
        break missingId;
      }

      id = R.id.review_actions;
      LinearLayout reviewActions = ViewBindings.findChildViewById(rootView, id);
      if (reviewActions == null) {
        break missingId;
      }

      id = R.id.review_answer;
      EditText reviewAnswer = ViewBindings.findChildViewById(rootView, id);
      if (reviewAnswer == null) {
        break missingId;
      }

      id = R.id.review_comment;
      TextView reviewComment = ViewBindings.findChildViewById(rootView, id);
      if (reviewComment == null) {
        break missingId;
      }

      id = R.id.review_dates;
      TextView reviewDates = ViewBindings.findChildViewById(rootView, id);
      if (reviewDates == null) {
        break missingId;
      }

      id = R.id.review_duration;
      TextView reviewDuration = ViewBindings.findChildViewById(rootView, id);
      if (reviewDuration == null) {
        break missingId;
      }

      id = R.id.review_status;
      TextView reviewStatus = ViewBindings.findChildViewById(rootView, id);
      if (reviewStatus == null) {
        break missingId;
      }

      id = R.id.review_type;
      TextView reviewType = ViewBindings.findChildViewById(rootView, id);
      if (reviewType == null) {
        break missingId;
      }

      id = R.id.review_user;
      TextView reviewUser = ViewBindings.findChildViewById(rootView, id);
      if (reviewUser == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All eleven views are present at this point. Casting the root to LinearLayout throws
      // ClassCastException for any other root type.
      return new AppbaseActivityAbsenceReviewBinding((LinearLayout) rootView, btApprove, btDecline, reviewActions, reviewAnswer, reviewComment, reviewDates, reviewDuration, reviewStatus, reviewType, reviewUser, toolbar);
    }
    // The message uses the resource name rather than the raw int, such as a name ending in
    // id/review_status for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
