/*
 * Drives the account settings screen: onCreateView creates the view binding, onViewCreated wires
 * row clicks to pickers, text dialogs and navigation, and binds view-model values to the views,
 * and onResume refreshes the notification rows and runs a one-time highlight. Edit dialogs never
 * call the view model directly; their save buttons write the new text into the bound views.
 * Pickers call the view model's setters instead. Failures and credential-change events come back
 * through the view model's handle() events and are shown as alerts, toasts or a blocking dialog.
 * Every view access goes through the binding, so it is valid only between onCreateView and
 * onDestroyView.
 */
package com.fendatro.account

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.ActivityTracker
import com.fendatro.appbase.login.LogoutActivity
import com.fendatro.appbase.password.ChangePasswordActivity
import com.fendatro.appbase.utils.CustomTabsUtil
import com.fendatro.appbase.utils.blinkBackground
import com.fendatro.appbase.utils.extendBottomPaddingByWindowInsets
import com.fendatro.appbase.utils.markHintAsOptional
import com.fendatro.appbase.utils.onClick
import com.fendatro.appbase.utils.onLongClick
import com.fendatro.databinding.DialogSettingsTextBinding
import com.fendatro.databinding.FragmentSettingsBinding
import com.fendatro.library.annotations.ScreenName
import com.fendatro.library.data.model.User
import com.fendatro.library.util.fromHtml
import com.fendatro.library.util.isNotNullOrEmpty
import com.fendatro.utils.profileimage.ChangeProfileImageBottomsheetFragment

@ScreenName(value = "Settings")
class SettingsFragment : BaseFragment() {

    /**
     * Backing binding, set in onCreateView and cleared in onDestroyView; views unwraps it with !!,
     * so any access outside that window throws a NullPointerException.
     */
    private var _views: FragmentSettingsBinding? = null
    private val views get() = _views!!

    private val viewModel: SettingsViewModel by viewModels()

    companion object {
        // Bundle key for the id of a view to scroll to and blink; onResume reads it once and
        // removes it so later resumes do not repeat the highlight.
        const val ARG_HIGHLIGHT_VIEW_ID = "highlightViewId"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _views = FragmentSettingsBinding.inflate(inflater, container, false)
        views.scrollView.extendBottomPaddingByWindowInsets()
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding after the view tree is destroyed; observers use viewLifecycleOwner,
        // so none of them fire once this has run.
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }

        views.department.text = viewModel.departmentName
        // Avatar and button open the same bottom sheet, and listeners are attached only when
        // changing the image is allowed; otherwise the avatar has no click handler.
        views.btChangeProfileImage.isVisible = viewModel.isChangeProfileImageAllowed
        if (viewModel.isChangeProfileImageAllowed) {
            views.avatar.onClick {
                showChangeProfileImageBottomsheet()
            }
            views.btChangeProfileImage.onClick {
                showChangeProfileImageBottomsheet()
            }
        }
        // Exactly one of the two containers is visible: the separate email row, or the combined
        // email-or-username row.
        views.emailContainer.isVisible = !viewModel.shouldCombineEmailAndUsername
        views.emailorusernameContainer.isVisible = viewModel.shouldCombineEmailAndUsername
        views.languageContainer.onClick { pickLanguage() }
        views.emailContainer.onClick { showEmailDialog() }
        views.emailorusernameContainer.onClick { showEmailOrUsernameDialog() }
        views.phoneContainer.onClick { showPhoneDialog() }
        views.phone2Container.onClick { showPhone2Dialog() }
        views.voipContainer.onClick { showVoIPDialog() }
        views.leaveNoteContainer.onClick { showLeaveNoteDialog() }
        views.themeContainer.onClick { pickTheme() }
        views.analyticsusageContainer.onClick { showAnalyticsUsageDialog() }
        views.btOpenSystemSettings.onClick { goToAppInfoNotifications() }
        // Clicking the whole row forwards to the switch's performClick, so the row and the switch
        // toggle the same state through the switch's binding.
        views.runningTaskNotificationContainer.onClick {
            views.runningTaskNotificationSwitch.performClick()
        }
        views.messageNotificationContainer.onClick {
            views.messageNotificationSwitch.performClick()
        }
        views.notificationNotificationContainer.onClick {
            views.notificationNotificationSwitch.performClick()
        }
        views.btChangePassword.onClick {
            showChangePasswordDialog()
        }
        views.btLogout.onClick { logout() }
        // Long press on logout offers logout with cache clearing instead of the plain logout of a
        // normal click.
        views.btLogout.onLongClick { confirmClearCacheAndLogout() }
        views.runningTaskNotificationContainer.isVisible = viewModel.isLiveTimetrackingEnabled
        views.leaveNoteContainer.isVisible = viewModel.shouldShowLeaveNote()
        views.btChangePassword.isVisible = viewModel.shouldShowChangePassword()
        views.extendedSettingsSection.isVisible = viewModel.appPrefs.isExtendedSettingsEnabled
        views.timeDurationFormatContainer.onClick { pickTimeDurationFormat() }
        views.tasknumbersContainer.onClick { views.tasknumbersSwitch.performClick() }

