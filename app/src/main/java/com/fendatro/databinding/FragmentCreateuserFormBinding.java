/*
 * Gives typed access to the create-user form layout: a CoordinatorLayout root and 31 named views.
 * Eleven of those views are TextInputEditText fields, and each is paired by name with a
 * TextInputLayout field ending in Wrapper. The inflate overloads build the tree and pass it to
 * bind, and bind can also be called on a tree inflated elsewhere. bind looks up every view and
 * calls the private constructor only when all are present, so a returned binding has every final
 * field set to a non-null view. If any view is absent, bind throws an exception that names the
 * first absent ID.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fendatro.R;

public final class FragmentCreateuserFormBinding implements ViewBinding {
  /**
   * Reached only through getRoot; this is the same object bind received, cast to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView absencesTitle;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btAction;

  /**
   * Each edit text and its Wrapper field are found by separate ID lookups, and nothing in this
   * class ties the two together beyond the shared name prefix.
   */
  @NonNull
  public final TextInputEditText department;

  @NonNull
  public final TextInputLayout departmentWrapper;

  /**
   * A MaterialCardView found like the inputs; this class never shows, hides or fills it.
   */
  @NonNull
  public final MaterialCardView emailRecommendationCard;

  @NonNull
  public final TextView employmentTitle;

  @NonNull
  public final TextInputEditText entryDate;

  @NonNull
  public final TextInputLayout entryDateWrapper;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputLayout firstNameWrapper;

  @NonNull
  public final TextInputEditText identification;

  @NonNull
  public final TextInputLayout identificationWrapper;

  @NonNull
  public final TextInputEditText initialLeaveEntitlement;

  @NonNull
  public final TextInputLayout initialLeaveEntitlementWrapper;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextInputLayout lastNameWrapper;

  /**
   * password and repeat are plain references like the other inputs; the binding neither reads
   * their text nor compares the two.
   */
  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordWrapper;

  @NonNull
  public final TextInputEditText periodicalLeaveEntitlement;

  @NonNull
  public final TextInputLayout periodicalLeaveEntitlementWrapper;

  @NonNull
  public final TextView personalDataTitle;

  /**
   * bind attaches no adapter to this RecyclerView; it only hands out the reference.
   */
  @NonNull
  public final RecyclerView policyRules;

  @NonNull
  public final TextInputEditText repeat;

  @NonNull
  public final TextInputLayout repeatWrapper;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextInputEditText workSchedule;

  @NonNull
  public final TextInputLayout workScheduleWrapper;

  @NonNull
  public final TextInputEditText workingHourBalance;

  @NonNull
  public final TextInputLayout workingHourBalanceWrapper;

  /**
   * Takes the root plus 31 views in the same alphabetical order that bind finds them. Several
   * parameters share a type, so swapping two of them would still compile. The argument order in
   * bind's return must therefore match this list field by field.
   */
  private FragmentCreateuserFormBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView absencesTitle, @NonNull AppBarLayout appbar, @NonNull Button btAction,
      @NonNull TextInputEditText department, @NonNull TextInputLayout departmentWrapper,
      @NonNull MaterialCardView emailRecommendationCard, @NonNull TextView employmentTitle,
      @NonNull TextInputEditText entryDate, @NonNull TextInputLayout entryDateWrapper,
      @NonNull TextInputEditText firstName, @NonNull TextInputLayout firstNameWrapper,
      @NonNull TextInputEditText identification,
      @NonNull TextInputLayout identificationWrapper,
      @NonNull TextInputEditText initialLeaveEntitlement,
      @NonNull TextInputLayout initialLeaveEntitlementWrapper, @NonNull TextInputEditText lastName,
      @NonNull TextInputLayout lastNameWrapper, @NonNull TextInputEditText password,
      @NonNull TextInputLayout passwordWrapper,
      @NonNull TextInputEditText periodicalLeaveEntitlement,
      @NonNull TextInputLayout periodicalLeaveEntitlementWrapper,
      @NonNull TextView personalDataTitle, @NonNull RecyclerView policyRules,
      @NonNull TextInputEditText repeat, @NonNull TextInputLayout repeatWrapper,
      @NonNull NestedScrollView scrollView, @NonNull MaterialToolbar toolbar,
      @NonNull TextInputEditText workSchedule, @NonNull TextInputLayout workScheduleWrapper,
      @NonNull TextInputEditText workingHourBalance,
      @NonNull TextInputLayout workingHourBalanceWrapper) {
    this.rootView = rootView;
    this.absencesTitle = absencesTitle;
    this.appbar = appbar;
    this.btAction = btAction;
    this.department = department;
    this.departmentWrapper = departmentWrapper;
    this.emailRecommendationCard = emailRecommendationCard;
    this.employmentTitle = employmentTitle;
    this.entryDate = entryDate;
    this.entryDateWrapper = entryDateWrapper;
    this.firstName = firstName;
    this.firstNameWrapper = firstNameWrapper;
    this.identification = identification;
    this.identificationWrapper = identificationWrapper;
    this.initialLeaveEntitlement = initialLeaveEntitlement;
    this.initialLeaveEntitlementWrapper = initialLeaveEntitlementWrapper;
    this.lastName = lastName;
    this.lastNameWrapper = lastNameWrapper;
    this.password = password;
    this.passwordWrapper = passwordWrapper;
    this.periodicalLeaveEntitlement = periodicalLeaveEntitlement;
    this.periodicalLeaveEntitlementWrapper = periodicalLeaveEntitlementWrapper;
    this.personalDataTitle = personalDataTitle;
    this.policyRules = policyRules;
    this.repeat = repeat;
    this.repeatWrapper = repeatWrapper;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.workSchedule = workSchedule;
    this.workScheduleWrapper = workScheduleWrapper;
    this.workingHourBalance = workingHourBalance;
    this.workingHourBalanceWrapper = workingHourBalanceWrapper;
  }

  /**
   * Returns the root that bind received, the same instance on every call.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is built with no parent, so its layout_*
   * attributes produce no layout parameters, and the caller must attach it.
   */
  @NonNull
  public static FragmentCreateuserFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself, so the inflater returns the form root rather than the
   * parent. Passing attachToParent true with a null parent fails at parent.addView with
   * NullPointerException, after the tree was already inflated.
   */
  @NonNull
  public static FragmentCreateuserFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_createuser_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateuserFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the error code below with id
    // still set; reaching the return at its end means all 31 lookups succeeded.
    missingId: {
      // Lookups run in alphabetical field order, so when several views are absent, the one
      // reported is the first in that order. For example, if both password and toolbar are
      // missing, the exception names password.
      id = R.id.absences_title;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. Its result is cast to the declared type on assignment, so a view with this ID but
      // a different class throws ClassCastException.
      TextView absencesTitle = ViewBindings.findChildViewById(rootView, id);
      if (absencesTitle == null) {
        break missingId;
      }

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

      id = R.id.department;
      TextInputEditText department = ViewBindings.findChildViewById(rootView, id);
      if (department == null) {
        break missingId;
      }

      // Wrapper layouts are checked as strictly as their edit texts: a tree that has department
      // but lacks department_wrapper still ends the lookup here.
      id = R.id.department_wrapper;
      TextInputLayout departmentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (departmentWrapper == null) {
        break missingId;
      }

      id = R.id.email_recommendation_card;
      MaterialCardView emailRecommendationCard = ViewBindings.findChildViewById(rootView, id);
      if (emailRecommendationCard == null) {
        break missingId;
      }

      id = R.id.employment_title;
      TextView employmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (employmentTitle == null) {
        break missingId;
      }

      id = R.id.entry_date;
      TextInputEditText entryDate = ViewBindings.findChildViewById(rootView, id);
      if (entryDate == null) {
        break missingId;
      }

      id = R.id.entry_date_wrapper;
      TextInputLayout entryDateWrapper = ViewBindings.findChildViewById(rootView, id);
      if (entryDateWrapper == null) {
        break missingId;
      }

      id = R.id.first_name;
      TextInputEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.first_name_wrapper;
      TextInputLayout firstNameWrapper = ViewBindings.findChildViewById(rootView, id);
      if (firstNameWrapper == null) {
        break missingId;
      }

      id = R.id.identification;
      TextInputEditText identification = ViewBindings.findChildViewById(rootView, id);
      if (identification == null) {
        break missingId;
      }

      id = R.id.identification_wrapper;
      TextInputLayout identificationWrapper = ViewBindings.findChildViewById(rootView, id);
      if (identificationWrapper == null) {
        break missingId;
      }

      id = R.id.initial_leave_entitlement;
      TextInputEditText initialLeaveEntitlement = ViewBindings.findChildViewById(rootView, id);
      if (initialLeaveEntitlement == null) {
        break missingId;
      }

      id = R.id.initial_leave_entitlement_wrapper;
      TextInputLayout initialLeaveEntitlementWrapper = ViewBindings.findChildViewById(rootView, id);
      if (initialLeaveEntitlementWrapper == null) {
        break missingId;
      }

      id = R.id.last_name;
      TextInputEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.last_name_wrapper;
      TextInputLayout lastNameWrapper = ViewBindings.findChildViewById(rootView, id);
      if (lastNameWrapper == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_wrapper;
      TextInputLayout passwordWrapper = ViewBindings.findChildViewById(rootView, id);
      if (passwordWrapper == null) {
        break missingId;
      }

      id = R.id.periodical_leave_entitlement;
      TextInputEditText periodicalLeaveEntitlement = ViewBindings.findChildViewById(rootView, id);
      if (periodicalLeaveEntitlement == null) {
        break missingId;
      }

      id = R.id.periodical_leave_entitlement_wrapper;
      TextInputLayout periodicalLeaveEntitlementWrapper = ViewBindings.findChildViewById(rootView, id);
      if (periodicalLeaveEntitlementWrapper == null) {
        break missingId;
      }

      id = R.id.personal_data_title;
      TextView personalDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (personalDataTitle == null) {
        break missingId;
      }

      id = R.id.policy_rules;
      RecyclerView policyRules = ViewBindings.findChildViewById(rootView, id);
      if (policyRules == null) {
        break missingId;
      }

      id = R.id.repeat;
      TextInputEditText repeat = ViewBindings.findChildViewById(rootView, id);
      if (repeat == null) {
        break missingId;
      }

      id = R.id.repeat_wrapper;
      TextInputLayout repeatWrapper = ViewBindings.findChildViewById(rootView, id);
      if (repeatWrapper == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // R.id.toolbar and R.id.appbar are the same constants the compliance report binding uses,
      // but each search stays under its own root, so the shared IDs do not reach across layouts.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.work_schedule;
      TextInputEditText workSchedule = ViewBindings.findChildViewById(rootView, id);
      if (workSchedule == null) {
        break missingId;
      }

      id = R.id.work_schedule_wrapper;
      TextInputLayout workScheduleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (workScheduleWrapper == null) {
        break missingId;
      }

      id = R.id.working_hour_balance;
      TextInputEditText workingHourBalance = ViewBindings.findChildViewById(rootView, id);
      if (workingHourBalance == null) {
        break missingId;
      }

      id = R.id.working_hour_balance_wrapper;
      TextInputLayout workingHourBalanceWrapper = ViewBindings.findChildViewById(rootView, id);
      if (workingHourBalanceWrapper == null) {
        break missingId;
      }

      // The cast assumes the root is a CoordinatorLayout; a root of another class throws
      // ClassCastException here, even after every child lookup has succeeded.
      return new FragmentCreateuserFormBinding((CoordinatorLayout) rootView, absencesTitle, appbar,
          btAction, department, departmentWrapper, emailRecommendationCard, employmentTitle,
          entryDate, entryDateWrapper, firstName, firstNameWrapper, identification,
          identificationWrapper, initialLeaveEntitlement, initialLeaveEntitlementWrapper, lastName,
          lastNameWrapper, password, passwordWrapper, periodicalLeaveEntitlement,
          periodicalLeaveEntitlementWrapper, personalDataTitle, policyRules, repeat, repeatWrapper,
          scrollView, toolbar, workSchedule, workScheduleWrapper, workingHourBalance,
          workingHourBalanceWrapper);
    }
    // Only reached through a break, so id names the missing view. getResourceName formats it as
    // package:type/entry, for example com.fendatro:id/work_schedule_wrapper when that wrapper is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null is what lets every public field be declared
    // @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
