/*
 * Keeps the local message store in step with the server and tracks which messages the user has not
 * yet seen. Create, delete and pull calls run on the IO dispatcher and are mirrored into the DAO.
 * Three preference timestamps (last refreshed, newest seen, newest notified) drive the
 * hasNewMessages flag, the up-to-date check and new-message notifications. updateHasNewMessages
 * runs at construction and after the seen time moves.
 */
package com.fendatro.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fendatro.AppPrefs
import com.fendatro.library.api.FailableServerResult
import com.fendatro.library.api.PullMessagesOperation
import com.fendatro.library.api.FendaTroClient
import com.fendatro.library.api.getFirstFailed
import com.fendatro.library.api.sync.SyncResource
import com.fendatro.library.dagger.AppScope
import com.fendatro.library.data.model.IdProvider
import com.fendatro.library.data.model.Message
import com.fendatro.library.data.model.MessageDAO
import com.fendatro.library.data.model.MessageDetail
import com.fendatro.library.managers.UserRepository
import com.fendatro.library.permissions.Permission
import com.fendatro.library.persistence.Aggregator
import com.fendatro.library.util.CanonicalTime
import com.fendatro.library.util.CoroutineDispatchers
import com.fendatro.utils.Notifier

import dagger.Lazy

import javax.inject.Inject

import kotlinx.coroutines.withContext

import org.joda.time.DateTime
import org.joda.time.Interval

