/*
 * Lets a signed-in user link the NFC tag id from the launching intent to a user, task or project,
 * then either assigns it directly or asks for the tag to be tapped. The view model is built from
 * the intent extras. Picker results are passed into it, and its live data (mode, selections, busy
 * state, readiness) is mirrored into the views. While the screen is resumed it holds NFC
 * foreground dispatch, so scanned tags arrive through onNewIntent, and each one goes to the view
 * model only when the configuration allows NFC. Register results and unexpected tag ids come back
 * through handle callbacks, which show a toast or alert or close the screen.
 */
package com.fendatro.nfc

import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendatro.App
import com.fendatro.AppPrefs
import com.fendatro.R
import com.fendatro.appbase.AbstractFendaTroActivity
import com.fendatro.appbase.pickers.PickerHelper
import com.fendatro.appbase.pickers.UserPicker
import com.fendatro.appbase.utils.confirmAndRun
import com.fendatro.appbase.utils.extendBottomPaddingByWindowInsets
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.ActivityNfcTagConfigurationBinding
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.User
import com.fendatro.library.logging.Analytics
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.NfcUtils
import com.fendatro.projectsandtasks.NodePicker
import javax.inject.Inject
import kotlinx.coroutines.launch

class NfcTagConfigurationActivity : AbstractFendaTroActivity() {

    /**
     * Intent extra keys read by the view model factory: EXTRA_TAG_ID is required, and
     * EXTRA_HAS_URI is false when absent.
     */
    companion object {
        const val EXTRA_HAS_URI = "hasUri"
        const val EXTRA_TAG_ID = "tagId"
    }

    /**
     * Injection runs during construction, before onCreate, so the lateinit fields below are set
     * before any lifecycle callback reads them.
     */
    init {
        App.appComponent.inject(this)
    }

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var pickerHelper: PickerHelper

    private val views by lazy { ActivityNfcTagConfigurationBinding.inflate(layoutInflater) }

