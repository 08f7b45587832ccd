/*
 * Backs a message-composing form. After injection, init builds the allowed recipient categories
 * from configuration, picks a starting receiver, and sets up LiveData for the text, the receiver,
 * its type string and a busy flag. setReceiver changes the receiver, and the mapped receiverType
 * follows it. sendMessage takes a snapshot of the current state as a Message, pushes it in
 * viewModelScope, and reports the outcome once through sendResult. Injection must run first,
 * because the category list and the starting receiver both read the injected fields.
 */
package com.fendatro.messages

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.R
import com.fendatro.library.api.FailableServerResult
import com.fendatro.library.data.model.Department
import com.fendatro.library.data.model.Message
import com.fendatro.library.data.model.Team
import com.fendatro.library.data.model.User
import com.fendatro.library.data.model.UserGroup
import com.fendatro.library.data.model.UserOrGroup
import com.fendatro.library.exceptions.RetrofitException
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.BindableLiveBoolean
import com.fendatro.library.mvvm.BindableLiveString
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.util.CanonicalTime
import com.fendatro.library.util.Configuration
import javax.inject.Inject
import kotlinx.coroutines.launch

class MessageFormViewModel(application: Application, initialUserId: Int) : AndroidViewModel(application) {

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var messageRepository: MessageRepository

    @Inject
    lateinit var userRepository: UserRepository


    val recipientTypes: List<MessageRecipientType>
    private val _busy: MutableLiveData<Boolean>
    private val _receiver: MutableLiveData<UserOrGroup?>
    val messageText: BindableLiveString
    val includeSubDepartments: BindableLiveBoolean
    val messageEmpty: LiveData<Boolean>
    val receiverType: LiveData<String>
    val sendResult: LiveEvent<SendResult>

    init {
        // Must stay first in init: canSendToCompany and the repository lookups below read these
        // lateinit fields.
        App.appComponent.inject(this)

        // Order is fixed; for example, with company sending allowed and teams disabled the list is
        // ALL, DEPARTMENT, USER.
        recipientTypes = buildList {
            if (canSendToCompany()) this.add(MessageRecipientType.ALL)
            this.add(MessageRecipientType.DEPARTMENT)
            if (canSendToTeams()) this.add(MessageRecipientType.TEAM)
            this.add(MessageRecipientType.USER)
        }
        _busy = MutableLiveData(false)
        _receiver = MutableLiveData()
        messageText = BindableLiveString("")
        includeSubDepartments = BindableLiveBoolean(false)
        // Counts both a null and a blank-free empty string as empty.
        messageEmpty = messageText.map { s -> s.isNullOrEmpty() }
        // receiver is a getter over _receiver with no backing field, so it can be read here once
        // _receiver is assigned above.
        receiverType = this.receiver.map { getReceiverType(it) }
        sendResult = LiveEvent()

        // A non-zero user id picks that user. Otherwise a null receiver stands for the whole
        // company, which getReceiverType maps to "ALL". If company sending is not allowed, it
        // falls back to the logged-in user's department.
        if (initialUserId != 0) {
            _receiver.value = userRepository.getUser(initialUserId)
        } else if (canSendToCompany()) {
            _receiver.value = null
        } else {
            _receiver.value = userRepository.getDepartment(userRepository.requireLoggedInUser().departmentId)
        }
    }

    fun getBusy(): LiveData<Boolean> {
        return _busy
    }

    val receiver: LiveData<UserOrGroup?>
        get() = _receiver

    fun setReceiver(receiver: UserOrGroup?) {
        _receiver.value = receiver
    }

    fun sendMessage() {
        // The message is built before the coroutine starts, so later form edits do not change it.
        // includeSubDepartments is true only for a Department receiver with the box checked; a
        // null box value counts as false.
        val message: Message = Message(
            senderId = userRepository.getLoggedInUserId(), // sender ID
            message = messageText.value,
            timestamp = CanonicalTime.now(),
            receiverType = getReceiverType(_receiver.value), // receiverType
            receiverId = getReceiverId(_receiver.value), // receiverId
            includeSubDepartments = receiver.value is Department && this.includeSubDepartments.value ?: false
        )
        viewModelScope.launch {
            _busy.value = true
            try {
                val result = messageRepository.pushMessage(message)
                sendResult.setEventValue(SendResult(result))
            } catch (e: Exception) {
                // Any exception from pushMessage becomes a failed SendResult instead of
                // propagating.
                sendResult.setEventValue(SendResult(false, e))
            } finally {
                // Clears the busy flag whether the push succeeded, failed or threw.
                _busy.value = false
            }
        }
    }

    private fun canSendToCompany(): Boolean {
        return configuration.isSendMessageToAllEmployeesAllowed()
    }

    private fun canSendToTeams(): Boolean {
        return configuration.isTeamsEnabled()
    }

    /**
     * Any receiver that is not a User, Department or Team, null included, yields "ALL".
     */
    private fun getReceiverType(receiver: UserOrGroup?): String {
        return if (receiver is User) {
            "USER"
        } else if (receiver is Department) {
            "DEPARTMENT"
        } else if (receiver is Team) {
            "TEAM"
        } else {
            "ALL"
        }
    }

    /**
     * Only User and UserGroup receivers carry an id; any other receiver, including the
     * company-wide null, sends a null id.
     */
    private fun getReceiverId(receiver: UserOrGroup?): Int? {
        return if (receiver is User) {
            (receiver as User).id
        } else if (receiver is UserGroup) {
            (receiver as UserGroup).id
        } else {
            null
        }
    }

    /**
     * labelId is the string resource shown for each option.
     */
    enum class MessageRecipientType(val labelId: Int) {
        ALL(R.string.messages_company_label),
        DEPARTMENT(R.string.messages_department_label),
        TEAM(R.string.messages_team_label),
        USER(R.string.messages_individual_label)
    }

    data class SendResult(val isSuccess: Boolean, val exception: Exception? = null) {
        /**
         * On failure, the exception is derived from the result; on success none is attached.
         */
        constructor(result: FailableServerResult) : this(
            result.isSuccess,
            if (result.isSuccess) null else RetrofitException.unsuccessfulResult(result)
        )
    }
}
