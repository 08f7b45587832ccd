/*
 * Binds the widget out-of-order layout, whose root LinearLayout doubles as the outOfOrder field
 * while the message and title texts are looked up by ID beneath it. inflate builds the tree from
 * the layout resource and hands it to bind. bind returns a binding only when both texts are found,
 * otherwise throwing with the first missing ID's name.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class LayoutAppwidgetOutOfOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout outOfOrder;

  @NonNull
  public final TextView outOfOrderMessage;

  @NonNull
  public final TextView outOfOrderTitle;

  private LayoutAppwidgetOutOfOrderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout outOfOrder, @NonNull TextView outOfOrderMessage,
      @NonNull TextView outOfOrderTitle) {
    this.rootView = rootView;
    this.outOfOrder = outOfOrder;
    this.outOfOrderMessage = outOfOrderMessage;
    this.outOfOrderTitle = outOfOrderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppwidgetOutOfOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppwidgetOutOfOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_appwidget_out_of_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppwidgetOutOfOrderBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before the missing-view checks; outOfOrder and getRoot then return the
    // same object.
    LinearLayout outOfOrder = (LinearLayout) rootView;

    int id;
    missingId: {
      // The message text is checked before the title, so when both are absent the exception names
      // out_of_order_message.
      id = R.id.out_of_order_message;
      TextView outOfOrderMessage = ViewBindings.findChildViewById(rootView, id);
      if (outOfOrderMessage == null) {
        break missingId;
      }

      id = R.id.out_of_order_title;
      TextView outOfOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (outOfOrderTitle == null) {
        break missingId;
      }

      return new LayoutAppwidgetOutOfOrderBinding((LinearLayout) rootView, outOfOrder,
          outOfOrderMessage, outOfOrderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
