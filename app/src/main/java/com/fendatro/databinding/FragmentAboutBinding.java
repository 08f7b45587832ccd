/*
 * Binds the About screen: a CoordinatorLayout root with a toolbar, a RelativeLayout version
 * container and eight TextViews, some named as buttons (export, licenses, what's new) and others
 * as value labels (account, app version, database size, user ID, version label). inflate builds
 * the view tree from the fragment_about layout and bind resolves each child by ID, failing fast on
 * the first one missing. The fields are final and set once in the private constructor, so a holder
 * never changes which views it points to.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.fendatro.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView account;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView btExport;

  @NonNull
  public final TextView btLicenses;

  @NonNull
  public final TextView btWhatsnew;

  @NonNull
  public final TextView databaseSize;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView userId;

  @NonNull
  public final RelativeLayout versionContainer;

  @NonNull
  public final TextView versionLabel;

  private FragmentAboutBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView account,
      @NonNull TextView appVersion, @NonNull TextView btExport, @NonNull TextView btLicenses,
      @NonNull TextView btWhatsnew, @NonNull TextView databaseSize,
      @NonNull MaterialToolbar toolbar, @NonNull TextView userId,
      @NonNull RelativeLayout versionContainer, @NonNull TextView versionLabel) {
    this.rootView = rootView;
    this.account = account;
    this.appVersion = appVersion;
    this.btExport = btExport;
    this.btLicenses = btLicenses;
    this.btWhatsnew = btWhatsnew;
    this.databaseSize = databaseSize;
    this.toolbar = toolbar;
    this.userId = userId;
    this.versionContainer = versionContainer;
    this.versionLabel = versionLabel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root is created without container-specific layout parameters and
    // is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attach false; attaching, when asked, happens on the next
    // lines so that bind still receives the layout root rather than the parent that an attaching
    // inflate would return.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Ten lookups run in field order; id is updated before each one so that when the block is left
    // early, the resource name below is that of the view just missed.
    missingId: {
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.bt_export;
      TextView btExport = ViewBindings.findChildViewById(rootView, id);
      if (btExport == null) {
        break missingId;
      }

      id = R.id.bt_licenses;
      TextView btLicenses = ViewBindings.findChildViewById(rootView, id);
      if (btLicenses == null) {
        break missingId;
      }

      id = R.id.bt_whatsnew;
      TextView btWhatsnew = ViewBindings.findChildViewById(rootView, id);
      if (btWhatsnew == null) {
        break missingId;
      }

      id = R.id.database_size;
      TextView databaseSize = ViewBindings.findChildViewById(rootView, id);
      if (databaseSize == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.version_container;
      RelativeLayout versionContainer = ViewBindings.findChildViewById(rootView, id);
      if (versionContainer == null) {
        break missingId;
      }

      id = R.id.version_label;
      TextView versionLabel = ViewBindings.findChildViewById(rootView, id);
      if (versionLabel == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after every child is found, so a wrong root
      // type shows up as ClassCastException, not as a missing-view error.
      return new FragmentAboutBinding((CoordinatorLayout) rootView, account, appVersion, btExport,
          btLicenses, btWhatsnew, databaseSize, toolbar, userId, versionContainer, versionLabel);
    }
    // getResourceName throws Resources.NotFoundException if the ID cannot be resolved, in which
    // case that exception replaces the missing-view message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
