/*
 * Inflates the fragment_node_time_statistics_page layout and binds its FrameLayout root with two
 * children: a RecyclerView list and a ListStateIndicatorView. inflate() builds the tree and bind()
 * requires both children by ID. The first one not found is named in a NullPointerException, so an
 * instance always holds both views.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;
import com.fendatro.appbase.views.ListStateIndicatorView;

public final class FragmentNodeTimeStatisticsPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  @NonNull
  public final RecyclerView listview;

  private FragmentNodeTimeStatisticsPageBinding(@NonNull FrameLayout rootView,
      @NonNull ListStateIndicatorView emptyListIndicator, @NonNull RecyclerView listview) {
    this.rootView = rootView;
    this.emptyListIndicator = emptyListIndicator;
    this.listview = listview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNodeTimeStatisticsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNodeTimeStatisticsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root itself comes back; the container only supplies
    // layout parameters, and a true attachToParent then needs it non-null for addView.
    View root = inflater.inflate(R.layout.fragment_node_time_statistics_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNodeTimeStatisticsPageBinding bind(@NonNull View rootView) {
    int id;
    // empty_list_indicator is checked before listview, and id is set before each search, so if
    // both are absent only empty_list_indicator is named.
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

      // The root must be a FrameLayout; this cast throws ClassCastException otherwise, after both
      // child lookups have already passed.
      return new FragmentNodeTimeStatisticsPageBinding((FrameLayout) rootView, emptyListIndicator,
          listview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
