/*
 * Binds the account-activation role layout: a radio group of role choices, six radio buttons and a
 * title text, found by ID beneath an inflated or supplied root. inflate builds the tree from the
 * layout resource and hands it to bind. bind checks every lookup in a fixed order and either
 * returns a binding with all eight view fields set or throws naming the first absent ID. The
 * fields are final and set only by the private constructor, so each binding stays tied to one view
 * tree.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class LayoutAccountActivationRoleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup role;

  @NonNull
  public final RadioButton roleExAssistant;

  @NonNull
  public final RadioButton roleHr;

  @NonNull
  public final RadioButton roleIt;

  @NonNull
  public final RadioButton roleManager;

  @NonNull
  public final RadioButton roleOther;

  @NonNull
  public final RadioButton rolePm;

  @NonNull
  public final TextView title;

  private LayoutAccountActivationRoleBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup role, @NonNull RadioButton roleExAssistant, @NonNull RadioButton roleHr,
      @NonNull RadioButton roleIt, @NonNull RadioButton roleManager, @NonNull RadioButton roleOther,
      @NonNull RadioButton rolePm, @NonNull TextView title) {
    this.rootView = rootView;
    this.role = role;
    this.roleExAssistant = roleExAssistant;
    this.roleHr = roleHr;
    this.roleIt = roleIt;
    this.roleManager = roleManager;
    this.roleOther = roleOther;
    this.rolePm = rolePm;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccountActivationRoleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the root gets default layout parameters until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccountActivationRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_account_activation_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccountActivationRoleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order role, role_ex_assistant, role_hr, role_it, role_manager,
    // role_other, role_pm, title; if, say, role_hr and title are both absent, checking stops at
    // role_hr and only that ID appears in the exception.
    missingId: {
      id = R.id.role;
      RadioGroup role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.role_ex_assistant;
      RadioButton roleExAssistant = ViewBindings.findChildViewById(rootView, id);
      if (roleExAssistant == null) {
        break missingId;
      }

      id = R.id.role_hr;
      RadioButton roleHr = ViewBindings.findChildViewById(rootView, id);
      if (roleHr == null) {
        break missingId;
      }

      id = R.id.role_it;
      RadioButton roleIt = ViewBindings.findChildViewById(rootView, id);
      if (roleIt == null) {
        break missingId;
      }

      id = R.id.role_manager;
      RadioButton roleManager = ViewBindings.findChildViewById(rootView, id);
      if (roleManager == null) {
        break missingId;
      }

      id = R.id.role_other;
      RadioButton roleOther = ViewBindings.findChildViewById(rootView, id);
      if (roleOther == null) {
        break missingId;
      }

      id = R.id.role_pm;
      RadioButton rolePm = ViewBindings.findChildViewById(rootView, id);
      if (rolePm == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutAccountActivationRoleBinding((LinearLayout) rootView, role, roleExAssistant,
          roleHr, roleIt, roleManager, roleOther, rolePm, title);
    }
    // getResourceName turns the numeric ID into its package-qualified resource name, so the
    // NullPointerException below carries a readable name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
