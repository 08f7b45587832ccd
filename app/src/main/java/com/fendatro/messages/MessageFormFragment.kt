/*
 * Shows a form for composing a message and sending it to one user, a team, a department or the
 * whole company. onViewCreated wires the toolbar, send button and recipient field to the view
 * model, binds the text and sub-department checkbox to it, and observes its state to update the
 * form. The recipient is chosen in two steps: a dialog listing the view model's recipient types,
 * then the picker for that type, whose result goes back through setReceiver. A successful send
 * pops the fragment off the back stack, while a failure with an exception shows an alert. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.fendatro.messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendatro.BaseFragment
import com.fendatro.R
import com.fendatro.appbase.pickers.DepartmentPicker
import com.fendatro.appbase.pickers.TeamPicker
import com.fendatro.appbase.pickers.UserPicker
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentMessageFormBinding
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserGroup
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.permissions.Permission

class MessageFormFragment : BaseFragment() {

    companion object {
        const val ARG_RECIPIENT_USER_ID = "recipientUserId"
    }
    private var _views: FragmentMessageFormBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so it must only be read while the
     * view exists.
     */
    private val views get() = _views!!
    private val viewModel: MessageFormViewModel by viewModels {
        viewModelFactory {
            initializer {
                // With no arguments, or no recipient key in them, the initial user id is 0.
                MessageFormViewModel(
                    application = checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]),
                    initialUserId = arguments?.getInt(ARG_RECIPIENT_USER_ID) ?: 0
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _views = FragmentMessageFormBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view hierarchy.
        this._views = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        views.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        views.btAction.onClick {
            viewModel.sendMessage()
        }

        views.recipient.onClick {
            showPickRecipientTypePicker()
        }

        viewModel.messageText
            .bind(this, views.message)

        viewModel.includeSubDepartments
            .bind(this, views.cbSubdepartments)

        viewModel.messageEmpty
            .observe(viewLifecycleOwner) {
                // A null value counts as not false, so the button stays disabled until the view
                // model reports non-empty text.
                views.btAction.isEnabled = it == false
            }

        viewModel.receiver
            .observe(viewLifecycleOwner) {
                applyReceiver(it)
            }

        viewModel.receiverType
            .observe(viewLifecycleOwner) {
                applyReceiverType(it)
            }

        viewModel.getBusy()
            .observe(viewLifecycleOwner) {
                showBusyIndicator(it)
            }

        viewModel.sendResult
            .handle(this) {
                handleSendResult(it)
            }
    }

    private fun handleSendResult(result: MessageFormViewModel.SendResult) {
        // A failed result without an exception shows nothing and leaves the form open.
        if (result.isSuccess) {
            findNavController().popBackStack()
        } else result.exception?.let { showAlert(it) }
    }

    /**
     * Null, or any type other than User or UserGroup, is shown as the company label, which is what
     * choosing ALL produces.
     */
    private fun applyReceiver(receiver: UserOrGroup?) {
        views.recipient.setText(
            when (receiver) {
                is User -> receiver.fullName
                is UserGroup -> receiver.name
                else -> getString(R.string.messages_company_label)
            }
        )
    }

    private fun showPickRecipientTypePicker() {
        // The dialog's selection index is looked up in this same list, so labels and types stay
        // aligned because both come from one ordering.
        val types = viewModel.recipientTypes
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.messages_recipientpicker_title)
            .setItems(types.map { getString(it.labelId) }.toTypedArray()) { _, selection ->
                when (types[selection]) {
                    // A null receiver means the message goes to the whole company.
                    MessageFormViewModel.MessageRecipientType.ALL -> viewModel.setReceiver(null)
                    MessageFormViewModel.MessageRecipientType.USER -> UserPicker.pickUser(this, Permission.USERS__ACCESS_USERS) { user ->
                        viewModel.setReceiver(user)
                    }
                    MessageFormViewModel.MessageRecipientType.TEAM -> TeamPicker.pickTeam(this) { team ->
                        viewModel.setReceiver(team)
                    }
                    MessageFormViewModel.MessageRecipientType.DEPARTMENT -> DepartmentPicker.pickDepartment(this) { department ->
                        viewModel.setReceiver(department)
                    }
                }
            }
            .show()
    }

    private fun applyReceiverType(type: String) {
        // Only a DEPARTMENT receiver type shows the sub-department checkbox; any other type hides
        // it.
        views.cbSubdepartments.isVisible = type == "DEPARTMENT"
    }

}
