/*
 * Holds the inflated interval-field layout, a FrameLayout root with a current_interval TextView.
 * Both inflate overloads end in bind, which finds the child once by id and throws if it is
 * missing, so callers can read currentInterval directly afterwards.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class ViewIntervalFieldBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView currentInterval;

  private ViewIntervalFieldBinding(@NonNull FrameLayout rootView,
      @NonNull TextView currentInterval) {
    this.rootView = rootView;
    this.currentInterval = currentInterval;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntervalFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntervalFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching by hand below keeps the inflated
    // view, not the parent, as the root handed to bind. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_interval_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntervalFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.current_interval;
      TextView currentInterval = ViewBindings.findChildViewById(rootView, id);
      // A null lookup breaks out of the labeled block, which skips the return and reaches the
      // throw.
      if (currentInterval == null) {
        break missingId;
      }

      return new ViewIntervalFieldBinding((FrameLayout) rootView, currentInterval);
    }
    // The full resource name lets the error say which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
