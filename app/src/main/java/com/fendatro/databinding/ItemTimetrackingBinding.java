/*
 * Holds typed references to the views of the time-tracking list row so callers need no repeated id
 * lookups. Both inflate overloads inflate the row layout and hand the result to bind, which is
 * also the entry point for a root that was inflated elsewhere. bind resolves fourteen children by
 * id in a fixed order and uses the root itself as the item view. It builds the object only when
 * every lookup succeeds; otherwise it throws, naming the first id that was absent. All fields are
 * final, so a binding stays tied to the one view tree it was built from.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;
import com.fendatro.timetracking.TimetrackingItemIndicatorView;
import com.fendatro.timetracking.TimetrackingItemLayout;

public final class ItemTimetrackingBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind stores the same object here and in itemView,
   * so both names refer to one view.
   */
  @NonNull
  private final TimetrackingItemLayout rootView;

  @NonNull
  public final ImageView btDeclinedChangeRequest;

  @NonNull
  public final ImageView btGrantedChangeRequest;

  @NonNull
  public final ImageView btMaxTimeAlert;

  @NonNull
  public final ImageView btNote;

  @NonNull
  public final ImageView btPendingChangeRequest;

  @NonNull
  public final TextView client;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TimetrackingItemIndicatorView indicator;

  /**
   * Not found by id: bind casts the root to this type, so any view passed to bind must have a
   * TimetrackingItemLayout as its root.
   */
  @NonNull
  public final TimetrackingItemLayout itemView;

  @NonNull
  public final TextView project;

  @NonNull
  public final TextView task;

  @NonNull
  public final LinearLayout taskWrapper;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView user;

  /**
   * Private, so instances come only from bind, which has already checked each child against null.
   */
  private ItemTimetrackingBinding(@NonNull TimetrackingItemLayout rootView,
      @NonNull ImageView btDeclinedChangeRequest, @NonNull ImageView btGrantedChangeRequest,
      @NonNull ImageView btMaxTimeAlert, @NonNull ImageView btNote,
      @NonNull ImageView btPendingChangeRequest, @NonNull TextView client,
      @NonNull TextView duration, @NonNull ImageView icon,
      @NonNull TimetrackingItemIndicatorView indicator, @NonNull TimetrackingItemLayout itemView,
      @NonNull TextView project, @NonNull TextView task, @NonNull LinearLayout taskWrapper,
      @NonNull TextView time, @NonNull TextView user) {
    this.rootView = rootView;
    this.btDeclinedChangeRequest = btDeclinedChangeRequest;
    this.btGrantedChangeRequest = btGrantedChangeRequest;
    this.btMaxTimeAlert = btMaxTimeAlert;
    this.btNote = btNote;
    this.btPendingChangeRequest = btPendingChangeRequest;
    this.client = client;
    this.duration = duration;
    this.icon = icon;
    this.indicator = indicator;
    this.itemView = itemView;
    this.project = project;
    this.task = task;
    this.taskWrapper = taskWrapper;
    this.time = time;
    this.user = user;
  }

  @Override
  @NonNull
  public TimetrackingItemLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimetrackingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container params to resolve against,
    // and the row is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimetrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching is left to the explicit addView below.
    // A given parent still supplies layout params for the root. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_timetracking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Freshly inflated and pre-inflated views go through the same bind checks.
    return bind(root);
  }

  @NonNull
  public static ItemTimetrackingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Labeled block: a missing view breaks out with id still holding that view's id. The block
    // cannot simply end, because its last statement returns.
    missingId: {
      id = R.id.bt_declined_change_request;
      // findChildViewById searches below the root, not the root itself. The result is cast to the
      // declared type on assignment, so a view with the right id but the wrong class throws
      // ClassCastException instead of taking the missing-id path.
      ImageView btDeclinedChangeRequest = ViewBindings.findChildViewById(rootView, id);
      if (btDeclinedChangeRequest == null) {
        break missingId;
      }

      id = R.id.bt_granted_change_request;
      ImageView btGrantedChangeRequest = ViewBindings.findChildViewById(rootView, id);
      if (btGrantedChangeRequest == null) {
        break missingId;
      }

      id = R.id.bt_max_time_alert;
      ImageView btMaxTimeAlert = ViewBindings.findChildViewById(rootView, id);
      if (btMaxTimeAlert == null) {
        break missingId;
      }

      id = R.id.bt_note;
      ImageView btNote = ViewBindings.findChildViewById(rootView, id);
      if (btNote == null) {
        break missingId;
      }

      id = R.id.bt_pending_change_request;
      ImageView btPendingChangeRequest = ViewBindings.findChildViewById(rootView, id);
      if (btPendingChangeRequest == null) {
        break missingId;
      }

      id = R.id.client;
      TextView client = ViewBindings.findChildViewById(rootView, id);
      if (client == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.indicator;
      TimetrackingItemIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root of another class fails here with
      // ClassCastException even if project or later views are also missing.
      TimetrackingItemLayout itemView = (TimetrackingItemLayout) rootView;

      id = R.id.project;
      TextView project = ViewBindings.findChildViewById(rootView, id);
      if (project == null) {
        break missingId;
      }

      id = R.id.task;
      TextView task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

      id = R.id.task_wrapper;
      LinearLayout taskWrapper = ViewBindings.findChildViewById(rootView, id);
      if (taskWrapper == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.user;
      TextView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      return new ItemTimetrackingBinding((TimetrackingItemLayout) rootView,
          btDeclinedChangeRequest, btGrantedChangeRequest, btMaxTimeAlert, btNote,
          btPendingChangeRequest, client, duration, icon, indicator, itemView, project, task,
          taskWrapper, time, user);
    }
    // getResourceName turns the numeric id into its package:type/entry form; for example, a
    // missing bt_note gives a message ending in ":id/bt_note".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see NullPointerException for a layout that lacks a required view, not only for a
    // null argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
