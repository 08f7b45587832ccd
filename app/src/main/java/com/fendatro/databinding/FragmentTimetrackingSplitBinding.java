/*
 * Gives typed access to the views of the split layout: an app bar, a toolbar, an action button, a
 * scroll view, and four text inputs (split time, timeframe start, timeframe end and user), each
 * paired with its TextInputLayout wrapper. An instance comes from inflate, which inflates
 * R.layout.fragment_timetracking_split and forwards the root to bind, or from calling bind on an
 * existing tree. bind requires all twelve looked-up views and a CoordinatorLayout root. The first
 * missing id is reported by resource name in a NullPointerException.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fendatro.R;

public final class FragmentTimetrackingSplitBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is set by casting the view passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btAction;

  /**
   * The same object as rootView. bind assigns it from the root rather than searching for it.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Paired with splitTimeWrapper. The two are looked up independently, so each is a separate way
   * for bind to fail.
   */
  @NonNull
  public final TextInputEditText splitTime;

  @NonNull
  public final TextInputLayout splitTimeWrapper;

  @NonNull
  public final TextInputEditText timeframeEnd;

  @NonNull
  public final TextInputLayout timeframeEndWrapper;

  @NonNull
  public final TextInputEditText timeframeStart;

  @NonNull
  public final TextInputLayout timeframeStartWrapper;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextInputEditText user;

  @NonNull
  public final TextInputLayout userWrapper;

  /**
   * Private, so bind is the only way in. By the time this runs, every argument has already been
   * checked for null.
   */
  private FragmentTimetrackingSplitBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btAction,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull NestedScrollView scrollView,
      @NonNull TextInputEditText splitTime, @NonNull TextInputLayout splitTimeWrapper,
      @NonNull TextInputEditText timeframeEnd, @NonNull TextInputLayout timeframeEndWrapper,
      @NonNull TextInputEditText timeframeStart, @NonNull TextInputLayout timeframeStartWrapper,
      @NonNull MaterialToolbar toolbar, @NonNull TextInputEditText user,
      @NonNull TextInputLayout userWrapper) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btAction = btAction;
    this.coordinatorLayout = coordinatorLayout;
    this.scrollView = scrollView;
    this.splitTime = splitTime;
    this.splitTimeWrapper = splitTimeWrapper;
    this.timeframeEnd = timeframeEnd;
    this.timeframeEndWrapper = timeframeEndWrapper;
    this.timeframeStart = timeframeStart;
    this.timeframeStartWrapper = timeframeStartWrapper;
    this.toolbar = toolbar;
    this.user = user;
    this.userWrapper = userWrapper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout root, the same object held in coordinatorLayout.
    return rootView;
  }

  @NonNull
  public static FragmentTimetrackingSplitBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without layout params taken from a container. The caller adds
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimetrackingSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attach is always false, so the returned view is the
    // layout root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.fragment_timetracking_split, parent, false);
    // parent must not be null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimetrackingSplitBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with id set to that view's resource id.
    int id;
    // Each break leaves this block with id still holding the id whose lookup returned null. The
    // only normal exit is the return at its end.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bt_action;
      Button btAction = ViewBindings.findChildViewById(rootView, id);
      if (btAction == null) {
        break missingId;
      }

      // Cast rather than looked up, so it does not change id and cannot reach the missing-view
      // path. A root of another class throws ClassCastException here.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The found view is cast through findChildViewById's generic return, so a view with this id
      // but the wrong type fails with ClassCastException instead of the missing-view error.
      id = R.id.split_time;
      TextInputEditText splitTime = ViewBindings.findChildViewById(rootView, id);
      if (splitTime == null) {
        break missingId;
      }

      id = R.id.split_time_wrapper;
      TextInputLayout splitTimeWrapper = ViewBindings.findChildViewById(rootView, id);
      if (splitTimeWrapper == null) {
        break missingId;
      }

      id = R.id.timeframe_end;
      TextInputEditText timeframeEnd = ViewBindings.findChildViewById(rootView, id);
      if (timeframeEnd == null) {
        break missingId;
      }

      id = R.id.timeframe_end_wrapper;
      TextInputLayout timeframeEndWrapper = ViewBindings.findChildViewById(rootView, id);
      if (timeframeEndWrapper == null) {
        break missingId;
      }

      id = R.id.timeframe_start;
      TextInputEditText timeframeStart = ViewBindings.findChildViewById(rootView, id);
      if (timeframeStart == null) {
        break missingId;
      }

      id = R.id.timeframe_start_wrapper;
      TextInputLayout timeframeStartWrapper = ViewBindings.findChildViewById(rootView, id);
      if (timeframeStartWrapper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user;
      TextInputEditText user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      id = R.id.user_wrapper;
      TextInputLayout userWrapper = ViewBindings.findChildViewById(rootView, id);
      if (userWrapper == null) {
        break missingId;
      }

      // Every local is non-null at this point. rootView is cast again for the private root field.
      return new FragmentTimetrackingSplitBinding((CoordinatorLayout) rootView, appbar, btAction,
          coordinatorLayout, scrollView, splitTime, splitTimeWrapper, timeframeEnd,
          timeframeEndWrapper, timeframeStart, timeframeStartWrapper, toolbar, user, userWrapper);
    }
    // For example, if appbar and bt_action are present but scroll_view is absent, id is
    // R.id.scroll_view. The coordinatorLayout cast between those steps never touches id, so the
    // report names the right view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
