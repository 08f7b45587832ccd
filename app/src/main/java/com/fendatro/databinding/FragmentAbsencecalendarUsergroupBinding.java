/*
 * Binds the user-group absence calendar layout: a LinearLayout root holding a toggle image, a
 * list-state indicator, a ColoredSwipeRefreshLayout, a UserNameOverlayRecyclerView and a
 * ViewPager2. inflate produces the root from the layout resource and passes it to bind, which
 * resolves each of the five children by ID before constructing the holder, so no field is ever
 * null. The indicator here is a ListStateIndicatorView, unlike the plain TextView with the same ID
 * in the user page binding.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fendatro.R;
import com.fendatro.appbase.views.ColoredSwipeRefreshLayout;
import com.fendatro.appbase.views.ListStateIndicatorView;
import com.fendatro.leavemanagement.usergroupcalendars.UserNameOverlayRecyclerView;

public final class FragmentAbsencecalendarUsergroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btToggleUsernames;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  @NonNull
  public final ColoredSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final UserNameOverlayRecyclerView userListview;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentAbsencecalendarUsergroupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btToggleUsernames,
      @NonNull ListStateIndicatorView emptyListIndicator,
      @NonNull ColoredSwipeRefreshLayout swipeRefreshLayout,
      @NonNull UserNameOverlayRecyclerView userListview, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btToggleUsernames = btToggleUsernames;
    this.emptyListIndicator = emptyListIndicator;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.userListview = userListview;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbsencecalendarUsergroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbsencecalendarUsergroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent to the inflater while attaching manually keeps the returned view as this
    // layout's root; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_absencecalendar_usergroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbsencecalendarUsergroupBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Children are searched in the order bt_toggle_usernames, empty_list_indicator,
    // swipe_refresh_layout, user_listview, view_pager, so only the first missing one is ever
    // reported.
    missingId: {
      id = R.id.bt_toggle_usernames;
      ImageView btToggleUsernames = ViewBindings.findChildViewById(rootView, id);
      if (btToggleUsernames == null) {
        break missingId;
      }

      id = R.id.empty_list_indicator;
      ListStateIndicatorView emptyListIndicator = ViewBindings.findChildViewById(rootView, id);
      if (emptyListIndicator == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // Each lookup's target type comes from the field; if the view with this ID is of another
      // class, the assignment throws ClassCastException rather than reaching the missing-view
      // path.
      ColoredSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.user_listview;
      UserNameOverlayRecyclerView userListview = ViewBindings.findChildViewById(rootView, id);
      if (userListview == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The LinearLayout cast is the only check on the root itself and happens after all five
      // lookups.
      return new FragmentAbsencecalendarUsergroupBinding((LinearLayout) rootView, btToggleUsernames,
          emptyListIndicator, swipeRefreshLayout, userListview, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
