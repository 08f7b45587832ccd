/*
 * Holds typed references to the views of the absence calendars screen layout, whose root is a
 * CoordinatorLayout. inflate builds the view tree and passes its root to bind. bind looks up
 * eleven required children in a fixed order and fails on the first one that is absent. The busy
 * indicator is kept as its own nested binding rather than as a plain view. Every field is final,
 * so a binding keeps the views found at bind time.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fendatro.R;
import com.fendatro.commons.appbase.databinding.BusyIndicatorOverlayBinding;

public final class FragmentAbsencecalendarsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextInputLayout absenceWrapper;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btContinue;

  /**
   * Holds the nested binding for the included busy indicator layout, not the included root view
   * itself; its inner views are reached through that binding.
   */
  @NonNull
  public final BusyIndicatorOverlayBinding busyIndicator;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final LinearLayout newRequestCard;

  @NonNull
  public final TextInputEditText newRequestRange;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentAbsencecalendarsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextInputLayout absenceWrapper, @NonNull AppBarLayout appbar,
      @NonNull Button btCancel, @NonNull Button btContinue,
      @NonNull BusyIndicatorOverlayBinding busyIndicator, @NonNull FloatingActionButton fab,
      @NonNull FragmentContainerView fragmentContainer, @NonNull LinearLayout newRequestCard,
      @NonNull TextInputEditText newRequestRange, @NonNull TabLayout tabs,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.absenceWrapper = absenceWrapper;
    this.appbar = appbar;
    this.btCancel = btCancel;
    this.btContinue = btContinue;
    this.busyIndicator = busyIndicator;
    this.fab = fab;
    this.fragmentContainer = fragmentContainer;
    this.newRequestCard = newRequestCard;
    this.newRequestRange = newRequestRange;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbsencecalendarsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no parent-derived layout params and is not
    // attached, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbsencecalendarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the root is added by addView below only when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_absencecalendars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbsencecalendarsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical id order, and each one assigns id before searching. When a view
    // is absent, the break carries that view's id to the error path. With every view present,
    // control reaches the return and the error path is skipped.
    missingId: {
      id = R.id.absence_wrapper;
      TextInputLayout absenceWrapper = ViewBindings.findChildViewById(rootView, id);
      if (absenceWrapper == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bt_cancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_continue;
      Button btContinue = ViewBindings.findChildViewById(rootView, id);
      if (btContinue == null) {
        break missingId;
      }

      id = R.id.busy_indicator;
      // The include is fetched as a plain View because the field stores a binding built from it,
      // and the null check must pass before that view is wrapped.
      View busyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (busyIndicator == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested bind always receives a non-null view;
      // lookups inside the included layout are left to that class.
      BusyIndicatorOverlayBinding busyIndicatorBinding = BusyIndicatorOverlayBinding.bind(busyIndicator);

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.new_request_card;
      LinearLayout newRequestCard = ViewBindings.findChildViewById(rootView, id);
      if (newRequestCard == null) {
        break missingId;
      }

      id = R.id.new_request_range;
      TextInputEditText newRequestRange = ViewBindings.findChildViewById(rootView, id);
      if (newRequestRange == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root, and arguments must follow the constructor's
      // parameter order, since the two Button arguments could be swapped without a compile error.
      return new FragmentAbsencecalendarsBinding((CoordinatorLayout) rootView, absenceWrapper,
          appbar, btCancel, btContinue, busyIndicatorBinding, fab, fragmentContainer,
          newRequestCard, newRequestRange, tabs, toolbar);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, ending
    // in id/fab when the fab is absent, so the NullPointerException message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
