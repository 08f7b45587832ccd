/*
 * Binds a calendar username item: a FrameLayout root holding a name text view and a userProfile
 * image view. bind looks them up in that order. At the first one absent, it breaks out of the
 * labeled block and throws a NullPointerException carrying that view's resource name, so a layout
 * missing both reports only name.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class ItemAbsencecalendarUsernameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView userProfile;

  private ItemAbsencecalendarUsernameBinding(@NonNull FrameLayout rootView, @NonNull TextView name,
      @NonNull ImageView userProfile) {
    this.rootView = rootView;
    this.name = name;
    this.userProfile = userProfile;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbsencecalendarUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbsencecalendarUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the item root; attaching, if requested, happens
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_absencecalendar_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbsencecalendarUsernameBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path after the block knows which id failed.
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.user_profile;
      ImageView userProfile = ViewBindings.findChildViewById(rootView, id);
      if (userProfile == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a FrameLayout for the cast.
      return new ItemAbsencecalendarUsernameBinding((FrameLayout) rootView, name, userProfile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
