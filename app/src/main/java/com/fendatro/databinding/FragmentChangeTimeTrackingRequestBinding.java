/*
 * Binds the layout of the time tracking change request screen to typed fields, grouping views for
 * the original and altered times, the request details, grant and decline buttons, input fields
 * with their wrappers, and a nested busy indicator binding. inflate creates the view tree and
 * hands its root to bind. bind resolves twenty-seven required views in alphabetical id order and
 * aborts at the first one it cannot find. The private constructor only stores what bind found, so
 * every field of a returned binding refers to a view found under the CoordinatorLayout root.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fendatro.R;
import com.fendatro.commons.appbase.databinding.BusyIndicatorOverlayBinding;

public final class FragmentChangeTimeTrackingRequestBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The three alteration views parallel originalStart, originalEnd and originalDuration; the
   * binding only supplies these six views, and filling them is left to the caller.
   */
  @NonNull
  public final TextView alterationDuration;

  @NonNull
  public final TextView alterationEnd;

  @NonNull
  public final TextView alterationStart;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final Button btDecline;

  @NonNull
  public final Button btGrant;

  /**
   * Typed as the nested binding of the included busy indicator layout, so its inner views are
   * reached through this object rather than through this class.
   */
  @NonNull
  public final BusyIndicatorOverlayBinding busyIndicator;

  @NonNull
  public final TextView grantedComment;

  @NonNull
  public final TextView originalDuration;

  @NonNull
  public final TextView originalEnd;

  @NonNull
  public final TextView originalStart;

  @NonNull
  public final TextView project;

  @NonNull
  public final TextInputEditText reason;

  @NonNull
  public final TextInputLayout reasonWrapper;

  @NonNull
  public final TextView requestComment;

  @NonNull
  public final TextView requestCommentLabel;

  @NonNull
  public final TextView requestTimestamp;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextInputEditText task;

  @NonNull
  public final TextInputLayout taskWrapper;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView type;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final TextInputEditText user;

  @NonNull
  public final TextInputLayout userWrapper;

  /**
   * Private so that instances come only from bind, after each view argument has passed its null
   * check.
   */
  private FragmentChangeTimeTrackingRequestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView alterationDuration, @NonNull TextView alterationEnd,
      @NonNull TextView alterationStart, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout bottomSheet, @NonNull Button btDecline, @NonNull Button btGrant,
      @NonNull BusyIndicatorOverlayBinding busyIndicator, @NonNull TextView grantedComment,
      @NonNull TextView originalDuration, @NonNull TextView originalEnd,
      @NonNull TextView originalStart, @NonNull TextView project, @NonNull TextInputEditText reason,
      @NonNull TextInputLayout reasonWrapper, @NonNull TextView requestComment,
      @NonNull TextView requestCommentLabel, @NonNull TextView requestTimestamp,
      @NonNull NestedScrollView scrollview, @NonNull TextView status,
      @NonNull TextInputEditText task, @NonNull TextInputLayout taskWrapper,
      @NonNull MaterialToolbar toolbar, @NonNull TextView type, @NonNull ImageView typeIcon,
      @NonNull TextInputEditText user, @NonNull TextInputLayout userWrapper) {
    // Plain assignments with no checks; the non-null guarantee comes from bind having tested each
    // view before calling.
    this.rootView = rootView;
    this.alterationDuration = alterationDuration;
    this.alterationEnd = alterationEnd;
    this.alterationStart = alterationStart;
    this.appbar = appbar;
    this.bottomSheet = bottomSheet;
    this.btDecline = btDecline;
    this.btGrant = btGrant;
    this.busyIndicator = busyIndicator;
    this.grantedComment = grantedComment;
    this.originalDuration = originalDuration;
    this.originalEnd = originalEnd;
    this.originalStart = originalStart;
    this.project = project;
    this.reason = reason;
    this.reasonWrapper = reasonWrapper;
    this.requestComment = requestComment;
    this.requestCommentLabel = requestCommentLabel;
    this.requestTimestamp = requestTimestamp;
    this.scrollview = scrollview;
    this.status = status;
    this.task = task;
    this.taskWrapper = taskWrapper;
    this.toolbar = toolbar;
    this.type = type;
    this.typeIcon = typeIcon;
    this.user = user;
    this.userWrapper = userWrapper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeTimeTrackingRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToParent false, so the caller must
    // add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeTimeTrackingRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below joins the root to parent only when attachToParent is
    // true, and that call throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_change_time_tracking_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeTimeTrackingRequestBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id before searching, so a break leaves id at the view that was missing.
    // For example, if the first 24 lookups succeed and type_icon is absent, id still holds
    // R.id.type_icon, the last two lookups never run, and the error path names type_icon.
    missingId: {
      id = R.id.alteration_duration;
      TextView alterationDuration = ViewBindings.findChildViewById(rootView, id);
      if (alterationDuration == null) {
        break missingId;
      }

      id = R.id.alteration_end;
      TextView alterationEnd = ViewBindings.findChildViewById(rootView, id);
      if (alterationEnd == null) {
        break missingId;
      }

      id = R.id.alteration_start;
      TextView alterationStart = ViewBindings.findChildViewById(rootView, id);
      if (alterationStart == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bt_decline;
      Button btDecline = ViewBindings.findChildViewById(rootView, id);
      if (btDecline == null) {
        break missingId;
      }

      id = R.id.bt_grant;
      Button btGrant = ViewBindings.findChildViewById(rootView, id);
      if (btGrant == null) {
        break missingId;
      }

      id = R.id.busy_indicator;
      // The include is fetched as a plain View because the field stores a binding; the null check
      // must come first, since the nested bind is given this view as its root.
      View busyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (busyIndicator == null) {
        break missingId;
      }
      // Wrapping happens right after the check, so the lookups that follow run only once the
      // nested binding has been created.
      BusyIndicatorOverlayBinding busyIndicatorBinding = BusyIndicatorOverlayBinding.bind(busyIndicator);

      id = R.id.granted_comment;
      TextView grantedComment = ViewBindings.findChildViewById(rootView, id);
      if (grantedComment == null) {
        break missingId;
      }

      id = R.id.original_duration;
      TextView originalDuration = ViewBindings.findChildViewById(rootView, id);
      if (originalDuration == null) {
        break missingId;
      }

      id = R.id.original_end;
      TextView originalEnd = ViewBindings.findChildViewById(rootView, id);
      if (originalEnd == null) {
        break missingId;
      }

      id = R.id.original_start;
      TextView originalStart = ViewBindings.findChildViewById(rootView, id);
      if (originalStart == null) {
        break missingId;
      }

      id = R.id.project;
      TextView project = ViewBindings.findChildViewById(rootView, id);
      if (project == null) {
        break missingId;
      }

      id = R.id.reason;
      TextInputEditText reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.reason_wrapper;
      TextInputLayout reasonWrapper = ViewBindings.findChildViewById(rootView, id);
      if (reasonWrapper == null) {
        break missingId;
      }

      id = R.id.request_comment;
      TextView requestComment = ViewBindings.findChildViewById(rootView, id);
      if (requestComment == null) {
        break missingId;
      }

      id = R.id.request_comment_label;
      TextView requestCommentLabel = ViewBindings.findChildViewById(rootView, id);
      if (requestCommentLabel == null) {
        break missingId;
      }

      id = R.id.request_timestamp;
      TextView requestTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (requestTimestamp == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.task;
      TextInputEditText task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

      id = R.id.task_wrapper;
      TextInputLayout taskWrapper = ViewBindings.findChildViewById(rootView, id);
      if (taskWrapper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.user;
      TextInputEditText user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      id = R.id.user_wrapper;
      TextInputLayout userWrapper = ViewBindings.findChildViewById(rootView, id);
      if (userWrapper == null) {
        break missingId;
      }

      // The cast assumes a CoordinatorLayout root. Arguments must follow the constructor's
      // parameter order exactly, because many of them share the TextView or TextInputEditText type
      // and a swap would still compile.
      return new FragmentChangeTimeTrackingRequestBinding((CoordinatorLayout) rootView,
          alterationDuration, alterationEnd, alterationStart, appbar, bottomSheet, btDecline,
          btGrant, busyIndicatorBinding, grantedComment, originalDuration, originalEnd,
          originalStart, project, reason, reasonWrapper, requestComment, requestCommentLabel,
          requestTimestamp, scrollview, status, task, taskWrapper, toolbar, type, typeIcon, user,
          userWrapper);
    }
    // Reached only through a break; getResourceName converts the id saved by the last assignment
    // into a readable package:type/entry name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
