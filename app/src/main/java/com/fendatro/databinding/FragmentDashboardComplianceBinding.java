/*
 * Holds typed references to the compliance card layout: a button and a status text under a
 * MaterialCardView root. Both inflate overloads inflate the layout and pass the tree to bind. bind
 * looks up bt_more and then compliance_state, and builds the holder only when both are found.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.fendatro.R;

public final class FragmentDashboardComplianceBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btMore;

  @NonNull
  public final TextView complianceState;

  /**
   * Private, so bind is the only way to obtain an instance, and every argument has already been
   * checked.
   */
  private FragmentDashboardComplianceBinding(@NonNull MaterialCardView rootView,
      @NonNull Button btMore, @NonNull TextView complianceState) {
    this.rootView = rootView;
    this.btMore = btMore;
    this.complianceState = complianceState;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardComplianceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardComplianceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. When attachToParent is
    // true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_dashboard_compliance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardComplianceBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.bt_more;
      Button btMore = ViewBindings.findChildViewById(rootView, id);
      if (btMore == null) {
        break missingId;
      }

      // If bt_more is found but compliance_state is not, id is R.id.compliance_state at the throw,
      // so the message names that view.
      id = R.id.compliance_state;
      TextView complianceState = ViewBindings.findChildViewById(rootView, id);
      if (complianceState == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView only after both lookups succeed.
      return new FragmentDashboardComplianceBinding((MaterialCardView) rootView, btMore,
          complianceState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
