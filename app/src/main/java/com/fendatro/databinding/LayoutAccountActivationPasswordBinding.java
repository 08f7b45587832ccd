/*
 * Binds the account-activation password layout to typed references. inflate turns the layout
 * resource into a view tree and passes it to bind. bind looks up the password field, its wrapper
 * and the policy rules list beneath that root, and the private constructor stores them in final
 * fields. Callers use getRoot to place the tree and the public fields to read or change the views.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fendatro.R;

public final class LayoutAccountActivationPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordWrapper;

  @NonNull
  public final RecyclerView policyRules;

  private LayoutAccountActivationPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText password, @NonNull TextInputLayout passwordWrapper,
      @NonNull RecyclerView policyRules) {
    this.rootView = rootView;
    this.password = password;
    this.passwordWrapper = passwordWrapper;
    this.policyRules = policyRules;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccountActivationPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccountActivationPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from the parent's
    // layout parameters without adding it; attaching happens only on request below, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.layout_account_activation_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccountActivationPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so any break out of this block leaves id
    // naming the first missing view, which the code after the block turns into the exception
    // message.
    missingId: {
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

      id = R.id.policy_rules;
      RecyclerView policyRules = ViewBindings.findChildViewById(rootView, id);
      if (policyRules == null) {
        break missingId;
      }

      return new LayoutAccountActivationPasswordBinding((LinearLayout) rootView, password,
          passwordWrapper, policyRules);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
