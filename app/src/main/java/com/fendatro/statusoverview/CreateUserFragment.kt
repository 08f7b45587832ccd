/*
 * Shows a form for creating a user account, wiring a fragment-scoped CreateUserViewModel to the
 * inflated layout. onCreateView creates the binding, onViewCreated attaches listeners and
 * observers, and onDestroyView releases the binding. User input reaches the ViewModel through bind
 * calls, picker callbacks and focus or click handlers. The ViewModel's LiveData then sets field
 * errors, section visibility, the enabled state of the action button and the creation result.
 * Toolbar and system back both go through cancel, which asks for confirmation before unsaved edits
 * are dropped.
 */
package com.fendatro.statusoverview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.bottomsheets.BottomSheetInfoFragment
import com.fendatro.appbase.password.PasswordRulesAdapter
import com.fendatro.appbase.pickers.DayPicker
import com.fendatro.appbase.pickers.DepartmentPicker
import com.fendatro.appbase.pickers.WorkSchedulePicker
import com.fendatro.appbase.utils.confirmAndRun
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentCreateuserFormBinding
import com.fendatro.library.data.model.Department
import com.fendatro.library.data.model.WorkSchedule
import com.fendatro.library.util.DateUtils
import com.fendatro.library.util.Day

class CreateUserFragment : BaseFragment() {

    private var _views: FragmentCreateuserFormBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, so only
     * use it while the view exists.
     */
    private val views get() = _views!!

    /**
     * The factory passes the Application from the creation extras, and checkNotNull throws if it
     * is missing; viewModels scopes the instance to this fragment, so it is cleared when the
     * fragment is popped.
     */
    private val viewModel: CreateUserViewModel by viewModels<CreateUserViewModel> {
        viewModelFactory {
            initializer {
                CreateUserViewModel(
                    application = checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                )
            }
        }
    }


    //
    // Lifecycle
    //

    private val rulesAdapter = PasswordRulesAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _views = FragmentCreateuserFormBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment
        // instance may still be alive.
        _views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // prevent accidental data loss
        views.toolbar.setNavigationOnClickListener { cancel() }
        // Registered against viewLifecycleOwner, so the callback is removed when the view is
        // destroyed; every back press is routed to cancel instead of popping directly.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { cancel() }

