/*
 * Wraps the item_notification layout, a RelativeLayout root, in typed fields: a menu button image,
 * an inherited icon, a type icon, a separator text, and the what, when and who texts. inflate
 * builds the view tree from the layout and hands its root to bind. bind fetches each child by id
 * in a fixed order and stops at the first absent one. Because of this, every instance holds all
 * seven children, and getRoot and itemView return the same root object.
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

public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btMenu;

  @NonNull
  public final ImageView inheritedIcon;

  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final TextView separator;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final TextView what;

  @NonNull
  public final TextView when;

  @NonNull
  public final TextView who;

  /**
   * Private, so the only caller is bind, and only after every lookup has returned a view.
   */
  private ItemNotificationBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btMenu,
      @NonNull ImageView inheritedIcon, @NonNull RelativeLayout itemView,
      @NonNull TextView separator, @NonNull ImageView typeIcon, @NonNull TextView what,
      @NonNull TextView when, @NonNull TextView who) {
    this.rootView = rootView;
    this.btMenu = btMenu;
    this.inheritedIcon = inheritedIcon;
    this.itemView = itemView;
    this.separator = separator;
    this.typeIcon = typeIcon;
    this.what = what;
    this.when = when;
    this.who = who;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached
    // anywhere. A list adapter or other caller must do both.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied here rather than given to the inflater, so bind always receives
    // the layout root and not the parent. True needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bt_menu;
      ImageView btMenu = ViewBindings.findChildViewById(rootView, id);
      if (btMenu == null) {
        break missingId;
      }

      id = R.id.inherited_icon;
      ImageView inheritedIcon = ViewBindings.findChildViewById(rootView, id);
      if (inheritedIcon == null) {
        break missingId;
      }

      // The root doubles as itemView. A root that is not a RelativeLayout throws
      // ClassCastException here, after bt_menu and inherited_icon were already found.
      RelativeLayout itemView = (RelativeLayout) rootView;

      id = R.id.separator;
      TextView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.what;
      TextView what = ViewBindings.findChildViewById(rootView, id);
      if (what == null) {
        break missingId;
      }

      id = R.id.when;
      TextView when = ViewBindings.findChildViewById(rootView, id);
      if (when == null) {
        break missingId;
      }

      id = R.id.who;
      TextView who = ViewBindings.findChildViewById(rootView, id);
      if (who == null) {
        break missingId;
      }

      return new ItemNotificationBinding((RelativeLayout) rootView, btMenu, inheritedIcon, itemView,
          separator, typeIcon, what, when, who);
    }
    // The message names the first id that failed in the order above. For example, if the separator
    // is missing, type_icon and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