        // All observers use viewLifecycleOwner rather than the fragment, so they are removed with
        // the view and never touch a null binding.
        viewModel.userLiveData.observe(viewLifecycleOwner, ::applyUser)
        viewModel.busy.observe(viewLifecycleOwner) { showBusyIndicator(it, 0L) }
        viewModel.language.observe(viewLifecycleOwner) { views.language.text = it.language }
        viewModel.email.bind(viewLifecycleOwner, views.email)
        viewModel.emailOrUsername.bind(viewLifecycleOwner, views.emailorusername)
        viewModel.phone.bind(viewLifecycleOwner, views.phone)
        viewModel.phone2.bind(viewLifecycleOwner, views.phone2)
        viewModel.voip.bind(viewLifecycleOwner, views.voip)
        // The VoIP row is shown only while its value is non-null and non-empty, so an empty value
        // hides the row and its edit dialog.
        viewModel.voip.observe(viewLifecycleOwner) { views.voipContainer.isVisible = it.isNotNullOrEmpty() }
        viewModel.leaveNote.bind(viewLifecycleOwner, views.leavenote)
        viewModel.theme.observe(viewLifecycleOwner) { views.theme.setText(it.labelId) }
        // Consent is read once when the view is created and is not observed; the consent dialog's
        // buttons call ActivityTracker.recreateAllActivities() after changing it.
        applyAnalyticsConsent(viewModel.libraryPrefs.analyticsConsent)
        viewModel.runningTaskNotificationEnabled.bind(viewLifecycleOwner, views.runningTaskNotificationSwitch)
        viewModel.newMessageNotificationEnabled.bind(viewLifecycleOwner, views.messageNotificationSwitch)
        viewModel.newNotificationNotificationEnabled.bind(viewLifecycleOwner, views.notificationNotificationSwitch)
        viewModel.nodeNumbersEnabled.bind(viewLifecycleOwner, views.tasknumbersSwitch)
        viewModel.timeDurationFormat.observe(viewLifecycleOwner){ views.timeDurationFormat.text = it }

