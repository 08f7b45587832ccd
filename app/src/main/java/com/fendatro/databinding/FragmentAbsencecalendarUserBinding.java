/*
 * Wraps the per-user absence calendar layout: a LinearLayout root that holds an avatar image, a
 * name label, a user picker row, a remaining-vacations section view and a ViewPager2. bind
 * resolves the children by ID in order and constructs the holder only when all are present; the
 * inflate overloads simply inflate the layout and hand its root to bind.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fendatro.R;
import com.fendatro.appbase.leavemanagement.RemainingVacationsView;

public final class FragmentAbsencecalendarUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * Not a separate child: bind stores the root itself here, so main and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView name;

  @NonNull
  public final RemainingVacationsView remainingVacationsSection;

  @NonNull
  public final LinearLayout userpicker;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentAbsencecalendarUserBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatar, @NonNull LinearLayout main, @NonNull TextView name,
      @NonNull RemainingVacationsView remainingVacationsSection,
      @NonNull LinearLayout userpicker, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.main = main;
    this.name = name;
    this.remainingVacationsSection = remainingVacationsSection;
    this.userpicker = userpicker;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbsencecalendarUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbsencecalendarUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_absencecalendar_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbsencecalendarUserBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // main needs no lookup and cannot be missing, so id is left unchanged; if the root is not a
      // LinearLayout this cast throws ClassCastException before name is searched.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The field type is RemainingVacationsView, so the element with this ID must be that view or
      // a subclass, or the assignment throws ClassCastException instead of taking the missing-view
      // path.
      id = R.id.remainingVacationsSection;
      RemainingVacationsView remainingVacationsSection = ViewBindings.findChildViewById(rootView,
          id);
      if (remainingVacationsSection == null) {
        break missingId;
      }

      id = R.id.userpicker;
      LinearLayout userpicker = ViewBindings.findChildViewById(rootView, id);
      if (userpicker == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // rootView is cast a second time here; it is the same object already held in main, so both
      // constructor arguments point to one view.
      return new FragmentAbsencecalendarUserBinding((LinearLayout) rootView, avatar, main, name,
          remainingVacationsSection, userpicker, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
