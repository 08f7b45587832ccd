/*
 * Inflates the fragment_node_time_statistics layout and binds seven child views under its
 * CoordinatorLayout root: app bar, toolbar, breadcrumbs, interval dropdown, user picker, a
 * LinearLayout named content, and a ViewPager2. Both inflate() overloads pass the inflated root to
 * bind(), which checks the views in a fixed order. The constructor only runs once all seven are
 * found, so every public field is non-null. A missing view aborts with a NullPointerException
 * naming its resource ID.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.fendatro.R;
import com.fendatro.appbase.pickers.UserPickerView;
import com.fendatro.appbase.views.BreadcrumbsView;
import com.fendatro.intervaldata.IntervalDropdownView;

public final class FragmentNodeTimeStatisticsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final BreadcrumbsView breadcrumbs;

  @NonNull
  public final LinearLayout content;

  /**
   * BreadcrumbsView, IntervalDropdownView and UserPickerView are looked up like platform views;
   * the binding only stores references and sets nothing on them.
   */
  @NonNull
  public final IntervalDropdownView intervalPicker;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final UserPickerView userPicker;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Argument order in bind() must follow this parameter list, which matches the field order.
   */
  private FragmentNodeTimeStatisticsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull BreadcrumbsView breadcrumbs,
      @NonNull LinearLayout content, @NonNull IntervalDropdownView intervalPicker,
      @NonNull MaterialToolbar toolbar, @NonNull UserPickerView userPicker,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.breadcrumbs = breadcrumbs;
    this.content = content;
    this.intervalPicker = intervalPicker;
    this.toolbar = toolbar;
    this.userPicker = userPicker;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNodeTimeStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNodeTimeStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root instead of the
    // container, which bind() relies on when it casts that root.
    View root = inflater.inflate(R.layout.fragment_node_time_statistics, parent, false);
    // When true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNodeTimeStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in source order and each writes its ID to id first, so the first null breaks out
    // with id naming that view: with content absent, the message names content and interval_picker
    // onward are never searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.breadcrumbs;
      BreadcrumbsView breadcrumbs = ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbs == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.interval_picker;
      IntervalDropdownView intervalPicker = ViewBindings.findChildViewById(rootView, id);
      if (intervalPicker == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_picker;
      UserPickerView userPicker = ViewBindings.findChildViewById(rootView, id);
      if (userPicker == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // rootView is cast to CoordinatorLayout here, so a layout with another root type throws
      // ClassCastException even after all seven lookups succeed.
      return new FragmentNodeTimeStatisticsBinding((CoordinatorLayout) rootView, appbar, breadcrumbs,
          content, intervalPicker, toolbar, userPicker, viewpager);
    }
    // getResourceName converts the int ID to a package:id/entry string, e.g. ending in
    // id/viewpager, so the message names the layout view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
