/*
 * Binds the team-tracking team item layout. inflate() builds
 * R.layout.item_dashboard_teamtracking_team, and bind() finds chipGroup, memberCount and name in
 * that order before the private constructor stores them. bind() alone can also be used on a view
 * inflated elsewhere, provided its root is a LinearLayout holding all three ids.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.fendatro.R;

/**
 * Typed references to the views of R.layout.item_dashboard_teamtracking_team; bind() fails unless
 * every one is present.
 */
public final class ItemDashboardTeamtrackingTeamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final TextView memberCount;

  @NonNull
  public final TextView name;

  private ItemDashboardTeamtrackingTeamBinding(@NonNull LinearLayout rootView,
      @NonNull ChipGroup chipGroup, @NonNull TextView memberCount, @NonNull TextView name) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.memberCount = memberCount;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardTeamtrackingTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes from the XML get no LayoutParams; the
    // three-argument form with a parent keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardTeamtrackingTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind() receives this item's root; attaching, if asked, happens
    // on the next line.
    View root = inflater.inflate(R.layout.item_dashboard_teamtracking_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardTeamtrackingTeamBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null breaks out with id still set to it. A missing name is
    // therefore reported as package:id/name only if chipGroup and memberCount were found.
    missingId: {
      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.member_count;
      TextView memberCount = ViewBindings.findChildViewById(rootView, id);
      if (memberCount == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Cast to LinearLayout; another root type throws ClassCastException.
      return new ItemDashboardTeamtrackingTeamBinding((LinearLayout) rootView, chipGroup,
          memberCount, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
