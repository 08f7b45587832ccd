/*
 * Collects the seven named views of the item_more layout under its LinearLayout root. inflate
 * builds the tree unattached, attaches it to the parent only when asked, and passes the root to
 * bind. bind searches the tree for icon, item, new_feature_hint, separator_top, teaser_indicator,
 * title and unread_indicator, in that order. It stops with a NullPointerException naming the first
 * id it does not find, and builds the binding only when all seven are present.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

/**
 * Typed references to the views of R.layout.item_more; bind() fails unless every one is present.
 */
public final class ItemMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * This is a second LinearLayout, distinct from the root. findChildViewById searches the root's
   * children and their subtrees, not the root itself.
   */
  @NonNull
  public final LinearLayout item;

  @NonNull
  public final TextView newFeatureHint;

  /**
   * Typed as plain View, so only View methods such as setVisibility are available without a cast.
   */
  @NonNull
  public final View separatorTop;

  @NonNull
  public final ImageView teaserIndicator;

  @NonNull
  public final TextView title;

  /**
   * Also a plain View. Any subclass in the layout is accepted by the lookup.
   */
  @NonNull
  public final View unreadIndicator;

  private ItemMoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout item, @NonNull TextView newFeatureHint, @NonNull View separatorTop,
      @NonNull ImageView teaserIndicator, @NonNull TextView title, @NonNull View unreadIndicator) {
    this.rootView = rootView;
    this.icon = icon;
    this.item = item;
    this.newFeatureHint = newFeatureHint;
    this.separatorTop = separatorTop;
    this.teaserIndicator = teaserIndicator;
    this.title = title;
    this.unreadIndicator = unreadIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false so that the layout root is returned. The manual
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on a break it names the view that failed. If title
    // is absent, for example, the first five lookups succeed and id is R.id.title.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.item;
      LinearLayout item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.new_feature_hint;
      TextView newFeatureHint = ViewBindings.findChildViewById(rootView, id);
      if (newFeatureHint == null) {
        break missingId;
      }

      id = R.id.separator_top;
      View separatorTop = ViewBindings.findChildViewById(rootView, id);
      if (separatorTop == null) {
        break missingId;
      }

      id = R.id.teaser_indicator;
      ImageView teaserIndicator = ViewBindings.findChildViewById(rootView, id);
      if (teaserIndicator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unread_indicator;
      View unreadIndicator = ViewBindings.findChildViewById(rootView, id);
      if (unreadIndicator == null) {
        break missingId;
      }

      // The root must be a LinearLayout, because getRoot and the constructor are typed that way.
      // Otherwise this cast throws.
      return new ItemMoreBinding((LinearLayout) rootView, icon, item, newFeatureHint, separatorTop,
          teaserIndicator, title, unreadIndicator);
    }
    // The numeric id is resolved to its resource name so the message identifies the missing view
    // by its layout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
