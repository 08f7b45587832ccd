/*
 * Holds typed references to the NFC tag configuration screen's views. inflate loads the layout and
 * passes its root to bind, which looks up the app bar, action button, busy overlay, error text,
 * the project, task, user and tag id fields with their wrapping layouts, the three radio buttons
 * and their group, the scroll view and the toolbar. bind checks them in a fixed order and stops at
 * the first absent view, so an object exists only when all of them were found. The fields never
 * change after construction, so a binding stays tied to one view tree.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fendatro.R;
import com.fendatro.commons.appbase.databinding.BusyIndicatorOverlayBinding;

public final class ActivityNfcTagConfigurationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btAction;

  /**
   * Binding of the included overlay layout, built in bind from the view under the busy_indicator
   * id.
   */
  @NonNull
  public final BusyIndicatorOverlayBinding busyIndicator;

  @NonNull
  public final TextView generalError;

  /**
   * Each TextInputEditText here has a matching TextInputLayout wrapper field. The wrapper and the
   * text field are looked up separately, so both ids must exist in the layout.
   */
  @NonNull
  public final TextInputEditText project;

  @NonNull
  public final TextInputLayout projectWrapper;

  /**
   * The three radio buttons are looked up by their own ids, separately from typegroup, so the
   * group and each button must all be present.
   */
  @NonNull
  public final RadioButton rbProject;

  @NonNull
  public final RadioButton rbTask;

  @NonNull
  public final RadioButton rbUser;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final TextInputEditText tagId;

  @NonNull
  public final TextInputLayout tagIdWrapper;

  @NonNull
  public final TextInputEditText task;

  @NonNull
  public final TextInputLayout taskWrapper;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RadioGroup typegroup;

  @NonNull
  public final TextInputEditText user;

  @NonNull
  public final TextInputLayout userWrapper;

  /**
   * Private. bind calls it only after all eighteen lookups succeeded, so every argument is
   * non-null.
   */
  private ActivityNfcTagConfigurationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btAction,
      @NonNull BusyIndicatorOverlayBinding busyIndicator, @NonNull TextView generalError,
      @NonNull TextInputEditText project, @NonNull TextInputLayout projectWrapper,
      @NonNull RadioButton rbProject, @NonNull RadioButton rbTask, @NonNull RadioButton rbUser,
      @NonNull NestedScrollView scrollview, @NonNull TextInputEditText tagId,
      @NonNull TextInputLayout tagIdWrapper, @NonNull TextInputEditText task,
      @NonNull TextInputLayout taskWrapper, @NonNull MaterialToolbar toolbar,
      @NonNull RadioGroup typegroup, @NonNull TextInputEditText user,
      @NonNull TextInputLayout userWrapper) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btAction = btAction;
    this.busyIndicator = busyIndicator;
    this.generalError = generalError;
    this.project = project;
    this.projectWrapper = projectWrapper;
    this.rbProject = rbProject;
    this.rbTask = rbTask;
    this.rbUser = rbUser;
    this.scrollview = scrollview;
    this.tagId = tagId;
    this.tagIdWrapper = tagIdWrapper;
    this.task = task;
    this.taskWrapper = taskWrapper;
    this.toolbar = toolbar;
    this.typegroup = typegroup;
    this.user = user;
    this.userWrapper = userWrapper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNfcTagConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNfcTagConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so inflate returns the layout root instead of the parent, and attaching
    // is done by hand right after. Passing attachToParent true with a null parent fails in addView
    // with NullPointerException.
    View root = inflater.inflate(R.layout.activity_nfc_tag_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNfcTagConfigurationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of field name, and the first one that returns null breaks
    // out with id still set to it. For example, if appbar was found but bt_action is absent, id is
    // R.id.bt_action and the message names that id.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bt_action;
      Button btAction = ViewBindings.findChildViewById(rootView, id);
      if (btAction == null) {
        break missingId;
      }

      id = R.id.busy_indicator;
      View busyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (busyIndicator == null) {
        break missingId;
      }
      // The overlay binding is built before the remaining lookups run. If this bind call throws,
      // that exception leaves this method and the later ids are never checked.
      BusyIndicatorOverlayBinding binding_busyIndicator = BusyIndicatorOverlayBinding.bind(busyIndicator);

      id = R.id.general_error;
      TextView generalError = ViewBindings.findChildViewById(rootView, id);
      if (generalError == null) {
        break missingId;
      }

      id = R.id.project;
      TextInputEditText project = ViewBindings.findChildViewById(rootView, id);
      if (project == null) {
        break missingId;
      }

      id = R.id.project_wrapper;
      TextInputLayout projectWrapper = ViewBindings.findChildViewById(rootView, id);
      if (projectWrapper == null) {
        break missingId;
      }

      id = R.id.rb_project;
      RadioButton rbProject = ViewBindings.findChildViewById(rootView, id);
      if (rbProject == null) {
        break missingId;
      }

      id = R.id.rb_task;
      RadioButton rbTask = ViewBindings.findChildViewById(rootView, id);
      if (rbTask == null) {
        break missingId;
      }

      id = R.id.rb_user;
      RadioButton rbUser = ViewBindings.findChildViewById(rootView, id);
      if (rbUser == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.tag_id;
      TextInputEditText tagId = ViewBindings.findChildViewById(rootView, id);
      if (tagId == null) {
        break missingId;
      }

      id = R.id.tag_id_wrapper;
      TextInputLayout tagIdWrapper = ViewBindings.findChildViewById(rootView, id);
      if (tagIdWrapper == null) {
        break missingId;
      }

      id = R.id.task;
      TextInputEditText task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

      id = R.id.task_wrapper;
      TextInputLayout taskWrapper = ViewBindings.findChildViewById(rootView, id);
      if (taskWrapper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.typegroup;
      RadioGroup typegroup = ViewBindings.findChildViewById(rootView, id);
      if (typegroup == null) {
        break missingId;
      }

      id = R.id.user;
      TextInputEditText user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      id = R.id.user_wrapper;
      TextInputLayout userWrapper = ViewBindings.findChildViewById(rootView, id);
      if (userWrapper == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout. A root of any other type fails
      // here with ClassCastException, even though all lookups passed.
      return new ActivityNfcTagConfigurationBinding((CoordinatorLayout) rootView, appbar, btAction,
          binding_busyIndicator, generalError, project, projectWrapper, rbProject, rbTask, rbUser,
          scrollview, tagId, tagIdWrapper, task, taskWrapper, toolbar, typegroup, user,
          userWrapper);
    }
    // getResourceName gives the full package:type/entry name of the failing id, so the message
    // points at the exact view. An id unknown to these Resources would throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
