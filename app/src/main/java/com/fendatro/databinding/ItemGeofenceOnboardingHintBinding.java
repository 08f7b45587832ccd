/*
 * Binds the geofence onboarding hint layout, which needs a single Button. inflate() builds
 * R.layout.item_geofence_onboarding_hint, and bind() checks for btAddFirst before wrapping it with
 * the LinearLayout root.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

/**
 * Typed references to the views of R.layout.item_geofence_onboarding_hint; bind() fails unless
 * every one is present.
 */
public final class ItemGeofenceOnboardingHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btAddFirst;

  /**
   * Private, so the button reference always comes from a successful lookup in bind().
   */
  private ItemGeofenceOnboardingHintBinding(@NonNull LinearLayout rootView,
      @NonNull Button btAddFirst) {
    this.rootView = rootView;
    this.btAddFirst = btAddFirst;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGeofenceOnboardingHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGeofenceOnboardingHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the hint's own root is what bind() receives; parent only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.item_geofence_onboarding_hint, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGeofenceOnboardingHintBinding bind(@NonNull View rootView) {
    int id;
    // Only one view is required, so a break here always means bt_add_first is absent.
    missingId: {
      id = R.id.bt_add_first;
      Button btAddFirst = ViewBindings.findChildViewById(rootView, id);
      if (btAddFirst == null) {
        break missingId;
      }

      return new ItemGeofenceOnboardingHintBinding((LinearLayout) rootView, btAddFirst);
    }
    // Reports it as a NullPointerException naming package:id/bt_add_first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
