/*
 * Holds typed references to the live time tracking card. Its MaterialCardView root contains an
 * active tracking section, a no-tracking section, five MaterialButtons, task, client and project
 * texts, a Chronometer and a nested busy indicator. Both inflate overloads inflate the layout and
 * end in bind. bind resolves fourteen ids in a fixed order and creates the nested
 * BusyIndicatorSmallOverlayBinding partway through. The holder is built only once every lookup has
 * succeeded, so all fourteen public fields are set on any instance.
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

public final class FragmentDashboardLivetimetrackingBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RelativeLayout activeTrackingSection;

  @NonNull
  public final MaterialButton btBreak;

  @NonNull
  public final MaterialButton btPickTask;

  @NonNull
  public final MaterialButton btRestart;

  @NonNull
  public final MaterialButton btResume;

  @NonNull
  public final MaterialButton btStop;

  /**
   * This field holds a nested binding, not a View. It is the result of passing the view found
   * under busy_indicator to BusyIndicatorSmallOverlayBinding.bind.
   */
  @NonNull
  public final BusyIndicatorSmallOverlayBinding busyIndicator;

  @NonNull
  public final TextView client;

  /**
   * A Chronometer, so the shown duration comes from the widget's own timing rather than from text
   * set on it.
   */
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

  /**
   * Only bind calls this, with every view already checked and the busy indicator already wrapped
   * in its binding.
   */
  private FragmentDashboardLivetimetrackingBinding(@NonNull MaterialCardView rootView,
      @NonNull RelativeLayout activeTrackingSection, @NonNull MaterialButton btBreak,
      @NonNull MaterialButton btPickTask, @NonNull MaterialButton btRestart,
      @NonNull MaterialButton btResume, @NonNull MaterialButton btStop,
      @NonNull BusyIndicatorSmallOverlayBinding busyIndicator, @NonNull TextView client,
      @NonNull Chronometer duration, @NonNull TextView noTrackingDescription,
      @NonNull LinearLayout noTrackingSection, @NonNull TextView project,
      @NonNull TextView startedAt, @NonNull TextView taskName) {
    this.rootView = rootView;
    this.activeTrackingSection = activeTrackingSection;
    this.btBreak = btBreak;
    this.btPickTask = btPickTask;
    this.btRestart = btRestart;
    this.btResume = btResume;
    this.btStop = btStop;
    this.busyIndicator = busyIndicator;
    this.client = client;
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
  public static FragmentDashboardLivetimetrackingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params, and the
    // caller must add the root view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardLivetimetrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by the explicit addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dashboard_livetimetracking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws while the root is already in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardLivetimetrackingBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; its id is reported below.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it names the failed view. For
      // example, if the six ids up to bt_stop resolve but busy_indicator does not, id is
      // R.id.busy_indicator at the throw.
      id = R.id.active_tracking_section;
      RelativeLayout activeTrackingSection = ViewBindings.findChildViewById(rootView, id);
      if (activeTrackingSection == null) {
        break missingId;
      }

      id = R.id.bt_break;
      MaterialButton btBreak = ViewBindings.findChildViewById(rootView, id);
      if (btBreak == null) {
        break missingId;
      }

      id = R.id.bt_pick_task;
      MaterialButton btPickTask = ViewBindings.findChildViewById(rootView, id);
      if (btPickTask == null) {
        break missingId;
      }

      id = R.id.bt_restart;
      MaterialButton btRestart = ViewBindings.findChildViewById(rootView, id);
      if (btRestart == null) {
        break missingId;
      }

      id = R.id.bt_resume;
      MaterialButton btResume = ViewBindings.findChildViewById(rootView, id);
      if (btResume == null) {
        break missingId;
      }

      id = R.id.bt_stop;
      MaterialButton btStop = ViewBindings.findChildViewById(rootView, id);
      if (btStop == null) {
        break missingId;
      }

      id = R.id.busy_indicator;
      // Looked up as a plain View because it is passed whole to the nested bind rather than
      // stored.
      View busyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (busyIndicator == null) {
        break missingId;
      }
      // The nested bind runs here, before the seven remaining ids are checked. If it throws, that
      // exception surfaces even when a later id is also missing, and it bypasses this block's
      // missing-id message.
      BusyIndicatorSmallOverlayBinding binding_busyIndicator = BusyIndicatorSmallOverlayBinding.bind(busyIndicator);

      // If busy_indicator resolves but client does not, id is R.id.client when the throw is
      // reached.
      id = R.id.client;
      TextView client = ViewBindings.findChildViewById(rootView, id);
      if (client == null) {
        break missingId;
      }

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

      // The nested binding is passed here, not the raw busy_indicator view, and the root is cast
      // only after all fourteen lookups succeed.
      return new FragmentDashboardLivetimetrackingBinding((MaterialCardView) rootView,
          activeTrackingSection, btBreak, btPickTask, btRestart, btResume, btStop,
          binding_busyIndicator, client, duration, noTrackingDescription, noTrackingSection, project,
          startedAt, taskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the resource of the last id that was tried, which is the first one found
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
