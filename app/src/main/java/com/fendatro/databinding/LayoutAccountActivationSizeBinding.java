/*
 * Binds the account-activation size layout, exposing a radio group and six radio buttons found by
 * ID beneath the root. inflate reads the layout resource and passes the tree to bind. bind
 * resolves the group first and then size1 through size6 in order. It returns a binding only when
 * all seven are present and otherwise throws with the name of the first ID not found.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class LayoutAccountActivationSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup size;

  @NonNull
  public final RadioButton size1;

  @NonNull
  public final RadioButton size2;

  @NonNull
  public final RadioButton size3;

  @NonNull
  public final RadioButton size4;

  @NonNull
  public final RadioButton size5;

  @NonNull
  public final RadioButton size6;

  /**
   * Private, so instances come only from inflate or bind, which check every argument for null
   * before calling it.
   */
  private LayoutAccountActivationSizeBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup size, @NonNull RadioButton size1, @NonNull RadioButton size2,
      @NonNull RadioButton size3, @NonNull RadioButton size4, @NonNull RadioButton size5,
      @NonNull RadioButton size6) {
    this.rootView = rootView;
    this.size = size;
    this.size1 = size1;
    this.size2 = size2;
    this.size3 = size3;
    this.size4 = size4;
    this.size5 = size5;
    this.size6 = size6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccountActivationSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccountActivationSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_account_activation_size, parent, false);
    // When attachToParent is true, the root is added as the last child of parent; a null parent
    // with true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccountActivationSizeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.size;
      RadioGroup size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.size1;
      RadioButton size1 = ViewBindings.findChildViewById(rootView, id);
      if (size1 == null) {
        break missingId;
      }

      id = R.id.size2;
      RadioButton size2 = ViewBindings.findChildViewById(rootView, id);
      if (size2 == null) {
        break missingId;
      }

      id = R.id.size3;
      RadioButton size3 = ViewBindings.findChildViewById(rootView, id);
      if (size3 == null) {
        break missingId;
      }

      id = R.id.size4;
      RadioButton size4 = ViewBindings.findChildViewById(rootView, id);
      if (size4 == null) {
        break missingId;
      }

      id = R.id.size5;
      RadioButton size5 = ViewBindings.findChildViewById(rootView, id);
      if (size5 == null) {
        break missingId;
      }

      id = R.id.size6;
      RadioButton size6 = ViewBindings.findChildViewById(rootView, id);
      if (size6 == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root cast to LinearLayout throws
      // ClassCastException if the supplied view has another type.
      return new LayoutAccountActivationSizeBinding((LinearLayout) rootView, size, size1, size2,
          size3, size4, size5, size6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name, so a missing size4 yields the
    // prefix followed by the app's qualified name for that ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
