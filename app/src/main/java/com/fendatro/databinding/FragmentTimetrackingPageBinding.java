/*
 * Binds the views of the timetracking page layout, whose root is a LinearLayout and whose
 * descendants include a header, a title, a daily sum, a list, an empty-list indicator and a chip.
 * inflate inflates R.layout.fragment_timetracking_page and passes the root to bind. bind looks up
 * all six children and throws, naming the first one that is absent.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.fendatro.R;
import com.fendatro.appbase.views.ListStateIndicatorView;

public final class FragmentTimetrackingPageBinding implements ViewBinding {
  /**
   * Unlike the public fields, this one is not looked up. bind casts the given view to
   * LinearLayout, so a root of any other class throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dailySum;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final TextView title;

  @NonNull
  public final Chip violationsIndicator;

  private FragmentTimetrackingPageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dailySum, @NonNull ListStateIndicatorView emptyListIndicator,
      @NonNull ConstraintLayout header, @NonNull RecyclerView listview, @NonNull TextView title,
      @NonNull Chip violationsIndicator) {
    this.rootView = rootView;
    this.dailySum = dailySum;
    this.emptyListIndicator = emptyListIndicator;
    this.header = header;
    this.listview = listview;
    this.title = title;
    this.violationsIndicator = violationsIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimetrackingPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimetrackingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the inflater returns the root itself, which bind needs.
    // Attaching happens below and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_timetracking_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimetrackingPageBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with id set to that view's resource id.
    int id;
    // Ids are checked in field order, and any break skips the constructor and goes to the throw
    // below.
    missingId: {
      id = R.id.daily_sum;
      TextView dailySum = ViewBindings.findChildViewById(rootView, id);
      if (dailySum == null) {
        break missingId;
      }

      id = R.id.empty_list_indicator;
      // A view with this id but of another class fails with ClassCastException at this assignment,
      // not with the missing-view error.
      ListStateIndicatorView emptyListIndicator = ViewBindings.findChildViewById(rootView, id);
      if (emptyListIndicator == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.violations_indicator;
      Chip violationsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (violationsIndicator == null) {
        break missingId;
      }

      return new FragmentTimetrackingPageBinding((LinearLayout) rootView, dailySum,
          emptyListIndicator, header, listview, title, violationsIndicator);
    }
    // id holds the first lookup that failed. For example, if daily_sum, empty_list_indicator and
    // header are present but listview is not, the name resolved is that of R.id.listview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
