/*
 * Binds the profile image editor layout: inflate loads it and bind finds the app bar, busy
 * overlay, crop view and toolbar under the CoordinatorLayout root. Every lookup must succeed
 * before an instance is built. The first absent view ends bind with an exception naming its id.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.takusemba.cropme.CropLayout;
import com.fendatro.R;
import com.fendatro.commons.appbase.databinding.BusyIndicatorOverlayBinding;

public final class ActivityProfileImageEditorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final BusyIndicatorOverlayBinding busyIndicator;

  /**
   * Stored as found. Nothing in this binding configures the crop view.
   */
  @NonNull
  public final CropLayout picture;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private. Only bind builds instances, and only once all four lookups returned views.
   */
  private ActivityProfileImageEditorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull BusyIndicatorOverlayBinding busyIndicator,
      @NonNull CropLayout picture, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.busyIndicator = busyIndicator;
    this.picture = picture;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileImageEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileImageEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned root is the inflated layout, not the parent, because attach is passed as false.
    // If attachToParent is true with a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_profile_image_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileImageEditorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order appbar, busy_indicator, picture, toolbar, and a null result breaks
    // out with id set to that view. A layout lacking only picture therefore reports picture, even
    // though the overlay binding was already built.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.busy_indicator;
      View busyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (busyIndicator == null) {
        break missingId;
      }
      BusyIndicatorOverlayBinding binding_busyIndicator = BusyIndicatorOverlayBinding.bind(busyIndicator);

      id = R.id.picture;
      CropLayout picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout, otherwise it throws
      // ClassCastException.
      return new ActivityProfileImageEditorBinding((CoordinatorLayout) rootView, appbar,
          binding_busyIndicator, picture, toolbar);
    }
    // The message uses the full resource name of the last id tried, which is the first one that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
