/*
 * Binds a card layout with a MaterialCardView root to typed references for eighteen children: a
 * title, a more button, a content container, and five groups that each hold a LinearLayout and two
 * TextViews. Both inflate overloads build the tree and pass the root to bind. bind finds every id
 * in turn, in alphabetical order of id name. It throws on the first id that is missing, or else
 * passes all eighteen views positionally to the private constructor. Once built, every field is
 * final and non-null, so callers fill the card through the fields and place it with getRoot.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.fendatro.R;

public final class FragmentDashboardUserinfoBinding implements ViewBinding {
  /**
   * Private, so the card is exposed only through getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView breakTime;

  @NonNull
  public final TextView breakTimeLabel;

  /**
   * Each of the five row containers is bound separately from the two TextViews beside it in the
   * field list, so callers can act on the whole group through this one reference.
   */
  @NonNull
  public final LinearLayout breakTimeRow;

  @NonNull
  public final Button btMore;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView holidayAvailable;

  @NonNull
  public final TextView holidayLabel;

  @NonNull
  public final LinearLayout holidayRow;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalBalance;

  @NonNull
  public final TextView totalBalanceLabel;

  @NonNull
  public final LinearLayout totalBalanceRow;

  @NonNull
  public final TextView weeklyWorkingTime;

  @NonNull
  public final TextView weeklyWorkingTimeLabel;

  @NonNull
  public final LinearLayout weeklyWorkingTimeRow;

  @NonNull
  public final TextView workingTime;

  @NonNull
  public final TextView workingTimeLabel;

  @NonNull
  public final LinearLayout workingTimeRow;

  /**
   * Ten parameters are TextView and six are LinearLayout, so the compiler cannot catch two
   * same-typed arguments swapped in the call from bind; the argument order there must match this
   * list exactly.
   */
  private FragmentDashboardUserinfoBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView breakTime, @NonNull TextView breakTimeLabel,
      @NonNull LinearLayout breakTimeRow, @NonNull Button btMore, @NonNull LinearLayout content,
      @NonNull TextView holidayAvailable, @NonNull TextView holidayLabel,
      @NonNull LinearLayout holidayRow, @NonNull TextView title, @NonNull TextView totalBalance,
      @NonNull TextView totalBalanceLabel, @NonNull LinearLayout totalBalanceRow,
      @NonNull TextView weeklyWorkingTime, @NonNull TextView weeklyWorkingTimeLabel,
      @NonNull LinearLayout weeklyWorkingTimeRow, @NonNull TextView workingTime,
      @NonNull TextView workingTimeLabel, @NonNull LinearLayout workingTimeRow) {
    this.rootView = rootView;
    this.breakTime = breakTime;
    this.breakTimeLabel = breakTimeLabel;
    this.breakTimeRow = breakTimeRow;
    this.btMore = btMore;
    this.content = content;
    this.holidayAvailable = holidayAvailable;
    this.holidayLabel = holidayLabel;
    this.holidayRow = holidayRow;
    this.title = title;
    this.totalBalance = totalBalance;
    this.totalBalanceLabel = totalBalanceLabel;
    this.totalBalanceRow = totalBalanceRow;
    this.weeklyWorkingTime = weeklyWorkingTime;
    this.weeklyWorkingTimeLabel = weeklyWorkingTimeLabel;
    this.weeklyWorkingTimeRow = weeklyWorkingTimeRow;
    this.workingTime = workingTime;
    this.workingTimeLabel = workingTimeLabel;
    this.workingTimeRow = workingTimeRow;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the card's layout_ attributes produce no LayoutParams; pass a container
    // to the other overload when those matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the card itself, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.fragment_dashboard_userinfo, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardUserinfoBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // All eighteen lookups share this block, and any miss breaks out with id set to that view; if
    // break_time_row and title are both absent, break_time_row comes first in the order and is the
    // one reported.
    missingId: {
      id = R.id.break_time;
      TextView breakTime = ViewBindings.findChildViewById(rootView, id);
      if (breakTime == null) {
        break missingId;
      }

      id = R.id.break_time_label;
      TextView breakTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (breakTimeLabel == null) {
        break missingId;
      }

      id = R.id.break_time_row;
      LinearLayout breakTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (breakTimeRow == null) {
        break missingId;
      }

      id = R.id.bt_more;
      Button btMore = ViewBindings.findChildViewById(rootView, id);
      if (btMore == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.holiday_available;
      TextView holidayAvailable = ViewBindings.findChildViewById(rootView, id);
      if (holidayAvailable == null) {
        break missingId;
      }

      id = R.id.holiday_label;
      TextView holidayLabel = ViewBindings.findChildViewById(rootView, id);
      if (holidayLabel == null) {
        break missingId;
      }

      id = R.id.holiday_row;
      LinearLayout holidayRow = ViewBindings.findChildViewById(rootView, id);
      if (holidayRow == null) {
        break missingId;
      }

      // The title is looked up between the holiday and total balance groups because the ids are
      // checked in alphabetical order, not in field groups.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_balance;
      TextView totalBalance = ViewBindings.findChildViewById(rootView, id);
      if (totalBalance == null) {
        break missingId;
      }

      id = R.id.total_balance_label;
      TextView totalBalanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalBalanceLabel == null) {
        break missingId;
      }

      id = R.id.total_balance_row;
      LinearLayout totalBalanceRow = ViewBindings.findChildViewById(rootView, id);
      if (totalBalanceRow == null) {
        break missingId;
      }

      id = R.id.weekly_working_time;
      TextView weeklyWorkingTime = ViewBindings.findChildViewById(rootView, id);
      if (weeklyWorkingTime == null) {
        break missingId;
      }

      id = R.id.weekly_working_time_label;
      TextView weeklyWorkingTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (weeklyWorkingTimeLabel == null) {
        break missingId;
      }

      id = R.id.weekly_working_time_row;
      LinearLayout weeklyWorkingTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (weeklyWorkingTimeRow == null) {
        break missingId;
      }

      id = R.id.working_time;
      TextView workingTime = ViewBindings.findChildViewById(rootView, id);
      if (workingTime == null) {
        break missingId;
      }

      id = R.id.working_time_label;
      TextView workingTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (workingTimeLabel == null) {
        break missingId;
      }

      id = R.id.working_time_row;
      LinearLayout workingTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (workingTimeRow == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which matches the lookup order above; the cast
      // throws ClassCastException if the root is not a MaterialCardView.
      return new FragmentDashboardUserinfoBinding((MaterialCardView) rootView, breakTime,
          breakTimeLabel, breakTimeRow, btMore, content, holidayAvailable, holidayLabel, holidayRow,
          title, totalBalance, totalBalanceLabel, totalBalanceRow, weeklyWorkingTime,
          weeklyWorkingTimeLabel, weeklyWorkingTimeRow, workingTime, workingTimeLabel,
          workingTimeRow);
    }
    // getResourceName gives the package:type/name form of the id that caused the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
