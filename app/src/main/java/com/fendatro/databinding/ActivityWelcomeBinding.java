/*
 * Binds the activity_welcome layout: both inflate overloads produce the view tree and pass it to
 * bind. bind finds two Buttons, a CircleIndicator3, an ImageView and a ViewPager2 by ID and stores
 * them in final fields next to the LinearLayout root. A binding is returned only when all five
 * lookups succeed; otherwise bind throws, so a constructed binding holds no null view.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fendatro.R;

import me.relex.circleindicator.CircleIndicator3;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btLogin;

  @NonNull
  public final Button btSignup;

  @NonNull
  public final CircleIndicator3 circleIndicator;

  @NonNull
  public final ImageView fendatroLogo;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityWelcomeBinding(@NonNull LinearLayout rootView, @NonNull Button btLogin,
      @NonNull Button btSignup, @NonNull CircleIndicator3 circleIndicator,
      @NonNull ImageView fendatroLogo, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btLogin = btLogin;
    this.btSignup = btSignup;
    this.circleIndicator = circleIndicator;
    this.fendatroLogo = fendatroLogo;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root itself is returned for bind, while parent only
    // supplies layout params. addView then attaches the root, and it needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks past the return to the throw below. The lookups run in order, so if
    // both bt_signup and viewpager are missing, only bt_signup is named.
    missingId: {
      id = R.id.bt_login;
      Button btLogin = ViewBindings.findChildViewById(rootView, id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.bt_signup;
      Button btSignup = ViewBindings.findChildViewById(rootView, id);
      if (btSignup == null) {
        break missingId;
      }

      id = R.id.circle_indicator;
      CircleIndicator3 circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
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

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityWelcomeBinding((LinearLayout) rootView, btLogin, btSignup,
          circleIndicator, fendatroLogo, viewpager);
    }
    // id still holds the ID of the lookup that broke out, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
