/*
 * Inflates the fragment_node_form layout and binds a form: four TextInputEditText fields (name,
 * client, project, project leader), each with a separately found TextInputLayout; three
 * RadioButtons with a TextView description each; a RadioGroup; an action button; and the app bar,
 * toolbar and scroll view. bind() looks up nineteen views by ID in a fixed order and takes the
 * twentieth field, coordinatorLayout, from the root itself. The constructor runs only after every
 * lookup succeeds, so no public field is null. The first missing view ends binding with a
 * NullPointerException naming its resource ID.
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

public final class FragmentNodeFormBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btAction;

  /**
   * Each TextInputEditText here has a matching TextInputLayout field; both are looked up by their
   * own IDs, and bind() does not check that one actually sits inside the other.
   */
  @NonNull
  public final TextInputEditText client;

  @NonNull
  public final TextInputLayout clientWrapper;

  /**
   * Same object as rootView; bind() fills it by casting the root, not by lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputLayout nameWrapper;

  /**
   * nonworking, paid and paidNonworking are stored as separate RadioButtons; typegroup is found by
   * its own ID, so the binding keeps no link between the group and its buttons.
   */
  @NonNull
  public final RadioButton nonworking;

  @NonNull
  public final TextView nonworkingDescription;

  @NonNull
  public final RadioButton paid;

  @NonNull
  public final TextView paidDescription;

  @NonNull
  public final RadioButton paidNonworking;

  @NonNull
  public final TextView paidNonworkingDescription;

  @NonNull
  public final TextInputEditText project;

  @NonNull
  public final TextInputEditText projectLeader;

  @NonNull
  public final TextInputLayout projectLeaderWrapper;

  @NonNull
  public final TextInputLayout projectWrapper;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RadioGroup typegroup;

  /**
   * Parameter order has to match the argument list in bind(). Many parameters share a type (four
   * TextInputEditText, four TextInputLayout, three RadioButton, three TextView, two
   * CoordinatorLayout), so swapping two of them still compiles but binds views to the wrong
   * fields.
   */
  private FragmentNodeFormBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btAction, @NonNull TextInputEditText client,
      @NonNull TextInputLayout clientWrapper, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextInputEditText name, @NonNull TextInputLayout nameWrapper,
      @NonNull RadioButton nonworking, @NonNull TextView nonworkingDescription,
      @NonNull RadioButton paid, @NonNull TextView paidDescription,
      @NonNull RadioButton paidNonworking, @NonNull TextView paidNonworkingDescription,
      @NonNull TextInputEditText project, @NonNull TextInputEditText projectLeader,
      @NonNull TextInputLayout projectLeaderWrapper, @NonNull TextInputLayout projectWrapper,
      @NonNull NestedScrollView scrollView, @NonNull MaterialToolbar toolbar,
      @NonNull RadioGroup typegroup) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btAction = btAction;
    this.client = client;
    this.clientWrapper = clientWrapper;
    this.coordinatorLayout = coordinatorLayout;
    this.name = name;
    this.nameWrapper = nameWrapper;
    this.nonworking = nonworking;
    this.nonworkingDescription = nonworkingDescription;
    this.paid = paid;
    this.paidDescription = paidDescription;
    this.paidNonworking = paidNonworking;
    this.paidNonworkingDescription = paidNonworkingDescription;
    this.project = project;
    this.projectLeader = projectLeader;
    this.projectLeaderWrapper = projectLeaderWrapper;
    this.projectWrapper = projectWrapper;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.typegroup = typegroup;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNodeFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNodeFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind() needs to cast;
    // parent only lends layout parameters.
    View root = inflater.inflate(R.layout.fragment_node_form, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNodeFormBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so a break leaves it on the first absent view: if name and
    // typegroup are both absent, only name is reported, as typegroup is never reached.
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

      id = R.id.client;
      TextInputEditText client = ViewBindings.findChildViewById(rootView, id);
      if (client == null) {
        break missingId;
      }

      id = R.id.client_wrapper;
      TextInputLayout clientWrapper = ViewBindings.findChildViewById(rootView, id);
      if (clientWrapper == null) {
        break missingId;
      }

      // The cast runs between the client_wrapper and name lookups, so a root that is not a
      // CoordinatorLayout throws ClassCastException before the later views are checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.name;
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_wrapper;
      TextInputLayout nameWrapper = ViewBindings.findChildViewById(rootView, id);
      if (nameWrapper == null) {
        break missingId;
      }

      id = R.id.nonworking;
      RadioButton nonworking = ViewBindings.findChildViewById(rootView, id);
      if (nonworking == null) {
        break missingId;
      }

      id = R.id.nonworking_description;
      TextView nonworkingDescription = ViewBindings.findChildViewById(rootView, id);
      if (nonworkingDescription == null) {
        break missingId;
      }

      id = R.id.paid;
      RadioButton paid = ViewBindings.findChildViewById(rootView, id);
      if (paid == null) {
        break missingId;
      }

      id = R.id.paid_description;
      TextView paidDescription = ViewBindings.findChildViewById(rootView, id);
      if (paidDescription == null) {
        break missingId;
      }

      id = R.id.paid_nonworking;
      RadioButton paidNonworking = ViewBindings.findChildViewById(rootView, id);
      if (paidNonworking == null) {
        break missingId;
      }

      id = R.id.paid_nonworking_description;
      TextView paidNonworkingDescription = ViewBindings.findChildViewById(rootView, id);
      if (paidNonworkingDescription == null) {
        break missingId;
      }

      id = R.id.project;
      TextInputEditText project = ViewBindings.findChildViewById(rootView, id);
      if (project == null) {
        break missingId;
      }

      id = R.id.project_leader;
      TextInputEditText projectLeader = ViewBindings.findChildViewById(rootView, id);
      if (projectLeader == null) {
        break missingId;
      }

      id = R.id.project_leader_wrapper;
      TextInputLayout projectLeaderWrapper = ViewBindings.findChildViewById(rootView, id);
      if (projectLeaderWrapper == null) {
        break missingId;
      }

      id = R.id.project_wrapper;
      TextInputLayout projectWrapper = ViewBindings.findChildViewById(rootView, id);
      if (projectWrapper == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      // Reached only after all nineteen lookups returned non-null; rootView is cast a second time
      // and ends up in both rootView and coordinatorLayout.
      return new FragmentNodeFormBinding((CoordinatorLayout) rootView, appbar, btAction, client,
          clientWrapper, coordinatorLayout, name, nameWrapper, nonworking, nonworkingDescription,
          paid, paidDescription, paidNonworking, paidNonworkingDescription, project, projectLeader,
          projectLeaderWrapper, projectWrapper, scrollView, toolbar, typegroup);
    }
    // getResourceName yields a name of the form package:id/entry, e.g. ending in
    // id/project_wrapper, so the message identifies the missing view by its layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
