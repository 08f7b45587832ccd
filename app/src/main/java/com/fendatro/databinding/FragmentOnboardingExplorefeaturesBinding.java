/*
 * Binds the onboarding feature tour layout: close, next and previous image buttons, a ViewPager2
 * and a CircleIndicator3, under a LinearLayout root. inflate inflates the layout and passes its
 * root to bind. bind finds the five children in a fixed order and builds the binding only when
 * none is missing, throwing with the missing view's resource name otherwise.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fendatro.R;

import me.relex.circleindicator.CircleIndicator3;

/**
 * Typed references to the views of R.layout.fragment_onboarding_explorefeatures; bind() fails
 * unless every one is present.
 */
public final class FragmentOnboardingExplorefeaturesBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns that type and bind casts the given root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btClose;

  @NonNull
  public final ImageButton btNext;

  @NonNull
  public final ImageButton btPrevious;

  @NonNull
  public final CircleIndicator3 circleIndicator;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentOnboardingExplorefeaturesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btClose, @NonNull ImageButton btNext, @NonNull ImageButton btPrevious,
      @NonNull CircleIndicator3 circleIndicator, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.btNext = btNext;
    this.btPrevious = btPrevious;
    this.circleIndicator = circleIndicator;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingExplorefeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingExplorefeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a true attachToParent leads to the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_explorefeatures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingExplorefeaturesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break leaves id on the first child that could not be
    // found. For example, a layout lacking bt_previous fails on the third check.
    missingId: {
      id = R.id.bt_close;
      ImageButton btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.bt_next;
      ImageButton btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.bt_previous;
      ImageButton btPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btPrevious == null) {
        break missingId;
      }

      id = R.id.circle_indicator;
      // CircleIndicator3 comes from a third-party library but is found by id like any platform
      // view.
      CircleIndicator3 circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when all five children
      // were found.
      return new FragmentOnboardingExplorefeaturesBinding((LinearLayout) rootView, btClose, btNext,
          btPrevious, circleIndicator, viewpager);
    }
    // Reached only through a break; id names the missing view in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
