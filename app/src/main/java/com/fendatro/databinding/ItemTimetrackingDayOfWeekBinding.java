/*
 * Binds a day cell with day-of-month, weekday and hours texts and a violations indicator under a
 * RelativeLayout root. inflate creates the layout and delegates to bind. bind looks up the four
 * children in order and stops at the first missing one, throwing with its resource name. The
 * root's class is checked only when the binding is built, after every lookup has passed.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class ItemTimetrackingDayOfWeekBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, whose return type is narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dayOfMonth;

  @NonNull
  public final TextView dayOfWeek;

  @NonNull
  public final TextView hours;

  @NonNull
  public final ImageView violationsIndicator;

  private ItemTimetrackingDayOfWeekBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dayOfMonth, @NonNull TextView dayOfWeek, @NonNull TextView hours,
      @NonNull ImageView violationsIndicator) {
    this.rootView = rootView;
    this.dayOfMonth = dayOfMonth;
    this.dayOfWeek = dayOfWeek;
    this.hours = hours;
    this.violationsIndicator = violationsIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimetrackingDayOfWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimetrackingDayOfWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attachment under the caller's flag; parent must be non-null when that
    // flag is true.
    View root = inflater.inflate(R.layout.item_timetracking_day_of_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimetrackingDayOfWeekBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.day_of_month;
      // Lookups search only below the root, so the root's own id never satisfies any of them.
      TextView dayOfMonth = ViewBindings.findChildViewById(rootView, id);
      if (dayOfMonth == null) {
        break missingId;
      }

      id = R.id.day_of_week;
      TextView dayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek == null) {
        break missingId;
      }

      id = R.id.hours;
      TextView hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.violations_indicator;
      ImageView violationsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (violationsIndicator == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all four
      // children were found.
      return new ItemTimetrackingDayOfWeekBinding((RelativeLayout) rootView, dayOfMonth, dayOfWeek,
          hours, violationsIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
