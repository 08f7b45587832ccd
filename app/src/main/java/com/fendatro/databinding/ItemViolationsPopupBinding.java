/*
 * Binds one popup entry with a user name, a text and a warning icon under a RelativeLayout root.
 * Inflation and direct binding both end in bind. bind checks text, user_name and warning_icon in
 * that order and throws NullPointerException with the resource name of the first one missing.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class ItemViolationsPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView warningIcon;

  /**
   * Private, so the three children reach it only after bind has found each one.
   */
  private ItemViolationsPopupBinding(@NonNull RelativeLayout rootView, @NonNull TextView text,
      @NonNull TextView userName, @NonNull ImageView warningIcon) {
    this.rootView = rootView;
    this.text = text;
    this.userName = userName;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViolationsPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViolationsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is applied by addView below; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.item_violations_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViolationsPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // If both text and user_name are missing, only text is reported, because the block is left at
    // the first failure.
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.warning_icon;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      // The root cast is the last check, so a wrong root class shows up only when all three
      // children exist.
      return new ItemViolationsPopupBinding((RelativeLayout) rootView, text, userName, warningIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
