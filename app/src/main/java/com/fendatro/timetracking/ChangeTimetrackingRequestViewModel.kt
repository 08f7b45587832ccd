package com.fendatro.timetracking

import android.app.Application
import android.util.Pair
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fendatro.App
import com.fendatro.R
import com.fendatro.library.data.model.ChangeTimetrackingRequest
import com.fendatro.library.data.model.ChangeTimetrackingRequestDetail
import com.fendatro.library.data.model.Node
import com.fendatro.library.data.model.User
import com.fendatro.library.managers.ChangeTimetrackingRequestRepository
import com.fendatro.library.managers.ProjectsAndTasksRepository
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.mvvm.BindableLiveString
import com.fendatro.library.mvvm.LiveEvent
import com.fendatro.library.permissions.Permission
import com.fendatro.library.util.Configuration
import com.fendatro.notifications.NotificationRepository
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

class ChangeTimetrackingRequestViewModel(
    application: Application,
    private val changeTimetrackingRequestId: Int
) : AndroidViewModel(application) {

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var notificationRepository: NotificationRepository

    @Inject
    lateinit var configuration: Configuration

    @Inject
    lateinit var changeTimetrackingRequestRepository: ChangeTimetrackingRequestRepository

    @Inject
    lateinit var projectsAndTasksRepository: ProjectsAndTasksRepository

    // Before the initializers below, which read the injected repositories.
    init {
        App.appComponent.inject(this)
    }

    val request: ChangeTimetrackingRequestDetail? =
        changeTimetrackingRequestRepository.getChangeTimetrackingRequest(changeTimetrackingRequestId)

    val task: Node? = request?.let { projectsAndTasksRepository.getNode(it.taskId) }

    /**
     * The requesting user, or null for the logged-in user's own request, which needs no name.
     */
    val user: User? = request
        ?.takeIf { it.requestUserId != userRepository.getLoggedInUserId() }
        ?.let { userRepository.getUser(it.requestUserId) }

    val inheritedUsers: List<User> = request?.inheritedUserIds
        ?.let { userRepository.getUsers(it) }
        ?: emptyList()

    val isProjectTimetrackingEnabled: Boolean
        get() = configuration.isProjectTimetrackingEnabled()

    /**
     * Only pending requests of other users whose timetrackings the logged-in user may create can
     * be answered.
     */
    val isGrantDeclineAllowed: Boolean = request != null &&
            request.status == ChangeTimetrackingRequest.STATUS_PENDING &&
            request.requestUserId != userRepository.getLoggedInUserId() &&
            userRepository.getUserIds(Permission.TIMETRACKINGS__CREATE_USERS).contains(request.requestUserId)

    private val _busy = MutableLiveData(false)
    val busy: LiveData<Boolean> get() = _busy

    /** The manager's comment sent with the answer. */
    val reason = BindableLiveString()

    /** The message to show once the answer was stored. */
    val result = LiveEvent<Int>()

    /** The title of the alert and the cause, when answering failed. */
    val failure = LiveEvent<Pair<Int, Throwable>>()

    fun grantRequest() = answer(granted = true)

    fun declineRequest() = answer(granted = false)

    private fun answer(granted: Boolean) {
        // A second tap while the first answer is on its way is ignored.
        if (_busy.value == true) return
        viewModelScope.launch {
            _busy.value = true
            try {
                changeTimetrackingRequestRepository.answerChangeTimetrackingRequest(
                    changeTimetrackingRequestId,
                    granted,
                    reason.value?.trim()?.takeIf { it.isNotEmpty() },
                    userRepository.getLoggedInUserId()
                )
                refreshNotifications()
                result.setEventValue(
                    if (granted) R.string.changetimetrackingrequest_granted_label
                    else R.string.changetimetrackingrequest_declined_label
                )
            } catch (e: Exception) {
                Timber.e(e, "answering change timetracking request $changeTimetrackingRequestId failed")
                failure.setEventValue(Pair(if (granted) R.string.ui_grant else R.string.ui_decline, e))
            } finally {
                _busy.value = false
            }
        }
    }

    /**
     * The request's notification is processed now; a failed refresh only leaves it listed until
     * the next one.
     */
    private suspend fun refreshNotifications() {
        try {
            notificationRepository.pullNotifications(0, NOTIFICATIONS_PAGE_SIZE)
        } catch (e: Exception) {
            Timber.w(e, "refreshing notifications failed")
        }
    }

    companion object {
        private const val NOTIFICATIONS_PAGE_SIZE = 50
    }
}
