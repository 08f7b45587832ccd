/*
 * Binds a card layout whose root is a MaterialCardView to typed references for its more button and
 * its list. inflate builds the view tree and hands it to bind. bind resolves both ids in turn
 * before it creates the instance, so neither public field is ever null.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.fendatro.R;

public final class FragmentDashboardTeamtrackingBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btMore;

  @NonNull
  public final RecyclerView listview;

  private FragmentDashboardTeamtrackingBinding(@NonNull MaterialCardView rootView,
      @NonNull Button btMore, @NonNull RecyclerView listview) {
    this.rootView = rootView;
    this.btMore = btMore;
    this.listview = listview;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardTeamtrackingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card's layout_ attributes get no LayoutParams; pass a container to the
    // other overload when those matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardTeamtrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the card itself, which bind needs;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_dashboard_teamtracking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardTeamtrackingBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // bt_more is checked before listview, so if both are missing the exception names bt_more.
    missingId: {
      id = R.id.bt_more;
      Button btMore = ViewBindings.findChildViewById(rootView, id);
      if (btMore == null) {
        break missingId;
      }

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a MaterialCardView.
      return new FragmentDashboardTeamtrackingBinding((MaterialCardView) rootView, btMore, listview);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
