/*
 * Wraps the main activity layout: inflate loads the layout and bind looks up the bottom
 * navigation, consent banner, fragment container and sync-state text under the root, storing them
 * in final fields that getRoot sits beside. Callers use inflate for a new layout or bind for a
 * view tree they already hold. Either way, every lookup must succeed or bind throws, so a returned
 * binding never has a null field.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fendatro.R;
import com.fendatro.commons.appbase.databinding.LayoutConsentBannerBinding;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final LayoutConsentBannerBinding consentbanner;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TextView syncState;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after all four
   * lookups found a view.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull LayoutConsentBannerBinding consentbanner,
      @NonNull FragmentContainerView fragmentContainer, @NonNull TextView syncState) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.consentbanner = consentbanner;
    this.fragmentContainer = fragmentContainer;
    this.syncState = syncState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false even when a parent is given, so inflate returns the
    // layout root, not the parent, while the parent still supplies layout params. If
    // attachToParent is true, the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw below, with id still holding the id
    // that failed. For example, a layout lacking sync_state after three successful lookups reports
    // sync_state.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.consentbanner;
      View consentbanner = ViewBindings.findChildViewById(rootView, id);
      if (consentbanner == null) {
        break missingId;
      }
      LayoutConsentBannerBinding binding_consentbanner = LayoutConsentBannerBinding.bind(consentbanner);

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.sync_state;
      TextView syncState = ViewBindings.findChildViewById(rootView, id);
      if (syncState == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavigation,
          binding_consentbanner, fragmentContainer, syncState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
