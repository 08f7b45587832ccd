/*
 * Binds the four child views of the item_message_dashboard layout, below a RelativeLayout root, to
 * public fields. inflate creates the view tree without attaching it, adds the root to the parent
 * only on request, and delegates to bind. bind checks sender_image, sender_name, text and time in
 * that order. It throws at the first one it cannot find, so a partly matching layout never yields
 * an instance.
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

/**
 * Typed references to the views of R.layout.item_message_dashboard; bind() fails unless every one
 * is present.
 */
public final class ItemMessageDashboardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView senderImage;

  @NonNull
  public final TextView senderName;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView time;

  private ItemMessageDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView senderImage, @NonNull TextView senderName, @NonNull TextView text,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.senderImage = senderImage;
    this.senderName = senderName;
    this.text = text;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is this layout's root even when it is later
    // added to parent. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_message_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageDashboardBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump straight to the error path, with id set to the lookup
    // that failed.
    missingId: {
      id = R.id.sender_image;
      ImageView senderImage = ViewBindings.findChildViewById(rootView, id);
      if (senderImage == null) {
        break missingId;
      }

      id = R.id.sender_name;
      TextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast requires the bound view to be a RelativeLayout. Any other root class throws
      // ClassCastException here.
      return new ItemMessageDashboardBinding((RelativeLayout) rootView, senderImage, senderName,
          text, time);
    }
    // The resource name turns the numeric id into a readable package:id/name string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
