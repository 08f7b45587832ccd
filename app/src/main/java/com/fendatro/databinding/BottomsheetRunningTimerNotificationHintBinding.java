/*
 * Binds the bottomsheet_running_timer_notification_hint layout: a LinearLayout root holding a drag
 * handle, a title, a description and the bt_activate_in_settings button. inflate parses the layout
 * and hands it to bind. bind resolves each child by id in a fixed order and builds the binding
 * only if every lookup succeeds; otherwise it throws, naming the id that failed. The parent field
 * and getRoot both return the root view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.fendatro.R;

public final class BottomsheetRunningTimerNotificationHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btActivateInSettings;

  @NonNull
  public final TextView description;

  @NonNull
  public final BottomSheetDragHandleView handle;

  /**
   * Same object as rootView; bind sets both from the root view.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final TextView title;

  private BottomsheetRunningTimerNotificationHintBinding(@NonNull LinearLayout rootView,
      @NonNull Button btActivateInSettings, @NonNull TextView description,
      @NonNull BottomSheetDragHandleView handle, @NonNull LinearLayout parent,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btActivateInSettings = btActivateInSettings;
    this.description = description;
    this.handle = handle;
    this.parent = parent;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetRunningTimerNotificationHintBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetRunningTimerNotificationHintBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new view rather than parent, while parent still
    // supplies layout params. The manual addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.bottomsheet_running_timer_notification_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetRunningTimerNotificationHintBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one jumps to the error below.
    int id;
    // id tracks the current lookup, so after a break it names the absent child. If handle is
    // missing, the error reads Missing required view with ID: com.fendatro:id/handle.
    missingId: {
      id = R.id.bt_activate_in_settings;
      Button btActivateInSettings = ViewBindings.findChildViewById(rootView, id);
      if (btActivateInSettings == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.handle;
      BottomSheetDragHandleView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      // The root itself serves as parent, so it is cast rather than looked up by id. The cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout parent = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new BottomsheetRunningTimerNotificationHintBinding((LinearLayout) rootView,
          btActivateInSettings, description, handle, parent, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
