/*
 * Maps the four child views of the item_nfc_tag layout, below a RelativeLayout root, to public
 * fields. inflate creates the tree unattached, optionally adds it to the parent, and calls bind.
 * bind looks up avatar, bt_menu, name and unique_id in turn. It throws a NullPointerException
 * naming the first one it does not find, so an instance always holds all four views.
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
 * Typed references to the views of R.layout.item_nfc_tag; bind() fails unless every one is present.
 */
public final class ItemNfcTagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView btMenu;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView uniqueId;

  private ItemNfcTagBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView btMenu, @NonNull TextView name, @NonNull TextView uniqueId) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btMenu = btMenu;
    this.name = name;
    this.uniqueId = uniqueId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNfcTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNfcTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of attachToParent, so the layout root comes back. A
    // true attachToParent requires parent to be non-null for addView.
    View root = inflater.inflate(R.layout.item_nfc_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNfcTagBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this block with id still naming that view. If name is absent, id is
    // R.id.name at the throw.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bt_menu;
      ImageView btMenu = ViewBindings.findChildViewById(rootView, id);
      if (btMenu == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.unique_id;
      TextView uniqueId = ViewBindings.findChildViewById(rootView, id);
      if (uniqueId == null) {
        break missingId;
      }

      // This is reached only when all four views exist. The root must be a RelativeLayout, or the
      // cast throws.
      return new ItemNfcTagBinding((RelativeLayout) rootView, avatar, btMenu, name, uniqueId);
    }
    // getResourceName turns the failed id into its package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
