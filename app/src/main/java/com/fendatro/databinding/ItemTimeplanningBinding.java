/*
 * Binds the item_timeplanning layout: three image views and five text views under a RelativeLayout
 * root. Unlike the sibling bindings that expose an itemView field, it has none, so callers reach
 * the root through getRoot. bind looks up the eight children in order and throws at the first one
 * that is absent.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

/**
 * A {@link ViewBinding} implementation for {@code R.layout.item_timeplanning}.
 */
public final class ItemTimeplanningBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the binding's only reference to the root view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btNote;

  @NonNull
  public final ImageView btPlay;

  @NonNull
  public final TextView client;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView project;

  @NonNull
  public final TextView task;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView username;

  /**
   * Several arguments share a type, so their order must match the call at the end of bind.
   */
  private ItemTimeplanningBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btNote,
      @NonNull ImageView btPlay, @NonNull TextView client, @NonNull ImageView icon,
      @NonNull TextView project, @NonNull TextView task, @NonNull TextView time,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.btNote = btNote;
    this.btPlay = btPlay;
    this.client = client;
    this.icon = icon;
    this.project = project;
    this.task = task;
    this.time = time;
    this.username = username;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeplanningBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeplanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the root is attached below only on request.
    View root = inflater.inflate(R.layout.item_timeplanning, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeplanningBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Each failed lookup breaks out with id still set to it; if btNote and btPlay are both
    // missing, only bt_note is reported, because btPlay is never searched.
    missingId: {
      id = R.id.bt_note;
      ImageView btNote = ViewBindings.findChildViewById(rootView, id);
      if (btNote == null) {
        break missingId;
      }

      id = R.id.bt_play;
      ImageView btPlay = ViewBindings.findChildViewById(rootView, id);
      if (btPlay == null) {
        break missingId;
      }

      id = R.id.client;
      TextView client = ViewBindings.findChildViewById(rootView, id);
      if (client == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.project;
      TextView project = ViewBindings.findChildViewById(rootView, id);
      if (project == null) {
        break missingId;
      }

      id = R.id.task;
      TextView task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The root is cast only here, after all eight children were found, so a root that is not a
      // RelativeLayout but holds every child fails with ClassCastException at this point.
      return new ItemTimeplanningBinding((RelativeLayout) rootView, btNote, btPlay, client, icon,
          project, task, time, username);
    }
    // In the case above, the resource name in the message ends in id/bt_note.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
