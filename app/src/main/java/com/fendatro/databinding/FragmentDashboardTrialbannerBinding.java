/*
 * Binds a card layout with a MaterialCardView root to a single TextView reference. inflate builds
 * the views and passes the root to bind. bind finds the text view or throws a NullPointerException
 * naming the missing id.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.fendatro.R;

public final class FragmentDashboardTrialbannerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView trialbanner;

  private FragmentDashboardTrialbannerBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView trialbanner) {
    this.rootView = rootView;
    this.trialbanner = trialbanner;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardTrialbannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardTrialbannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the card; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dashboard_trialbanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardTrialbannerBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // With one lookup, the only id this block can report is trialbanner.
    missingId: {
      id = R.id.trialbanner;
      TextView trialbanner = ViewBindings.findChildViewById(rootView, id);
      if (trialbanner == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a MaterialCardView.
      return new FragmentDashboardTrialbannerBinding((MaterialCardView) rootView, trialbanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
