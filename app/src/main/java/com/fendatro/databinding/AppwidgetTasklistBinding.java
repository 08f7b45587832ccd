/*
 * Binds the appwidget_tasklist layout: a FrameLayout root holding a content LinearLayout, a title
 * TextView, a ListView and an empty-list TextView. inflate parses the layout and hands the view to
 * bind. bind looks up each child by id and builds the binding only when all four are present;
 * otherwise it throws, naming the first id it could not find. Callers then reach the children
 * through the public final fields.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;

public final class AppwidgetTasklistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView emptyListIndicator;

  @NonNull
  public final ListView listview;

  @NonNull
  public final TextView title;

  private AppwidgetTasklistBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView emptyListIndicator,
      @NonNull ListView listview, @NonNull TextView title) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emptyListIndicator = emptyListIndicator;
    this.listview = listview;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetTasklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetTasklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout root rather than parent while still using parent
    // for layout params. Attaching follows by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.appwidget_tasklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetTasklistBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one jumps to the error below.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed. If
    // listview is absent, for instance, id is R.id.listview and the message names that resource,
    // as in com.fendatro:id/listview.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.empty_list_indicator;
      TextView emptyListIndicator = ViewBindings.findChildViewById(rootView, id);
      if (emptyListIndicator == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new AppwidgetTasklistBinding((FrameLayout) rootView, contentLayout,
          emptyListIndicator, listview, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
