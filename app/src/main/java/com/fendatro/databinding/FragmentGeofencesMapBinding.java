/*
 * Maps the fragment_geofences_map layout to typed fields: a map, a GeofenceTemplateView named
 * circle, a floating action button, and a card holding a name input and Save and Cancel buttons.
 * inflate creates the tree and hands the root to bind. bind walks eleven id lookups in a labeled
 * block and builds the binding only when none are missing. A missing view ends the walk, and its
 * id is reported by resource name in a NullPointerException.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fendatro.R;
import com.fendatro.geofences.GeofenceTemplateView;

/**
 * Typed references to the views of R.layout.fragment_geofences_map; bind() fails unless every one
 * is present.
 */
public final class FragmentGeofencesMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btSave;

  @NonNull
  public final GeofenceTemplateView circle;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final LinearLayout form;

  @NonNull
  public final MaterialCardView formCard;

  @NonNull
  public final MapView mapview;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputLayout nameWrapper;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentGeofencesMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btCancel, @NonNull Button btSave,
      @NonNull GeofenceTemplateView circle, @NonNull FloatingActionButton fab,
      @NonNull LinearLayout form, @NonNull MaterialCardView formCard, @NonNull MapView mapview,
      @NonNull TextInputEditText name, @NonNull TextInputLayout nameWrapper,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btCancel = btCancel;
    this.btSave = btSave;
    this.circle = circle;
    this.fab = fab;
    this.form = form;
    this.formCard = formCard;
    this.mapview = mapview;
    this.name = name;
    this.nameWrapper = nameWrapper;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeofencesMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given layout params from a container. The
    // caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeofencesMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach the view, so it returns the layout root and not the
    // parent. The optional attach follows separately.
    View root = inflater.inflate(R.layout.fragment_geofences_map, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeofencesMapBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id at the first view not found. For
    // instance, if only name_wrapper is absent, the nine earlier lookups succeed and the message
    // names name_wrapper.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bt_cancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_save;
      Button btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.circle;
      // circle must be a GeofenceTemplateView in the layout for this typed lookup to hold.
      GeofenceTemplateView circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.form;
      LinearLayout form = ViewBindings.findChildViewById(rootView, id);
      if (form == null) {
        break missingId;
      }

      id = R.id.form_card;
      MaterialCardView formCard = ViewBindings.findChildViewById(rootView, id);
      if (formCard == null) {
        break missingId;
      }

      id = R.id.mapview;
      MapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.name;
      // name is typed as TextInputEditText and nameWrapper as TextInputLayout. Both ids must be
      // present for the binding to be built.
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_wrapper;
      TextInputLayout nameWrapper = ViewBindings.findChildViewById(rootView, id);
      if (nameWrapper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The constructor call needs the root to be a CoordinatorLayout. A different root type
      // raises ClassCastException instead of the missing-view error.
      return new FragmentGeofencesMapBinding((CoordinatorLayout) rootView, appbar, btCancel, btSave,
          circle, fab, form, formCard, mapview, name, nameWrapper, toolbar);
    }
    // This is reached only when a lookup fails. getResourceName gives the package:type/name form
    // of the id that was being searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
