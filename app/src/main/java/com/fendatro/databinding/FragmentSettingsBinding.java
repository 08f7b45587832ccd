/*
 * Binds the settings screen layout, R.layout.fragment_settings, to typed view references so
 * callers can reach each view without calling findViewById themselves. The inflate overloads build
 * the view tree and then hand its root to bind. bind looks up every required child by id, one
 * after another, and casts each to its declared type. Only when all lookups succeed does it call
 * the private constructor, which stores every reference in a final field. If any id is absent,
 * bind throws with that id's resource name. So an instance either holds every view or is never
 * created.
 */
package com.fendatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.fendatro.R;
import com.fendatro.commons.appbase.databinding.BusyIndicatorOverlayBinding;

/**
 * Holds one final reference per view used by the settings screen. Instances are immutable after
 * bind returns, and each field refers to a view inside the hierarchy returned by getRoot.
 */
public final class FragmentSettingsBinding implements ViewBinding {
    /**
     * Top of the inflated hierarchy and the value returned by getRoot. It is typed as
     * CoordinatorLayout because bind casts the view it is given to that class before constructing.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextView analyticsusage;

    @NonNull
    public final RelativeLayout analyticsusageContainer;

    @NonNull
    public final TextView analyticsusageLabel;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final ImageView avatar;

    /**
     * Typed as TextView even though the name starts with bt. Whatever view carries
     * bt_change_password must be a TextView or a subclass, or the assignment in bind fails with a
     * ClassCastException.
     */
    @NonNull
    public final TextView btChangePassword;

    @NonNull
    public final ImageView btChangeProfileImage;

    @NonNull
    public final TextView btLogout;

    /**
     * Unlike the other bt-prefixed fields, this one is a Button. The view with id
     * bt_open_system_settings must therefore be a Button or a subclass for bind to succeed.
     */
    @NonNull
    public final Button btOpenSystemSettings;

    /**
     * Holds a nested binding object rather than a raw View. Views inside the busy indicator are
     * reached through this object, for example busyIndicator.getRoot(), and not through fields of
     * this class.
     */
    @NonNull
    public final BusyIndicatorOverlayBinding busyIndicator;

    @NonNull
    public final TextView department;

    @NonNull
    public final TextView email;

    @NonNull
    public final RelativeLayout emailContainer;

    @NonNull
    public final TextView emailLabel;

    @NonNull
    public final TextView emailorusername;

    @NonNull
    public final RelativeLayout emailorusernameContainer;

    @NonNull
    public final TextView emailorusernameLabel;

    @NonNull
    public final LinearLayout extendedSettingsSection;

    @NonNull
    public final TextView language;

    @NonNull
    public final RelativeLayout languageContainer;

    @NonNull
    public final TextView languageLabel;

    @NonNull
    public final RelativeLayout leaveNoteContainer;

    @NonNull
    public final TextView leavenote;

    @NonNull
    public final TextView leavenoteLabel;

    @NonNull
    public final RelativeLayout messageNotificationContainer;

    @NonNull
    public final ImageView messageNotificationIcon;

    @NonNull
    public final TextView messageNotificationLabel;

    @NonNull
    public final TextView messageNotificationSummary;

    @NonNull
    public final MaterialSwitch messageNotificationSwitch;

    @NonNull
    public final TextView name;

    @NonNull
    public final RelativeLayout notificationNotificationContainer;

    @NonNull
    public final ImageView notificationNotificationIcon;

    @NonNull
    public final TextView notificationNotificationLabel;

    @NonNull
    public final TextView notificationNotificationSummary;

    @NonNull
    public final MaterialSwitch notificationNotificationSwitch;

    @NonNull
    public final TextView notificationsDisabledHint;

    /**
     * Typed as MaterialCardView. bind finds it by the notifications_disabled_wrapper id, as it
     * does the notifications_disabled_hint TextView, and keeps both as separate fields whatever
     * their nesting in the layout.
     */
    @NonNull
    public final MaterialCardView notificationsDisabledWrapper;

    @NonNull
    public final TextView phone;

    @NonNull
    public final TextView phone2;

    @NonNull
    public final RelativeLayout phone2Container;

    @NonNull
    public final TextView phone2Label;

    @NonNull
    public final RelativeLayout phoneContainer;

    @NonNull
    public final TextView phoneLabel;

    @NonNull
    public final RelativeLayout runningTaskNotificationContainer;

    @NonNull
    public final ImageView runningTaskNotificationIcon;

    @NonNull
    public final TextView runningTaskNotificationLabel;

