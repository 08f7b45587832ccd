/*
 * Binds a card layout with a MaterialCardView root to typed references for its dismiss image, more
 * button and text. inflate builds the views and passes the root to bind. bind finds the three ids
 * in order, throws a NullPointerException naming the first missing one, and otherwise creates the
 * instance through the private constructor.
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

import com.google.android.material.card.MaterialCardView;
import com.fendatro.R;

public final class FragmentDashboardWhatsnewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView btDismiss;

  @NonNull
  public final Button btMore;

  @NonNull
  public final TextView text;

  /**
   * Private, so every instance comes from bind with all three views found.
   */
  private FragmentDashboardWhatsnewBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView btDismiss, @NonNull Button btMore, @NonNull TextView text) {
    this.rootView = rootView;
    this.btDismiss = btDismiss;
    this.btMore = btMore;
    this.text = text;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardWhatsnewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card's layout_ attributes yield no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardWhatsnewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the card; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_dashboard_whatsnew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardWhatsnewBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // bt_dismiss is checked first, so if it and text are both missing, the exception names
    // bt_dismiss.
    missingId: {
      id = R.id.bt_dismiss;
      ImageView btDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btDismiss == null) {
        break missingId;
      }

      id = R.id.bt_more;
      Button btMore = ViewBindings.findChildViewById(rootView, id);
      if (btMore == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a MaterialCardView.
      return new FragmentDashboardWhatsnewBinding((MaterialCardView) rootView, btDismiss, btMore,
          text);
    }
    // Reached only through a break; the id's resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
