/*
 * Holds typed references to the child views of the layout_user_details_current_timetracking
 * layout, whose root is a MaterialCardView, so callers reach them as fields instead of by id
 * lookups. Both inflate overloads inflate the layout and then pass the root to bind. bind looks up
 * each required child under the root in a fixed order and either builds the binding or throws,
 * naming the first id it could not find. The busy_indicator view is wrapped in its own
 * BusyIndicatorSmallOverlayBinding rather than kept as a plain view. Every reference is set once
 * in the private constructor and never reassigned.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.fendatro.R;

public final class LayoutUserDetailsCurrentTimetrackingBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed only through getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RelativeLayout activeTrackingSection;

  @NonNull
  public final MaterialButton btPickTask;

  @NonNull
  public final MaterialButton btStop;

  /**
   * A nested binding, not a view: bind builds it from the view found under busy_indicator.
   */
  @NonNull
  public final BusyIndicatorSmallOverlayBinding busyIndicator;

  @NonNull
  public final TextView client;

  /**
   * This is the same object as rootView, because bind fills it by casting the root itself rather
   * than by an id lookup.
   */
  @NonNull
  public final MaterialCardView currentTimetracking;

  @NonNull
  public final Chronometer duration;

  @NonNull
  public final TextView noTrackingDescription;

  @NonNull
  public final LinearLayout noTrackingSection;

  @NonNull
  public final TextView project;

  @NonNull
  public final TextView startedAt;

  @NonNull
  public final TextView taskName;

  private LayoutUserDetailsCurrentTimetrackingBinding(@NonNull MaterialCardView rootView,
      @NonNull RelativeLayout activeTrackingSection, @NonNull MaterialButton btPickTask,
      @NonNull MaterialButton btStop, @NonNull BusyIndicatorSmallOverlayBinding busyIndicator,
      @NonNull TextView client, @NonNull MaterialCardView currentTimetracking,
      @NonNull Chronometer duration, @NonNull TextView noTrackingDescription,
      @NonNull LinearLayout noTrackingSection, @NonNull TextView project,
      @NonNull TextView startedAt, @NonNull TextView taskName) {
    this.rootView = rootView;
    this.activeTrackingSection = activeTrackingSection;
    this.btPickTask = btPickTask;
    this.btStop = btStop;
    this.busyIndicator = busyIndicator;
    this.client = client;
    this.currentTimetracking = currentTimetracking;
    this.duration = duration;
    this.noTrackingDescription = noTrackingDescription;
    this.noTrackingSection = noTrackingSection;
    this.project = project;
    this.startedAt = startedAt;
    this.taskName = taskName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserDetailsCurrentTimetrackingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserDetailsCurrentTimetrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root, which bind needs,
    // rather than parent. Attaching is done separately by addView below, and parent here only
    // supplies layout params.
    View root = inflater.inflate(R.layout.layout_user_details_current_timetracking, parent, false);
    // A true attachToParent requires a non-null parent; with null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserDetailsCurrentTimetrackingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup assigns id before searching, so a break leaves id on the view that failed. For
    // example, if bt_pick_task and bt_stop are both absent, the break after bt_pick_task fires
    // first and only that id is reported.
    missingId: {
      id = R.id.active_tracking_section;
      RelativeLayout activeTrackingSection = ViewBindings.findChildViewById(rootView, id);
      if (activeTrackingSection == null) {
        break missingId;
      }

      id = R.id.bt_pick_task;
      MaterialButton btPickTask = ViewBindings.findChildViewById(rootView, id);
      if (btPickTask == null) {
        break missingId;
      }

      id = R.id.bt_stop;
      MaterialButton btStop = ViewBindings.findChildViewById(rootView, id);
      if (btStop == null) {
        break missingId;
      }

      id = R.id.busy_indicator;
      View busyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (busyIndicator == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so a failure inside it is raised before client,
      // duration and the later views are checked.
      BusyIndicatorSmallOverlayBinding binding_busyIndicator = BusyIndicatorSmallOverlayBinding.bind(busyIndicator);

      id = R.id.client;
      TextView client = ViewBindings.findChildViewById(rootView, id);
      if (client == null) {
        break missingId;
      }

      // There is no lookup or null check here: the root is cast directly, and a root of another
      // type fails with ClassCastException.
      MaterialCardView currentTimetracking = (MaterialCardView) rootView;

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

      // Reached only when every lookup succeeded. The root is cast again for rootView, so rootView
      // and currentTimetracking hold the same object.
      return new LayoutUserDetailsCurrentTimetrackingBinding((MaterialCardView) rootView,
          activeTrackingSection, btPickTask, btStop, binding_busyIndicator, client,
          currentTimetracking, duration, noTrackingDescription, noTrackingSection, project,
          startedAt, taskName);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException, so callers of inflate and bind
    // get no compile-time signal of this failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
