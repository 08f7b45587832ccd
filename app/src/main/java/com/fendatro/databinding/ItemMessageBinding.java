/*
 * Gives typed access to the six child views of the item_message layout and to its RelativeLayout
 * root. Both inflate overloads end in bind, which looks up each child id in a fixed order and
 * builds an instance only when all six lookups succeed. The first id that is not found ends the
 * lookups, and its resource name is reported in a NullPointerException. Callers then read the
 * public fields directly, and getRoot returns the root view.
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
 * Typed references to the views of R.layout.item_message; bind() fails unless every one is present.
 */
public final class ItemMessageBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is typed RelativeLayout because bind casts the view it is given to
   * that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btMenu;

  @NonNull
  public final TextView recipient;

  @NonNull
  public final ImageView senderImage;

  @NonNull
  public final TextView senderName;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView time;

  private ItemMessageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btMenu,
      @NonNull TextView recipient, @NonNull ImageView senderImage, @NonNull TextView senderName,
      @NonNull TextView text, @NonNull TextView time) {
    this.rootView = rootView;
    this.btMenu = btMenu;
    this.recipient = recipient;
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
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params from, so the layout_
    // attributes on the layout's root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so inflate returns the layout root
    // rather than the parent. Attaching is then done by hand. A true attachToParent therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds the id that failed. For
    // example, if recipient is absent, id equals R.id.recipient at the throw below.
    missingId: {
      id = R.id.bt_menu;
      ImageView btMenu = ViewBindings.findChildViewById(rootView, id);
      if (btMenu == null) {
        break missingId;
      }

      id = R.id.recipient;
      TextView recipient = ViewBindings.findChildViewById(rootView, id);
      if (recipient == null) {
        break missingId;
      }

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

      // This is reached only after all six lookups succeed. A root that is not a RelativeLayout
      // fails here with a ClassCastException.
      return new ItemMessageBinding((RelativeLayout) rootView, btMenu, recipient, senderImage,
          senderName, text, time);
    }
    // getResourceName gives the full package:type/entry name, so the message points to the layout
    // id that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
