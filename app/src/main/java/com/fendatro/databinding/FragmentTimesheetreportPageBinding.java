/*
 * Binds the timesheet report page layout. inflate() builds R.layout.fragment_timesheetreport_page,
 * and bind() fetches emptyListIndicator, listview and title in that order before building the
 * binding around a LinearLayout root. The three references are fixed for the binding's lifetime,
 * and bind() may also be called on a tree inflated elsewhere.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;
import com.fendatro.appbase.views.ListStateIndicatorView;

/**
 * Typed references to the views of R.layout.fragment_timesheetreport_page; bind() fails unless
 * every one is present.
 */
public final class FragmentTimesheetreportPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final TextView title;

  private FragmentTimesheetreportPageBinding(@NonNull LinearLayout rootView,
      @NonNull ListStateIndicatorView emptyListIndicator, @NonNull RecyclerView listview,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.emptyListIndicator = emptyListIndicator;
    this.listview = listview;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimesheetreportPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimesheetreportPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the page's own root; parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_timesheetreport_page, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimesheetreportPageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing id, and the error below then reports that id. For example,
    // it reports R.id.listview if emptyListIndicator was found but listview was not.
    missingId: {
      id = R.id.empty_list_indicator;
      ListStateIndicatorView emptyListIndicator = ViewBindings.findChildViewById(rootView, id);
      if (emptyListIndicator == null) {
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

      // The cast assumes the root is a LinearLayout and throws ClassCastException otherwise.
      return new FragmentTimesheetreportPageBinding((LinearLayout) rootView, emptyListIndicator,
          listview, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
