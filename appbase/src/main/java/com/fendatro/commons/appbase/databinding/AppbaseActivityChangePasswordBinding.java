/*
 * Wraps the change-password layout in a binding with nine required views and a LinearLayout root.
 * inflate creates the tree from R.layout.appbase_activity_change_password and passes it to bind.
 * bind searches for the button, the three password fields with their three wrapper layouts, the
 * policy list and the toolbar, in that order. The first one not found aborts construction with an
 * exception naming its ID.
 */
package com.fendatro.commons.appbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendatro.commons.appbase.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The private constructor leaves bind as the sole factory, so every instance has all nine fields
 * set.
 */
public final class AppbaseActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btChangePassword;

  @NonNull
  public final TextInputEditText newPassword;

  @NonNull
  public final TextInputLayout newPasswordWrapper;

  @NonNull
  public final TextInputEditText oldPassword;

  @NonNull
  public final TextInputLayout oldPasswordWrapper;

  @NonNull
  public final RecyclerView policyRules;

  @NonNull
  public final TextInputEditText repeatPassword;

  @NonNull
  public final TextInputLayout repeatPasswordWrapper;

  @NonNull
  public final MaterialToolbar toolbar;

  private AppbaseActivityChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btChangePassword, @NonNull TextInputEditText newPassword, @NonNull TextInputLayout newPasswordWrapper, @NonNull TextInputEditText oldPassword, @NonNull TextInputLayout oldPasswordWrapper, @NonNull RecyclerView policyRules, @NonNull TextInputEditText repeatPassword, @NonNull TextInputLayout repeatPasswordWrapper, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btChangePassword = btChangePassword;
    this.newPassword = newPassword;
    this.newPasswordWrapper = newPasswordWrapper;
    this.oldPassword = oldPassword;
    this.oldPasswordWrapper = oldPasswordWrapper;
    this.policyRules = policyRules;
    this.repeatPassword = repeatPassword;
    this.repeatPasswordWrapper = repeatPasswordWrapper;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbaseActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbaseActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true the root is added below,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.appbase_activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbaseActivityChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Every step assigns id first, then searches, then breaks on null. The block is left early
    // only through a break, and id then identifies the missing view. For example, a layout without
    // old_password_wrapper stops at the fifth lookup, and policy_rules, repeat_password,
    // repeat_password_wrapper and toolbar are not checked.
    missingId: {
      id = R.id.bt_change_password;
      Button btChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btChangePassword == null) {
        break missingId;
      }

      id = R.id.new_password;
      TextInputEditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.new_password_wrapper;
      TextInputLayout newPasswordWrapper = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordWrapper == null) {
        break missingId;
      }

      id = R.id.old_password;
      TextInputEditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.old_password_wrapper;
      TextInputLayout oldPasswordWrapper = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordWrapper == null) {
        break missingId;
      }

      id = R.id.policy_rules;
      RecyclerView policyRules = ViewBindings.findChildViewById(rootView, id);
      if (policyRules == null) {
        break missingId;
      }

      id = R.id.repeat_password;
      TextInputEditText repeatPassword = ViewBindings.findChildViewById(rootView, id);
      if (repeatPassword == null) {
        break missingId;
      }

      id = R.id.repeat_password_wrapper;
      TextInputLayout repeatPasswordWrapper = ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordWrapper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new AppbaseActivityChangePasswordBinding((LinearLayout) rootView, btChangePassword, newPassword, newPasswordWrapper, oldPassword, oldPasswordWrapper, policyRules, repeatPassword, repeatPasswordWrapper, toolbar);
    }
    // Converts the failing int ID into its resource name, such as one ending in
    // id/old_password_wrapper for the example above, so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
