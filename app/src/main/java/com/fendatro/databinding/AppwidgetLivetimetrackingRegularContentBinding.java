/*
 * Binds the appwidget_livetimetracking_regular_content layout: both inflate overloads produce a
 * view tree and pass it to bind. bind resolves fifteen required descendants by ID (five Buttons,
 * six TextViews, three containers and a Chronometer) and stores them with the LinearLayout root in
 * final fields. contentLayout is not looked up; it is the root itself. If any ID is absent, bind
 * throws instead of returning, so a constructed binding never holds a null view.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class AppwidgetLivetimetrackingRegularContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout activeTrackingSection;

  @NonNull
  public final Button btBreak;

  @NonNull
  public final Button btPickTask;

  @NonNull
  public final Button btRestart;

  @NonNull
  public final Button btResume;

  @NonNull
  public final Button btStop;

  @NonNull
  public final TextView client;

  @NonNull
  public final FrameLayout content;

  /**
   * Same object as rootView and getRoot(); it is filled by casting the root, not by an ID lookup,
   * so it cannot be missing.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Chronometer duration;

  @NonNull
  public final TextView noTrackingDescription;

  @NonNull
  public final LinearLayout noTrackingSection;

  @NonNull
  public final TextView noTrackingTitle;

  @NonNull
  public final TextView project;

  @NonNull
  public final TextView startedAt;

  @NonNull
  public final TextView taskName;

  /**
   * Private, so every instance comes from bind and receives only views that passed its null
   * checks.
   */
  private AppwidgetLivetimetrackingRegularContentBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout activeTrackingSection, @NonNull Button btBreak,
      @NonNull Button btPickTask, @NonNull Button btRestart, @NonNull Button btResume,
      @NonNull Button btStop, @NonNull TextView client, @NonNull FrameLayout content,
      @NonNull LinearLayout contentLayout, @NonNull Chronometer duration,
      @NonNull TextView noTrackingDescription, @NonNull LinearLayout noTrackingSection,
      @NonNull TextView noTrackingTitle, @NonNull TextView project, @NonNull TextView startedAt,
      @NonNull TextView taskName) {
    this.rootView = rootView;
    this.activeTrackingSection = activeTrackingSection;
    this.btBreak = btBreak;
    this.btPickTask = btPickTask;
    this.btRestart = btRestart;
    this.btResume = btResume;
    this.btStop = btStop;
    this.client = client;
    this.content = content;
    this.contentLayout = contentLayout;
    this.duration = duration;
    this.noTrackingDescription = noTrackingDescription;
    this.noTrackingSection = noTrackingSection;
    this.noTrackingTitle = noTrackingTitle;
    this.project = project;
    this.startedAt = startedAt;
    this.taskName = taskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, the same instance exposed as contentLayout.
    return rootView;
  }

  @NonNull
  public static AppwidgetLivetimetrackingRegularContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing no parent means the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetLivetimetrackingRegularContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root itself, which bind needs, while
    // parent still supplies layout params. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.appwidget_livetimetracking_regular_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetLivetimetrackingRegularContentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // A break from any lookup leaves the block and skips the return. The order of the lookups
    // therefore decides which ID is reported when several are missing: with both bt_stop and
    // task_name absent, bt_stop is named.
    missingId: {
      id = R.id.active_tracking_section;
      RelativeLayout activeTrackingSection = ViewBindings.findChildViewById(rootView, id);
      if (activeTrackingSection == null) {
        break missingId;
      }

      id = R.id.bt_break;
      Button btBreak = ViewBindings.findChildViewById(rootView, id);
      if (btBreak == null) {
        break missingId;
      }

      id = R.id.bt_pick_task;
      Button btPickTask = ViewBindings.findChildViewById(rootView, id);
      if (btPickTask == null) {
        break missingId;
      }

      id = R.id.bt_restart;
      Button btRestart = ViewBindings.findChildViewById(rootView, id);
      if (btRestart == null) {
        break missingId;
      }

      id = R.id.bt_resume;
      Button btResume = ViewBindings.findChildViewById(rootView, id);
      if (btResume == null) {
        break missingId;
      }

      id = R.id.bt_stop;
      Button btStop = ViewBindings.findChildViewById(rootView, id);
      if (btStop == null) {
        break missingId;
      }

      id = R.id.client;
      TextView client = ViewBindings.findChildViewById(rootView, id);
      if (client == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so no ID is set and no null check is needed; a
      // root that is not a LinearLayout fails this cast with a ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.duration;
      Chronometer duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.no_tracking_description;
      TextView noTrackingDescription = ViewBindings.findChildViewById(rootView, id);
      if (noTrackingDescription == null) {
        break missingId;
      }

      id = R.id.no_tracking_section;
      LinearLayout noTrackingSection = ViewBindings.findChildViewById(rootView, id);
      if (noTrackingSection == null) {
        break missingId;
      }

      id = R.id.no_tracking_title;
      TextView noTrackingTitle = ViewBindings.findChildViewById(rootView, id);
      if (noTrackingTitle == null) {
        break missingId;
      }

      id = R.id.project;
      TextView project = ViewBindings.findChildViewById(rootView, id);
      if (project == null) {
        break missingId;
      }

      id = R.id.started_at;
      TextView startedAt = ViewBindings.findChildViewById(rootView, id);
      if (startedAt == null) {
        break missingId;
      }

      id = R.id.task_name;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      // The root cast repeats the one made for contentLayout, so the first argument and
      // contentLayout are the same view.
      return new AppwidgetLivetimetrackingRegularContentBinding((LinearLayout) rootView,
          activeTrackingSection, btBreak, btPickTask, btRestart, btResume, btStop, client, content,
          contentLayout, duration, noTrackingDescription, noTrackingSection, noTrackingTitle,
          project, startedAt, taskName);
    }
    // Reached only through a break, so id is the first ID whose lookup returned null, and its
    // resource name is built into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
