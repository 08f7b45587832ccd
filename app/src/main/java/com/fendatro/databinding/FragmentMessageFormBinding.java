/*
 * Gives typed access to the message form layout: its app bar and toolbar, the recipient and
 * message text fields, the subdepartments checkbox and the action button. inflate builds the view
 * tree and calls bind. bind finds all six children by id and either returns a fully populated
 * instance or throws, naming the first view it could not find. The public final fields are set
 * once by the private constructor and never change afterwards.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.fendatro.R;

/**
 * Typed references to the views of R.layout.fragment_message_form; bind() fails unless every one is
 * present.
 */
public final class FragmentMessageFormBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btAction;

  @NonNull
  public final CheckBox cbSubdepartments;

  @NonNull
  public final TextInputEditText message;

  @NonNull
  public final TextInputEditText recipient;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that only bind can create an instance, and only after every lookup has succeeded.
   */
  private FragmentMessageFormBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btAction, @NonNull CheckBox cbSubdepartments,
      @NonNull TextInputEditText message, @NonNull TextInputEditText recipient,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btAction = btAction;
    this.cbSubdepartments = cbSubdepartments;
    this.message = message;
    this.recipient = recipient;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: the returned root is detached and has no layout params taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so layout params still come from parent, while attaching stays
    // under this method's control. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_message_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageFormBinding bind(@NonNull View rootView) {
    int id;
    // The order of these lookups decides which id the exception reports when several views are
    // absent. With both message and toolbar missing, message is named, because it is checked
    // first.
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

      id = R.id.cb_subdepartments;
      CheckBox cbSubdepartments = ViewBindings.findChildViewById(rootView, id);
      if (cbSubdepartments == null) {
        break missingId;
      }

      // message and recipient have the same type, TextInputEditText, so only their ids tell them
      // apart here.
      id = R.id.message;
      TextInputEditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.recipient;
      TextInputEditText recipient = ViewBindings.findChildViewById(rootView, id);
      if (recipient == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every argument is non-null at this point; the cast throws ClassCastException if the layout
      // root is not a CoordinatorLayout.
      return new FragmentMessageFormBinding((CoordinatorLayout) rootView, appbar, btAction,
          cbSubdepartments, message, recipient, toolbar);
    }
    // Reached only through a break, so id still holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
