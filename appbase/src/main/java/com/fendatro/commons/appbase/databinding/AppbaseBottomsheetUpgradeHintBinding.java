/*
 * Binds the upgrade-hint layout's close button, title and message as typed fields over its
 * LinearLayout root. inflate reads R.layout.appbase_bottomsheet_upgrade_hint and passes the root
 * to bind, which requires all three views.
 */
package com.fendatro.commons.appbase.databinding;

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
import com.fendatro.commons.appbase.R;

public final class AppbaseBottomsheetUpgradeHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btClose;

  @NonNull
  public final TextView upgradeMessage;

  @NonNull
  public final TextView upgradeTitle;

  /**
   * Only bind calls this, after all three views have been found.
   */
  private AppbaseBottomsheetUpgradeHintBinding(@NonNull LinearLayout rootView, @NonNull Button btClose, @NonNull TextView upgradeMessage, @NonNull TextView upgradeTitle) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.upgradeMessage = upgradeMessage;
    this.upgradeTitle = upgradeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbaseBottomsheetUpgradeHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbaseBottomsheetUpgradeHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so a given parent supplies layout params; attaching happens below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.appbase_bottomsheet_upgrade_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbaseBottomsheetUpgradeHintBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it naming the missing view. If
    // upgrade_message is absent, upgrade_title is never searched.
    missingId: {
      id = R.id.bt_close;
      Button btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.upgrade_message;
      TextView upgradeMessage = ViewBindings.findChildViewById(rootView, id);
      if (upgradeMessage == null) {
        break missingId;
      }

      id = R.id.upgrade_title;
      TextView upgradeTitle = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new AppbaseBottomsheetUpgradeHintBinding((LinearLayout) rootView, btClose, upgradeMessage, upgradeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
