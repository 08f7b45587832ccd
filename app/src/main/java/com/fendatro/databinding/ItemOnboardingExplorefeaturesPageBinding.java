/*
 * Wraps one page of the item_onboarding_explorefeatures_page layout, with a body text, an explore
 * button, an image and a title, in typed fields. The root is kept as a plain View, so bind accepts
 * a root of any view type and does no cast. inflate creates the tree and passes it to bind. bind
 * looks up the four children by id and throws if any is absent.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class ItemOnboardingExplorefeaturesPageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final Button btExplore;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind with all four children found.
   */
  private ItemOnboardingExplorefeaturesPageBinding(@NonNull View rootView, @NonNull TextView body,
      @NonNull Button btExplore, @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.btExplore = btExplore;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnboardingExplorefeaturesPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root has no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnboardingExplorefeaturesPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. When attachToParent is true the parent must
    // be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_onboarding_explorefeatures_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboardingExplorefeaturesPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.bt_explore;
      // The variable type makes the generic lookup return a Button. A view with this id that is
      // not a Button throws ClassCastException.
      Button btExplore = ViewBindings.findChildViewById(rootView, id);
      if (btExplore == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemOnboardingExplorefeaturesPageBinding(rootView, body, btExplore, image, title);
    }
    // The exception text names the first id that came back null, checked in the order body,
    // bt_explore, image, title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
