/*
 * Gives typed access to the accept, decline and learn-more buttons of the consent banner layout.
 * Either inflate overload inflates the layout unattached, adds the root to the parent only when
 * asked, and passes the root to bind. bind looks each button up by ID in a fixed order and builds
 * the binding only when all three are found. getRoot returns the LinearLayout that bind cast the
 * root to, so the layout's root must be a LinearLayout.
 */
package com.fendatro.commons.appbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.commons.appbase.R;

/**
 * Holds typed references to the views of R.layout.layout_consent_banner. Every field is non-null
 * because bind() refuses to build an instance while any required view is absent.
 */
public final class LayoutConsentBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btAccept;

  @NonNull
  public final Button btDecline;

  @NonNull
  public final Button btLearnMore;

  private LayoutConsentBannerBinding(@NonNull LinearLayout rootView, @NonNull Button btAccept,
      @NonNull Button btDecline, @NonNull Button btLearnMore) {
    this.rootView = rootView;
    this.btAccept = btAccept;
    this.btDecline = btDecline;
    this.btLearnMore = btLearnMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConsentBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against any container, and
    // the result is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConsentBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false lets the inflater size the root for that parent, while the
    // single addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_consent_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConsentBannerBinding bind(@NonNull View rootView) {
    // After a break, id still holds the ID just looked up, so the exception names the first
    // missing view.
    int id;
    missingId: {
      id = R.id.bt_accept;
      Button btAccept = ViewBindings.findChildViewById(rootView, id);
      if (btAccept == null) {
        break missingId;
      }

      id = R.id.bt_decline;
      Button btDecline = ViewBindings.findChildViewById(rootView, id);
      if (btDecline == null) {
        break missingId;
      }

      id = R.id.bt_learn_more;
      Button btLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (btLearnMore == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; a root of another type fails here with
      // ClassCastException, not with the missing-view error.
      return new LayoutConsentBannerBinding((LinearLayout) rootView, btAccept, btDecline,
          btLearnMore);
    }
    // getResourceName gives the package:type/name form, e.g. a banner lacking its decline button
    // reports a name ending in id/bt_decline.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
