/*
 * Binds the select-all and clear-selection buttons of a small filter bar layout to typed fields.
 * inflate creates the layout and attaches it only if asked; bind then looks for the clear button
 * first and the select-all button second, so when both are absent the error names the clear
 * button. The binding works on its own and also nested: PickerDialogBinding's bind passes its
 * included container view straight to this class's bind.
 */
package com.fendatro.commons.appbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendatro.commons.appbase.R;

/**
 * Holds typed references to the views of R.layout.layout_filter_all_none_selection. Every field
 * is non-null because bind() refuses to build an instance while any required view is absent.
 */
public final class LayoutFilterAllNoneSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btClearSelection;

  @NonNull
  public final Button btSelectAll;

  private LayoutFilterAllNoneSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull Button btClearSelection, @NonNull Button btSelectAll) {
    this.rootView = rootView;
    this.btClearSelection = btClearSelection;
    this.btSelectAll = btSelectAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilterAllNoneSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so a caller that adds the view itself gets a
    // detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilterAllNoneSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; attaching happens only through the explicit
    // addView, at most once.
    View root = inflater.inflate(R.layout.layout_filter_all_none_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilterAllNoneSelectionBinding bind(@NonNull View rootView) {
    // After a break, id still holds the ID just looked up, so the exception names the first
    // missing view.
    int id;
    missingId: {
      id = R.id.bt_clear_selection;
      Button btClearSelection = ViewBindings.findChildViewById(rootView, id);
      if (btClearSelection == null) {
        break missingId;
      }

      id = R.id.bt_select_all;
      Button btSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btSelectAll == null) {
        break missingId;
      }

      // Cast to LinearLayout because getRoot promises that type; a root of any other type makes
      // this throw ClassCastException.
      return new LayoutFilterAllNoneSelectionBinding((LinearLayout) rootView, btClearSelection,
          btSelectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