@AppScope
class MessageRepository @Inject constructor(
    private val userRepository: UserRepository,
    private val messageDAO: MessageDAO,
    private val appPrefs: AppPrefs,
    private val fendaTroClient: FendaTroClient,
    private val aggregator: Lazy<Aggregator>,
    private val notifier: Lazy<Notifier>
) {

    /**
     * Written with postValue, so the flag can be updated from background threads.
     */
    private val _hasNewMessages = MutableLiveData(false)
    val hasNewMessages: LiveData<Boolean>
        get() = _hasNewMessages

    init {
        updateHasNewMessages()
    }

    fun getMessagesLiveData(limit: Int): LiveData<List<MessageDetail>> = getMessagesLiveData(MessageDAO.Filter(limit = limit))
    fun getMessagesLiveData(filter: MessageDAO.Filter): LiveData<List<MessageDetail>> = messageDAO.findAllLiveData(filter)

    private fun getNewerMessages(date: DateTime, limit: Long): List<MessageDetail> =
        messageDAO.findAllNewerThan(date, userRepository.getLoggedInUserId(), limit)


    suspend fun pushMessage(message: Message): Message = withContext(CoroutineDispatchers.IO) {
        // The server-assigned copy, not the argument, is stored locally; `!!` throws if the result
        // carries no single resource.
        val messageWithId = fendaTroClient.createMessage(message).singleResource!!
        messageDAO.insertOrUpdate(messageWithId)
        messageWithId
    }


    suspend fun deleteMessages(messages: List<MessageDetail>): FailableServerResult = withContext(CoroutineDispatchers.IO) {
        // Only entities whose batch result succeeded are removed locally, so messages the server
        // failed to delete stay in the store.
        val response = FendaTroClient.doInBatches(fendaTroClient::deleteMessages, messageDAO.findAllEntities(messages.map(IdProvider::provideId)))
        messageDAO.delete(response.results.filter(FailableServerResult::isSuccess))

        // an empty message stands for "all deleted successfully"
        response.results.getFirstFailed() ?: Message()
    }


    suspend fun pullMessages(offset: Int, limit: Int) = withContext(CoroutineDispatchers.IO) {
        val resourceQuery = SyncResource.MESSAGE.query {
            orderBy("timestamp", true)
        }
        PullMessagesOperation(offset = offset, limit = limit, query = resourceQuery).perform()

        // Only a pull starting at offset 0 counts as a fresh refresh; later pages leave the
        // refresh time unchanged.
        if (offset == 0) {
            updateLastRefreshed()
        }
    }

    /**
     * A refresh 4 seconds ago gives 4 < 10, so true; with no stored refresh time the seconds are
     * Long.MAX_VALUE, so false.
     */
    fun areMessagesUpToDate() = secondsSinceLastRefreshed() < DATA_UP_TO_DATE_THRESHOLD_SECONDS

    fun hasAnyMessages(): Boolean = messageDAO.count() > 0

    fun getDeletableSenderIds(): List<Int> = userRepository.getUserIds(Permission.MESSAGES__DELETE_USERS)

    /**
     * The comparison is strict: a message stamped exactly at the seen time is not new.
     */
    fun isNew(message: MessageDetail) = DateTime(message.timestamp).isAfter(getNewestSeenMessageTime())

    fun updateNewestSeenMessageTime() {
        appPrefs.setDateTime("MESSAGES_NEWEST_SEEN_TIME", getNewestMessageTime())
        updateHasNewMessages()
    }

    fun getNewestMessageTime(): DateTime? = messageDAO.findNewestMessageTime()
    private fun getNewestSeenMessageTime(): DateTime = appPrefs.getDateTime("MESSAGES_NEWEST_SEEN_TIME") ?: NEVER_SEEN_ANY_MESSAGES_THRESHOLD
    private fun getNewestNotifiedTime(): DateTime? = appPrefs.getDateTime("MESSAGES_NEWEST_NOTIFIED_TIME")
    private fun setNewestNotifiedTime(dateTime: DateTime) = appPrefs.setDateTime("MESSAGES_NEWEST_NOTIFIED_TIME", dateTime)

    fun updateLastRefreshed() {
        appPrefs.setString("MESSAGES_LAST_REFRESHED", CanonicalTime.now().toString())
    }

    /**
     * Returns early when the store has no messages, leaving the flag as it was.
     */
    fun updateHasNewMessages() {
        val newestSeenMessageTime = getNewestSeenMessageTime()
        val newestMessageTime = getNewestMessageTime()

        if (newestMessageTime == null) return

        // Read before setNewestNotifiedTime overwrites it, so the query below uses the previous
        // notified time.
        val newestNotifiedTime = getNewestNotifiedTime()

        _hasNewMessages.postValue(newestMessageTime.isAfter(newestSeenMessageTime))


        if (appPrefs.isMessageNotificationsEnabled) {

            setNewestNotifiedTime(newestMessageTime)

            // On the first run with notifications on, the time is recorded without notifying.
            if (newestNotifiedTime == null) return

            // At most 5 messages newer than the last notified time are fetched; none cancels the
            // notification.
            val newestMessages = getNewerMessages(newestNotifiedTime, 5)

            if (newestMessages.isEmpty()) {
                notifier.get().cancelMessageNotifications()
            } else {
                notifier.get().showNewMessagesNotification(newestMessages)
            }
        }
    }

    private fun secondsSinceLastRefreshed(): Long {
        // A missing value yields Long.MAX_VALUE, so messages never count as up to date before the
        // first refresh.
        val prefValue = appPrefs.getString("MESSAGES_LAST_REFRESHED", null) ?: return Long.MAX_VALUE

        val lastRefreshedDate = DateTime(prefValue)
        val now = CanonicalTime.now()
        // A stored time in the future returns 0; Joda's Interval throws when its end precedes its
        // start.
        if (now.isBefore(lastRefreshedDate)) return 0
        val interval = Interval(lastRefreshedDate, now)
        return interval.toDuration().standardSeconds
    }

    companion object {
        /**
         * Computed once when the companion initializes, so a missing seen time falls back to 60
         * days before that moment for the whole process.
         */
        private val NEVER_SEEN_ANY_MESSAGES_THRESHOLD = CanonicalTime.now().minusDays(60)
        private const val DATA_UP_TO_DATE_THRESHOLD_SECONDS = 10L
    }
}
