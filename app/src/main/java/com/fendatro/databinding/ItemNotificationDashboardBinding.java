/*
 * Wraps the item_notification_dashboard layout, a RelativeLayout root, in typed fields. The ids
 * and field types are the same as in ItemNotificationBinding, so code that fills one of these
 * bindings can fill the other field by field. inflate builds the view tree and passes the root to
 * bind. bind finds each child by id and throws on the first one it cannot find, so a returned
 * binding never holds a missing view. itemView and getRoot refer to one object.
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

public final class ItemNotificationDashboardBinding implements ViewBinding {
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
   * Reached only from bind, once all seven child lookups have succeeded.
   */
  private ItemNotificationDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btMenu, @NonNull ImageView inheritedIcon,
      @NonNull RelativeLayout itemView, @NonNull TextView separator, @NonNull ImageView typeIcon,
      @NonNull TextView what, @NonNull TextView when, @NonNull TextView who) {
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
  public static ItemNotificationDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it has no parent layout parameters and stays
    // unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind needs. The parent is
    // attached afterwards only when asked, and then it must not be null.
    View root = inflater.inflate(R.layout.item_notification_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationDashboardBinding bind(@NonNull View rootView) {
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

      // The cast sits between the lookups. A root of another type fails with ClassCastException
      // after two children have already been found.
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

      return new ItemNotificationDashboardBinding((RelativeLayout) rootView, btMenu, inheritedIcon,
          itemView, separator, typeIcon, what, when, who);
    }
    // id holds the first id whose lookup returned null, so a layout lacking both what and who
    // reports what.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
