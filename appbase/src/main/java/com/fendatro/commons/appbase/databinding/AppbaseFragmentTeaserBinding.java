/*
 * Gives typed access to the teaser layout, whose root is a ScrollView holding a button, an image
 * and five text views. inflate reads R.layout.appbase_fragment_teaser and passes the root to bind.
 * bind checks for each child by ID and constructs the binding only when all seven exist, otherwise
 * it throws with the missing ID's name.
 */
package com.fendatro.commons.appbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendatro.commons.appbase.R;

/**
 * Unlike the form bindings, the root type here is ScrollView, and getRoot returns that narrower
 * type.
 */
public final class AppbaseFragmentTeaserBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btUpgrade;

  @NonNull
  public final TextView teaserHeadline;

  @NonNull
  public final ImageView teaserImage;

  @NonNull
  public final TextView teaserText1;

  @NonNull
  public final TextView teaserText2;

  @NonNull
  public final TextView teaserText3;

  @NonNull
  public final TextView teaserTitle;

  private AppbaseFragmentTeaserBinding(@NonNull ScrollView rootView, @NonNull Button btUpgrade, @NonNull TextView teaserHeadline, @NonNull ImageView teaserImage, @NonNull TextView teaserText1, @NonNull TextView teaserText2, @NonNull TextView teaserText3, @NonNull TextView teaserTitle) {
    this.rootView = rootView;
    this.btUpgrade = btUpgrade;
    this.teaserHeadline = teaserHeadline;
    this.teaserImage = teaserImage;
    this.teaserText1 = teaserText1;
    this.teaserText2 = teaserText2;
    this.teaserText3 = teaserText3;
    this.teaserTitle = teaserTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbaseFragmentTeaserBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a null parent and no attaching, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbaseFragmentTeaserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false at inflation; a true attachToParent adds the root afterwards, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.appbase_fragment_teaser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbaseFragmentTeaserBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in this fixed order, and each assigns id before searching. For example, if
    // teaser_text2 is missing, the break leaves id equal to R.id.teaser_text2, and teaser_text3
    // and teaser_title are not searched.
    missingId: {
      id = R.id.bt_upgrade;
      Button btUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btUpgrade == null) {
        break missingId;
      }

      id = R.id.teaser_headline;
      TextView teaserHeadline = ViewBindings.findChildViewById(rootView, id);
      if (teaserHeadline == null) {
        break missingId;
      }

      id = R.id.teaser_image;
      ImageView teaserImage = ViewBindings.findChildViewById(rootView, id);
      if (teaserImage == null) {
        break missingId;
      }

      id = R.id.teaser_text1;
      TextView teaserText1 = ViewBindings.findChildViewById(rootView, id);
      if (teaserText1 == null) {
        break missingId;
      }

      id = R.id.teaser_text2;
      TextView teaserText2 = ViewBindings.findChildViewById(rootView, id);
      if (teaserText2 == null) {
        break missingId;
      }

      id = R.id.teaser_text3;
      TextView teaserText3 = ViewBindings.findChildViewById(rootView, id);
      if (teaserText3 == null) {
        break missingId;
      }

      id = R.id.teaser_title;
      TextView teaserTitle = ViewBindings.findChildViewById(rootView, id);
      if (teaserTitle == null) {
        break missingId;
      }

      // The cast means a root that is not a ScrollView throws ClassCastException even though all
      // seven children were found.
      return new AppbaseFragmentTeaserBinding((ScrollView) rootView, btUpgrade, teaserHeadline, teaserImage, teaserText1, teaserText2, teaserText3, teaserTitle);
    }
    // Turns the int ID into a name of the form package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