    @NonNull
    public final TextView runningTaskNotificationSummary;

    @NonNull
    public final MaterialSwitch runningTaskNotificationSwitch;

    /**
     * Kept like any other child, so callers can scroll or read the scroll position through this
     * field. bind still requires the scroll_view id to be present, even for callers that never use
     * it.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LinearLayout tasknumbersContainer;

    @NonNull
    public final MaterialSwitch tasknumbersSwitch;

    @NonNull
    public final TextView theme;

    @NonNull
    public final RelativeLayout themeContainer;

    @NonNull
    public final TextView themeLabel;

    @NonNull
    public final TextView timeDurationFormat;

    @NonNull
    public final RelativeLayout timeDurationFormatContainer;

    @NonNull
    public final TextView timeDurationFormatLabel;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView voip;

    @NonNull
    public final RelativeLayout voipContainer;

    @NonNull
    public final TextView voipLabel;

    private FragmentSettingsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull TextView analyticsusage, @NonNull RelativeLayout analyticsusageContainer,
            @NonNull TextView analyticsusageLabel, @NonNull AppBarLayout appbar,
            @NonNull ImageView avatar, @NonNull TextView btChangePassword,
            @NonNull ImageView btChangeProfileImage, @NonNull TextView btLogout,
            @NonNull Button btOpenSystemSettings, @NonNull BusyIndicatorOverlayBinding busyIndicator,
            @NonNull TextView department, @NonNull TextView email,
            @NonNull RelativeLayout emailContainer, @NonNull TextView emailLabel,
            @NonNull TextView emailorusername,
            @NonNull RelativeLayout emailorusernameContainer,
            @NonNull TextView emailorusernameLabel,
            @NonNull LinearLayout extendedSettingsSection, @NonNull TextView language,
            @NonNull RelativeLayout languageContainer, @NonNull TextView languageLabel,
            @NonNull RelativeLayout leaveNoteContainer, @NonNull TextView leavenote,
            @NonNull TextView leavenoteLabel,
            @NonNull RelativeLayout messageNotificationContainer,
            @NonNull ImageView messageNotificationIcon,
            @NonNull TextView messageNotificationLabel,
            @NonNull TextView messageNotificationSummary,
            @NonNull MaterialSwitch messageNotificationSwitch, @NonNull TextView name,
            @NonNull RelativeLayout notificationNotificationContainer,
            @NonNull ImageView notificationNotificationIcon,
            @NonNull TextView notificationNotificationLabel,
            @NonNull TextView notificationNotificationSummary,
            @NonNull MaterialSwitch notificationNotificationSwitch,
            @NonNull TextView notificationsDisabledHint,
            @NonNull MaterialCardView notificationsDisabledWrapper, @NonNull TextView phone,
            @NonNull TextView phone2, @NonNull RelativeLayout phone2Container,
            @NonNull TextView phone2Label, @NonNull RelativeLayout phoneContainer,
            @NonNull TextView phoneLabel,
            @NonNull RelativeLayout runningTaskNotificationContainer,
            @NonNull ImageView runningTaskNotificationIcon,
            @NonNull TextView runningTaskNotificationLabel,
            @NonNull TextView runningTaskNotificationSummary,
            @NonNull MaterialSwitch runningTaskNotificationSwitch,
            @NonNull NestedScrollView scrollView,
            @NonNull LinearLayout tasknumbersContainer,
            @NonNull MaterialSwitch tasknumbersSwitch, @NonNull TextView theme,
            @NonNull RelativeLayout themeContainer, @NonNull TextView themeLabel,
            @NonNull TextView timeDurationFormat,
            @NonNull RelativeLayout timeDurationFormatContainer,
            @NonNull TextView timeDurationFormatLabel, @NonNull MaterialToolbar toolbar,
            @NonNull TextView voip, @NonNull RelativeLayout voipContainer,
            @NonNull TextView voipLabel) {
        // Stores references only. Nothing here touches view state, so building the binding has no
        // visible effect on the screen.
        this.rootView = rootView;
        this.analyticsusage = analyticsusage;
        this.analyticsusageContainer = analyticsusageContainer;
        this.analyticsusageLabel = analyticsusageLabel;
        this.appbar = appbar;
        this.avatar = avatar;
        this.btChangePassword = btChangePassword;
        this.btChangeProfileImage = btChangeProfileImage;
        this.btLogout = btLogout;
        this.btOpenSystemSettings = btOpenSystemSettings;
        // Receives the nested binding that bind built from the busy_indicator subtree, not the
        // View itself.
        this.busyIndicator = busyIndicator;
        this.department = department;
        this.email = email;
        this.emailContainer = emailContainer;
        this.emailLabel = emailLabel;
        this.emailorusername = emailorusername;
        this.emailorusernameContainer = emailorusernameContainer;
        this.emailorusernameLabel = emailorusernameLabel;
        this.extendedSettingsSection = extendedSettingsSection;
        this.language = language;
        this.languageContainer = languageContainer;
        this.languageLabel = languageLabel;
        this.leaveNoteContainer = leaveNoteContainer;
        this.leavenote = leavenote;
        this.leavenoteLabel = leavenoteLabel;
        this.messageNotificationContainer = messageNotificationContainer;
        this.messageNotificationIcon = messageNotificationIcon;
        this.messageNotificationLabel = messageNotificationLabel;
        this.messageNotificationSummary = messageNotificationSummary;
        this.messageNotificationSwitch = messageNotificationSwitch;
        this.name = name;
        this.notificationNotificationContainer = notificationNotificationContainer;
        this.notificationNotificationIcon = notificationNotificationIcon;
        this.notificationNotificationLabel = notificationNotificationLabel;
        this.notificationNotificationSummary = notificationNotificationSummary;
        this.notificationNotificationSwitch = notificationNotificationSwitch;
        this.notificationsDisabledHint = notificationsDisabledHint;
        this.notificationsDisabledWrapper = notificationsDisabledWrapper;
        this.phone = phone;
        this.phone2 = phone2;
        this.phone2Container = phone2Container;
        this.phone2Label = phone2Label;
        this.phoneContainer = phoneContainer;
        this.phoneLabel = phoneLabel;
        this.runningTaskNotificationContainer = runningTaskNotificationContainer;
        this.runningTaskNotificationIcon = runningTaskNotificationIcon;
        this.runningTaskNotificationLabel = runningTaskNotificationLabel;
        this.runningTaskNotificationSummary = runningTaskNotificationSummary;
        this.runningTaskNotificationSwitch = runningTaskNotificationSwitch;
        this.scrollView = scrollView;
        this.tasknumbersContainer = tasknumbersContainer;
        this.tasknumbersSwitch = tasknumbersSwitch;
        this.theme = theme;
        this.themeContainer = themeContainer;
        this.themeLabel = themeLabel;
        this.timeDurationFormat = timeDurationFormat;
        this.timeDurationFormatContainer = timeDurationFormatContainer;
        this.timeDurationFormatLabel = timeDurationFormatLabel;
        this.toolbar = toolbar;
        this.voip = voip;
        this.voipContainer = voipContainer;
        this.voipLabel = voipLabel;
    }

    /**
     * Satisfies the ViewBinding contract. Callers such as a fragment's onCreateView return this
     * root to the framework.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the same CoordinatorLayout on every call. It is the view passed to bind or
        // inflated by inflate.
        return rootView;
    }

    /**
     * Convenience overload for callers that have no parent container. The inflated root ends up
     * detached.
     */
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater has no parent to derive layout params from, so the
        // root's layout_* attributes are not turned into LayoutParams. The caller must attach the
        // root to a container itself.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it. parent may be null only when attachToParent is false,
     * because the attach step dereferences parent directly.
     */
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, so the call returns the layout's own root
        // rather than parent. Passing parent here still lets LayoutInflater build LayoutParams
        // that match the parent's type. If true were passed, the returned view would be parent,
        // and the CoordinatorLayout cast in bind would apply to the wrong view.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        // Attaching is done by hand after inflation so that root still refers to the layout root.
        // A true flag with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binds the inflated root, not parent. When attachToParent is true, the root is already a
        // child of parent at this point.
        return bind(root);
    }

    /**
     * Resolves every required child of rootView and builds the binding. rootView must be a
     * CoordinatorLayout and must contain each id looked up below with a compatible view type.
     * Otherwise this throws a NullPointerException for an absent id or a ClassCastException for a
     * wrong type.
     */
    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so it still holds the id of the lookup that failed
        // once a break leaves the block. The error message below reads it.
        int id;
        // Labeled block used as a forward jump. Any break missingId skips the return and lands on
        // the error path after the block. The label shares a name with the String local below,
        // which Java allows because labels and variables live in separate namespaces.
        missingId: {
            // id is reassigned before each lookup, so on failure it names exactly the view that
            // was not found.
            id = R.id.analyticsusage;
            // ViewBindings.findChildViewById searches below rootView and returns null when no
            // child carries the id. Its generic return type makes the assignment an unchecked
            // cast, so a view of the wrong class fails here with a ClassCastException rather than
            // at the null check.
            TextView analyticsusage = ViewBindings.findChildViewById(rootView, id);
            if (analyticsusage == null) {
                break missingId;
            }

            // Lookups run in the alphabetical order of their id names, and each stops the block at
            // the first miss. If several ids are absent, only the first in this order appears in
            // the exception.
            id = R.id.analyticsusage_container;
            RelativeLayout analyticsusageContainer = ViewBindings.findChildViewById(rootView, id);
            if (analyticsusageContainer == null) {
                break missingId;
            }

            id = R.id.analyticsusage_label;
            TextView analyticsusageLabel = ViewBindings.findChildViewById(rootView, id);
            if (analyticsusageLabel == null) {
                break missingId;
            }

            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            // Worked case: if every view up to avatar is found but bt_change_password is absent,
            // id is set to R.id.bt_change_password, the lookup returns null, and the break skips
            // the rest. The thrown message then ends with id/bt_change_password.
            id = R.id.bt_change_password;
            TextView btChangePassword = ViewBindings.findChildViewById(rootView, id);
            if (btChangePassword == null) {
                break missingId;
            }

            id = R.id.bt_change_profile_image;
            ImageView btChangeProfileImage = ViewBindings.findChildViewById(rootView, id);
            if (btChangeProfileImage == null) {
                break missingId;
            }

            id = R.id.bt_logout;
            TextView btLogout = ViewBindings.findChildViewById(rootView, id);
            if (btLogout == null) {
                break missingId;
            }

            // The Button cast happens here. A layout that replaced this view with a plain TextView
            // would make bind fail even though the id is present.
            id = R.id.bt_open_system_settings;
            Button btOpenSystemSettings = ViewBindings.findChildViewById(rootView, id);
            if (btOpenSystemSettings == null) {
                break missingId;
            }

            // Fetched as a plain View because its contents are resolved by a separate binding.
            // Only its presence is checked in this method.
            id = R.id.busy_indicator;
            View busyIndicator = ViewBindings.findChildViewById(rootView, id);
            if (busyIndicator == null) {
                break missingId;
            }
            // The found subtree is passed to BusyIndicatorOverlayBinding.bind, so the overlay's
            // own required views are resolved by that class. Any failure there surfaces from this
            // call, before the remaining lookups run.
            BusyIndicatorOverlayBinding binding_busyIndicator = BusyIndicatorOverlayBinding.bind(busyIndicator);

            id = R.id.department;
            TextView department = ViewBindings.findChildViewById(rootView, id);
            if (department == null) {
                break missingId;
            }

            id = R.id.email;
            TextView email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.email_container;
            RelativeLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
            if (emailContainer == null) {
                break missingId;
            }

            id = R.id.email_label;
            TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
            if (emailLabel == null) {
                break missingId;
            }

            id = R.id.emailorusername;
            TextView emailorusername = ViewBindings.findChildViewById(rootView, id);
            if (emailorusername == null) {
                break missingId;
            }

            id = R.id.emailorusername_container;
            RelativeLayout emailorusernameContainer = ViewBindings.findChildViewById(rootView, id);
            if (emailorusernameContainer == null) {
                break missingId;
            }

            id = R.id.emailorusername_label;
            TextView emailorusernameLabel = ViewBindings.findChildViewById(rootView, id);
            if (emailorusernameLabel == null) {
                break missingId;
            }

            id = R.id.extended_settings_section;
            LinearLayout extendedSettingsSection = ViewBindings.findChildViewById(rootView, id);
            if (extendedSettingsSection == null) {
                break missingId;
            }

            id = R.id.language;
            TextView language = ViewBindings.findChildViewById(rootView, id);
            if (language == null) {
                break missingId;
            }

            id = R.id.language_container;
            RelativeLayout languageContainer = ViewBindings.findChildViewById(rootView, id);
            if (languageContainer == null) {
                break missingId;
            }

            id = R.id.language_label;
            TextView languageLabel = ViewBindings.findChildViewById(rootView, id);
            if (languageLabel == null) {
                break missingId;
            }

            // leave_note_container is looked up before leavenote because, in the sorted order, an
            // underscore comes before a lowercase letter. The field order follows the same rule.
            id = R.id.leave_note_container;
            RelativeLayout leaveNoteContainer = ViewBindings.findChildViewById(rootView, id);
            if (leaveNoteContainer == null) {
                break missingId;
            }

            id = R.id.leavenote;
            TextView leavenote = ViewBindings.findChildViewById(rootView, id);
            if (leavenote == null) {
                break missingId;
            }

            id = R.id.leavenote_label;
            TextView leavenoteLabel = ViewBindings.findChildViewById(rootView, id);
            if (leavenoteLabel == null) {
                break missingId;
            }

            id = R.id.message_notification_container;
            RelativeLayout messageNotificationContainer = ViewBindings.findChildViewById(rootView, id);
            if (messageNotificationContainer == null) {
                break missingId;
            }

            id = R.id.message_notification_icon;
            ImageView messageNotificationIcon = ViewBindings.findChildViewById(rootView, id);
            if (messageNotificationIcon == null) {
                break missingId;
            }

            id = R.id.message_notification_label;
            TextView messageNotificationLabel = ViewBindings.findChildViewById(rootView, id);
            if (messageNotificationLabel == null) {
                break missingId;
            }

            id = R.id.message_notification_summary;
            TextView messageNotificationSummary = ViewBindings.findChildViewById(rootView, id);
            if (messageNotificationSummary == null) {
                break missingId;
            }

            id = R.id.message_notification_switch;
            MaterialSwitch messageNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
            if (messageNotificationSwitch == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.notification_notification_container;
            RelativeLayout notificationNotificationContainer = ViewBindings.findChildViewById(rootView, id);
            if (notificationNotificationContainer == null) {
                break missingId;
            }

            id = R.id.notification_notification_icon;
            ImageView notificationNotificationIcon = ViewBindings.findChildViewById(rootView, id);
            if (notificationNotificationIcon == null) {
                break missingId;
            }

            id = R.id.notification_notification_label;
            TextView notificationNotificationLabel = ViewBindings.findChildViewById(rootView, id);
            if (notificationNotificationLabel == null) {
                break missingId;
            }

            id = R.id.notification_notification_summary;
            TextView notificationNotificationSummary = ViewBindings.findChildViewById(rootView, id);
            if (notificationNotificationSummary == null) {
                break missingId;
            }

            id = R.id.notification_notification_switch;
            MaterialSwitch notificationNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
            if (notificationNotificationSwitch == null) {
                break missingId;
            }

            id = R.id.notifications_disabled_hint;
            TextView notificationsDisabledHint = ViewBindings.findChildViewById(rootView, id);
            if (notificationsDisabledHint == null) {
                break missingId;
            }

            id = R.id.notifications_disabled_wrapper;
            MaterialCardView notificationsDisabledWrapper = ViewBindings.findChildViewById(rootView, id);
            if (notificationsDisabledWrapper == null) {
                break missingId;
            }

            id = R.id.phone;
            TextView phone = ViewBindings.findChildViewById(rootView, id);
            if (phone == null) {
                break missingId;
            }

            // phone2, phone2_container and phone2_label come before phone_container for the same
            // reason: the digit 2 sorts before the underscore. Keep this in mind when searching
            // for where an id is resolved.
            id = R.id.phone2;
            TextView phone2 = ViewBindings.findChildViewById(rootView, id);
            if (phone2 == null) {
                break missingId;
            }

            id = R.id.phone2_container;
            RelativeLayout phone2Container = ViewBindings.findChildViewById(rootView, id);
            if (phone2Container == null) {
                break missingId;
            }

            id = R.id.phone2_label;
            TextView phone2Label = ViewBindings.findChildViewById(rootView, id);
            if (phone2Label == null) {
                break missingId;
            }

            // phone_container and phone_label are resolved only after all three phone2 views. A
            // missing phone2 view is therefore reported even when the phone views are also absent.
            id = R.id.phone_container;
            RelativeLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
            if (phoneContainer == null) {
                break missingId;
            }

            id = R.id.phone_label;
            TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
            if (phoneLabel == null) {
                break missingId;
            }

            id = R.id.running_task_notification_container;
            RelativeLayout runningTaskNotificationContainer = ViewBindings.findChildViewById(rootView, id);
            if (runningTaskNotificationContainer == null) {
                break missingId;
            }

            id = R.id.running_task_notification_icon;
            ImageView runningTaskNotificationIcon = ViewBindings.findChildViewById(rootView, id);
            if (runningTaskNotificationIcon == null) {
                break missingId;
            }

            id = R.id.running_task_notification_label;
            TextView runningTaskNotificationLabel = ViewBindings.findChildViewById(rootView, id);
            if (runningTaskNotificationLabel == null) {
                break missingId;
            }

            id = R.id.running_task_notification_summary;
            TextView runningTaskNotificationSummary = ViewBindings.findChildViewById(rootView, id);
            if (runningTaskNotificationSummary == null) {
                break missingId;
            }

            id = R.id.running_task_notification_switch;
            MaterialSwitch runningTaskNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
            if (runningTaskNotificationSwitch == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tasknumbers_container;
            LinearLayout tasknumbersContainer = ViewBindings.findChildViewById(rootView, id);
            if (tasknumbersContainer == null) {
                break missingId;
            }

            // Resolved as a MaterialSwitch. Callers can read or set its checked state through the
            // tasknumbersSwitch field.
            id = R.id.tasknumbers_switch;
            MaterialSwitch tasknumbersSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tasknumbersSwitch == null) {
                break missingId;
            }

            id = R.id.theme;
            TextView theme = ViewBindings.findChildViewById(rootView, id);
            if (theme == null) {
                break missingId;
            }

            id = R.id.theme_container;
            RelativeLayout themeContainer = ViewBindings.findChildViewById(rootView, id);
            if (themeContainer == null) {
                break missingId;
            }

            id = R.id.theme_label;
            TextView themeLabel = ViewBindings.findChildViewById(rootView, id);
            if (themeLabel == null) {
                break missingId;
            }

            id = R.id.time_duration_format;
            TextView timeDurationFormat = ViewBindings.findChildViewById(rootView, id);
            if (timeDurationFormat == null) {
                break missingId;
            }

            id = R.id.time_duration_format_container;
            RelativeLayout timeDurationFormatContainer = ViewBindings.findChildViewById(rootView, id);
            if (timeDurationFormatContainer == null) {
                break missingId;
            }

            id = R.id.time_duration_format_label;
            TextView timeDurationFormatLabel = ViewBindings.findChildViewById(rootView, id);
            if (timeDurationFormatLabel == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.voip;
            TextView voip = ViewBindings.findChildViewById(rootView, id);
            if (voip == null) {
                break missingId;
            }

            id = R.id.voip_container;
            RelativeLayout voipContainer = ViewBindings.findChildViewById(rootView, id);
            if (voipContainer == null) {
                break missingId;
            }

            // Last lookup. Passing this check means every required view has been found and has the
            // right type.
            id = R.id.voip_label;
            TextView voipLabel = ViewBindings.findChildViewById(rootView, id);
            if (voipLabel == null) {
                break missingId;
            }

            // The only successful exit. The cast to CoordinatorLayout happens here, after all
            // lookups, so a root of the wrong type is reported as a ClassCastException only when
            // every child id is present. The arguments must stay in the constructor's parameter
            // order, because several neighbouring parameters share the TextView or RelativeLayout
            // type and a swap would still compile.
            return new FragmentSettingsBinding((CoordinatorLayout) rootView, analyticsusage,
                    analyticsusageContainer, analyticsusageLabel, appbar, avatar, btChangePassword,
                    btChangeProfileImage, btLogout, btOpenSystemSettings, binding_busyIndicator,
                    department, email, emailContainer, emailLabel, emailorusername,
                    emailorusernameContainer, emailorusernameLabel, extendedSettingsSection,
                    language, languageContainer, languageLabel, leaveNoteContainer, leavenote,
                    leavenoteLabel, messageNotificationContainer, messageNotificationIcon,
                    messageNotificationLabel, messageNotificationSummary,
                    messageNotificationSwitch, name, notificationNotificationContainer,
                    notificationNotificationIcon, notificationNotificationLabel,
                    notificationNotificationSummary, notificationNotificationSwitch,
                    notificationsDisabledHint, notificationsDisabledWrapper, phone, phone2,
                    phone2Container, phone2Label, phoneContainer, phoneLabel,
                    runningTaskNotificationContainer, runningTaskNotificationIcon,
                    runningTaskNotificationLabel, runningTaskNotificationSummary,
                    runningTaskNotificationSwitch, scrollView, tasknumbersContainer,
                    tasknumbersSwitch, theme, themeContainer, themeLabel, timeDurationFormat,
                    timeDurationFormatContainer, timeDurationFormatLabel, toolbar, voip,
                    voipContainer, voipLabel);
        }
        // Reached only through a break. id still holds the failed lookup, and getResourceName
        // turns it into the package:type/entry form so the message names the view rather than a
        // raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals a required view that is absent from rootView, whether rootView was inflated from
        // the expected layout or not. No partial binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
