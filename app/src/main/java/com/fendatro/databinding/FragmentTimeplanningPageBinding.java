/*
 * Gives typed access to one time planning page layout: a header with a title and a daily sum, a
 * list, and an indicator shown for list states. inflate inflates the layout resource, adds the
 * root to the parent only when asked, and passes it to bind. bind looks up each of the five IDs in
 * order and throws a NullPointerException naming the first one missing. Unlike the other bindings
 * here, its root is a LinearLayout.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;
import com.fendatro.appbase.views.ListStateIndicatorView;

public final class FragmentTimeplanningPageBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the supplied root to that class; getRoot returns this
   * same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dailySum;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  /**
   * Holds the view with ID header as a RelativeLayout; title and dailySum are looked up from the
   * root independently, so bind does not check whether they sit inside this header.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final TextView title;

  private FragmentTimeplanningPageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dailySum, @NonNull ListStateIndicatorView emptyListIndicator,
      @NonNull RelativeLayout header, @NonNull RecyclerView listview, @NonNull TextView title) {
    this.rootView = rootView;
    this.dailySum = dailySum;
    this.emptyListIndicator = emptyListIndicator;
    this.header = header;
    this.listview = listview;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimeplanningPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimeplanningPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only supplies layout params, and the manual addView
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_timeplanning_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimeplanningPageBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A null from any lookup breaks out to the throw; id keeps the failing ID because it is
    // assigned before each lookup.
    missingId: {
      id = R.id.daily_sum;
      TextView dailySum = ViewBindings.findChildViewById(rootView, id);
      if (dailySum == null) {
        break missingId;
      }

      id = R.id.empty_list_indicator;
      // The ID empty_list_indicator is required here, just like the list itself, so a page layout
      // without it cannot be bound.
      ListStateIndicatorView emptyListIndicator = ViewBindings.findChildViewById(rootView, id);
      if (emptyListIndicator == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five children are found, so a root of the
      // wrong type gives a ClassCastException here.
      return new FragmentTimeplanningPageBinding((LinearLayout) rootView, dailySum,
          emptyListIndicator, header, listview, title);
    }
    // getResourceName converts the int ID into a readable resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
