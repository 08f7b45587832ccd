/*
 * Binds the fragment_timetrackings layout to typed fields so callers reach its six child views
 * without repeated lookups. Callers either inflate the layout, which then calls bind, or call bind
 * on a root that is already inflated. bind looks up each view by id and throws with the name of
 * the first one it cannot find. Otherwise it builds an immutable holder whose getRoot returns the
 * CoordinatorLayout it was bound to.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.fendatro.R;
import com.fendatro.appbase.pickers.UserPickerView;
import com.fendatro.appbase.views.ColoredSwipeRefreshLayout;

public final class FragmentTimetrackingsBinding implements ViewBinding {
  /**
   * Returned through getRoot; bind casts the passed view to CoordinatorLayout, so a layout whose
   * root is another type fails with ClassCastException after every lookup has succeeded.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Separate from viewpager below; each pager is found by its own id, so the layout needs two
   * distinct ids for them.
   */
  @NonNull
  public final ViewPager2 headerViewpager;

  @NonNull
  public final ColoredSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final UserPickerView userPicker;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentTimetrackingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ViewPager2 headerViewpager,
      @NonNull ColoredSwipeRefreshLayout swipeRefreshLayout, @NonNull MaterialToolbar toolbar,
      @NonNull UserPickerView userPicker, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.headerViewpager = headerViewpager;
    this.swipeRefreshLayout = swipeRefreshLayout;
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
  public static FragmentTimetrackingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimetrackingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so the parent only supplies layout parameters.
    // Attaching is done by hand below so that bind receives the new root and not the parent, which
    // is what inflate returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_timetrackings, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, or addView is called
    // on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimetrackingsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still
    // holding the id that failed. For example, if appbar and headerViewpager are found but
    // swipe_refresh_layout is not, id is R.id.swipe_refresh_layout at the break and the message
    // names that view.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.header_viewpager;
      ViewPager2 headerViewpager = ViewBindings.findChildViewById(rootView, id);
      if (headerViewpager == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      ColoredSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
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

      return new FragmentTimetrackingsBinding((CoordinatorLayout) rootView, appbar,
          headerViewpager, swipeRefreshLayout, toolbar, userPicker, viewpager);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry, and
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
