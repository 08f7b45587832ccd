/*
 * Holds typed references to every view the timetracking details screen needs, so callers reach
 * them as fields instead of looking each one up. An instance comes either from inflate, which
 * inflates R.layout.fragment_timetracking_details and passes the result to bind, or from calling
 * bind on a view tree the caller already has. bind checks each required id in turn and builds the
 * instance only when all of them are present. Otherwise it throws, naming the first id that is
 * missing. Once built, the instance does not change: every field is final and set once by the
 * private constructor.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fendatro.R;

public final class FragmentTimetrackingDetailsBinding implements ViewBinding {
  /**
   * The root of the inflated tree, kept private and exposed through getRoot. bind fills it by
   * casting the view it was given, so that view must be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btAction;

  @NonNull
  public final Button btPendingChangeRequest;

  @NonNull
  public final TextView client;

  /**
   * Refers to the same object as rootView. bind takes it from the root itself rather than from a
   * child lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView duration;

  @NonNull
  public final LinearLayout durationWrapper;

  /**
   * Each TextInputEditText field in this class has a matching TextInputLayout field with the same
   * name plus a Wrapper suffix. The two are looked up separately, so either one being absent makes
   * bind fail on its own.
   */
  @NonNull
  public final TextInputEditText endDate;

  @NonNull
  public final TextInputLayout endDateWrapper;

  @NonNull
  public final TextInputEditText endTime;

  @NonNull
  public final TextInputLayout endTimeWrapper;

  @NonNull
  public final TextView generalError;

  @NonNull
  public final TextInputEditText notes;

  @NonNull
  public final TextInputLayout notesWrapper;

  @NonNull
  public final TextView project;

  @NonNull
  public final LinearLayout readOnlyContainer;

  @NonNull
  public final TextView readOnlyReason;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextInputEditText startDate;

  @NonNull
  public final TextInputLayout startDateWrapper;

  @NonNull
  public final TextInputEditText startTime;

  @NonNull
  public final TextInputLayout startTimeWrapper;

  @NonNull
  public final TextInputEditText task;

  @NonNull
  public final TextInputLayout taskWrapper;

  @NonNull
  public final TextInputEditText timeframeEnd;

  @NonNull
  public final TextInputLayout timeframeEndWrapper;

  @NonNull
  public final TextInputEditText timeframeStart;

  @NonNull
  public final TextInputLayout timeframeStartWrapper;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextInputEditText user;

  /**
   * The only list in this binding. bind only checks that it exists and attaches no adapter, so the
   * caller must set one up.
   */
  @NonNull
  public final RecyclerView userDefinedFields;

  @NonNull
  public final TextInputLayout userWrapper;

  /**
   * Private, so instances come only from bind. It stores each argument without checks and relies
   * on bind having already rejected any missing view.
   */
  private FragmentTimetrackingDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btAction,
      @NonNull Button btPendingChangeRequest, @NonNull TextView client,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView duration,
      @NonNull LinearLayout durationWrapper, @NonNull TextInputEditText endDate,
      @NonNull TextInputLayout endDateWrapper, @NonNull TextInputEditText endTime,
      @NonNull TextInputLayout endTimeWrapper, @NonNull TextView generalError,
      @NonNull TextInputEditText notes, @NonNull TextInputLayout notesWrapper,
      @NonNull TextView project, @NonNull LinearLayout readOnlyContainer,
      @NonNull TextView readOnlyReason, @NonNull NestedScrollView scrollView,
      @NonNull TextInputEditText startDate, @NonNull TextInputLayout startDateWrapper,
      @NonNull TextInputEditText startTime, @NonNull TextInputLayout startTimeWrapper,
      @NonNull TextInputEditText task, @NonNull TextInputLayout taskWrapper,
      @NonNull TextInputEditText timeframeEnd, @NonNull TextInputLayout timeframeEndWrapper,
      @NonNull TextInputEditText timeframeStart, @NonNull TextInputLayout timeframeStartWrapper,
      @NonNull MaterialToolbar toolbar, @NonNull TextInputEditText user,
      @NonNull RecyclerView userDefinedFields, @NonNull TextInputLayout userWrapper) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btAction = btAction;
    this.btPendingChangeRequest = btPendingChangeRequest;
    this.client = client;
    this.coordinatorLayout = coordinatorLayout;
    this.duration = duration;
    this.durationWrapper = durationWrapper;
    this.endDate = endDate;
    this.endDateWrapper = endDateWrapper;
    this.endTime = endTime;
    this.endTimeWrapper = endTimeWrapper;
    this.generalError = generalError;
    this.notes = notes;
    this.notesWrapper = notesWrapper;
    this.project = project;
    this.readOnlyContainer = readOnlyContainer;
    this.readOnlyReason = readOnlyReason;
    this.scrollView = scrollView;
    this.startDate = startDate;
    this.startDateWrapper = startDateWrapper;
    this.startTime = startTime;
    this.startTimeWrapper = startTimeWrapper;
    this.task = task;
    this.taskWrapper = taskWrapper;
    this.timeframeEnd = timeframeEnd;
    this.timeframeEndWrapper = timeframeEndWrapper;
    this.timeframeStart = timeframeStart;
    this.timeframeStartWrapper = timeframeStartWrapper;
    this.toolbar = toolbar;
    this.user = user;
    this.userDefinedFields = userDefinedFields;
    this.userWrapper = userWrapper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same root view that was handed to bind, not a copy or a parent.
    return rootView;
  }

  @NonNull
  public static FragmentTimetrackingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gets no container to build the root's layout params from, and
    // nothing is attached. The caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimetrackingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed here only so the root's layout params can be built from it. Attach is
    // always false, so the inflater returns the root itself rather than the parent, which is what
    // bind needs. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_timetracking_details, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any view missing from the inflated layout makes bind throw, so inflate never returns a
    // partly filled binding.
    return bind(root);
  }

  /**
   * Looks up every required child by id, in the same order as the fields. Each result is converted
   * to its field's type through the generic return of findChildViewById, so a view that has the
   * right id but a different class fails with ClassCastException at the assignment.
   */
  @NonNull
  public static FragmentTimetrackingDetailsBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with id set to that view's resource id.
    int id;
    // A labeled block rather than a loop: each break jumps straight to the error path below. The
    // success path always returns from inside the block, so falling off its end cannot happen.
    missingId: {
      // First of the checks. When several views are missing, only the earliest one in this
      // sequence is reported.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bt_action;
      Button btAction = ViewBindings.findChildViewById(rootView, id);
      if (btAction == null) {
        break missingId;
      }

      id = R.id.bt_pending_change_request;
      Button btPendingChangeRequest = ViewBindings.findChildViewById(rootView, id);
      if (btPendingChangeRequest == null) {
        break missingId;
      }

      id = R.id.client;
      TextView client = ViewBindings.findChildViewById(rootView, id);
      if (client == null) {
        break missingId;
      }

      // Taken from the root itself rather than searched for, so this step never leads to the
      // missing-view path. It also leaves id unchanged. The cast throws ClassCastException if the
      // root is not a CoordinatorLayout.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.duration_wrapper;
      LinearLayout durationWrapper = ViewBindings.findChildViewById(rootView, id);
      if (durationWrapper == null) {
        break missingId;
      }

      id = R.id.end_date;
      TextInputEditText endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.end_date_wrapper;
      TextInputLayout endDateWrapper = ViewBindings.findChildViewById(rootView, id);
      if (endDateWrapper == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextInputEditText endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.end_time_wrapper;
      TextInputLayout endTimeWrapper = ViewBindings.findChildViewById(rootView, id);
      if (endTimeWrapper == null) {
        break missingId;
      }

      id = R.id.general_error;
      TextView generalError = ViewBindings.findChildViewById(rootView, id);
      if (generalError == null) {
        break missingId;
      }

      id = R.id.notes;
      TextInputEditText notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.notes_wrapper;
      TextInputLayout notesWrapper = ViewBindings.findChildViewById(rootView, id);
      if (notesWrapper == null) {
        break missingId;
      }

      id = R.id.project;
      TextView project = ViewBindings.findChildViewById(rootView, id);
      if (project == null) {
        break missingId;
      }

      id = R.id.read_only_container;
      LinearLayout readOnlyContainer = ViewBindings.findChildViewById(rootView, id);
      if (readOnlyContainer == null) {
        break missingId;
      }

      id = R.id.read_only_reason;
      TextView readOnlyReason = ViewBindings.findChildViewById(rootView, id);
      if (readOnlyReason == null) {
        break missingId;
      }

      // The scroll view is required like any other child, even though nothing in this class
      // scrolls it.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextInputEditText startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_date_wrapper;
      TextInputLayout startDateWrapper = ViewBindings.findChildViewById(rootView, id);
      if (startDateWrapper == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextInputEditText startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.start_time_wrapper;
      TextInputLayout startTimeWrapper = ViewBindings.findChildViewById(rootView, id);
      if (startTimeWrapper == null) {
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

      id = R.id.timeframe_end;
      TextInputEditText timeframeEnd = ViewBindings.findChildViewById(rootView, id);
      if (timeframeEnd == null) {
        break missingId;
      }

      id = R.id.timeframe_end_wrapper;
      TextInputLayout timeframeEndWrapper = ViewBindings.findChildViewById(rootView, id);
      if (timeframeEndWrapper == null) {
        break missingId;
      }

      id = R.id.timeframe_start;
      TextInputEditText timeframeStart = ViewBindings.findChildViewById(rootView, id);
      if (timeframeStart == null) {
        break missingId;
      }

      id = R.id.timeframe_start_wrapper;
      TextInputLayout timeframeStartWrapper = ViewBindings.findChildViewById(rootView, id);
      if (timeframeStartWrapper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user;
      TextInputEditText user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      // A RecyclerView found here is accepted without regard to its adapter or layout manager.
      id = R.id.user_defined_fields;
      RecyclerView userDefinedFields = ViewBindings.findChildViewById(rootView, id);
      if (userDefinedFields == null) {
        break missingId;
      }

      id = R.id.user_wrapper;
      TextInputLayout userWrapper = ViewBindings.findChildViewById(rootView, id);
      if (userWrapper == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded, so every constructor argument is non-null.
      // rootView is cast again here for the private root field.
      return new FragmentTimetrackingDetailsBinding((CoordinatorLayout) rootView, appbar, btAction,
          btPendingChangeRequest, client, coordinatorLayout, duration, durationWrapper, endDate,
          endDateWrapper, endTime, endTimeWrapper, generalError, notes, notesWrapper, project,
          readOnlyContainer, readOnlyReason, scrollView, startDate, startDateWrapper, startTime,
          startTimeWrapper, task, taskWrapper, timeframeEnd, timeframeEndWrapper, timeframeStart,
          timeframeStartWrapper, toolbar, user, userDefinedFields, userWrapper);
    }
    // For example, if appbar and bt_action are found but bt_pending_change_request is not, id
    // holds R.id.bt_pending_change_request. getResourceName turns it into a name of the form
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure reaches the caller as a NullPointerException carrying that name, and no binding
    // object is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
