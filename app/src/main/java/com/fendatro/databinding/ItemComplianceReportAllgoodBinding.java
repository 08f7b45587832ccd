/*
 * Binds a layout that is a single TextView with no children, so bind only null-checks the view and
 * casts it to TextView. A null root throws NullPointerException with the message rootView, and a
 * root of another type throws ClassCastException.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendatro.R;

public final class ItemComplianceReportAllgoodBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemComplianceReportAllgoodBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComplianceReportAllgoodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComplianceReportAllgoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the TextView itself; when attachToParent is true, the non-null
    // parent receives it through addView.
    View root = inflater.inflate(R.layout.item_compliance_report_allgood, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComplianceReportAllgoodBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemComplianceReportAllgoodBinding((TextView) rootView);
  }
}
