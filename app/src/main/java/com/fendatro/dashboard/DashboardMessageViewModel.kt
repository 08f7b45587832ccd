/*
 * Supplies the dashboard with a LiveData list of at most MAX_MESSAGES_TO_SHOW messages from
 * MessageRepository, plus a derived empty flag. It also forwards the new-message check to the
 * repository.
 */
package com.fendatro.dashboard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.fendatro.App
import com.fendatro.library.data.model.MessageDetail
import com.fendatro.library.managers.UserRepository
import com.fendatro.messages.MessageRepository
import javax.inject.Inject

class DashboardMessageViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var messageRepository: MessageRepository

    @Inject
    lateinit var userRepository: UserRepository

    val messages: LiveData<List<MessageDetail>>

    val noData: LiveData<Boolean>

    init {
        // Injection must run before the repository is read below; otherwise the lateinit access
        // throws.
        App.appComponent.inject(this)

        messages = messageRepository.getMessagesLiveData(MAX_MESSAGES_TO_SHOW)
        // This is true only after messages emits an empty list; nothing is emitted before the
        // first value arrives.
        noData = messages.map { it.isEmpty() }
    }

    fun isNew(message: MessageDetail) = messageRepository.isNew(message)

    companion object {
        private const val MAX_MESSAGES_TO_SHOW = 3
    }

}
