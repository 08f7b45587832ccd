/*
 * Binds the signup completion screen: inflate loads the layout and bind finds the next, previous
 * and submit buttons, the busy overlay, the button bar, the page indicator, the content card, the
 * logo image and the view pager under the FrameLayout root. All nine lookups must succeed before
 * the constructor runs. The first absent id ends bind with an exception naming it.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.fendatro.R;
import com.fendatro.commons.appbase.databinding.BusyIndicatorOverlayBinding;

import me.relex.circleindicator.CircleIndicator3;

public final class ActivitySignupCompletionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final Button btPrevious;

  @NonNull
  public final Button btSubmit;

  @NonNull
  public final BusyIndicatorOverlayBinding busyIndicator;

  @NonNull
  public final ConstraintLayout buttonBar;

  /**
   * Page indicator view that this binding only stores. Nothing here links it to viewpager.
   */
  @NonNull
  public final CircleIndicator3 circleIndicator;

  @NonNull
  public final MaterialCardView contentCard;

  @NonNull
  public final ImageView fendatroLogo;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private. Instances come only from bind, with every argument already checked non-null.
   */
  private ActivitySignupCompletionBinding(@NonNull FrameLayout rootView, @NonNull Button btNext,
      @NonNull Button btPrevious, @NonNull Button btSubmit,
      @NonNull BusyIndicatorOverlayBinding busyIndicator, @NonNull ConstraintLayout buttonBar,
      @NonNull CircleIndicator3 circleIndicator, @NonNull MaterialCardView contentCard,
      @NonNull ImageView fendatroLogo, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.btPrevious = btPrevious;
    this.btSubmit = btSubmit;
    this.busyIndicator = busyIndicator;
    this.buttonBar = buttonBar;
    this.circleIndicator = circleIndicator;
    this.contentCard = contentCard;
    this.fendatroLogo = fendatroLogo;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignupCompletionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignupCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the layout root the value handed to bind. If
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_signup_completion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignupCompletionBinding bind(@NonNull View rootView) {
    int id;
    // The three buttons are checked before busy_indicator, so a layout missing bt_submit throws
    // before the overlay binding is ever built. A layout missing only viewpager, checked last,
    // fails after all the other views were found.
    missingId: {
      id = R.id.bt_next;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.bt_previous;
      Button btPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btPrevious == null) {
        break missingId;
      }

      id = R.id.bt_submit;
      Button btSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.busy_indicator;
      View busyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (busyIndicator == null) {
        break missingId;
      }
      // The overlay binding wraps the view found under busy_indicator. If this call throws, the
      // remaining ids are not checked.
      BusyIndicatorOverlayBinding binding_busyIndicator = BusyIndicatorOverlayBinding.bind(busyIndicator);

      id = R.id.button_bar;
      ConstraintLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.circle_indicator;
      CircleIndicator3 circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.content_card;
      MaterialCardView contentCard = ViewBindings.findChildViewById(rootView, id);
      if (contentCard == null) {
        break missingId;
      }

      id = R.id.fendatro_logo;
      ImageView fendatroLogo = ViewBindings.findChildViewById(rootView, id);
      if (fendatroLogo == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root. Any other root type throws ClassCastException here.
      return new ActivitySignupCompletionBinding((FrameLayout) rootView, btNext, btPrevious,
          btSubmit, binding_busyIndicator, buttonBar, circleIndicator, contentCard, fendatroLogo,
          viewpager);
    }
    // The message carries the full resource name of the id that was tried last, which is the first
    // one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
