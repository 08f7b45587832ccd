/*
 * Wraps the views of the user-group absence calendar page layout in typed fields, so callers avoid
 * repeated lookups. Callers either inflate the layout, which then delegates to bind, or pass an
 * already inflated root to bind directly. bind resolves four required children and builds the
 * binding only when every one of them exists.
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
import com.fendatro.leavemanagement.usergroupcalendars.UsergroupCalendarHeaderView;

public final class FragmentAbsencecalendarUsergroupPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UsergroupCalendarHeaderView header;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final TextView interval;

  @NonNull
  public final RecyclerView listview;

  private FragmentAbsencecalendarUsergroupPageBinding(@NonNull LinearLayout rootView,
      @NonNull UsergroupCalendarHeaderView header, @NonNull LinearLayout headerContainer,
      @NonNull TextView interval, @NonNull RecyclerView listview) {
    this.rootView = rootView;
    this.header = header;
    this.headerContainer = headerContainer;
    this.interval = interval;
    this.listview = listview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbsencecalendarUsergroupPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbsencecalendarUsergroupPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent while leaving attachment to the next step; a true attachToParent needs a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_absencecalendar_usergroup_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbsencecalendarUsergroupPageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labeled block leaves id
    // at the first missing view; for example, if header and header_container are found but
    // interval is not, the exception names the interval id.
    missingId: {
      id = R.id.header;
      UsergroupCalendarHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_container;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.interval;
      TextView interval = ViewBindings.findChildViewById(rootView, id);
      if (interval == null) {
        break missingId;
      }

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new FragmentAbsencecalendarUsergroupPageBinding((LinearLayout) rootView, header,
          headerContainer, interval, listview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
