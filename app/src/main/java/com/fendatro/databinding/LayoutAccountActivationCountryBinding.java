/*
 * Binds a country choice made of a RadioGroup and five RadioButtons under a LinearLayout root.
 * inflate delegates to bind, which resolves austria, country, germany, other, spain and
 * switzerland in that order and throws at the first one missing. Which button is checked lives
 * only in the views; the binding holds references and nothing else.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class LayoutAccountActivationCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton austria;

  /**
   * The group is found from the root just like the buttons. bind does not check that the buttons
   * are its children, so mutual exclusion among them depends only on how the layout nests them.
   */
  @NonNull
  public final RadioGroup country;

  @NonNull
  public final RadioButton germany;

  @NonNull
  public final RadioButton other;

  @NonNull
  public final RadioButton spain;

  @NonNull
  public final RadioButton switzerland;

  private LayoutAccountActivationCountryBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton austria, @NonNull RadioGroup country, @NonNull RadioButton germany,
      @NonNull RadioButton other, @NonNull RadioButton spain, @NonNull RadioButton switzerland) {
    this.rootView = rootView;
    this.austria = austria;
    this.country = country;
    this.germany = germany;
    this.other = other;
    this.spain = spain;
    this.switzerland = switzerland;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccountActivationCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is created detached and its layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccountActivationCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_account_activation_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccountActivationCountryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.austria;
      RadioButton austria = ViewBindings.findChildViewById(rootView, id);
      if (austria == null) {
        break missingId;
      }

      // A missing group is reported only if austria was found, because lookups stop at the first
      // failure.
      id = R.id.country;
      RadioGroup country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.germany;
      RadioButton germany = ViewBindings.findChildViewById(rootView, id);
      if (germany == null) {
        break missingId;
      }

      id = R.id.other;
      RadioButton other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = R.id.spain;
      RadioButton spain = ViewBindings.findChildViewById(rootView, id);
      if (spain == null) {
        break missingId;
      }

      id = R.id.switzerland;
      RadioButton switzerland = ViewBindings.findChildViewById(rootView, id);
      if (switzerland == null) {
        break missingId;
      }

      // The LinearLayout cast on the root comes last, so any earlier missing child hides a wrong
      // root class.
      return new LayoutAccountActivationCountryBinding((LinearLayout) rootView, austria, country,
          germany, other, spain, switzerland);
    }
    // For example, a layout without the spain button yields a message ending in ":id/spain".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