        // One-shot events: save and translation-reload failures show an alert with a fixed title
        // resource, validation failures show a long toast, and a credential change triggers the
        // forced logout dialog.
        viewModel.pushDataFailure.handle(viewLifecycleOwner) { showAlert(it, R.string.settings_savingfailed_error) }
        viewModel.emailValidationFailure.handle(viewLifecycleOwner) { showToastLong(it) }
        viewModel.emailOrUserNameValidationFailure.handle(viewLifecycleOwner) { showToastLong(it) }
        viewModel.reloadTranslationsFailure.handle(viewLifecycleOwner) { showAlert(it, R.string.settings_loadingtranslationsfailed_error) }
        viewModel.loginCredentialsChanged.handle(viewLifecycleOwner) { notifyLoginCredentialsChangedAndLogout(it) }

    }

    override fun onResume() {
        super.onResume()

        // Checked in onResume rather than onViewCreated, so the state updates when the user
        // returns from the system notification settings opened by goToAppInfoNotifications.
        val notificationsEnabled = viewModel.isNotificationsEnabled
        views.runningTaskNotificationContainer.isEnabled = notificationsEnabled
        views.runningTaskNotificationSwitch.isEnabled = notificationsEnabled
        views.notificationNotificationContainer.isEnabled = notificationsEnabled
        views.notificationNotificationSwitch.isEnabled = notificationsEnabled
        views.messageNotificationContainer.isEnabled = notificationsEnabled
        views.messageNotificationSwitch.isEnabled = notificationsEnabled
        views.notificationsDisabledWrapper.isVisible = !notificationsEnabled

        arguments?.let {
            // Defaults to -1 when the key is absent; findViewById with -1 (View.NO_ID) finds
            // nothing, so showAndHighlightView then does nothing.
            val highlightViewId = it.getInt(ARG_HIGHLIGHT_VIEW_ID, -1)
            it.remove(ARG_HIGHLIGHT_VIEW_ID)
            showAndHighlightView(highlightViewId)
        }
    }

    /**
     * Observer for userLiveData; a null user still goes to loadAvatar and clears the name text.
     */
    internal fun applyUser(user: User?) {
        imageUtils.loadAvatar(user, views.avatar)
        views.name.text = user?.fullName
    }

    private fun applyAnalyticsConsent(analyticsConsent: Boolean?) {
        // Only an explicit true shows the allowed label; both false and a null (never answered)
        // consent show not allowed.
        views.analyticsusage.setText(
            if (analyticsConsent == true) R.string.settings_analyticsusage_allowed_label
            else R.string.settings_analyticsusage_notallowed_label
        )
    }

    private fun showChangeProfileImageBottomsheet() {
        ChangeProfileImageBottomsheetFragment
            .newInstance(viewModel.getUser().id)
            .show(childFragmentManager)
    }

    /**
     * The labels and the selection lookup both come from viewModel.languages, so the clicked index
     * i maps back to the same entry. If the current language is not in the list, indexOf gives -1
     * and no item is pre-checked.
     */
    private fun pickLanguage() =
        MaterialAlertDialogBuilder(requireContext())
            .setSingleChoiceItems(
                viewModel.languages.map { it.language }.toTypedArray(),
                viewModel.languages.indexOf(viewModel.language.value)
            ) { di, i ->
                di.dismiss()
                viewModel.setLanguage(viewModel.languages[i])
            }.show()

    private fun pickTimeDurationFormat() {
        // These strings are both the labels shown and the values passed to setTimeDurationFormat.
        // For example, a current value of "human" pre-checks index 1, and tapping index 0 saves
        // "industry".
        val durationFormats = arrayOf("industry", "human", "default")
        MaterialAlertDialogBuilder(requireContext())
            .setSingleChoiceItems(
                durationFormats,
                durationFormats.indexOf(viewModel.timeDurationFormat.value)
            ) { di, i ->
                di.dismiss()
                viewModel.setTimeDurationFormat(durationFormats[i])
            }.show()
    }

    /**
     * Labels are resolved from each theme's labelId, in the same order as viewModel.themes, so the
     * clicked index selects the matching theme.
     */
    private fun pickTheme() =
        MaterialAlertDialogBuilder(requireContext())
            .setSingleChoiceItems(
                viewModel.themes.map { getString(it.labelId) }.toTypedArray(),
                viewModel.themes.indexOf(viewModel.theme.value)
            ) { di, i ->
                di.dismiss()
                viewModel.setTheme(viewModel.themes[i])
            }.show()

    private fun showEmailDialog() {
        // The local views declared below shadows the fragment binding, so the save lambda uses
        // this.views to write back to the screen's email field.
        val content = views.email.text
        val views = getTextDialogViews(R.string.settings_email_label, content, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setView(views.root)
            .setNegativeButton(R.string.action_cancel, null)
            .setPositiveButton(R.string.action_save) { _, _ -> this.views.email.text = views.edittext.text }
            .create()
        dialog.show()
        // Set after dialog.show(), because AlertDialog creates its buttons during show and
        // getButton returns null before that. Example: opening with an empty field enables Save,
        // and so does a valid address; any other non-empty text disables it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = content == null || content.isEmpty() || SettingsValidator.isValidEmailAddress(content)
        // the save button is only enabled while the field is empty or holds a valid address
        views.edittext.doAfterTextChanged {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = it.isNullOrEmpty() || SettingsValidator.isValidEmailAddress(it)
        }
    }

    private fun showEmailOrUsernameDialog() {
        val content = views.emailorusername.text
        // isOptional = false keeps the hint unmarked, because this field has no empty-value
        // exemption.
        val dialogViews = getTextDialogViews(R.string.settings_emailorusername_label, content, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, isOptional = false)
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setView(dialogViews.root)
            .setNegativeButton(R.string.action_cancel, null)
            .setPositiveButton(R.string.action_save) { _, _ -> this.views.emailorusername.text = dialogViews.edittext.text }
            .create()
        dialog.show()
        // Unlike the email dialog, an empty value is not accepted on its own; Save is enabled only
        // when SettingsValidator.isValidEmailAddressOrUserName passes, both at open and after each
        // edit.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = SettingsValidator.isValidEmailAddressOrUserName(content)
        dialogViews.edittext.doAfterTextChanged {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = SettingsValidator.isValidEmailAddressOrUserName(it)
        }
    }

    /**
     * Builds the shared one-field dialog layout; label is a string resource id. By default the
     * input is plain text and the hint is marked optional.
     */
    private fun getTextDialogViews(label: Int, initialContent: CharSequence?, inputType: Int = InputType.TYPE_CLASS_TEXT, isOptional: Boolean = true): DialogSettingsTextBinding {
        val dialogViews = DialogSettingsTextBinding.inflate(layoutInflater)
        dialogViews.layout.hint = getString(label)
        if(isOptional) dialogViews.layout.markHintAsOptional()
        dialogViews.edittext.setText(initialContent)
        dialogViews.edittext.inputType = inputType
        return dialogViews
    }

    private fun showPhoneDialog() {
        val content = views.phone.text
        // Phone, second phone, VoIP and leave-note dialogs do no validation; Save is always
        // enabled and copies the text as typed.
        val dialogViews = getTextDialogViews(R.string.settings_phone_label, content, InputType.TYPE_CLASS_PHONE)
        MaterialAlertDialogBuilder(requireContext())
            .setView(dialogViews.root)
            .setNegativeButton(R.string.action_cancel, null)
            .setPositiveButton(R.string.action_save) { _, _ -> views.phone.text = dialogViews.edittext.text }
            .show()
    }

    private fun showPhone2Dialog() {
        val content = views.phone2.text
        val dialogViews = getTextDialogViews(R.string.settings_phone2_label, content, InputType.TYPE_CLASS_PHONE)
        MaterialAlertDialogBuilder(requireContext())
            .setView(dialogViews.root)
            .setNegativeButton(R.string.action_cancel, null)
            .setPositiveButton(R.string.action_save) { _, _ -> views.phone2.text = dialogViews.edittext.text }
            .show()
    }

    private fun showVoIPDialog() {
        val content = views.voip.text
        val dialogViews = getTextDialogViews(R.string.settings_voip_label, content)
        MaterialAlertDialogBuilder(requireContext())
            .setView(dialogViews.root)
            .setNegativeButton(R.string.action_cancel, null)
            .setPositiveButton(R.string.action_save) { _, _ -> views.voip.text = dialogViews.edittext.text }
            .show()
    }

    private fun showLeaveNoteDialog() {
        val content = views.leavenote.text
        val dialogViews = getTextDialogViews(R.string.settings_leavenote_label, content, InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_CLASS_TEXT)
        // Caps the multi-line note field at five visible lines; longer text scrolls inside the
        // field.
        dialogViews.edittext.maxLines = 5
        MaterialAlertDialogBuilder(requireContext())
            .setView(dialogViews.root)
            .setNegativeButton(R.string.action_cancel, null)
            .setPositiveButton(R.string.action_save) { _, _ -> views.leavenote.text = dialogViews.edittext.text }
            .show()
    }

    private fun goToAppInfoNotifications() {
        val intent = Intent()
        // From Android O, the package goes in the platform extra EXTRA_APP_PACKAGE. Older releases
        // get the same action with literal "app_package" and "app_uid" extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().packageName)
        } else {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", requireActivity().packageName)
            intent.putExtra("app_uid", requireActivity().applicationInfo.uid)
        }
        startActivity(intent)
    }

    private fun showChangePasswordDialog() {
        startActivity(Intent(requireContext(), ChangePasswordActivity::class.java))
        // Overrides the open animation of the activity just started, so it runs right after
        // startActivity.
        activity?.overridePendingTransition(R.anim.fullscreen_dialog_enter, R.anim.activity_stay_in_place)
    }

    private fun logout() {
        // Plain logout starts LogoutActivity without the clear_cache extra used by
        // confirmClearCacheAndLogout.
        startActivity(Intent(requireContext(), LogoutActivity::class.java))
    }

    private fun confirmClearCacheAndLogout(): Boolean {
        // Logout runs only when OK is pressed; it then starts LogoutActivity with clear_cache set
        // to true. Cancel does nothing.
        showSingularDialog(
            MaterialAlertDialogBuilder(requireContext())
                .setIcon(R.drawable.ic_warning_24_orange)
                .setTitle(R.string.logout_clear_cache_title)
                .setMessage(R.string.logout_clear_cache_message)
                .setPositiveButton(R.string.action_ok) { _, _ ->
                    startActivity(Intent(requireContext(), LogoutActivity::class.java).putExtra("clear_cache", true))
                }
                .setNegativeButton(R.string.action_cancel) { _, _ -> }
                .create()
        )
        // Reports the long click as handled.
        return true
    }

    private fun showAndHighlightView(viewId: Int) {
        val viewToBlink = views.root.findViewById<View>(viewId)
        if (viewToBlink != null) {
            // The colour is resolved from the theme attribute against the target view before the
            // work is posted.
            val highlightColor = MaterialColors.getColor(viewToBlink, R.attr.colorOnboardingContainer)
            // Posted so the measuring runs after the view has been laid out, when its window
            // coordinates are valid.
            viewToBlink.post {
                val location = IntArray(2)
                viewToBlink.getLocationInWindow(location)
                val scrollLocation = IntArray(2)
                // Example: a view at window y 900, a scroll view at window y 200 and a current
                // scrollY of 300 give scrollTo(0, 1000).
                views.scrollView.getLocationInWindow(scrollLocation)
                // Scrolls to the view's offset inside the scroll content: its y position in the
                // window minus the scroll view's y position, plus the current scroll offset.
                views.scrollView.scrollTo(0, location[1] - scrollLocation[1] + views.scrollView.scrollY)

                // The background blinks with the highlight colour, with repeatCount passed as 2.
                val repeatCount = 2
                viewToBlink.blinkBackground(highlightColor, repeatCount = repeatCount)
            }
        }
    }

    private fun notifyLoginCredentialsChangedAndLogout(newLoginName: String) {
        // Logout runs before the dialog appears. The dialog is not cancelable and has only an OK
        // button, and OK restarts the app, so it cannot be dismissed without a restart.
        viewModel.app.performLogout()

        // shown modal to not allow any other interaction
        MaterialAlertDialogBuilder(requireContext()).apply {
            setCancelable(false)
            setIcon(R.drawable.ic_warning_24_orange)
            setTitle(R.string.settings_logincredentials_changed_title)
            // The new login name is formatted into the string first, and the result is then parsed
            // as HTML.
            setMessage(getString(R.string.settings_logincredentials_changed_message, newLoginName).fromHtml())
            setPositiveButton(R.string.action_ok) { _, _ ->
                viewModel.app.restart()
            }
        }.apply {
            showSingularDialog(create())
        }
    }

    private fun showAnalyticsUsageDialog() {
        // The neutral button gets a null listener in the builder. Its real handler is attached to
        // the button itself after show(), when getButton can return it.
        MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(R.string.settings_analyticsusage_label)
            setMessage(R.string.analyticsconsent_message)
            setNeutralButton(R.string.analyticsconsent_more_action, null)
            // Decline and Allow follow the same sequence: log the choice string, switch analytics
            // collection off or on, then recreate all activities.
            setNegativeButton(R.string.analyticsconsent_decline_action) { _, _ ->
                viewModel.logAnalyticsConsent("decline")
                analytics.setAnalyticsCollectionEnabled(false)
                ActivityTracker.recreateAllActivities()
            }
            setPositiveButton(R.string.analyticsconsent_allow_action) { _, _ ->
                viewModel.logAnalyticsConsent("allow")
                analytics.setAnalyticsCollectionEnabled(true)
                ActivityTracker.recreateAllActivities()
            }
        }.show().getButton(DialogInterface.BUTTON_NEUTRAL).onClick {
            // Logs "learn_more" and opens the data safety URL from resources through
            // CustomTabsUtil.
            viewModel.logAnalyticsConsent("learn_more")
            CustomTabsUtil.launchUrl(requireContext(), getString(R.string.datasafety_url), true)
        }
    }
}
