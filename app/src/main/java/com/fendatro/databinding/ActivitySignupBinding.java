/*
 * Gives typed access to the signup screen's views. inflate loads the layout and hands its
 * FrameLayout root to bind, which looks up the agreement checkbox and its error text, the signup
 * button, the busy overlay, the company, email, first name and last name fields with their
 * wrapping layouts, and the card. All thirteen lookups must return a view, and the first missing
 * one makes bind throw, so a partly filled binding is never returned.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fendatro.R;
import com.fendatro.commons.appbase.databinding.BusyIndicatorOverlayBinding;

public final class ActivitySignupBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. It is private, so callers reach it only through that
   * method.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A text view separate from the checkbox, so both agreement_error and cb_agreement must exist in
   * the layout.
   */
  @NonNull
  public final TextView agreementError;

  @NonNull
  public final Button btSignup;

  @NonNull
  public final BusyIndicatorOverlayBinding busyIndicator;

  @NonNull
  public final CheckBox cbAgreement;

  /**
   * Input fields come in pairs, each with a TextInputLayout wrapper, such as company and
   * companyWrapper. Each half of a pair has its own id and its own lookup.
   */
  @NonNull
  public final TextInputEditText company;

  @NonNull
  public final TextInputLayout companyWrapper;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailWrapper;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputLayout firstNameWrapper;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextInputLayout lastNameWrapper;

  @NonNull
  public final MaterialCardView signupCard;

  /**
   * Only bind calls this, after every lookup returned a non-null view.
   */
  private ActivitySignupBinding(@NonNull FrameLayout rootView, @NonNull TextView agreementError,
      @NonNull Button btSignup, @NonNull BusyIndicatorOverlayBinding busyIndicator,
      @NonNull CheckBox cbAgreement, @NonNull TextInputEditText company,
      @NonNull TextInputLayout companyWrapper, @NonNull TextInputEditText email,
      @NonNull TextInputLayout emailWrapper, @NonNull TextInputEditText firstName,
      @NonNull TextInputLayout firstNameWrapper, @NonNull TextInputEditText lastName,
      @NonNull TextInputLayout lastNameWrapper, @NonNull MaterialCardView signupCard) {
    this.rootView = rootView;
    this.agreementError = agreementError;
    this.btSignup = btSignup;
    this.busyIndicator = busyIndicator;
    this.cbAgreement = cbAgreement;
    this.company = company;
    this.companyWrapper = companyWrapper;
    this.email = email;
    this.emailWrapper = emailWrapper;
    this.firstName = firstName;
    this.firstNameWrapper = firstNameWrapper;
    this.lastName = lastName;
    this.lastNameWrapper = lastNameWrapper;
    this.signupCard = signupCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root, not the parent, is what bind receives. attachToParent
    // true requires a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignupBinding bind(@NonNull View rootView) {
    int id;
    // The order of checks decides which id the error names when several views are absent. With
    // both email and signup_card missing, email is checked first, so the message names email.
    missingId: {
      id = R.id.agreement_error;
      TextView agreementError = ViewBindings.findChildViewById(rootView, id);
      if (agreementError == null) {
        break missingId;
      }

      id = R.id.bt_signup;
      Button btSignup = ViewBindings.findChildViewById(rootView, id);
      if (btSignup == null) {
        break missingId;
      }

      id = R.id.busy_indicator;
      View busyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (busyIndicator == null) {
        break missingId;
      }
      // The overlay binding is built as soon as its view is found. If this call throws, no later
      // id is checked.
      BusyIndicatorOverlayBinding binding_busyIndicator = BusyIndicatorOverlayBinding.bind(busyIndicator);

      id = R.id.cb_agreement;
      CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.company;
      TextInputEditText company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.company_wrapper;
      TextInputLayout companyWrapper = ViewBindings.findChildViewById(rootView, id);
      if (companyWrapper == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_wrapper;
      TextInputLayout emailWrapper = ViewBindings.findChildViewById(rootView, id);
      if (emailWrapper == null) {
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

      id = R.id.signup_card;
      MaterialCardView signupCard = ViewBindings.findChildViewById(rootView, id);
      if (signupCard == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout, otherwise ClassCastException is thrown
      // after all the lookups passed.
      return new ActivitySignupBinding((FrameLayout) rootView, agreementError, btSignup,
          binding_busyIndicator, cbAgreement, company, companyWrapper, email, emailWrapper,
          firstName, firstNameWrapper, lastName, lastNameWrapper, signupCard);
    }
    // The resource name of the id that failed goes into the message. A NullPointerException is
    // thrown rather than a null return, so callers never receive a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