    /**
     * The factory reads the intent only when the view model is first created; a missing tag id
     * makes checkNotNull throw IllegalStateException, so the caller must always supply
     * EXTRA_TAG_ID.
     */
    private val viewModel: NfcTagConfigurationViewModel by viewModels {
        viewModelFactory {
            initializer {
                val application =
                    checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                val tagId = checkNotNull(intent.getStringExtra(EXTRA_TAG_ID))
                val hasUri = intent.getBooleanExtra(EXTRA_HAS_URI, false)
                NfcTagConfigurationViewModel(application, tagId, hasUri)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When ensureLoggedInUser returns false, setup stops before any view is bound or observer
        // registered.
        if (!ensureLoggedInUser()) {
            return
        }

        enableEdgeToEdge()

        views.scrollview.extendBottomPaddingByWindowInsets()
        setContentView(views.root)

        views.toolbar.setNavigationOnClickListener { finish() }

        // Assigning another tag to a user who already has one needs confirmation first; only the
        // positive button continues to performAction.
        views.btAction.onClick {
            if (viewModel.isAssigningMultipleTagsToSameUser()) {
                confirmAndRun(
                    message = R.string.nfc_confirmmultipletagsforuser_message,
                    positiveButtonId = R.string.action_continue,
                ) {
                    performAction()
                }
            } else {
                performAction()
            }
        }
        views.tagId.setText(viewModel.tagId)
        views.user.onClick { pickUser() }
        views.task.onClick { pickTask() }
        views.project.onClick { pickProject() }
        // mode ids: 2 = user, 3 = task, 4 = project
        views.typegroup.setOnCheckedChangeListener { _, checkedId ->
            val modeId = when (checkedId) {
                R.id.rb_task -> 3
                R.id.rb_user -> 2
                else -> 4
            }
            viewModel.setModeId(modeId)
        }

        // project tags can only be assigned when the view model allows it
        views.rbProject.isVisible = viewModel.canAssignProjects
        views.projectWrapper.isVisible = viewModel.canAssignProjects

        // The action button is enabled exactly while the view model reports that all needed fields
        // are filled.
        viewModel.isReadyToRegister().observe(this) {
            views.btAction.isEnabled = it
        }

        viewModel.busy.observe(this) { showBusyIndicator(it) }
        viewModel.modeId.observe(this) { modeId -> applyModeId(modeId) }
        viewModel.user.observe(this) { user -> applyUser(user) }
        viewModel.task.observe(this) { task -> applyTask(task) }
        viewModel.project.observe(this) { project -> applyProject(project) }
        viewModel.unexpectedTag.handle(this) { tagId -> reportUnexpectedTag(tagId) }
        viewModel.registerResult.handle(this) { result -> reportRegisterResult(result) }

        // The launching intent goes through the same path as later ones, so a tag scan that
        // started the activity is also processed.
        handleIntent(intent)
    }

    private fun performAction() {
        // When the tag must be written, assignment waits for a physical tap, which arrives as a
        // new NFC intent; otherwise the view model assigns at once.
        if (viewModel.isWriteTagRequired()) {
            showTapToRegisterDialog()
        } else {
            viewModel.assign()
        }
    }

    /**
     * Every exit path (toolbar, home button, successful register) goes through here, so the
     * fullscreen-dialog exit animation always plays.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.activity_stay_in_place,
            R.anim.fullscreen_dialog_exit,
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (!ensureLoggedInUser()) {
            return
        }

        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            analytics.logScreenView(this@NfcTagConfigurationActivity)
        }
        // Foreground dispatch is held only while resumed, and onPause releases it before
        // super.onPause, keeping the enable and disable calls paired.
        NfcUtils.enableForegroundDispatch(this, NfcTagConfigurationActivity::class.java)
    }

    override fun onPause() {
        NfcUtils.disableForegroundDispatch(this)
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun handleIntent(intent: Intent) {
        // Intents with any other action, such as a plain launch, are ignored here.
        when (intent.action) {
            NfcAdapter.ACTION_TAG_DISCOVERED,
            NfcAdapter.ACTION_TECH_DISCOVERED,
            NfcAdapter.ACTION_NDEF_DISCOVERED -> {
                if (configuration.isNfcAllowed) {
                    viewModel.handleNfcIntent(intent)
                }
            }
        }
    }

    private fun reportUnexpectedTag(unexpectedTagId: String) {
        showToastLong(R.string.nfc_unexpectedtransponder_error, unexpectedTagId)
    }

    /**
     * A null or unrecognized mode leaves the radio group as it is, so the check listener is not
     * triggered.
     */
    private fun applyModeId(modeId: Int?) {
        when (modeId) {
            2 ->
                views.rbUser.isChecked = true

            3 ->
                views.rbTask.isChecked = true

            4 ->
                views.rbProject.isChecked = true
        }
    }

    private fun applyUser(user: User?) {
        pickerHelper.applyUser(user, views.userWrapper, views.user)
    }

    /**
     * Despite the parameter name, this receives the selected task and fills the task field.
     */
    private fun applyTask(project: Node?) {
        pickerHelper.applyNode(
            project,
            views.taskWrapper,
            views.task,
            appPrefs.isNodeNumbersEnabled,
        )
    }

    private fun applyProject(project: Node?) {
        pickerHelper.applyNode(
            project,
            views.projectWrapper,
            views.project,
            appPrefs.isNodeNumbersEnabled,
        )
    }

    /**
     * The current view model user is passed as the selection, so the picker opens on it; the
     * picked user goes back through setUser.
     */
    private fun pickUser() {
        UserPicker.pickUser(
            host = this,
            permission = Permission.USERS__UPDATE_USERS,
            selection = viewModel.user.value,
        ) {
            viewModel.setUser(it)
        }
    }

    private fun pickTask() {
        NodePicker.pickTask(
            pickerHost = this,
            allowPickingRootProject = true,
            liveTrackableTasksOnly = false,
        ) { viewModel.setTask(it) }
    }

    private fun pickProject() {
        NodePicker.pickProject(
            pickerHost = this,
            allowPickingRootProject = true,
            liveTrackableTasksOnly = false,
        ) { viewModel.setProject(it) }
    }

    /**
     * The dialog has only a cancel button and cannot be dismissed by tapping outside, so it stays
     * up until the user taps the tag or cancels.
     */
    private fun showTapToRegisterDialog() {
        showSingularDialog(
            MaterialAlertDialogBuilder(this)
                .setIcon(R.drawable.ic_nfc_48)
                .setTitle(R.string.nfc_registertagdialog_title)
                .setMessage(R.string.nfc_registertagdialog_message)
                .setCancelable(false)
                .setNegativeButton(R.string.action_cancel) { _, _ -> }
                .create()
        )
    }

    /**
     * A failure without an exception shows nothing and keeps the screen open.
     */
    private fun reportRegisterResult(result: NfcTagConfigurationViewModel.ActionResult) {
        if (result.isSuccess) {
            showToastLong(R.string.nfc_assigntransponder_succeeded_message)
            finish()
        } else {
            result.exception?.let { showAlert(it) }
        }
    }
}
