/*
 * Binds the fragment_user_details layout to typed fields: the profile header views, the warning
 * and absence cards, three fragment container slots, and the scrolling and refresh containers.
 * inflate inflates the layout without attaching it, optionally adds it to a parent, and hands the
 * root to bind. bind finds each view by id in a fixed order and stops at the first one that is
 * absent. It then throws a NullPointerException naming that id, so callers get either a fully
 * populated binding or no binding at all. Every field is final and non-null once construction
 * succeeds, and the holder never changes the views it references.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.fendatro.R;
import com.fendatro.appbase.views.ColoredSwipeRefreshLayout;
import com.fendatro.views.NoFocusScrollingNestedScrollView;

/**
 * Instances are immutable and hold only view references, so a binding stays valid exactly as long
 * as the view tree it was bound to.
 */
public final class FragmentUserDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView absencesFragmentContainer;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView avatar;

  /**
   * btCall and btCall2 are two distinct TextViews with ids bt_call and bt_call2; bind requires
   * both, so the layout must declare both.
   */
  @NonNull
  public final TextView btCall;

  @NonNull
  public final TextView btCall2;

  @NonNull
  public final ImageView btChangeProfileImage;

  @NonNull
  public final TextView btEmail;

  @NonNull
  public final TextView btMessage;

  /**
   * Same object as rootView: bind assigns it from the root by cast, not by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final MaterialCardView coretimeViolation;

  @NonNull
  public final TextView coretimeViolationLabel;

  @NonNull
  public final MaterialCardView currentAbsences;

  @NonNull
  public final TextView currentAbsencesLeavenote;

  @NonNull
  public final LinearLayout currentAbsencesList;

  @NonNull
  public final TextView currentAbsencesTitle;

  @NonNull
  public final FrameLayout currentTimetrackingContainer;

  @NonNull
  public final TextView department;

  @NonNull
  public final MaterialCardView maxTimeExceeded;

  @NonNull
  public final TextView maxTimeExceededLabel;

  @NonNull
  public final TextView name;

  @NonNull
  public final NoFocusScrollingNestedScrollView scrollView;

  @NonNull
  public final ColoredSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView teams;

  @NonNull
  public final FragmentContainerView timeplanningsFragmentContainer;

  @NonNull
  public final FragmentContainerView timetrackingsFragmentContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The argument order in bind must match this parameter list exactly. Many parameters
   * share the TextView or MaterialCardView type, so a reordering would still compile but assign
   * views to the wrong fields.
   */
  private FragmentUserDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView absencesFragmentContainer, @NonNull AppBarLayout appbar,
      @NonNull ImageView avatar, @NonNull TextView btCall, @NonNull TextView btCall2,
      @NonNull ImageView btChangeProfileImage, @NonNull TextView btEmail,
      @NonNull TextView btMessage, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull MaterialCardView coretimeViolation, @NonNull TextView coretimeViolationLabel,
      @NonNull MaterialCardView currentAbsences, @NonNull TextView currentAbsencesLeavenote,
      @NonNull LinearLayout currentAbsencesList, @NonNull TextView currentAbsencesTitle,
      @NonNull FrameLayout currentTimetrackingContainer, @NonNull TextView department,
      @NonNull MaterialCardView maxTimeExceeded, @NonNull TextView maxTimeExceededLabel,
      @NonNull TextView name, @NonNull NoFocusScrollingNestedScrollView scrollView,
      @NonNull ColoredSwipeRefreshLayout swipeRefreshLayout, @NonNull TextView teams,
      @NonNull FragmentContainerView timeplanningsFragmentContainer,
      @NonNull FragmentContainerView timetrackingsFragmentContainer,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.absencesFragmentContainer = absencesFragmentContainer;
    this.appbar = appbar;
    this.avatar = avatar;
    this.btCall = btCall;
    this.btCall2 = btCall2;
    this.btChangeProfileImage = btChangeProfileImage;
    this.btEmail = btEmail;
    this.btMessage = btMessage;
    this.coordinatorLayout = coordinatorLayout;
    this.coretimeViolation = coretimeViolation;
    this.coretimeViolationLabel = coretimeViolationLabel;
    this.currentAbsences = currentAbsences;
    this.currentAbsencesLeavenote = currentAbsencesLeavenote;
    this.currentAbsencesList = currentAbsencesList;
    this.currentAbsencesTitle = currentAbsencesTitle;
    this.currentTimetrackingContainer = currentTimetrackingContainer;
    this.department = department;
    this.maxTimeExceeded = maxTimeExceeded;
    this.maxTimeExceededLabel = maxTimeExceededLabel;
    this.name = name;
    this.scrollView = scrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.teams = teams;
    this.timeplanningsFragmentContainer = timeplanningsFragmentContainer;
    this.timetrackingsFragmentContainer = timetrackingsFragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout parameters and the
    // call returns the new root. Attaching to the parent is done separately below.
    View root = inflater.inflate(R.layout.fragment_user_details, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, or addView is called
    // on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserDetailsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump to the error path with id still set to the
    // lookup that failed. For example, if the first seven views are found but bt_message is not,
    // id holds R.id.bt_message at the break and the message names that id.
    missingId: {
      // Lookups run in the order written and stop at the first miss, so a single call reports only
      // one missing view even when several are absent.
      id = R.id.absences_fragment_container;
      FragmentContainerView absencesFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (absencesFragmentContainer == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bt_call;
      TextView btCall = ViewBindings.findChildViewById(rootView, id);
      if (btCall == null) {
        break missingId;
      }

      id = R.id.bt_call2;
      TextView btCall2 = ViewBindings.findChildViewById(rootView, id);
      if (btCall2 == null) {
        break missingId;
      }

      id = R.id.bt_change_profile_image;
      ImageView btChangeProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (btChangeProfileImage == null) {
        break missingId;
      }

      id = R.id.bt_email;
      TextView btEmail = ViewBindings.findChildViewById(rootView, id);
      if (btEmail == null) {
        break missingId;
      }

      id = R.id.bt_message;
      TextView btMessage = ViewBindings.findChildViewById(rootView, id);
      if (btMessage == null) {
        break missingId;
      }

      // No lookup here because the root itself is this view, so id is not updated and no null
      // check is needed. The cast runs before the remaining lookups, so a root of another type
      // fails with ClassCastException even if later views are also missing.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.coretime_violation;
      MaterialCardView coretimeViolation = ViewBindings.findChildViewById(rootView, id);
      if (coretimeViolation == null) {
        break missingId;
      }

      id = R.id.coretime_violation_label;
      TextView coretimeViolationLabel = ViewBindings.findChildViewById(rootView, id);
      if (coretimeViolationLabel == null) {
        break missingId;
      }

      id = R.id.current_absences;
      MaterialCardView currentAbsences = ViewBindings.findChildViewById(rootView, id);
      if (currentAbsences == null) {
        break missingId;
      }

      id = R.id.current_absences_leavenote;
      TextView currentAbsencesLeavenote = ViewBindings.findChildViewById(rootView, id);
      if (currentAbsencesLeavenote == null) {
        break missingId;
      }

      id = R.id.current_absences_list;
      LinearLayout currentAbsencesList = ViewBindings.findChildViewById(rootView, id);
      if (currentAbsencesList == null) {
        break missingId;
      }

      id = R.id.current_absences_title;
      TextView currentAbsencesTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentAbsencesTitle == null) {
        break missingId;
      }

      id = R.id.current_timetracking_container;
      FrameLayout currentTimetrackingContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentTimetrackingContainer == null) {
        break missingId;
      }

      id = R.id.department;
      TextView department = ViewBindings.findChildViewById(rootView, id);
      if (department == null) {
        break missingId;
      }

      id = R.id.max_time_exceeded;
      MaterialCardView maxTimeExceeded = ViewBindings.findChildViewById(rootView, id);
      if (maxTimeExceeded == null) {
        break missingId;
      }

      id = R.id.max_time_exceeded_label;
      TextView maxTimeExceededLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxTimeExceededLabel == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NoFocusScrollingNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      ColoredSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.teams;
      TextView teams = ViewBindings.findChildViewById(rootView, id);
      if (teams == null) {
        break missingId;
      }

      id = R.id.timeplannings_fragment_container;
      FragmentContainerView timeplanningsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeplanningsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.timetrackings_fragment_container;
      FragmentContainerView timetrackingsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (timetrackingsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast a second time here; both casts yield the same object, so the rootView and
      // coordinatorLayout fields reference one view.
      return new FragmentUserDetailsBinding((CoordinatorLayout) rootView,
          absencesFragmentContainer, appbar, avatar, btCall, btCall2, btChangeProfileImage, btEmail,
          btMessage, coordinatorLayout, coretimeViolation, coretimeViolationLabel, currentAbsences,
          currentAbsencesLeavenote, currentAbsencesList, currentAbsencesTitle,
          currentTimetrackingContainer, department, maxTimeExceeded, maxTimeExceededLabel, name,
          scrollView, swipeRefreshLayout, teams, timeplanningsFragmentContainer,
          timetrackingsFragmentContainer, toolbar);
    }
    // getResourceName turns the int id into a name of the form package:id/entry for the message;
    // it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
