/*
 * Binds one page of the per-user absence calendar: a NoFocusScrollingNestedScrollView root
 * containing a title, a UserCalendarMonthView, a RecyclerView and a text view whose ID marks it as
 * the empty-list indicator. The inflate overloads inflate the layout and delegate to bind, which
 * finds the four children by ID and throws naming the first one absent; the private constructor
 * just stores them, so a holder exists only with every view in place.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.R;
import com.fendatro.leavemanagement.usercalendar.UserCalendarMonthView;
import com.fendatro.views.NoFocusScrollingNestedScrollView;

public final class FragmentAbsencecalendarUserPageBinding implements ViewBinding {
  @NonNull
  private final NoFocusScrollingNestedScrollView rootView;

  @NonNull
  public final TextView emptyListIndicator;

  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final UserCalendarMonthView month;

  @NonNull
  public final TextView title;

  private FragmentAbsencecalendarUserPageBinding(
      @NonNull NoFocusScrollingNestedScrollView rootView, @NonNull TextView emptyListIndicator,
      @NonNull RecyclerView listview, @NonNull UserCalendarMonthView month,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.emptyListIndicator = emptyListIndicator;
    this.listview = listview;
    this.month = month;
    this.title = title;
  }

  @Override
  @NonNull
  public NoFocusScrollingNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbsencecalendarUserPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment; the returned root is not attached
    // anywhere yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbsencecalendarUserPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually so the inflater returns the page root itself; a true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_absencecalendar_user_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbsencecalendarUserPageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Order is empty_list_indicator, listview, month, title; id tracks the current one so the
    // thrown message names the first absent child.
    missingId: {
      id = R.id.empty_list_indicator;
      TextView emptyListIndicator = ViewBindings.findChildViewById(rootView, id);
      if (emptyListIndicator == null) {
        break missingId;
      }

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.month;
      UserCalendarMonthView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be the custom scroll view type, or this cast throws ClassCastException after
      // all four children have been found.
      return new FragmentAbsencecalendarUserPageBinding((NoFocusScrollingNestedScrollView) rootView,
          emptyListIndicator, listview, month, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