        // User Account
        views.identification.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) viewModel.validateIdentification()
        }

        (views.policyRules.apply {
            // Turns off item animations on the rule list that rulesAdapter fills from
            // passwordValidation.
            itemAnimator = null
            adapter = rulesAdapter
            layoutManager = LinearLayoutManager(requireContext())
        })

        // Action
        views.btAction.onClick {
            // createUser is only called when validateAll returns true, so an invalid form never
            // starts creation.
            if (viewModel.validateAll()) viewModel.createUser()
        }

        // Employment
        views.department.onClick {
            // The current value is passed to the picker as the preselection; the callback writes
            // the choice back, and the department observer then shows it in the field.
            DepartmentPicker.pickDepartment(this, viewModel.department.value) { department ->
                viewModel.department.value = department
            }
        }
        views.entryDate.onClick {
            DayPicker.pickDay(this, viewModel.startingDate.value) { day ->
                viewModel.startingDate.value = day
            }
        }
        views.workSchedule.onClick {
            WorkSchedulePicker.pickWorkSchedule(this, viewModel.workSchedule.value) { workSchedule ->
                viewModel.workSchedule.value = workSchedule
            }
        }

        // Information Buttons
        views.employmentTitle.onClick { showEmploymentInfo() }
        views.absencesTitle.onClick { showAbsencesInfo() }

        //
        // Observers
        //

        // General
        viewModel.busy.observe(viewLifecycleOwner) { showBusyIndicator(it) }
        // The action button is enabled only while isReady is true.
        viewModel.isReady.observe(viewLifecycleOwner) { views.btAction.isEnabled = it }
        viewModel.isEmailMode.observe(viewLifecycleOwner) { applyEmailMode(it) }

        // User Account
        viewModel.identification.bind(viewLifecycleOwner, views.identification)
        viewModel.password.bind(viewLifecycleOwner, views.password)
        viewModel.repeatPassword.bind(viewLifecycleOwner, views.repeat)
        viewModel.passwordValidation.observe(viewLifecycleOwner) { rulesAdapter.setItems(it) }

        viewModel.validation.observe(viewLifecycleOwner) { applyValidation(it) }

        // Employment
        viewModel.firstName.bind(viewLifecycleOwner, views.firstName)
        viewModel.lastName.bind(viewLifecycleOwner, views.lastName)
        viewModel.department.observe(viewLifecycleOwner) { applyDepartment(it) }
        viewModel.startingDate.observe(viewLifecycleOwner) { applyEntryDate(it) }
        viewModel.workSchedule.observe(viewLifecycleOwner) { applyWorkSchedule(it) }

        // Absences
        viewModel.workingHourBalance.bind(viewLifecycleOwner, views.workingHourBalance)
        viewModel.leaveEntitlementYearly.bind(viewLifecycleOwner, views.periodicalLeaveEntitlement)
        viewModel.leaveEntitlementInitially.bind(viewLifecycleOwner, views.initialLeaveEntitlement)

        viewModel.createUserResult.handle(viewLifecycleOwner) { handleCreateUserResult(it) }
    }

    private fun cancel() {
        // Without modifications the screen closes at once; otherwise the user must confirm the
        // discard.
        if (viewModel.isModified()) {
            confirmAndRun(
                message = R.string.createuser_confirmdiscard_message,
                confirmActionResId = R.string.action_discard,
                cancelActionResId = R.string.action_keepediting
            ) {
                // edits will be discarded since the ViewModel will be cleared
                findNavController().popBackStack()
            }
        } else {
            findNavController().popBackStack()
        }
    }

    private fun applyValidation(validation: CreateUserViewModel.Validation) {
        // Empty is checked before invalid, so if both flags are set only the empty-field message
        // appears; neither flag clears the error.
        views.identificationWrapper.error = when {
            validation.isEmptyIdentification -> getString(R.string.createuser_emptyemailorusername_error)
            validation.isInvalidIdentification -> getString(R.string.createuser_invalidemailorusername_error)
            else -> null
        }
        views.repeatWrapper.error = if (validation.isRepeatPasswordError)
            getString(R.string.changepassword_mismatch_error) else null
        // Passes the highlight flag on to the rule list; the adapter decides how unmatched rules
        // look.
        rulesAdapter.highlightNonMatchingRules(validation.shouldHighlightNonMatchingRules)
    }

    private fun applyEmailMode(isEmailMode: Boolean) {
        // If passwordWrapper was just shown focus password
        val showPasswordField = views.passwordWrapper.isVisible
        views.apply {
            emailRecommendationCard.isGone = isEmailMode
            passwordWrapper.isGone = isEmailMode
            policyRules.isGone = isEmailMode
            repeatWrapper.isGone = isEmailMode
        }
        // Example: isEmailMode changes from true to false, so passwordWrapper was gone (false) and
        // is now visible, and focus moves to the password field; in every other case focus stays
        // put.
        if (!showPasswordField &&
            views.passwordWrapper.isVisible) {
            // Posting delays the focus request until the view has been laid out after becoming
            // visible.
            views.password.post { views.password.requestFocus() }
        }
    }

    private fun handleCreateUserResult(result: CreateUserViewModel.CreateUserResult) {
        // On success a toast is shown and the screen closes; on failure it stays open so the user
        // can correct and retry.
        if (result.isSuccess) {
            showToastShort(R.string.createuser_success_message)
            findNavController().popBackStack()
        } else {
            // Error
            result.exception?.let { showAlert(it) } ?: run {
                showAlert("Unexpected error")
            }
        }
    }

    private fun applyDepartment(department: Department?) {
        // A null department clears the field text.
        views.department.setText(department?.name)
    }

    private fun applyWorkSchedule(workSchedule: WorkSchedule?) {
        views.workSchedule.setText(workSchedule?.name)
    }

    private fun applyEntryDate(day: Day?) {
        // The day, which may be null, goes straight to the date formatter, which produces the
        // displayed text.
        views.entryDate.setText(DateUtils.formatFullDateNumeric(requireContext(), day))
    }

    /**
     * Opens an info bottom sheet with employment help text, hosted by this fragment.
     */
    private fun showEmploymentInfo() {
        BottomSheetInfoFragment.showInfoBottomSheet(
            host = this,
            message = R.string.createuser_employment_help_message
        )
    }

    private fun showAbsencesInfo() {
        BottomSheetInfoFragment.showInfoBottomSheet(
            host = this,
            message = R.string.createuser_absences_help_message
        )
    }
}
