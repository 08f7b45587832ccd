/*
 * Holds typed references to the explore features card: a close ImageView, an explore Button and an
 * image, all under a MaterialCardView root. Both inflate overloads inflate the layout and end in
 * bind. bind looks up bt_close, bt_explore and image in turn, and builds the holder only when all
 * three exist.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.fendatro.R;

public final class FragmentDashboardExploreFeaturesBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * btClose and image are both ImageView, so the only thing that tells them apart is the id each
   * was found under.
   */
  @NonNull
  public final ImageView btClose;

  @NonNull
  public final Button btExplore;

  @NonNull
  public final ImageView image;

  /**
   * Called only from bind, after all three views have been found.
   */
  private FragmentDashboardExploreFeaturesBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView btClose, @NonNull Button btExplore, @NonNull ImageView image) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.btExplore = btExplore;
    this.image = image;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardExploreFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardExploreFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout params. A true attachToParent
    // needs a non-null parent for the addView.
    View root = inflater.inflate(R.layout.fragment_dashboard_explore_features, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardExploreFeaturesBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.bt_close;
      ImageView btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.bt_explore;
      Button btExplore = ViewBindings.findChildViewById(rootView, id);
      if (btExplore == null) {
        break missingId;
      }

      // If bt_close and bt_explore are found but image is not, id is R.id.image at the throw.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView only once all three lookups succeed.
      return new FragmentDashboardExploreFeaturesBinding((MaterialCardView) rootView, btClose,
          btExplore, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the first id that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
