/*
 * Binds the fragment_working_time_statistics_page layout, a single statistics page, to typed
 * fields. These include four cards, a chart, an empty-list indicator, sum labels, three guidelines
 * and a nested binding for an included details layout. inflate inflates without attaching,
 * optionally adds the root to a parent, and calls bind. bind finds each view by id in a fixed
 * order and throws a NullPointerException naming the first missing id. When the details view is
 * found, bind wraps it in its own binding before moving on. The resulting holder is immutable, and
 * getRoot returns the FrameLayout root.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.fendatro.R;
import com.fendatro.appbase.views.ListStateIndicatorView;
import com.fendatro.workingtimestatistics.WorkingTimeStatisticsChartView;

public final class FragmentWorkingTimeStatisticsPageBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to FrameLayout only after all lookups succeed,
   * so a root of another type fails with ClassCastException at that point.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView cardBalance;

  @NonNull
  public final MaterialCardView cardChart;

  @NonNull
  public final MaterialCardView cardDetails;

  @NonNull
  public final MaterialCardView cardPaidHours;

  @NonNull
  public final WorkingTimeStatisticsChartView chart;

  /**
   * Holds a nested binding for the included details layout, not the view itself; callers reach the
   * included view through that binding's getRoot.
   */
  @NonNull
  public final LayoutWorkingTimeStatisticsDetailsBinding details;

  @NonNull
  public final ListStateIndicatorView emptyListIndicator;

  /**
   * start, middle and end are Guidelines. Like every other view here they are required, so
   * removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline end;

  @NonNull
  public final Guideline middle;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Guideline start;

  @NonNull
  public final TextView sumBalance;

  @NonNull
  public final TextView sumPaidHours;

  @NonNull
  public final TextView title;

  private FragmentWorkingTimeStatisticsPageBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView cardBalance, @NonNull MaterialCardView cardChart,
      @NonNull MaterialCardView cardDetails, @NonNull MaterialCardView cardPaidHours,
      @NonNull WorkingTimeStatisticsChartView chart,
      @NonNull LayoutWorkingTimeStatisticsDetailsBinding details,
      @NonNull ListStateIndicatorView emptyListIndicator, @NonNull Guideline end,
      @NonNull Guideline middle, @NonNull NestedScrollView scrollView, @NonNull Guideline start,
      @NonNull TextView sumBalance, @NonNull TextView sumPaidHours, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardBalance = cardBalance;
    this.cardChart = cardChart;
    this.cardDetails = cardDetails;
    this.cardPaidHours = cardPaidHours;
    this.chart = chart;
    this.details = details;
    this.emptyListIndicator = emptyListIndicator;
    this.end = end;
    this.middle = middle;
    this.scrollView = scrollView;
    this.start = start;
    this.sumBalance = sumBalance;
    this.sumPaidHours = sumPaidHours;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkingTimeStatisticsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkingTimeStatisticsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the parent only supplies layout parameters and the
    // new root is returned for bind.
    View root = inflater.inflate(R.layout.fragment_working_time_statistics_page, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, or addView is called
    // on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkingTimeStatisticsPageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump to the error path with id still naming the
    // lookup that failed. For example, if the four cards and chart are found but details is not,
    // id is R.id.details at the break.
    missingId: {
      id = R.id.card_balance;
      MaterialCardView cardBalance = ViewBindings.findChildViewById(rootView, id);
      if (cardBalance == null) {
        break missingId;
      }

      id = R.id.card_chart;
      MaterialCardView cardChart = ViewBindings.findChildViewById(rootView, id);
      if (cardChart == null) {
        break missingId;
      }

      id = R.id.card_details;
      MaterialCardView cardDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardDetails == null) {
        break missingId;
      }

      id = R.id.card_paid_hours;
      MaterialCardView cardPaidHours = ViewBindings.findChildViewById(rootView, id);
      if (cardPaidHours == null) {
        break missingId;
      }

      id = R.id.chart;
      WorkingTimeStatisticsChartView chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.details;
      // Looked up as a plain View because it is the root of an included layout, not a widget this
      // binding types directly.
      View details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }
      // Runs only after the null check passes. Any exception thrown inside this nested bind is not
      // caught here, so it leaves this method directly, without the missing-id message below.
      LayoutWorkingTimeStatisticsDetailsBinding binding_details = LayoutWorkingTimeStatisticsDetailsBinding.bind(details);

      id = R.id.empty_list_indicator;
      ListStateIndicatorView emptyListIndicator = ViewBindings.findChildViewById(rootView, id);
      if (emptyListIndicator == null) {
        break missingId;
      }

      id = R.id.end;
      Guideline end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.middle;
      Guideline middle = ViewBindings.findChildViewById(rootView, id);
      if (middle == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.start;
      Guideline start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.sum_balance;
      TextView sumBalance = ViewBindings.findChildViewById(rootView, id);
      if (sumBalance == null) {
        break missingId;
      }

      id = R.id.sum_paid_hours;
      TextView sumPaidHours = ViewBindings.findChildViewById(rootView, id);
      if (sumPaidHours == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // binding_details is passed in place of the raw details view, which is why the field type is
      // the nested binding class.
      return new FragmentWorkingTimeStatisticsPageBinding((FrameLayout) rootView, cardBalance,
          cardChart, cardDetails, cardPaidHours, chart, binding_details, emptyListIndicator, end,
          middle, scrollView, start, sumBalance, sumPaidHours, title);
    }
    // getResourceName turns the int id into a name of the form package:id/entry; it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
